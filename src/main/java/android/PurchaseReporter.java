package android;

import android.os.Handler;
import android.os.Looper;

import com.AppDataManager;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.SkuDetails;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a purchase to the backend off the main thread and answers on the main thread.
 */
public class PurchaseReporter {

    private static final PurchaseReporter instance = new PurchaseReporter();

    public static PurchaseReporter getInstance() {
        return instance;
    }

    public void postPurchase(final PurchaseData purchase, final SkuDetails skuDetails, final AsyncResponseCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppDataManager data = AppDataManager.getInstance();
                    JSONObject body = new JSONObject()
                            .put("productId", purchase.productId)
                            .put("orderId", purchase.orderId)
                            .put("purchaseToken", purchase.purchaseToken)
                            .put("price", skuDetails == null ? null : skuDetails.priceValue)
                            .put("userId", data.getUserId())
                            .put("packageName", data.getContext().getPackageName());
                    HttpURLConnection connection = (HttpURLConnection) new URL(data.getBaseUrl() + "purchase").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(PayloadCrypto.encryptPayload(body.toString()).getBytes(StandardCharsets.UTF_8));
                    }
                    final int status = connection.getResponseCode();
                    final Headers headers = new Headers(connection.getHeaderFields());
                    final String content;
                    try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                        Scanner scanner = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
                        content = scanner != null && scanner.hasNext() ? scanner.next() : "";
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(status, headers, content);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e instanceof IOException ? (IOException) e : new IOException(e));
                        }
                    });
                }
            }
        }).start();
    }

}
