/*
 * Drives shapes through the editor from a blank start. It adds a shape, picks a type and an image,
 * adjusts rotation, size, colour and opacity, then centres, duplicates and removes the shape with
 * a confirmation. It also checks the add buttons' limits on shapes and texts and how a shape
 * claims touches. The static helpers do the shared steps: open a blank editor through the start
 * screen, click then idle, answer dialogs, simulate seek-bar drags and collect the preview's
 * layers by class. TextTest imports these helpers too. Almost every action idles the main looper
 * afterwards, so fragment transactions and posted work have run before the next assertion.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.activity.StartActivity;
import creator.logo.maker.scopic.customview.ShapeImageView;
import creator.logo.maker.scopic.customview.StickerTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shapes and the editor's limits on the number of shapes and texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeTest {

    @Test
    public void addPickAdjustRecolourDuplicateAndRemoveShape() {
        MainActivity editor = openBlankEditor();
        click(editor.getWindow().getDecorView(), R.id.tvAddShape);
        // the panel loads its first type's shapes 200 ms after it is built
        idleFor(300);
        ShapeImageView shape = layers(editor, ShapeImageView.class).get(0);
        // A new shape starts on the panel's first type and its first image.
        assertEquals(200, shape.getType());
        assertEquals("shapes/collection/1.png", shape.getPath());

        View panel = fragment(editor, "shape_adjust");
        RecyclerView types = panel.findViewById(R.id.rvShapeType);
        RecyclerView grid = panel.findViewById(R.id.rvShapes);
        // Seven types are listed; choosing the second refreshes the grid with that type's two
        // shapes.
        assertEquals(7, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestUtil.idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        // The width is kept to check that swapping the image leaves the shape's bitmap width
        // unchanged.
        int width = shape.getBitmap().getWidth();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("shapes/ribbon/2.png", shape.getPath());
        assertEquals(width, shape.getBitmap().getWidth());

        click(panel, R.id.tvAdjust);
        drag(panel, R.id.sbRotate, 90);
        drag(panel, R.id.sbSize, 40);
        click(panel, R.id.tvColor);
        // Green and blue go to 0 while red stays at 255, turning the white image red. Opacity 128
        // gives alpha 0x80, so the sampled pixel reads 0x80FF0000.
        drag(panel, R.id.sbGreen, 0);
        drag(panel, R.id.sbBlue, 0);
        drag(panel, R.id.sbOpacity, 128);
        // the white shape turns half-transparent red; red keeps its full bar
        assertEquals(255, shape.getRed());
        assertEquals(0x80FF0000, shape.getBitmapColor().getPixel(64, 64));

        click(panel, R.id.imgvMove);
        View root = editor.getWindow().getDecorView();
        click(root, R.id.imgvCenterX);
        click(root, R.id.imgvCenterY);
        // the drawn box's centre is the 960 px canvas's centre
        View box = shape.findViewById(R.id.imgvFinger);
        assertEquals(480, shape.getPosX() + box.getWidth() / 2f, 1);
        assertEquals(480, shape.getPosY() + box.getHeight() / 2f, 1);
        // Comparing the draft JSON as strings checks every saved property of the copy at once.
        click(root, R.id.imgvDuplicate);
        List<ShapeImageView> shapes = layers(editor, ShapeImageView.class);
        assertEquals(2, shapes.size());
        assertEquals(shape.getDraft().toString(), shapes.get(1).getDraft().toString());
        assertEquals(0x80FF0000, shapes.get(1).getBitmapColor().getPixel(64, 64));

        // remove asks first: No keeps both, Yes removes the copy (the current shape) only
        click(panel, R.id.tvRemove);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, layers(editor, ShapeImageView.class).size());
        click(panel, R.id.tvRemove);
        answer(DialogInterface.BUTTON_POSITIVE);
        shapes = layers(editor, ShapeImageView.class);
        assertEquals(1, shapes.size());
        // assertSame shows that the original view object itself stays in the canvas, not a rebuilt
        // one.
        assertSame(shape, shapes.get(0));
    }

    @Test
    public void addButtonsStopAtElevenShapesAndThirtyOneTexts() {
        MainActivity editor = openBlankEditor();
        View root = editor.getWindow().getDecorView();
        // Twelve clicks against a limit of eleven: the last click must add nothing.
        for (int i = 0; i < 12; i++) {
            click(root, R.id.tvAddShape);
        }
        assertEquals(11, layers(editor, ShapeImageView.class).size());
        for (int i = 0; i < 31; i++) {
            click(root, R.id.tvAddText);
        }
        // No toast after 31 texts shows that the limit is reached but not yet refused.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The 32nd text click is refused with a toast, and the text count stays at 31.
        click(root, R.id.tvAddText);
        assertEquals(31, layers(editor, StickerTextView.class).size());
        assertEquals("Too many text!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the editor through the new-logo button's own intent, so the extras match what the
     * start screen sends.
     */
    static MainActivity openBlankEditor() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnNewLogo).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Fragments are found by their transaction tag; a tag with no added fragment makes this throw
     * a NullPointerException.
     */
    static View fragment(MainActivity editor, String tag) {
        return editor.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestUtil.idle();
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestUtil.idle();
    }

    /** A user's drag: the bar moves within its range and tells its listener. */
    static void drag(View panel, int id, int progress) {
        SeekBar bar = panel.findViewById(id);
        // setProgress keeps the value within the bar's range, and getProgress passes that value
        // on. The explicit call with fromUser set to true is what a real drag delivers.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getProgress(), true);
    }

    static <T extends View> List<T> layers(MainActivity editor, Class<T> type) {
        List<T> found = new ArrayList<>();
        ViewGroup preview = editor.findViewById(R.id.layoutPreview);
        // Children are scanned in child order, so index 0 is the bottom layer and a duplicate
        // follows its original.
        for (int i = 0; i < preview.getChildCount(); i++) {
            if (type.isInstance(preview.getChildAt(i))) {
                found.add(type.cast(preview.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void shapeLetsGoOfACancelledDragAndCentresAndHitsAtItsScale() {
        MainActivity editor = openBlankEditor();
        View root = editor.getWindow().getDecorView();
        click(root, R.id.tvAddShape);
        idleFor(300);
        ShapeImageView shape = layers(editor, ShapeImageView.class).get(0);
        View panel = fragment(editor, "shape_adjust");
        View box = shape.findViewById(R.id.imgvFinger);
        // a drag that the system cancels: a later touch far outside is not the shape's, one where it was moved to is
        assertTrue(touch(shape, MotionEvent.ACTION_DOWN, 480, 480));
        touch(shape, MotionEvent.ACTION_MOVE, 680, 680);
        touch(shape, MotionEvent.ACTION_CANCEL, 680, 680);
        assertFalse(touch(shape, MotionEvent.ACTION_DOWN, 20, 20));
        touch(shape, MotionEvent.ACTION_UP, 20, 20);
        assertTrue(touch(shape, MotionEvent.ACTION_DOWN, 760, 760));
        touch(shape, MotionEvent.ACTION_UP, 760, 760);

        // centred at the largest size, turned, then made the smallest: a touch on its middle hits it
        drag(panel, R.id.sbSize, 440);
        click(panel, R.id.imgvMove);
        click(root, R.id.imgvCenterX);
        click(root, R.id.imgvCenterY);
        drag(panel, R.id.sbRotate, 90);
        drag(panel, R.id.sbSize, 0);
        // The touch point is the finger box's middle, computed after the shape is rotated and
        // shrunk to the smallest size.
        assertTrue(touch(shape, MotionEvent.ACTION_DOWN, shape.getPosX() + box.getWidth() / 2f, shape.getPosY() + box.getHeight() / 2f));

        // at twice the width, centre X puts the drawn box's middle on the canvas's
        shape.setScaleFactorX(190);
        click(root, R.id.imgvCenterX);
        assertEquals(480, shape.getPosX() + box.getWidth() / 2f, 1);
    }

    private static boolean touch(View view, int action, float x, float y) {
        // The return value of dispatchTouchEvent tells whether the view consumed the event, that
        // is, took the gesture.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
