/*
 * Drives the more-apps screen against the local server. It waits for the list to fill from the
 * server's app data, then lays the list out so its rows exist, and checks the text shown in one
 * row. It then checks that clicking that row starts a store view intent, and that the About dialog
 * opens and closes. LocalServer is started before the activity is built, so it is already
 * listening when the activity exists.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import creator.logo.maker.scopic.activity.MoreAppActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The more-apps list from the apps server, the store page and the About dialog. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void listsServerAppsOpensStorePageAndAbout() throws Exception {
        LocalServer.start();
        Activity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvApps);
        // The adapter fills asynchronously, so idleUntil keeps running the main looper until all
        // three apps from the server have arrived.
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() == 3, "the app list");
        // An explicit exact 480 by 800 measure and layout makes the list bind its row views, so
        // getChildAt(1) returns the second row rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(1);
        assertEquals("Card Maker", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Make greeting cards in a minute.", ((TextView) row.findViewById(R.id.tvAppDescription)).getText().toString());
        // Clicking a row must start a view intent whose data is the store's market URI for that
        // app's package id.
        row.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=example.apps.cardmaker", store.getDataString());

        // The About dialog is found as Robolectric's latest dialog, and its close button must
        // dismiss it.
        activity.findViewById(R.id.btnAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.imgvCloseDialog).performClick();
        assertFalse(about.isShowing());
    }
}
