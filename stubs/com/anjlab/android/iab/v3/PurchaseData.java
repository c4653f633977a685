// Stand-in for the anjlab in-app billing library (not available here): a purchase's data.
package com.anjlab.android.iab.v3;

public class PurchaseData {

    /** The product id. */
    public final String c;
    public final String orderId;
    public final String purchaseToken;

    public PurchaseData(String productId, String orderId, String purchaseToken) {
        this.c = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }
}
