// Stand-in for the anjlab in-app billing library (not available here): a purchase's details.
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    /** The purchase info. */
    public final PurchaseInfo e;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.e = purchaseInfo;
    }

    @Override
    public String toString() {
        PurchaseData data = e == null ? null : e.c;
        if (data == null) {
            return "TransactionDetails{no purchase data}";
        }
        return "TransactionDetails{productId=" + data.c + ", orderId=" + data.orderId
                + ", purchaseToken=" + data.purchaseToken + "}";
    }
}
