package creator.logo.maker.scopic;

import adhelper.AdPreloader;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.RemoteException;

import billing.PurchaseState;

import c4.q2_2;
import c4.r2_2;
import c4.r_2;
import c4.s2_2;
import c4.t2_2;

import com.google.android.gms.internal.ads.f50;
import com.google.android.gms.internal.ads.gw;
import com.google.android.gms.internal.ads.ko;
import com.google.android.gms.internal.ads.n0_2;
import com.google.android.gms.internal.ads.x40;
import com.google.android.gms.internal.ads.xm;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;
import com.google.firebase.remoteconfig.internal.c_2;

import creator.logo.maker.scopic.ads.AppOpenManager;
import creator.logo.maker.scopic.util.AppConstants;

import f6.v_2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import k7.d_2;
import k7.f;
import k7.g_2;

import l7.e_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sets up storage paths, remote config, ads and crash reporting once per process; draftPath and
 * configPath stay null until onCreate has run.
 */
public class LogoMakerApplication extends Application {

    public static String draftPath, configPath;

    @Override
    public final void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        File file;
        // External storage is preferred; when it is not mounted, both paths fall back to the cache
        // dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String internalPath = getExternalFilesDir(null).getAbsolutePath();
            // Matching on a lowercase copy finds "/files" whatever its case, e.g.
            // ".../Android/data/pkg/files" becomes ".../Android/data/pkg", so drafts sit beside
            // the files dir rather than inside it.
            String _s = internalPath.toLowerCase();
            if (_s.contains("/files"))
                internalPath = internalPath.substring(0, _s.indexOf("/files"));
            file = new File(internalPath);
        } else {
            file = getCacheDir();
        }
        draftPath = file.getPath() + File.separator + "my_draft";
        configPath = file.getPath() + File.separator + "config";
        AppConstants.DRAFT_DIR = AppConstants.restoredProductId = draftPath;
        AppConstants.currentPurchaseToken = configPath;

        // Remote config settings: minimum fetch interval of one hour
        f remoteConfig = f.a();
        g_2.a_2 settingsBuilder = new g_2.a_2();
        settingsBuilder.a = 3600L;
        g_2 settings = new g_2(settingsBuilder);
        Tasks.call(remoteConfig.c, new d_2(remoteConfig, 0, settings));

        // In-app defaults read from the key/value entries of the XML resource
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = remoteConfig.a.getResources();
            if (resources != null) {
                XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                String tag = null;
                String key = null;
                String value = null;
                for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // A pair is stored only when its entry closes with both key and value set.
                        // Clearing them after each entry keeps a lone key from pairing with the
                        // next entry's value. For a duplicate key, the later entry wins.
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing the tag means whitespace text between elements is never taken
                        // as a key or value.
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
        l7.d_2 defaultsContainer = null;
        try {
            // If the container cannot be built, no in-app defaults are set at all.
            defaultsContainer = new l7.d_2(new JSONObject(defaults), l7.d_2.h, new JSONArray(), new JSONObject(), 0L, new JSONArray());
        } catch (JSONException e) {
            Tasks.forResult(null);
        }
        if (defaultsContainer != null) {
            remoteConfig.f.e(defaultsContainer).onSuccessTask(v_2.INSTANCE, new n0_2());
        }

        // Fetch and activate the remote values
        b_2 fetchHandler = remoteConfig.g;
        c_2 fetchMetadata = fetchHandler.g;
        long minimumFetchInterval = fetchMetadata.a.getLong("minimum_fetch_interval_in_seconds", b_2.i);
        // The fetch-type header goes on a copy, so the handler's own header map is left unchanged.
        HashMap headers = new HashMap<>(fetchHandler.h);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task<l7.d_2> cachedTask = fetchHandler.e.b();
        // The fetch runs only after the cached values task completes, using the stored minimum
        // interval or b_2.i when none is stored.
        Task<Void> fetchTask = cachedTask.continueWithTask(fetchHandler.c, new e_2(fetchHandler, minimumFetchInterval, headers))
                .onSuccessTask(v_2.INSTANCE, new androidx.datastore.preferences.protobuf.j_2());
        fetchTask.onSuccessTask(remoteConfig.c, new k7.e_2(remoteConfig)).addOnCompleteListener(new FetchCompleteListener());

        // True when the app has been bought; ads are preloaded and AppOpenManager created only
        // when it is false.
        boolean isEnabled = PurchaseState.isPurchased(getApplicationContext());
        a4.b_2 initListener = new a4.b_2() {
            @Override
            public final void a() {
                if (!isEnabled) {
                    if (AdPreloader.instance == null) {
                        // Checked again under the lock so concurrent callers do not each create an
                        // instance.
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
        t2_2 mobileAds = t2_2.c();
        boolean startInit = false;
        // While c is set, listeners are only queued. When d is set, b() runs and this listener
        // fires at once. Otherwise this call sets c, queues the listener and starts init below.
        synchronized (mobileAds.a) {
            if (mobileAds.c) {
                mobileAds.b.add(initListener);
            } else {
                if (mobileAds.d) {
                    mobileAds.b();
                    initListener.a();
                } else {
                    mobileAds.c = true;
                    mobileAds.b.add(initListener);
                    startInit = true;
                }
            }
        }
        // The SDK start-up itself runs after the listener lock is released
        if (startInit) {
            synchronized (mobileAds.e) {
                try {
                    mobileAds.a(this);
                    mobileAds.f.i4(new s2_2(mobileAds));
                    mobileAds.f.z1(new gw());
                    mobileAds.g.getClass();
                    mobileAds.g.getClass();
                } catch (RemoteException e) {
                    f50.g(5);
                }
                xm.a(this);
                // Background init needs both the ko flag and xm.J9; otherwise init runs on this
                // thread and delays the rest of onCreate.
                if (((Boolean) ko.a.d()).booleanValue() && ((Boolean) r_2.d.c.a(xm.J9)).booleanValue()) {
                    f50.b("Initializing on bg thread");
                    x40.a.execute(new q2_2(mobileAds, this));
                } else if (((Boolean) ko.b.d()).booleanValue() && ((Boolean) r_2.d.c.a(xm.J9)).booleanValue()) {
                    x40.b.execute(new r2_2(mobileAds, this));
                } else {
                    f50.b("Initializing on calling thread");
                    mobileAds.e(this);
                }
            }
        }
        if (isEnabled == false) {
            new AppOpenManager(this);
        }
        // Crashlytics must be registered; if it is absent, app start fails with an exception.
        g6.f crashlytics = (g6.f) x5.e_2.c().b(g6.f.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        crashlytics.a();
    }
}
