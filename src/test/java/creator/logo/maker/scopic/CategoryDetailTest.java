/*
 * Opens CategoryDetailActivity the way the start screen does, through a parcelled intent, and
 * checks three cases: a category shipped in the assets, a free one fetched from LocalServer, and a
 * paid one gated by d.ownedPurchases. The system does not run downloads here: runDownloads takes
 * each service intent the activity started and feeds it to one DownloadService in order, and
 * results reads back the codes the service broadcasts. A preference named after the category
 * records a finished download, and purchased_ plus the name records ownership. tearDown releases
 * the services and resets the statics the tests change.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.a.d;
import com.google.android.a.g;

import creator.logo.maker.scopic.activity.CategoryDetailActivity;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.activity.StartActivity;
import creator.logo.maker.scopic.adapter.CategoryPagerAdapter;
import creator.logo.maker.scopic.model.CategoryModel;
import creator.logo.maker.scopic.other.DownloadService;
import creator.logo.maker.scopic.text.CategoryLogoFragment;
import creator.logo.maker.scopic.util.AppConstants;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Browsing a bundled, a free and a paid category, with downloads run as the host runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryDetailTest {
    /**
     * Holds every DownloadService that runDownloads creates, so that tearDown can destroy them.
     */
    private final List<ServiceController<DownloadService>> services = new ArrayList<>();

    @After
    public void tearDown() {
        for (ServiceController<DownloadService> service : services) {
            service.destroy();
        }
        // Owned purchases and the current page are static and would otherwise leak into the next
        // test.
        d.ownedPurchases.clear();
        CategoryDetailActivity.currentPage = 0;
    }

    @Test
    public void browseBundledCategory() throws Exception {
        CategoryDetailActivity activity = open("abstract").get();
        LinearLayout tabs = activity.findViewById(R.id.llNavigationSubCategory);
        // There are two sub-category tabs; the second label shows the upper-cased name with its
        // 1-based number.
        assertEquals(2, tabs.getChildCount());
        assertEquals("ABSTRACT 2", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecyclerView grid = grid(activity, 1);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The grid fills in later, so the wait is on the last of the four cells having an image.
        TestUtil.idleUntil(() -> ((ImageView) grid.getChildAt(3)).getDrawable() != null, "bundled logos in the grid");

        // Cell 1 is 0-based: it maps to file 2.png in the first sub-folder, as the decoded asset
        // below shows.
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bitmap expected = BitmapFactory.decodeStream(activity.getAssets().open("abstract/abstract1/2.png"));
        ImageView preview = activity.findViewById(R.id.imgvLogo);
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(expected));

        activity.findViewById(R.id.btnOK).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives an android_asset URL, not a path to a copy of the file.
        assertEquals("file:///android_asset/abstract/abstract1/2.png", editor.getStringExtra("logo"));
    }

    @Test
    public void downloadFreeCategory() throws Exception {
        LocalServer.start();
        CategoryDetailActivity activity = open("sport").get();
        // Before any download, the page reads from the server URL and the OK button is hidden.
        assertEquals(AppConstants.LOGO_SERVER_URL + "/sport/sport1", subFolder(activity, 0));
        View ok = activity.findViewById(R.id.btnOK);
        assertEquals(View.INVISIBLE, ok.getVisibility());

        activity.findViewById(R.id.tvActionCategory).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two sub-folders of three logos each give the six service starts, matching the files
        // checked below.
        runDownloads(null, 6);
        // The sport flag turning true is the sign that the downloads have ended.
        TestUtil.idleUntil(() -> prefs().getBoolean("sport", false), "the downloads");

        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tvPercent)).getText().toString());
        assertFalse(dialog.isShowing());
        // Every stored file must match its stub on the server byte for byte.
        for (int i = 1; i <= 2; i++) {
            for (int j = 1; j <= 3; j++) {
                String path = "sport/sport" + i + "/" + j + ".png";
                assertArrayEquals(path, Files.readAllBytes(new File("stubs/data/logos/" + path).toPath()),
                        Files.readAllBytes(new File(AppConstants.DOWNLOAD_DIR, path).toPath()));
            }
        }
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        // With nothing selected, OK sends the first logo of the first sub-folder, now as a local
        // file URL.
        assertEquals("file://" + AppConstants.DOWNLOAD_DIR + "/sport/sport1/1.png",
                shadowOf(activity).getNextStartedActivity().getStringExtra("logo"));
        // Page 2, cell 2 selects sport2/3.png, the same mapping from 0-based cell to 1-based file
        // as in the bundled case.
        grid(activity, 2).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ok.performClick();
        assertEquals("file://" + AppConstants.DOWNLOAD_DIR + "/sport/sport2/3.png",
                shadowOf(activity).getNextStartedActivity().getStringExtra("logo"));
    }

    @Test
    public void cancelStopsRemainingDownloads() throws Exception {
        LocalServer.start();
        CategoryDetailActivity activity = open("sport").get();
        activity.findViewById(R.id.tvActionCategory).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only one intent is served before the cancel, so the remaining five are still queued as
        // started services.
        ServiceController<DownloadService> service = runDownloads(null, 1);
        TestUtil.idleUntil(() -> results().size() == 1, "the first download");

        dialog.findViewById(R.id.tvCancel).performClick();
        TestUtil.idle();
        assertFalse(dialog.isShowing());
        // The rest run on the same service after the cancel, to check that it answers them without
        // storing anything.
        runDownloads(service, 5);
        TestUtil.idleUntil(() -> results().size() == 6, "the remaining answers");
        // The first code differs from the five after the cancel; the missing sport1/2.png and the
        // unset flag show those five stored nothing.
        assertEquals(List.of(120, 119, 119, 119, 119, 119), results());
        assertFalse(new File(AppConstants.DOWNLOAD_DIR, "sport/sport1/2.png").exists());
        assertFalse(prefs().getBoolean("sport", false));
    }

    @Test
    public void paidCategoryStaysLockedUntilOwned() throws Exception {
        LocalServer.start();
        ActivityController<CategoryDetailActivity> locked = open("animal");
        assertEquals(AppConstants.LOGO_SERVER_URL + "/animal/animal1", subFolder(locked.get(), 0));
        locked.get().findViewById(R.id.tvActionCategory).performClick();
        TestUtil.idle();
        // While the product is not owned, the action button starts no download service and OK
        // stays hidden.
        assertNull(shadowOf(application()).getNextStartedService());
        assertEquals(View.INVISIBLE, locked.get().findViewById(R.id.btnOK).getVisibility());
        assertFalse(prefs().getBoolean("purchased_animal", false));
        // The locked screen is torn down before ownership is granted, so the second open starts
        // fresh.
        locked.pause().stop().destroy();

        // Adding g built from animal_logos and PRODUCT_SKU to d.ownedPurchases makes the next open
        // find the category owned.
        d.ownedPurchases.add(new g("animal_logos", AppConstants.PRODUCT_SKU));
        CategoryDetailActivity activity = open("animal").get();
        TestUtil.idle();
        // The open itself records ownership as purchased_animal, with no click needed.
        assertTrue(prefs().getBoolean("purchased_animal", false));
        runDownloads(null, 6);
        TestUtil.idleUntil(() -> prefs().getBoolean("animal", false), "the downloads");
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/logos/animal/animal2/3.png").toPath()),
                Files.readAllBytes(new File(AppConstants.DOWNLOAD_DIR, "animal/animal2/3.png").toPath()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnOK).getVisibility());
        // Once the files are downloaded, the sub-folder switches from the server URL to the local
        // download directory.
        assertEquals("file://" + AppConstants.DOWNLOAD_DIR + "/animal/animal1", subFolder(activity, 0));
    }

    @Test
    public void paidCategoryShowsSamplesWhileLocalCopiesAreMissing() {
        // The animal download flag alone, without ownership, leaves the page on the server URL
        // with OK hidden.
        prefs().edit().putBoolean("animal", true).apply();
        CategoryDetailActivity activity = open("animal").get();
        assertEquals(AppConstants.LOGO_SERVER_URL + "/animal/animal1", subFolder(activity, 0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnOK).getVisibility());
    }

    /** A category whose count differs from its logo counts, or that has none, still comes back from a parcel. */
    @Test
    public void categoryParcelsWithoutLogoCounts() {
        CategoryModel model = new CategoryModel();
        // A count of 2 with no logo counts set is the case that a parcel must still carry.
        model.setCount(2);
        model.setTag("tag");
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before reading back what was written.
        parcel.setDataPosition(0);
        // The tag comes back through getProductCode.
        assertEquals("tag", CategoryModel.CREATOR.createFromParcel(parcel).getProductCode());
        parcel.recycle();
    }

    /** Opens the category as the start screen does; Android hands the intent over as a parcel. */
    private ActivityController<CategoryDetailActivity> open(String name) {
        Intent intent;
        try (ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup()) {
            LinearLayout list = start.get().findViewById(R.id.llCategories);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows are labelled with the upper-cased category name, and the matching row is
                // clicked.
                if (((TextView) list.getChildAt(i)).getText().toString().equals(name.toUpperCase())) {
                    list.getChildAt(i).performClick();
                }
            }
            // If no row matched, intent stays null and the parcel step below fails.
            intent = shadowOf(start.get()).getNextStartedActivity();
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this loader, the received extras could not recreate CategoryModel when the
        // activity reads them.
        received.setExtrasClassLoader(CategoryModel.class.getClassLoader());
        return Robolectric.buildActivity(CategoryDetailActivity.class, received).setup();
    }

    /** Runs the next started downloads on one DownloadService (created if null), as the host queues them. */
    private ServiceController<DownloadService> runDownloads(ServiceController<DownloadService> service, int count) {
        for (int k = 0; k < count; k++) {
            Intent intent = shadowOf(application()).getNextStartedService();
            if (service == null) {
                // The first intent creates the service and registers it for tearDown; later
                // intents reuse it.
                services.add(service = Robolectric.buildService(DownloadService.class, intent).create());
            }
            // Start ids run from 1 to count within each call, and the flags argument is 0.
            service.withIntent(intent).startCommand(0, k + 1);
        }
        return service;
    }

    /** The codes the downloads answered, in order. */
    private List<Integer> results() {
        List<Integer> codes = new ArrayList<>();
        // a locked copy: the download thread sends while the test reads
        for (Intent intent : shadowOf(application()).getBroadcastIntents().toArray(new Intent[0])) {
            // Only broadcasts with this action are download answers; out_msg carries the code, or
            // 0 if it is absent.
            if ("download.CategoryDetailActivity".equals(intent.getAction())) {
                codes.add(intent.getIntExtra("out_msg", 0));
            }
        }
        return codes;
    }

    private static RecyclerView grid(CategoryDetailActivity activity, int page) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.vpSubCategory)).setCurrentItem(page - 1);
        TestUtil.idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryLogoFragment && fragment.getArguments().getInt("PAGE_ID") == page) {
                // The fragment's root view is the grid itself, so it is cast directly.
                RecyclerView grid = (RecyclerView) fragment.getView();
                TestUtil.idleUntil(() -> grid.getChildCount() > 0, "the grid cells");
                return grid;
            }
        }
        // A missing fragment with that PAGE_ID fails the test instead of returning null.
        throw new AssertionError("no page " + page);
    }

    private static String subFolder(CategoryDetailActivity activity, int page) {
        // Here page is the pager's 0-based index, unlike in grid, and the folder comes from the
        // fragment's sub_folder argument.
        CategoryPagerAdapter adapter = (CategoryPagerAdapter) ((ViewPager) activity.findViewById(R.id.vpSubCategory)).getAdapter();
        return adapter.getItem(page).getArguments().getString("sub_folder");
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        // The same package-named private file whose category and purchase flags the tests check.
        return application().getSharedPreferences(application().getPackageName(), Context.MODE_PRIVATE);
    }
}
