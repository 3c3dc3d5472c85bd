/*
 * Runs GalleryActivity, through the SharingGallery subclass, over a prepared logo folder. It
 * covers the permission request, loading after the grant, the detail view with share, and deleting
 * a selection. LOGO_DIR is emptied and refilled with three PNGs and a text file. The test then
 * checks that the grid holds only the PNGs in descending name order, that sharing grants the
 * content URI to each app able to receive it, and which files a two-item delete leaves.
 */
package creator.logo.maker.scopic;

import static creator.logo.maker.scopic.TestUtil.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import creator.logo.maker.scopic.activity.GalleryActivity;
import creator.logo.maker.scopic.util.AppConstants;
import creator.logo.maker.scopic.util.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Asks for storage, then the saved logos in a grid, names descending; detail, share, select, delete. */
    @Test
    public void gridDetailShareSelectAndDelete() throws Exception {
        File dir = new File(AppConstants.LOGO_DIR);
        AppManager.clearFolder(dir.getPath());
        dir.mkdirs();
        // The FileProvider's external root must hold LOGO_DIR, which was fixed when AppConstants first loaded.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        // The PNGs are created out of name order, so it is the sort that puts 300 first; notes.txt
        // must never appear.
        for (String name : new String[]{"LogoMaker-100.png", "LogoMaker-300.png", "LogoMaker-200.png", "notes.txt"}) {
            new File(dir, name).createNewFile();
        }
        SharingGallery gallery = Robolectric.buildActivity(SharingGallery.class).setup().get();
        // The storage request goes out on start; the answer below is delivered by hand.
        assertEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView grid = gallery.findViewById(R.id.rvGallery);
        // The loader's worker leaves the grid's list alone; the UI thread takes the loaded files.
        List<Runnable> worker = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        // Delivers the permission answer directly, as the system would after its dialog.
        gallery.onRequestPermissionsResult(1000, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        worker.forEach(Runnable::run);
        // Still empty: the files are found but not yet handed to the adapter.
        assertEquals(0, grid.getAdapter().getItemCount());
        ShadowPausedAsyncTask.reset();
        // Three rows, because the text file is filtered out.
        idleUntil(() -> grid.getChildCount() == 3, "the grid");

        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.share";
        // Registers an app that accepts image shares, so the share step has a package to grant the
        // file to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        // Row 0 is LogoMaker-300.png, the highest name.
        grid.getChildAt(0).performClick();
        assertEquals("SHARE", ((TextView) gallery.findViewById(R.id.tvTitle)).getText().toString());
        gallery.findViewById(R.id.imgvShare).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Each app able to take the share gets the URI granted; here that is only the one
        // registered.
        assertEquals(List.of("com.example.share"), gallery.granted);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a FileProvider content URI under the package's own authority, not
        // as a file path.
        assertEquals("content://" + app.getPackageName() + ".fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.toString(), uri.getPath().endsWith("/LogoMaker-300.png"));
        gallery.onBackPressed();
        // Back closes only the detail view, and the activity keeps running.
        assertFalse(gallery.findViewById(R.id.flDetail).isShown() || gallery.isFinishing());

        gallery.findViewById(R.id.imgvSelect).performClick();
        gallery.findViewById(R.id.imgvDelete).performClick();
        // Delete in selection mode with nothing chosen only shows a toast.
        assertEquals("No files were selected!", ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.imgvSelect).performClick();
        // Each relayout lets the grid rebind before the next row is touched.
        relayout();
        // After the second imgvSelect tap, a long press on row 0 and a tap on row 2 choose
        // LogoMaker-300 and LogoMaker-100.
        grid.getChildAt(0).performLongClick();
        relayout();
        grid.getChildAt(2).performClick();
        gallery.findViewById(R.id.imgvDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You want to delete 2 files?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertEquals("Files have been deleted!", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 2 (300 and 100) are gone, and notes.txt, never listed, is untouched; the
        // TreeSet gives a stable order.
        assertEquals("[LogoMaker-200.png, notes.txt]", new TreeSet<>(Arrays.asList(dir.list())).toString());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** The gallery, noting which apps it grants a shared file to. */
    public static class SharingGallery extends GalleryActivity {
        /**
         * Packages in call order, read by the share check.
         */
        final List<String> granted = new ArrayList<>();

        @Override
        public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            granted.add(toPackage);
            super.grantUriPermission(toPackage, uri, modeFlags);
        }
    }

    /** Lets the grid lay out again after a selection-mode change, as the next frame does. */
    private static void relayout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
