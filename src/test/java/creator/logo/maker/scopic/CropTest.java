/*
 * Runs CropActivity on an image file written by the test, presses its buttons, and checks both
 * what it writes back to the same path and its result code. A second case feeds bytes that are not
 * an image and expects the screen to close as cancelled.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import creator.logo.maker.scopic.activity.CropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * A 400x200 image (red, green / blue, yellow) is scaled to the 320 px screen, turned
     * left, flipped H and V, turned right twice (in all: one turn left), cropped 1:1, saved over itself.
     */
    @Test
    public void cropRotateFlipSavesOverFile() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        int[] pixels = new int[400 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // The row is i / 400 and the column is i % 400, so i / 40000 picks the top or bottom
            // half and i % 400 / 200 picks the left or right; for example, i = 40250 is row 100,
            // column 250, index 3, yellow.
            pixels[i] = colors[i / 40000 * 2 + i % 400 / 200];
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG data is written despite the jpg name; decoding goes by the content.
            Bitmap.createBitmap(pixels, 400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("filePath", file.getPath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        TestUtil.idleUntil(() -> activity.findViewById(R.id.layout_loading).getVisibility() == View.GONE, "image load");
        for (int id : new int[]{R.id.imgvRotateLeft, R.id.imgvFlipH, R.id.imgvFlipV, R.id.imgvRotateRight, R.id.imgvRotateRight, R.id.imgvSave}) {
            activity.findViewById(id).performClick();
        }
        TestUtil.idleUntil(activity::isFinishing, "crop saved");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(file.getPath(), shadowOf(activity).getResultIntent().getStringExtra("filePath"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // 400x200 scaled to the 320 px width is 320x160, turning it gives 160x320, and its square
        // crop is 160x160.
        assertEquals("160x160", saved.getWidth() + "x" + saved.getHeight());
        // A quarter turn left moves the top-right green to the top left, yellow to the top right,
        // red to the bottom left and blue to the bottom right.
        int[] expected = {Color.GREEN, Color.YELLOW, Color.RED, Color.BLUE};
        for (int i = 0; i < 4; i++) {
            // i % 2 * 80 + 40 and i / 2 * 80 + 40 hit the middle of each 80x80 quarter: (40, 40),
            // (120, 40), (40, 120), (120, 120).
            int a = expected[i], b = saved.getPixel(i % 2 * 80 + 40, i / 2 * 80 + 40);
            int distance = Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            // The summed channel difference may reach 24, which allows for scaling and re-encoding
            // blur; the message shows the pixel in hex.
            assertEquals(Integer.toHexString(b), 0, distance, 24);
        }
        // The crop view still shows the image until the screen is gone: a redraw must not meet a recycled bitmap.
        activity.findViewById(R.id.cropImageView).draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
    }

    /** A file that is not an image closes the crop screen as cancelled, without a crash. */
    @Test
    public void undecodableFileCancels() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // These are text bytes that no image decoder accepts.
            out.write("not an image".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("filePath", file.getPath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // The wait is for the screen to finish by itself, with no button pressed.
        TestUtil.idleUntil(activity::isFinishing, "crop screen closed");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
