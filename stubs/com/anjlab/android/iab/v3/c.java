// Stand-in for the anjlab in-app billing library (not available here): the billing processor.
// No payment service is reached: a purchase answers unpaid, unless a test has made the next
// purchase paid with setNextPurchasePaid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class c {

    /** Error code handed to the handler when a purchase is not paid. */
    public static final int ERROR_NOT_PAID = 1;

    private static String nextPaidOrderId;

    private final b handler;
    private final Set<String> heldPurchases = new HashSet<>();
    private boolean initialized;

    /** The context and key are not used here. */
    public c(Context context, String key, b handler) {
        this.handler = handler;
    }

    /** Whether the billing service is available: always true here. */
    public static boolean a(Context context) {
        return true;
    }

    /** For tests: the next purchase is paid, with this order id. */
    public static synchronized void setNextPurchasePaid(String orderId) {
        nextPaidOrderId = orderId;
    }

    private static synchronized String takeNextPaidOrderId() {
        String orderId = nextPaidOrderId;
        nextPaidOrderId = null;
        return orderId;
    }

    /** Initialises, then tells the handler. */
    public void c() {
        initialized = true;
        if (handler != null) {
            handler.a();
        }
    }

    /** Consumes a held purchase of this product; returns whether there was one. */
    public boolean c(String productId) {
        return heldPurchases.remove(productId);
    }

    /**
     * Purchases a product. Answers unpaid through the handler's error, unless a test made this
     * purchase paid. Returns whether the purchase was paid.
     */
    public boolean a(Activity activity, String productId) {
        String orderId = takeNextPaidOrderId();
        if (orderId == null) {
            if (handler != null) {
                handler.a(ERROR_NOT_PAID, new IllegalStateException("Purchase not paid: no billing service here"));
            }
            return false;
        }
        heldPurchases.add(productId);
        PurchaseData purchaseData = new PurchaseData(productId, orderId, "token-" + orderId);
        TransactionDetails details = new TransactionDetails(new PurchaseInfo(purchaseData));
        if (handler != null) {
            handler.a(productId, details);
        }
        return true;
    }

    /** Details of a product (no price known here). */
    public SkuDetails d(String productId) {
        return new SkuDetails(null);
    }

    /** Handles an activity result: nothing is handled here. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean e() {
        return initialized;
    }

    /** Releases the processor. */
    public void d() {
        initialized = false;
    }

    /** Receives the billing processor's answers. */
    public interface b {

        /** Initialised. */
        void a();

        /** An error, e.g. a purchase not paid. */
        void a(int errorCode, Throwable error);

        /** A product was purchased. */
        void a(String productId, TransactionDetails details);

        /** Purchase history restored. */
        void b();
    }
}
