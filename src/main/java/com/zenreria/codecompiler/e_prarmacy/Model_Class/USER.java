/*
 * User record mapped to and from Firebase through its accessors; the empty constructor serves
 * reads, and the full one fills every field.
 */
package com.zenreria.codecompiler.e_prarmacy.Model_Class;

/**
 * A user stored under USER/<uid>: name, number, uid, address, type (1 customer, other admin) and
 * permission (1 allowed to sign in).
 */
public class USER {
    String nm, cl, id, ad;
    /**
     * A new registration stores ty 1 and pr 1. With pr 0, sign-in stops at a message dialog, and
     * ty 2 opens the admin screen, as the sign-in test shows.
     */
    int ty, pr;

    public USER() {
    }

    public USER(String nm, String cl, String id, String ad, int ty, int pr) {
        this.nm = nm;
        this.cl = cl;
        this.id = id;
        this.ad = ad;
        this.ty = ty;
        this.pr = pr;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }
}
