/*
 * Follows the editor's Save as image through to GalleryActivity, and the dialogs the gallery then
 * shows in turn. The first test builds an editor with a white background, exports, and reads back
 * the PNG that the gallery Intent points at. The second opens the gallery again and again and
 * follows the promo and create-card dialogs through their SharedPreferences flags. openGallery()
 * builds the activity and advances the clock past both dialog delays.
 */
package creator.logo.maker.scopic;

import static creator.logo.maker.scopic.TestUtil.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import creator.logo.maker.scopic.activity.GalleryActivity;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.util.AppConstants;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test reads the gallery's counter and flags from this preferences file, the one named
     * after the package.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    /** Save -> Save as image writes the canvas as a PNG, then the gallery opens on it with the promo. */
    @Test
    public void exportWritesCanvasPngAndOpensGallery() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("logo", "file:///android_asset/abstract/abstract1/1.png")).setup().get();
        main.findViewById(R.id.tvBackground).performClick();
        TestUtil.idle();
        main.findViewById(R.id.tvClearToWhite).performClick();
        main.findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSaveImage).performClick();
        // The export counts as done once the gallery start is recorded.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, "the gallery");

        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        File png = new File(gallery.getStringExtra("path"));
        assertEquals(new File(AppConstants.LOGO_DIR), png.getParentFile());
        assertTrue(png.getName().matches("LogoMaker-\\d+\\.png"));
        Bitmap out = BitmapFactory.decodeFile(png.getPath());
        // The export is three times the screen width; a 320 px wide screen gives 960 x 960.
        int size = main.getResources().getDisplayMetrics().widthPixels * 3;
        assertEquals(size + "x" + size, out.getWidth() + "x" + out.getHeight());
        // A corner pixel shows the white background.
        assertEquals(Color.WHITE, out.getPixel(3, 3));
        Bitmap logo = BitmapFactory.decodeStream(app.getAssets().open("abstract/abstract1/1.png"));
        // The 256 px logo is centred, so the canvas centre falls on the logo's own centre: 480 -
        // (960 - 256) / 2 = 128.
        assertEquals(logo.getPixel(128, 128), out.getPixel(size / 2, size / 2));
        // The editor closes itself after handing over to the gallery.
        assertTrue(main.isFinishing());

        Dialog promo = openGallery(gallery);
        assertTrue(promo.isShowing() && promo.findViewById(R.id.tvLater) != null);
        // A single gallery opening moves the counter to 2; it reads as 1 when unset.
        assertEquals(2, prefs.getInt("count_promo_dialog", 1));
    }

    /** Rules: the promo shows until "No" sets "disable", then the create-card dialog until its "No". */
    @Test
    public void promoThenCreateCardUntilDisabled() {
        // No file needs to exist at this path for the dialogs to appear.
        Intent gallery = new Intent(app, GalleryActivity.class).putExtra("path", "/none.png");
        Dialog promo = openGallery(gallery);
        promo.findViewById(R.id.tvNo).performClick();
        assertFalse(promo.isShowing());
        assertTrue(prefs.getBoolean("disable", false));
        Dialog card = openGallery(gallery);
        assertTrue(card.isShowing() && card.findViewById(R.id.tvCreateOne) != null);
        card.findViewById(R.id.tvNo).performClick();
        assertTrue(prefs.getBoolean("disable_create_card", false));
        // The latest dialog is still the dismissed create-card one, so with both flags set no
        // dialog shows.
        assertEquals(card, openGallery(gallery));
    }

    private Dialog openGallery(Intent intent) {
        Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        // The create-card dialog waits its own 400 ms after the gallery's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return ShadowDialog.getLatestDialog();
    }
}
