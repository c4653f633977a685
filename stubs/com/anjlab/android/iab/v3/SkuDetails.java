// Stand-in for the anjlab in-app billing library (not available here): a product's details.
package com.anjlab.android.iab.v3;

public class SkuDetails {

    public final String productId;
    /** The price, or null when not known. */
    public final Double priceValue;

    public SkuDetails(String productId, Double priceValue) {
        this.productId = productId;
        this.priceValue = priceValue;
    }
}
