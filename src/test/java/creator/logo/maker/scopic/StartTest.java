/*
 * Checks what the application sets up before any screen appears, then where the start screen
 * leads. It reads the storage paths from AppConstants and finds AppOpenManager among the
 * application's registered lifecycle callbacks to read its remote-config values. It also checks
 * that ads and crash reporting left log lines. The start-screen part builds the activity, checks
 * the category rows in order, and follows each button's started intent to its target activity.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import creator.logo.maker.scopic.activity.CategoryDetailActivity;
import creator.logo.maker.scopic.activity.DraftManagerActivity;
import creator.logo.maker.scopic.activity.GalleryActivity;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.activity.MoreAppActivity;
import creator.logo.maker.scopic.activity.StartActivity;
import creator.logo.maker.scopic.ads.AppOpenManager;
import creator.logo.maker.scopic.model.CategoryModel;
import creator.logo.maker.scopic.util.AppConstants;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The application start and the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startSetsUpAppAndStartScreenLeadsEverywhere() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage paths (no external storage in the host: the cache dir) handed to AppConstants
        assertEquals(new File(app.getCacheDir(), "my_draft").getPath(), AppConstants.DRAFT_DIR);
        assertEquals(new File(app.getCacheDir(), "config").getPath(), AppConstants.DOWNLOAD_DIR);
        // Remote-config defaults from res/xml reach the app's AppOpenManager
        AppOpenManager manager = null;
        // The registered callbacks sit in a private Application field, so ReflectionHelpers reads
        // the list. If none is an AppOpenManager, manager stays null and the next assertion
        // throws.
        for (Object callback : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            if (callback instanceof AppOpenManager) {
                manager = (AppOpenManager) callback;
            }
        }
        assertEquals(4, manager.ttlHours);
        assertEquals(3, manager.showInterval);
        // Ads init completed and preloaded; crash reporting registered
        assertFalse(ShadowLog.getLogsForTag("AdPreloader").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("Crashlytics").isEmpty());

        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewGroup list = start.findViewById(R.id.llCategories);
        String[] names = {"ABSTRACT", "SPORT", "ANIMAL"};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
        // The second row must send its category model as a parcelable extra, keyed by the category
        // string resource.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        CategoryModel sport = intent.getParcelableExtra(start.getString(R.string.category));
        assertEquals("sport", sport.getName());
        assertEquals(2, sport.getType());
        assertArrayEquals(new int[] {3, 3}, sport.getLogoCounts());

        // buttons and targets are parallel arrays: entry i of each belongs together, so their
        // order must match.
        int[] buttons = {R.id.btnGallery, R.id.btnDrafts, R.id.btnMoreApps, R.id.btnNewLogo};
        Class<?>[] targets = {GalleryActivity.class, DraftManagerActivity.class, MoreAppActivity.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity takes each intent off the queue, so every check sees the
            // intent from its own click.
            start.findViewById(buttons[i]).performClick();
            intent = shadowOf(start).getNextStartedActivity();
            assertEquals(targets[i].getName(), intent.getComponent().getClassName());
        }
        // After the loop, intent holds the new-logo button's intent, and its logo extra is the
        // empty string that MoveTest's blank editor also uses.
        assertEquals("", intent.getStringExtra("logo"));
    }
}
