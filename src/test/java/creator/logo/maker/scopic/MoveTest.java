/*
 * Exercises the editor's move panel on a freshly added shape. The arrow buttons nudge the shape
 * through raw touch events, the centre buttons put it back, and the grid button toggles the grid
 * layer. openMovePanel builds MainActivity with a logo extra, adds a shape, opens the move panel
 * and stores the activity in a field. press and click look their views up in that field, so
 * openMovePanel must run first in each test. The shape is taken as the last child of the preview
 * canvas, which is where the newly added shape sits.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.customview.ShapeImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoveTest {
    private MainActivity activity;

    /** A held arrow nudges the shape by 2 at once, after 500 ms, then every 100 ms; centre X/Y; grid toggle. */
    @Test
    public void nudgeCentreAndGrid() {
        ShapeImageView shape = openMovePanel("file:///android_asset/abstract/abstract1/1.png");
        float x = shape.getPosX(), y = shape.getPosY();
        press(R.id.imgvForwardX, MotionEvent.ACTION_DOWN);
        // Holding for 650 ms gives three steps of 2: one at the press, one at 500 ms and one at
        // 600 ms. X therefore grows by 6, and the next repeat, at 700 ms, never comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        press(R.id.imgvForwardX, MotionEvent.ACTION_UP);
        // A second of idling after the release shows that no further repeat is still queued; one
        // would push X past x + 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A quick press and release gives only the immediate step, so Y drops by exactly 2.
        press(R.id.imgvBackwardY, MotionEvent.ACTION_DOWN);
        press(R.id.imgvBackwardY, MotionEvent.ACTION_UP);
        assertEquals(x + 6, shape.getPosX(), 0.01);
        assertEquals(y - 2, shape.getPosY(), 0.01);
        click(R.id.imgvCenterX);
        click(R.id.imgvCenterY);
        // Centring brings the shape back within a pixel of where it first appeared, so a new shape
        // starts centred.
        assertEquals(x, shape.getPosX(), 1);
        assertEquals(y, shape.getPosY(), 1);

        // The grid (EditorPanel) is the canvas's second child, after the background.
        View grid = ((ViewGroup) activity.findViewById(R.id.layoutPreview)).getChildAt(1);
        // Each click flips the grid layer: the first makes it visible, the second sets it to GONE.
        click(R.id.imgvGridController);
        assertEquals(View.VISIBLE, grid.getVisibility());
        click(R.id.imgvGridController);
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** In a blank editor (no logo) the move panel of a new shape must move it too. */
    @Test
    public void nudgeInBlankEditor() {
        // An empty logo extra is what the start screen's new-logo button sends, so this opens an
        // editor with no logo.
        ShapeImageView shape = openMovePanel("");
        float x = shape.getPosX();
        press(R.id.imgvForwardX, MotionEvent.ACTION_DOWN);
        press(R.id.imgvForwardX, MotionEvent.ACTION_UP);
        assertEquals(x + 2, shape.getPosX(), 0.01);
    }

    private ShapeImageView openMovePanel(String logo) {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("logo", logo)).setup().get();
        click(R.id.tvAddShape);
        click(R.id.imgvMove);
        ViewGroup preview = activity.findViewById(R.id.layoutPreview);
        return (ShapeImageView) preview.getChildAt(preview.getChildCount() - 1);
    }

    private void press(int id, int action) {
        // The arrows react to DOWN and UP touches rather than to clicks, so a raw event at (1,1)
        // with zero times is dispatched.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets posted work, such as the panel's fragment transaction, run
        // before the next step looks for views.
        TestUtil.idle();
    }
}
