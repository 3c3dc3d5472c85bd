/*
 * Drives the logo layer of a MainActivity with raw touch events on the preview and the red
 * SeekBar, then checks its position, pixels and draft JSON. touch() and tap() build MotionEvents
 * in the preview's own coordinates, where one touch px is three canvas px. assertPixels() compares
 * the layer bitmap with the decoded source asset, mirrored and channel-masked as the flips and the
 * colour bar should leave it.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.clayout.ExportLayout;
import creator.logo.maker.scopic.customview.ImageLayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoLayerTest {
    private static final String LOGO = "abstract/abstract1/1.png";

    /** The logo layer is dragged through the preview, flipped by its corner buttons, recoloured by the red bar. */
    @Test
    public void dragFlipAndRecolourLogoLayer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("logo", "file:///android_asset/" + LOGO)).setup().get();
        ExportLayout preview = activity.findViewById(R.id.layoutPreview);
        // At this point the logo layer is the preview's last child.
        ImageLayerView layer = (ImageLayerView) preview.getChildAt(preview.getChildCount() - 1);
        assertEquals(100, layer.getDraft().getInt("type"));
        Bitmap source = BitmapFactory.decodeStream(activity.getAssets().open(LOGO));
        // The 320 px preview shows a 960 px canvas (3 canvas px a touch px); the 256 px logo starts centred at 352.
        assertEquals(352, layer.getValues()[2], 0.01);
        touch(preview, MotionEvent.ACTION_DOWN, 160, 160);
        // A move of 10, 20 touch px is 30, 60 canvas px: 352 + 30 = 382 across and 352 + 60 = 412
        // down.
        touch(preview, MotionEvent.ACTION_MOVE, 170, 180);
        touch(preview, MotionEvent.ACTION_UP, 170, 180);
        assertEquals(382, layer.getValues()[2], 0.01);
        assertEquals(412, layer.getValues()[5], 0.01);
        // The captured canvas shows the layer unscaled at its new offset: source pixel (128, 64)
        // lands at (510, 476).
        assertEquals(source.getPixel(128, 64), preview.captureBitmap().getPixel(382 + 128, 412 + 64));

        // A tap on the layer's top-left corner, 382 / 3 and 412 / 3 in touch px, flips it
        // left-right.
        tap(preview, 382 / 3f, 412 / 3f);
        assertPixels(source, layer.getBitmap(), false, 0xFFFFFFFF);
        // The top-right corner, (382 + 256) / 3 across, flips it top-bottom as well.
        tap(preview, (382 + 256) / 3f, 412 / 3f);
        assertPixels(source, layer.getBitmap(), true, 0xFFFFFFFF);

        SeekBar red = activity.findViewById(R.id.sbRed);
        // Tapping the bar's left end sets red to 0, so the expected pixels drop the red byte with
        // the mask 0xFF00FFFF.
        tap(red, 0, red.getHeight() / 2f);
        assertPixels(source, layer.getBitmap(), true, 0xFF00FFFF);
        // the four bars fit between the preview and the tools: the last shows its whole thumb
        SeekBar alpha = activity.findViewById(R.id.sbAlpha);
        assertTrue(alpha.getHeight() >= alpha.getThumb().getIntrinsicHeight());
        JSONObject draft = layer.getDraft();
        assertEquals("0 true true", draft.getInt("red") + " " + draft.getBoolean("flip_horizontal") + " " + draft.getBoolean("flip_vertical"));
        // A second flip turns the picture back, and the draft must not restore it flipped.
        tap(preview, 382 / 3f, 412 / 3f);
        assertEquals(false, layer.getDraft().getBoolean("flip_horizontal"));
    }

    /** Opaque pixels of the layer equal the source's mirrored left-right (and top-bottom), masked by the channels kept. */
    private static void assertPixels(Bitmap source, Bitmap layer, boolean mirrorY, int mask) {
        int w = source.getWidth(), h = source.getHeight();
        // Every third pixel in each direction keeps the loop short while still covering the whole
        // image.
        for (int y = 0; y < h; y += 3) {
            for (int x = 0; x < w; x += 3) {
                int p = source.getPixel(w - 1 - x, mirrorY ? h - 1 - y : y);
                // Only fully opaque source pixels are compared.
                if (p >>> 24 == 0xFF) {
                    // Hex strings make a failing pixel readable, with its x,y as the message.
                    assertEquals(x + "," + y, Integer.toHexString(p & mask), Integer.toHexString(layer.getPixel(x, y)));
                }
            }
        }
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are 0 and there is no meta state; the event goes straight to
        // the given view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
