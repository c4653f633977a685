// Stand-in for the anjlab in-app billing library (not available here): a product's details.
package com.anjlab.android.iab.v3;

public class SkuDetails {

    /** The price, or null when not known. */
    public final Double priceValue;

    public SkuDetails(Double priceValue) {
        this.priceValue = priceValue;
    }
}
