package android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.concurrency.d;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.ContextReference$1;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.c;
import com.fyber.fairbid.internal.k;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.MediationManager$1;
import com.fyber.fairbid.mediation.MediationManager$2;
import com.fyber.fairbid.mediation.handler.e;
import com.fyber.fairbid.sdk.testsuite.TestSuiteActivity;
import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide singleton. Start state lives on the instance, while settings are static and shared
 * by every caller.
 */
public final class FairBid
{
    private static volatile FairBid instance;
    public static final Settings settings = new Settings();
    private AtomicReference<SettableFuture<Boolean>> connectFuture;
    private AtomicReference<Boolean> started;
    
    /**
     * The publisher id is written into static settings, so only the id from the first getInstance
     * call is kept.
     */
    private FairBid(final String publisherId) {
        this.connectFuture = new AtomicReference<SettableFuture<Boolean>>();
        this.started = new AtomicReference<Boolean>(false);
        FairBid.settings.publisherId = publisherId;
    }
    
    /**
     * Synchronized so concurrent first calls create one instance. Later calls ignore publisherId
     * and return the existing instance.
     */
    public static synchronized FairBid getInstance(final String publisherId) {
        if (FairBid.instance == null) {
            FairBid.instance = new FairBid(publisherId);
        }
        return FairBid.instance;
    }
    
    public static void start(final String publisherId, final Activity activity) {
        getInstance(publisherId).startSdk(activity);
    }
    
    /**
     * Checks only that a start was requested, not that it finished, so the suite can open before
     * startup completes.
     */
    public static void showTestSuite(final Activity activity) {
        if (FairBid.instance != null && FairBid.instance.isStartRequested()) {
            if (!k.a(activity, TestSuiteActivity.class)) {
                Logger.error("You need to add the test activity manifest to your AndroidManifest.xml: <activity android:name=\"com.fairBid.sdk.ads.MediationTestActivity\" />");
                return;
            }
            activity.startActivity(new Intent(activity, TestSuiteActivity.class));
        }
        else {
            Logger.warn("You need to start the SDK before presenting the Test Suite");
            // Posted to the UI thread because a Toast must be shown there and the caller may be on
            // another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(activity, "You need to start the SDK before presenting the Test Suite", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    
    /**
     * Disabled always wins. Otherwise this is true only once the connect future holds true.
     */
    public static boolean isStarted() {
        if (FairBid.settings.disabled) {
            return false;
        }
        if (FairBid.instance == null) {
            return false;
        }
        final SettableFuture<Boolean> connectFuture = FairBid.instance.connectFuture.get();
        return connectFuture != null && d.a(connectFuture, false);
    }
    
    public static boolean ensureStarted() {
        if (!isStarted()) {
            // When disabled, startup has already logged its reason, so no second warning is
            // printed.
            if (!FairBid.settings.disabled) {
                Logger.warn("FairBid needs to be started. Call FairBid.start('<publisher_id>', activity) from either the onCreate or onResume methods in your Activity.");
            }
            return false;
        }
        return true;
    }
    
    private boolean isStartRequested() {
        return this.started.get();
    }
    
    /**
     * Has an effect only before a start is requested. Bit 0x1 turns auto-requesting off, as the
     * start log reports.
     */
    public final FairBid disableAutoRequest() {
        if (!this.isStartRequested()) {
            FairBid.settings.flags |= 0x1;
        }
        return this;
    }
    
    /**
     * The started flag makes repeat calls return at once, including after a failed or disabled
     * start.
     */
    public final void startSdk(final Activity activity) {
        if (this.isStartRequested()) {
            return;
        }
        // Only the caller that installs the future runs setup, so a racing caller skips it.
        if (this.connectFuture.compareAndSet(null, SettableFuture.create())) {
            try {
                this.started.compareAndSet(false, true);
                FairBid.settings.startTime = System.currentTimeMillis();
                if (!k.a(activity, new ArrayList<String>(Arrays.asList(Constants.REQUIRED_PERMISSIONS)))) {
                    Logger.error("FairBid not started! You must add the following permissions to your AndroidManifest.xml <uses-permission android:name=\"android.permission.INTERNET\" /><uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" />");
                    // Disables the SDK and completes the future with false, so isStarted stays
                    // false.
                    FairBid.settings.disabled = true;
                    this.connectFuture.get().set(false);
                    return;
                }
                if (!k.a(activity)) {
                    Logger.warn("Google Play Services does not appear to be present. This may reduce your revenue! Find out more here: http://developer.android.com/google/play-services/setup.html");
                }
                if (Build.VERSION.SDK_INT < Constants.MINIMUM_SUPPORTED_SDK_VERSION) {
                    Logger.error(c.a);
                    FairBid.settings.disabled = true;
                    this.connectFuture.get().set(false);
                    return;
                }
                k.b(activity);
                Logger.init(activity);
                InneractiveAdManager.initialize(activity.getApplicationContext(), FairBid.settings.publisherId);
                IAConfigManager.e("2.3.0");
                if (k.c()) {
                    FairBid.settings.appStore = "amazon";
                    Logger.info("App is running in Amazon AppStore mode. Amazon version of app will provide credentials and configuration.");
                }
                final MediationManager mediationManager = MediationManager.getInstance();
                final ContextReference contextRef = mediationManager.contextRef;
                // Context wiring runs only once, for the first start that finds no stored context.
                if (contextRef.a == null) {
                    contextRef.a = activity.getApplicationContext();
                    Logger.debug("ContextReference - updateContext - applicationContext: " + contextRef.a);
                    if (contextRef.a instanceof Application) {
                        final Application application = (Application) contextRef.a;
                        Logger.debug("ContextReference - registerApplicationCallbacks - hit");
                        // Activity lifecycle callbacks exist only from API 14, so older devices
                        // register none.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            application.registerActivityLifecycleCallbacks(contextRef.c);
                            application.registerActivityLifecycleCallbacks(new ContextReference$1(contextRef));
                        }
                        else {
                            Logger.debug("ContextReference - registerApplicationCallbacks -  SDK < 14, not registering callbacks");
                        }
                    }
                    if (activity instanceof Activity && contextRef.b == null) {
                        contextRef.b = activity;
                    }
                }
                // A missing preference reads as 0.
                mediationManager.disableAdsUntil = mediationManager.contextRef.getApp().getSharedPreferences("com.fyber.fairbid.sdk", Context.MODE_PRIVATE).getLong("time_till_ads", 0L);
                mediationManager.executorService.execute(new MediationManager$1(mediationManager));
                final e ltvProviderHandler = mediationManager.ltvProviderHandler;
                if (ltvProviderHandler.d) {
                    if (IAConfigManager.f().c != null) {
                        ltvProviderHandler.a(IAConfigManager.f().c);
                        if (ltvProviderHandler.a) {
                            ltvProviderHandler.a();
                        }
                    }
                    // Registered as a listener even when no config c is present yet.
                    IAConfigManager.f().f.add(ltvProviderHandler);
                }
                mediationManager.contextRef.c.a(new MediationManager$2(mediationManager));
                // Completed with true only after every setup step above has run.
                this.connectFuture.get().set(true);
                Logger.debug("SDK has been started: auto-requesting = " + ((FairBid.settings.flags & 0x1) == 0x0));
            }
            catch (RuntimeException ex) {
                // Any runtime failure disables the SDK, clears the future so isStarted reports
                // false, and rethrows to the caller.
                Logger.error(String.format("FairBid encountered a runtime exception and is now disabled. Error: %s", ex.getMessage()));
                k.a(ex);
                FairBid.settings.disabled = true;
                this.connectFuture.set(null);
                throw ex;
            }
        }
    }
    
    public static final class Settings
    {
        public int flags;
        public String appStore;
        public String publisherId;
        public Long startTime;
        public boolean disabled;
        
        public Settings() {
            this.flags = 0;
            this.appStore = "google";
            this.disabled = false;
        }
    }
}
