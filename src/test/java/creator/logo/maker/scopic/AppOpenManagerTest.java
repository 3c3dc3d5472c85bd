/*
 * Drives AppOpenManager through real StartActivity launches and through direct onStart calls on
 * the Robolectric main looper. It checks the open counter kept in shared preferences, when an ad
 * is loaded into adHolder, when the static isShowingAd flag is raised, and that a purchase stops
 * both. Each test first calls freshManager, because the process lifecycle owner and isShowingAd
 * are static and would otherwise carry state over from an earlier test.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.SharedPreferences;
import android.os.Looper;

import creator.logo.maker.scopic.activity.StartActivity;
import creator.logo.maker.scopic.ads.AppOpenManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The app-open ad counted in "k_o_p_a"; the load and show slots. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private final LogoMakerApplication app = (LogoMakerApplication) RuntimeEnvironment.getApplication();
    /**
     * The package-named preference file the test reads the counter from, writes the purchase flag
     * to and clears before each test.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

    @Test
    public void countsOpensLoadsBeforeShowSlotShowsAndSkipsPurchased() throws Exception {
        AppOpenManager manager = freshManager();
        // The first launch counts one open and only loads: adHolder is filled while nothing is
        // shown.
        ActivityController<StartActivity> start = open();
        assertEquals(1, opens());
        assertNotNull(manager.adHolder);
        assertFalse(AppOpenManager.isShowingAd);
        close(start);
        // The second launch falls on the show slot, so the ad loaded by the first launch is
        // displayed.
        start = open();
        assertTrue(AppOpenManager.isShowingAd);
        close(start); // the stand-in ad is dismissed after five seconds
        assertNull(manager.adHolder);
        assertFalse(AppOpenManager.isShowingAd);
        // A third launch raises the count to 3, and adHolder stays empty after it.
        close(open());
        assertEquals(3, opens());
        assertNull(manager.adHolder);

        // With is_purchased set, a launch is not counted and nothing is loaded.
        prefs.edit().putBoolean("is_purchased", true).commit();
        close(open());
        assertEquals(3, opens());
        assertNull(manager.adHolder);
    }

    @Test
    public void showIntervalOneAlternatesLoadAndShowAndExpiredAdIsReplaced() throws Exception {
        AppOpenManager manager = freshManager();
        // With an interval of 1, successive onStart calls alternate between loading and showing.
        manager.showInterval = 1;
        manager.onStart();
        assertNotNull(manager.adHolder);
        assertFalse(AppOpenManager.isShowingAd);
        manager.onStart();
        assertTrue(AppOpenManager.isShowingAd);
        // Six seconds run past the five-second dismissal, which clears adHolder after the show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(manager.adHolder);
        manager.onStart();
        assertNotNull(manager.adHolder);
        // older than ttlHours: not shown, a fresh one is loaded
        manager.adLoadTime -= 5 * 3600000L;
        // The stale ad is dropped instead of shown, and isAdAvailable is true again only because a
        // new load replaced it.
        manager.onStart();
        assertFalse(AppOpenManager.isShowingAd);
        assertTrue(manager.isAdAvailable());
    }

    /** Resets the lifecycle statics earlier tests leave set, attaches them to this app, makes the manager as the app does. */
    private AppOpenManager freshManager() throws ClassNotFoundException {
        // Clearing sInitialized lets the initializer below register its lifecycle callbacks again,
        // this time for this test's application.
        ReflectionHelpers.setStaticField(Class.forName("android.arch.lifecycle.LifecycleDispatcher"), "sInitialized", new AtomicBoolean());
        Object owner = ProcessLifecycleOwner.get();
        // A fresh registry and zeroed counters, with pause and stop marked as sent, make the
        // process start out stopped, so the first launch counts as coming to the foreground.
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // isShowingAd is static and may still be true from an earlier test.
        AppOpenManager.isShowingAd = false;
        prefs.edit().clear().commit();
        return new AppOpenManager(app);
    }

    private int opens() {
        return prefs.getInt("k_o_p_a", 0);
    }

    private static ActivityController<StartActivity> open() {
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    /** Leaves the app; the process counts as stopped after 700 ms. */
    private static void close(ActivityController<StartActivity> activity) {
        activity.pause().stop().destroy();
        // Six seconds cover both the 700 ms stop delay and the five-second dismissal of a shown
        // ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }
}
