/*
 * Walks the editor's background panel through each choice and checks the result in the exported
 * image, not only on screen, by sampling a corner pixel of ExportLayout.captureBitmap. The gallery
 * path runs the real CropActivity on the intent that MainActivity starts and hands its result
 * back, so the pick, crop and return steps are all exercised together.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import creator.logo.maker.scopic.activity.CropActivity;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.clayout.ExportLayout;
import creator.logo.maker.scopic.customview.ColorPicker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
    private MainActivity activity;

    /**
     * Picker colour, transparent, white, remove, cancel (back to the colour the panel opened
     * on), then a gallery image cropped by CropActivity; the exported canvas shows each.
     */
    @Test
    public void backgroundChoices() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("logo", "")).setup().get();
        ImageView preview = activity.findViewById(R.id.imgvPreview);
        click(R.id.tvBackground);
        ColorPicker picker = activity.findViewById(R.id.colorPicker);
        // A down and an up at 70% of the width and half the height pick a colour; the check below
        // makes sure it is not white, or the later white case could not be told apart from the
        // pick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, picker.getWidth() * 0.7f, picker.getHeight() / 2f, 0));
        }
        assertNotEquals(Color.WHITE, picker.getColor());
        assertEquals(picker.getColor(), exported());
        click(R.id.tvTransparent);
        assertEquals(Color.TRANSPARENT, exported());
        click(R.id.tvClearToWhite);
        assertEquals(Color.WHITE, exported());
        click(R.id.tvRemove);
        assertEquals(Color.TRANSPARENT, exported());
        // Remove also hides the bg_adjust fragment, so the panel must be reopened before the
        // cancel case.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("bg_adjust").isHidden());
        click(R.id.tvBackground);
        click(R.id.tvClearToWhite);
        // Cancel restores the colour the panel opened on, which is transparent after the removal
        // above, not the white just tapped.
        click(R.id.tvCancel);
        assertEquals(Color.TRANSPARENT, exported());

        File picked = new File(activity.getCacheDir(), "picked.png");
        // The image is 3x2, so a result 2 pixels wide below proves that the cropped bitmap, not
        // the picked one, reached the preview.
        Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(R.id.tvBackground);
        click(R.id.tvGallery);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a file Uri makes MainActivity start the crop screen next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        TestUtil.idleUntil(() -> cropper.findViewById(R.id.layout_loading).getVisibility() == View.GONE, "crop load");
        cropper.findViewById(R.id.imgvSave).performClick();
        TestUtil.idleUntil(cropper::isFinishing, "crop saved");
        // The crop screen's own result code and intent are passed back, as the system would pass
        // them once it finishes.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(2, ((BitmapDrawable) preview.getBackground()).getBitmap().getWidth());
        int blue = exported();
        // Thresholds instead of exact equality leave room for scaling and the PNG round trip; the
        // message shows the pixel in hex.
        assertTrue(Integer.toHexString(blue), Color.blue(blue) > 240 && Color.red(blue) + Color.green(blue) < 16);
    }

    private void click(int id) {
        // Each click is followed by TestUtil.idle before the next step reads the views.
        activity.findViewById(id).performClick();
        TestUtil.idle();
    }

    /** The colour the exported PNG gets at a corner, where no layer lies. */
    private int exported() {
        return ((ExportLayout) activity.findViewById(R.id.layoutPreview)).captureBitmap().getPixel(5, 5);
    }
}
