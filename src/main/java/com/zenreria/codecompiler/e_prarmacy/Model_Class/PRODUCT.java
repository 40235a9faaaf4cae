/*
 * Product record that Firebase fills through the empty constructor and the setters; there is no
 * other constructor.
 */
package com.zenreria.codecompiler.e_prarmacy.Model_Class;

/**
 * A product stored under PRODUCTS/<ky>: name, price, discount (percent) and its own key.
 */
public class PRODUCT {
    String fn, ky;
    /**
     * Stored whole numbers come back as doubles here, e.g. a price written as 50 reads as 50.0.
     */
    double pr, ds;

    public PRODUCT() {
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public double getPr() {
        return pr;
    }

    public void setPr(double pr) {
        this.pr = pr;
    }

    public double getDs() {
        return ds;
    }

    public void setDs(double ds) {
        this.ds = ds;
    }

    public String getKy() {
        return ky;
    }

    public void setKy(String ky) {
        this.ky = ky;
    }
}
