// Stand-in for the anjlab in-app billing library (not available here): a purchase's info.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    /** The purchase data. */
    public final PurchaseData c;

    public PurchaseInfo(PurchaseData purchaseData) {
        this.c = purchaseData;
    }
}
