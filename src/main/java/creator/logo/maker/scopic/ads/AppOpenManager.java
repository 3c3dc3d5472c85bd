/*
 * Shows an app-open ad on some app foregrounds, decided by a persistent open counter stored under
 * k_o_p_a. The constructor subscribes to activity callbacks, which track the current activity, and
 * to the process lifecycle. At each ON_START the counter is bumped, and the held ad is either
 * shown or a new one is loaded. loadAd fills adHolder asynchronously and stamps adLoadTime, and
 * isAdAvailable checks both against the TTL.
 */
package creator.logo.maker.scopic.ads;

import adhelper.OpenAdCallback;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import creator.logo.maker.scopic.LogoMakerApplication;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, android.app.Application.ActivityLifecycleCallbacks
{
    /**
     * Static, so it is shared across instances. This class only reads it, in onStart, and never
     * sets it.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd adHolder = null;
    public final LogoMakerApplication application;
    public long adLoadTime = 0;
    public Activity currentActivity;
    /**
     * The starting values 4 and 3 are replaced in the constructor by Remote Config values.
     */
    public long ttlHours = 4;
    public long showInterval = 3;

    public AppOpenManager(LogoMakerApplication myApplication)
    {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Read once at construction, so values activated later are not seen by this instance.
        ttlHours = FirebaseRemoteConfig.getInstance().getLong("number_hours");
        showInterval = FirebaseRemoteConfig.getInstance().getLong("n_done_show_open_ads");
    }

    // Loads a new ad only on the app open that comes right before a showing one
    public void loadAd()
    {
        if (isAdAvailable())
            return;
        Context context = application;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
        int numOpenApp = prefs.getInt("k_o_p_a", 0);
        long tmpShowInterval;
        // Example with showInterval 3: the target here is 1, so ads are loaded at counts 1, 4 and
        // 7. onStart uses target 2, so the ad is shown one start later, at 2, 5 and 8. With
        // showInterval 1, both targets are 0, so every start loads or shows.
        if (showInterval - 2 < 0)
            tmpShowInterval = showInterval + showInterval - 2;
        else
            tmpShowInterval = showInterval - 2;
        boolean isShowAd = numOpenApp % showInterval == tmpShowInterval;

        // A failed load is ignored; the next onStart tries again when the count matches the
        // schedule.
        if (isShowAd)
            AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public final void onAdFailedToLoad(LoadAdError error) { }

                @Override
                public final void onAdLoaded(AppOpenAd ad)
                {
                    adHolder = ad;
                    adLoadTime = (new Date()).getTime();
                }
            });
    }

    // A loaded ad stays usable for ttlHours hours
    public boolean isAdAvailable()
    {
        // Example: with ttlHours 4, an ad loaded at time t stays available until t plus 14,400,000
        // ms.
        return (adHolder != null) && ((new Date()).getTime() - adLoadTime < (ttlHours * DateUtils.HOUR_IN_MILLIS));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Cleared whenever any activity is destroyed, even one that is not the current activity.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityStarted(Activity activity)
    {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) { }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        Context context = application;

        // For purchased users, the counter is not bumped and nothing is shown or loaded.
        if (!context.getSharedPreferences(context.getPackageName(), 0).getBoolean("is_purchased", false))
        {
            Context mContext = context.getApplicationContext();
            SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), 0);
            int numOpenApp = prefs.getInt("k_o_p_a", 0);
            // apply updates the in-memory value at once, so the read below and the one in loadAd
            // both see the incremented count.
            prefs.edit().putInt("k_o_p_a", numOpenApp + 1).apply();

            if (!isShowingAd && isAdAvailable())
            {
                SharedPreferences prefs2 = context.getSharedPreferences(context.getPackageName(), 0);
                int numOpenApp2 = prefs2.getInt("k_o_p_a", 0);
                long tmpShowInterval2;
                if (showInterval - 1 < 0)
                    tmpShowInterval2 = showInterval + showInterval - 1;
                else
                    tmpShowInterval2 = showInterval - 1;
                boolean isShowAd = numOpenApp2 % showInterval == tmpShowInterval2;
                if (isShowAd) {
                    OpenAdCallback callback = new OpenAdCallback(this);
                    adHolder.setFullScreenContentCallback(callback);
                    // currentActivity is whichever activity last started or resumed, as recorded
                    // by the callbacks above.
                    adHolder.show(currentActivity);
                }
                else {
                    loadAd();
                }
            }
            else {
                loadAd();
            }
        }
    }
}
