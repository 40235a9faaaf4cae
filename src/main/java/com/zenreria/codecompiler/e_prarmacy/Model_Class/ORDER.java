/*
 * Plain data holder for one order as Firebase reads and writes it. Every field has a public getter
 * and setter, and those accessor names decide the stored keys, so renaming one changes where the
 * value lives. The empty constructor is the one Firebase uses when mapping a stored child back
 * into an object, and the full constructor fills every field at once.
 */
package com.zenreria.codecompiler.e_prarmacy.Model_Class;

/**
 * An order stored under ORDER/<ky>: the customer's uid, name and number, the detail text, the
 * address and instruction, its own key, the date, the payable amount, the delivery charge and the
 * three status flags accepted (pk), on the way (wy) and done (dn).
 */
public class ORDER {
    /**
     * md holds either the item text, one "name (quantity * amount), " part per cart row, or a link
     * to an image, as the tests write it.
     */
    String id, nm, cl, md, ad, in, ky, dt;
    double py, ch;
    /**
     * Nothing here ties the three flags together. The admin test shows them set only in the order
     * accepted, on the way, done, and all cleared when accepted is unchecked.
     */
    boolean pk, wy, dn;

    public ORDER() {
    }

    public ORDER(String id, String nm, String cl, String md, String ad, String in, String ky, String dt,
                 double py, double ch, boolean pk, boolean wy, boolean dn) {
        this.id = id;
        this.nm = nm;
        this.cl = cl;
        this.md = md;
        this.ad = ad;
        this.in = in;
        this.ky = ky;
        this.dt = dt;
        this.py = py;
        this.ch = ch;
        this.pk = pk;
        this.wy = wy;
        this.dn = dn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getKy() {
        return ky;
    }

    public void setKy(String ky) {
        this.ky = ky;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public double getPy() {
        return py;
    }

    public void setPy(double py) {
        this.py = py;
    }

    public double getCh() {
        return ch;
    }

    public void setCh(double ch) {
        this.ch = ch;
    }

    public boolean isPk() {
        return pk;
    }

    public void setPk(boolean pk) {
        this.pk = pk;
    }

    public boolean isWy() {
        return wy;
    }

    public void setWy(boolean wy) {
        this.wy = wy;
    }

    public boolean isDn() {
        return dn;
    }

    public void setDn(boolean dn) {
        this.dn = dn;
    }
}
