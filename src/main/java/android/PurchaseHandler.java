/*
 * Wraps the anjlab BillingProcessor for Google Play in-app purchases and reports outcomes to a
 * PurchaseListener. The processor is created and initialized only when the billing service is
 * available. purchaseProduct consumes any earlier purchase of the SKU and starts a new one. The
 * processor then calls onProductPurchased, which in consume mode consumes the product, posts it to
 * PurchaseReporter, decrypts the reply and reports verified gold or failure; otherwise it reports
 * -1 at once. The host must forward activity results to onActivityResult and call releaseBilling
 * when done.
 */
package android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.IOException;

import org.json.JSONObject;

import static com.CryptoUtil.encrypt;

public class PurchaseHandler implements BillingProcessor.IBillingHandler {

    private static final String logTag = encrypt("");
    private Context context;
    private PurchaseListener listener;
    /**
     * Chooses between server verification with consumption and immediate success; it also decides
     * whether billing errors reach the listener.
     */
    private boolean consumeOnPurchase;
    private BillingProcessor billingProcessor;
    private boolean billingAvailable;

    public PurchaseHandler(Context context, boolean consumeOnPurchase, PurchaseListener purchaseListener) {
        this.context = context;
        this.consumeOnPurchase = consumeOnPurchase;
        this.listener = purchaseListener;
        // When billing is unavailable, billingProcessor stays null, so purchaseProduct returns
        // without effect.
        billingAvailable = BillingProcessor.isIabServiceAvailable(context);
        if (billingAvailable) {
            String googlePayKey = context.getString(com.R.string.google_pay_key);
            billingProcessor = new BillingProcessor(context, googlePayKey, this);
            billingProcessor.initialize();
        } else {
            logMessage(encrypt(""));
        }
    }

    private void logMessage(String message) {
        Log.d(logTag, message);
    }

    @Override
    public void onBillingInitialized() {
        logMessage(encrypt(""));
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Billing errors count as failures only in non-consume mode; in consume mode the listener
        // is not told here.
        if (!consumeOnPurchase) {
            listener.onPurchaseFailed();
        }
        logMessage(encrypt("") + errorCode + (error == null ? " " : error.getMessage()));
    }

    public void purchaseProduct(Activity activity, String sku) {
        if (activity == null || billingProcessor == null) return;
        if (DeviceUtils.isNetworkAvailable(activity)) {
            // Consuming first lets an already owned SKU be bought again; the result is only
            // logged.
            boolean consumed = billingProcessor.consumePurchase(sku);
            logMessage(encrypt("") + consumed);
            billingProcessor.purchase(activity, sku);
        } else {
            Toast.makeText(activity, encrypt(""), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProductPurchased(@NonNull String sku, @Nullable TransactionDetails transactionDetails) {
        logMessage(encrypt("") + sku + encrypt("") + (transactionDetails == null ? " " : transactionDetails.toString()));
        if (consumeOnPurchase) {
            // Without transaction details there is nothing to consume or report, and the listener
            // is not called.
            if (transactionDetails == null) {
                logMessage(encrypt(""));
                return;
            }
            String productId = transactionDetails.purchaseInfo.purchaseData.productId;
            boolean consumed = billingProcessor.consumePurchase(productId);
            logMessage(encrypt("") + consumed);
            SkuDetails skuDetails = billingProcessor.getPurchaseListingDetails(productId);
            PurchaseReporter.getInstance().postPurchase(transactionDetails.purchaseInfo.purchaseData, skuDetails, new AsyncResponseCallback() {
                @Override
                public void onSuccess(int statusCode, Headers headers, String content) {
                    // The server reply is decrypted first; an empty result makes the JSON parse
                    // throw, which is reported as a failure.
                    content = PayloadCrypto.decryptPayload(content);
                    try {
                        logMessage(encrypt("") + content);
                        JSONObject contentObj = new JSONObject(content);
                        // The reply carries a verified flag and a gold amount; the amount is
                        // passed on only when verified.
                        boolean verified = JsonHelper.getBoolean(contentObj, encrypt(""));
                        int goldReceived = JsonHelper.getInt(contentObj, encrypt(""));
                        logMessage(encrypt("") + encrypt(verified ? "" : ""));
                        if (listener != null) {
                            if (verified) {
                                listener.onPurchaseVerified(goldReceived);
                            } else {
                                listener.onPurchaseFailed();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onPurchaseFailed();
                        }
                    }
                }

                @Override
                public void onError(IOException e) {
                    // A network failure shows a toast and reports failure to the listener.
                    if (context != null) {
                        Toast.makeText(context, encrypt(""), Toast.LENGTH_SHORT).show();
                    }
                    if (listener != null) {
                        listener.onPurchaseFailed();
                    }
                }
            });
        } else {
            if (listener != null) {
                // Without server verification, -1 is passed in place of a gold amount.
                listener.onPurchaseVerified(-1);
            }
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns whether the processor handled the result, so the caller can pass on results it
        // did not handle.
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        logMessage(encrypt(""));
    }

    public boolean isBillingAvailable() {
        // Reflects the service check made once in the constructor.
        return billingAvailable;
    }

    public boolean isInitialized() {
        return billingProcessor.isInitialized();
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    public void releaseBilling() {
        // Guarded for the case where the processor was never created.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    public interface PurchaseListener {

        void onPurchaseVerified(int goldAmount);

        void onPurchaseFailed();

    }

}
