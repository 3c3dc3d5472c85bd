/*
 * Runs once at process start to set up storage paths, Remote Config, ads and crash reporting. It
 * picks a base storage directory and publishes the draft and config paths, sets a one-hour minimum
 * fetch interval, and loads in-app defaults from an XML resource. It then chains a fetch, followed
 * by activation, after the cached config is read. When the purchase flag is unset, it registers a
 * mobile-ads init listener that preloads ads and creates the app-open ad manager. Pending crash
 * reports are sent last.
 */
package creator.logo.maker.scopic;

import adhelper.AdPreloader;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import billing.PurchaseState;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.BackgroundInitTask;
import com.google.android.gms.ads.internal.client.ClientSingletons;
import com.google.android.gms.ads.internal.client.InitializationCallback;
import com.google.android.gms.ads.internal.client.MobileAdsInitializer;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdsExecutors;
import com.google.android.gms.internal.ads.AdsFlag;
import com.google.android.gms.internal.ads.AdsFlagSet;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.DirectExecutor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.ActivateContinuation;
import com.google.firebase.remoteconfig.DropResultContinuation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.SetConfigSettingsCall;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.google.firebase.remoteconfig.internal.FetchContinuation;

import creator.logo.maker.scopic.ads.AppOpenManager;
import creator.logo.maker.scopic.util.AppConstants;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LogoMakerApplication extends Application {

    /**
     * Set by onCreate and copied into AppConstants. They stay null until onCreate has run, so any
     * reader must run after the application has started.
     */
    public static String draftPath, configPath;

    @Override
    public final void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        File file;
        // External storage is used only when it is mounted; otherwise the app cache directory
        // holds both folders.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String internalPath = getExternalFilesDir(null).getAbsolutePath();
            // The match is made on a lowercased copy, but the cut is applied to the original
            // string, so the path's case is kept; the cut is at the first "/files". Example:
            // /storage/emulated/0/Android/data/pkg/files becomes
            // /storage/emulated/0/Android/data/pkg.
            String _s = internalPath.toLowerCase();
            if (_s.contains("/files"))
                internalPath = internalPath.substring(0, _s.indexOf("/files"));
            file = new File(internalPath);
        } else {
            file = getCacheDir();
        }
        // Both folders sit under the same base, as base/my_draft and base/config. The folders
        // themselves are not created here.
        draftPath = file.getPath() + File.separator + "my_draft";
        configPath = file.getPath() + File.separator + "config";
        AppConstants.DRAFT_DIR = draftPath;
        AppConstants.DOWNLOAD_DIR = configPath;

        // Remote config settings: minimum fetch interval of one hour
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // The 3600 seconds only take effect when the SetConfigSettingsCall below runs on the
        // config executor, so they are applied asynchronously rather than by this assignment.
        settingsBuilder.minimumFetchInSeconds = 3600L;
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(settingsBuilder);
        Tasks.call(remoteConfig.executor, new SetConfigSettingsCall(remoteConfig, settings));

        // In-app defaults read from the key/value entries of the XML resource
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = remoteConfig.context.getResources();
            if (resources != null) {
                XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                String tag = null;
                String key = null;
                String value = null;
                // A START_TAG remembers the tag name, TEXT inside key or value stores that text,
                // and a closing entry tag stores the pair only if both were seen, then clears
                // them. An entry that lacks either part is dropped, and a repeated key replaces
                // the earlier value in the map.
                for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            }
                            key = null;
                            value = null;
                        }
                        // The tag is cleared after every END_TAG, so whitespace text between
                        // elements is never taken as a key or value.
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        if (tag.equals("key")) {
                            key = xml.getText();
                        } else if (tag.equals("value")) {
                            value = xml.getText();
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // keep whatever defaults were read before the failure
        }
        ConfigContainer defaultsContainer = null;
        try {
            // Defaults are wrapped with the special defaults fetch time and empty arrays and
            // objects for every other field.
            defaultsContainer = new ConfigContainer(new JSONObject(defaults), ConfigContainer.DEFAULTS_FETCH_TIME, new JSONArray(), new JSONObject(), 0L, new JSONArray());
        } catch (JSONException e) {
            Tasks.forResult(null);
        }
        // If the container could not be built, no defaults are cached and the fetch below still
        // runs.
        if (defaultsContainer != null) {
            remoteConfig.defaultConfigsCache.put(defaultsContainer).onSuccessTask(DirectExecutor.INSTANCE, new DropResultContinuation());
        }

        // Fetch and activate the remote values
        ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
        ConfigMetadataClient fetchMetadata = fetchHandler.frcMetadata;
        long minimumFetchInterval = fetchMetadata.frcMetadata.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        HashMap<String, String> headers = new HashMap<>(fetchHandler.customHttpHeaders);
        // Copying customHttpHeaders into a new map keeps the added fetch-type header out of the
        // handler's own map.
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task<ConfigContainer> cachedTask = fetchHandler.fetchedConfigsCache.get();
        // The fetch runs only after the cached values task completes, using the stored minimum
        // interval or the 12-hour default when none is stored.
        Task<Void> fetchTask = cachedTask.continueWithTask(fetchHandler.executor, new FetchContinuation(fetchHandler, minimumFetchInterval, headers))
                .onSuccessTask(DirectExecutor.INSTANCE, new DropResultContinuation());
        // Activation runs only when the fetch succeeds. FetchCompleteListener does nothing with
        // the result, so a failed fetch just skips activation and is not reported.
        fetchTask.onSuccessTask(remoteConfig.executor, new ActivateContinuation(remoteConfig)).addOnCompleteListener(new FetchCompleteListener());

        // Read once here. The init listener and the AppOpenManager check below both use this
        // snapshot, so a purchase made later in the same process is not seen by them.
        boolean isEnabled = PurchaseState.isPurchased(getApplicationContext());
        OnInitializationCompleteListener initListener = new OnInitializationCompleteListener() {
            @Override
            public final void onInitializationComplete() {
                if (!isEnabled) {
                    // Double-checked locking on the class creates the shared preloader only once,
                    // even if this callback and another caller race.
                    if (AdPreloader.instance == null) {
                        synchronized (AdPreloader.class) {
                            if (AdPreloader.instance == null) {
                                AdPreloader.instance = new AdPreloader();
                            }
                        }
                    }
                    AdPreloader.instance.preload(getApplicationContext());
                }
            }
        };
        MobileAdsInitializer mobileAds = MobileAdsInitializer.getInstance();
        boolean startInit = false;
        // While initializing is set, listeners are only queued. When initialized is set,
        // isInitialized() runs and this listener fires at once. Otherwise this call sets
        // initializing, queues the listener and starts init below.
        synchronized (mobileAds.lock) {
            if (mobileAds.initializing) {
                mobileAds.pendingListeners.add(initListener);
            } else {
                if (mobileAds.initialized) {
                    mobileAds.isInitialized();
                    initListener.onInitializationComplete();
                } else {
                    mobileAds.initializing = true;
                    mobileAds.pendingListeners.add(initListener);
                    // Only the caller that sets initializing to true gets startInit, so the setup
                    // below runs at most once per process.
                    startInit = true;
                }
            }
        }
        // The SDK start-up itself runs after the listener lock is released
        if (startInit) {
            synchronized (mobileAds.settingManagerLock) {
                try {
                    // A RemoteException from any of these calls is only logged; the flag loading
                    // and the start-up choice below still run.
                    mobileAds.ensureSettingManager(this);
                    mobileAds.settingManager.setInitializationCallback(new InitializationCallback(mobileAds));
                    mobileAds.settingManager.setAdapterCreator(new AdapterCreator());
                    mobileAds.requestConfiguration.getClass();
                    mobileAds.requestConfiguration.getClass();
                } catch (RemoteException e) {
                    AdsLog.settingManagerUnreachable(Log.WARN);
                }
                // Flags are loaded before the checks below read them.
                AdsFlagSet.load(this);
                // Background init needs both an executor's flag and BACKGROUND_INIT; otherwise init runs on this
                // thread and delays the rest of onCreate.
                if (AdsFlag.INIT_ON_THREAD_POOL.get() && ClientSingletons.INSTANCE.flagRegistry.get(AdsFlagSet.BACKGROUND_INIT)) {
                    AdsLog.info("Initializing on bg thread");
                    AdsExecutors.THREAD_POOL.execute(new BackgroundInitTask(mobileAds, this));
                } else if (AdsFlag.INIT_ON_SINGLE_THREAD.get() && ClientSingletons.INSTANCE.flagRegistry.get(AdsFlagSet.BACKGROUND_INIT)) {
                    AdsExecutors.SINGLE_THREAD.execute(new BackgroundInitTask(mobileAds, this));
                } else {
                    AdsLog.info("Initializing on calling thread");
                    mobileAds.initialize(this);
                }
            }
        }
        // AppOpenManager registers itself for activity and process lifecycle callbacks in its
        // constructor, so no reference to it is kept here.
        if (isEnabled == false) {
            new AppOpenManager(this);
        }
        // If the Crashlytics component is not registered with the default FirebaseApp, onCreate
        // fails here with NullPointerException.
        FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        crashlytics.sendUnsentReports();
    }
}
