package android;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyHelper
{
    /**
     * Connects with Tapjoy logging turned off, and sets the consent value to "0" before
     * connecting. Both connect outcomes are reported as local broadcasts on the given context.
     */
    public static void connect(final Context context, final String key) {
        final Hashtable hashTable = new Hashtable();
        hashTable.put("TJC_OPTION_ENABLE_LOGGING", false);
        Tapjoy.setUserConsent("0");
        Tapjoy.connect(context, key, hashTable, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.d("TapJoyHelper", "Tapjoy onConnectSuccess");
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onConnectSuccess"));
            }

            @Override
            public void onConnectFailure() {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onConnectFailure"));
                Log.d("TapJoyHelper", "Tapjoy onConnectFailure");
            }
        });
    }
}
