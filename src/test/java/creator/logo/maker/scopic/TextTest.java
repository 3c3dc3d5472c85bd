/*
 * Drives text layers in the editor. The first test adds and edits text through the input fragment,
 * then sets font, size, rotation, alignment, colour and shadow, and duplicates and removes the
 * text. Other tests cover the bold, italic and underline spans on the label, arranging and saving
 * the font order, and the colour picker's redraw after a resize. Two more cover restoring a saved
 * draft at density 2 and the panel's list load finishing on the main thread. openTextEditor reuses
 * ShapeTest's blank editor, adds a text, and waits until the font list holds all 78 fonts and has
 * bound rows; row() relies on that. Most checks read the inner label tvSol, where the styling
 * lands, rather than the StickerTextView itself.
 */
package creator.logo.maker.scopic;

import static creator.logo.maker.scopic.ShapeTest.answer;
import static creator.logo.maker.scopic.ShapeTest.click;
import static creator.logo.maker.scopic.ShapeTest.drag;
import static creator.logo.maker.scopic.ShapeTest.fragment;
import static creator.logo.maker.scopic.ShapeTest.layers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.adapter.FontArrangeAdapter;
import creator.logo.maker.scopic.adapter.FontListAdapter;
import creator.logo.maker.scopic.clayout.ExportLayout;
import creator.logo.maker.scopic.customview.ColorPicker;
import creator.logo.maker.scopic.customview.StickerTextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Texts, the bold/italic/underline toggles and the saved font order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    @Test
    public void addEditStyleDuplicateAndRemoveText() throws Exception {
        MainActivity editor = openTextEditor();
        StickerTextView text = texts(editor).get(0);
        TextView label = text.findViewById(R.id.tvSol);

        // double-tap the text on the preview: the input opens, Apply sets the text
        long t = tap(editor, text, 2);
        View input = fragment(editor, "edittext");
        EditText field = input.findViewById(R.id.edtInput);
        // The input opens empty for a new text.
        assertEquals("", field.getText().toString());
        field.setText("Logo Co");
        click(input, R.id.tvApply);
        assertEquals("Logo Co", text.getText());

        View panel = fragment(editor, "text_adjust");
        click(panel, R.id.tvFont);
        // Position 2 is the third font in the default order, whose key is 3 and whose file is
        // fonts/3.ttf.
        row(panel, R.id.rvFonts, 2).performClick();
        assertEquals("3", text.getKeyOfFont());
        // assertSame shows the label holds the very typeface object the cache hands out for that
        // file.
        assertSame(FontListAdapter.TypefaceCache.loadTypeface(editor, "fonts/3.ttf"), label.getTypeface());
        drag(panel, R.id.sbRotate, 45);
        drag(panel, R.id.sbSize, 100);
        assertEquals(45f, text.getRotationDegrees(), 0f);
        // At the default density of 1 the inflated text is 14 px, and size 100 gives 1.2 times
        // that: 16.8 px.
        assertEquals(14 * 1.2f, label.getTextSize(), 0.01f);
        click(panel, R.id.imgvAlignRight);
        // Only the relative horizontal bits are compared, because gravity also holds vertical
        // bits.
        assertEquals(Gravity.END, label.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);

        click(panel, R.id.tvColor);
        row(panel, R.id.rvTextColors, 2).performClick();
        assertEquals(0xFF696969, label.getCurrentTextColor());
        drag(panel, R.id.sbOpacity, 128);
        // Opacity 128 of a 255 range becomes a label alpha of 128/255, about 0.502.
        assertEquals(128 / 255f, label.getAlpha(), 0f);
        // the picker: a touch in its disc picks a colour, Done gives it to the text
        click(panel, R.id.btnPickTextColor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.textColorPicker);
        // c is half the picker's width, taken as its centre on both axes. The touch lands a
        // quarter of that half-width right of centre, inside the disc.
        int c = picker.getWidth() / 2;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c + c / 4, c, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c + c / 4, c, 0));
        dialog.findViewById(R.id.tvDone).performClick();
        assertEquals(picker.getColor(), label.getCurrentTextColor());
        // The not-white check guards against the picker and the label simply agreeing on an
        // unchanged value.
        assertNotEquals(Color.WHITE, picker.getColor());

        click(panel, R.id.tvShadow);
        row(panel, R.id.rvShadowColors, 3).performClick();
        drag(panel, R.id.sbRadius, 10);
        drag(panel, R.id.sbShadowX, 5);
        drag(panel, R.id.sbShadowY, 7);
        // Colour, radius and both offsets are joined into one string, so a single failure shows
        // all four values.
        assertEquals(0xFFBEBEBE + " 10.0 5.0 7.0", label.getShadowColor() + " " + label.getShadowRadius()
                + " " + label.getShadowDx() + " " + label.getShadowDy());

        click(panel, R.id.imgvMove);
        assertFalse(editor.findViewById(R.id.imgvFlipH).isClickable());
        click(editor.getWindow().getDecorView(), R.id.imgvDuplicate);
        assertEquals(2, texts(editor).size());
        assertEquals(text.getDraft().toString(), texts(editor).get(1).getDraft().toString());

        click(panel, R.id.tvRemove);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, texts(editor).size());
        click(panel, R.id.tvRemove);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, texts(editor).size());
        // The original text survives, while the copy, which was the current text, is the one
        // removed.
        assertSame(text, texts(editor).get(0));
        // a tap on the text reopens its panel, which shows the text's values
        tap(editor, text, 1);
        assertEquals(45, ((SeekBar) panel.findViewById(R.id.sbRotate)).getProgress());
        assertEquals(128, ((SeekBar) panel.findViewById(R.id.sbOpacity)).getProgress());
    }

    @Test
    public void boldAndItalicCombineAndEachTogglesOffAlone() throws Exception {
        MainActivity editor = openTextEditor();
        View panel = fragment(editor, "text_adjust");
        TextView label = texts(editor).get(0).findViewById(R.id.tvSol);
        // clicks and styles are parallel. Click by click the style goes bold, bold plus italic,
        // italic only, bold plus italic again, bold only, then normal.
        int[] clicks = {R.id.imgvBold, R.id.imgvItalic, R.id.imgvBold, R.id.imgvBold, R.id.imgvItalic, R.id.imgvBold};
        int[] styles = {Typeface.BOLD, Typeface.BOLD_ITALIC, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.BOLD, Typeface.NORMAL};
        for (int i = 0; i < clicks.length; i++) {
            // No idle is needed: the assertion right after the click shows the span is set during
            // the click itself.
            panel.findViewById(clicks[i]).performClick();
            assertEquals(styles[i], spans(label, StyleSpan.class)[0].getStyle());
        }
        click(panel, R.id.imgvUnderline);
        assertEquals(1, spans(label, UnderlineSpan.class).length);
        click(panel, R.id.imgvUnderline);
        assertEquals(0, spans(label, UnderlineSpan.class).length);
    }

    @Test
    public void doneSavesTheArrangedFontOrderAndCloseDropsIt() throws Exception {
        MainActivity editor = openTextEditor();
        View panel = fragment(editor, "text_adjust");
        // a drop of the first row (font 1) below the third
        arrange(panel).onMoveItem(0, 2);
        // Done in the arrange dialog writes the order to shared preferences.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        String order = fontOrder(editor);
        // The saved order is font keys joined by dashes: 78 fonts give 78 parts, and its first
        // nine characters cover the first five keys, 2-3-1-4-5.
        assertEquals("2-3-1-4-5", order.substring(0, 9));
        assertEquals(78, order.split("-").length);
        // The panel's first row now holds font 2, so the list follows the saved order straight
        // away.
        row(panel, R.id.rvFonts, 0).performClick();
        assertEquals("2", texts(editor).get(0).getKeyOfFont());

        arrange(panel).onMoveItem(0, 5);
        // Closing the dialog instead of pressing Done leaves the stored order as it was, even
        // though the adapter moved a row.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgvCloseDialog).performClick();
        assertEquals(order, fontOrder(editor));

        // the next editor's font list comes in the saved order
        MainActivity next = openTextEditor();
        // In a new editor, position 2 holds font 1, which is the arranged order read back from
        // preferences.
        row(fragment(next, "text_adjust"), R.id.rvFonts, 2).performClick();
        assertEquals("1", texts(next).get(0).getKeyOfFont());
    }

    private static MainActivity openTextEditor() throws InterruptedException {
        MainActivity editor = ShapeTest.openBlankEditor();
        click(editor.getWindow().getDecorView(), R.id.tvAddText);
        // the panel starts filling its lists 200 ms after it is built
        ShapeTest.idleFor(300);
        RecyclerView fonts = fragment(editor, "text_adjust").findViewById(R.id.rvFonts);
        // Both parts are needed: the item count shows the data arrived, and the child count shows
        // rows were laid out, which row() needs to find view holders.
        TestUtil.idleUntil(() -> fonts.getAdapter().getItemCount() == 78 && fonts.getChildCount() > 0, "font list");
        return editor;
    }

    /** Taps the text on the preview, which shows the canvas at a third, 60 ms apart. */
    private static long tap(MainActivity editor, StickerTextView text, int taps) {
        ExportLayout preview = editor.findViewById(R.id.layoutPreview);
        preview.captureBitmap();
        // The text's centre in canvas coordinates is divided by 3 for the preview. For example, a
        // text at left 300 with old width 120 is touched at (300 + 60) / 3 = 120.
        float x = (text.getMyLeft() + text.getOldW() / 2f) / 3;
        float y = (text.getMyTop() + text.getOldH() / 2f) / 3;
        long t = SystemClock.uptimeMillis();
        // Events alternate DOWN and UP 60 ms apart, so with taps of 2 they go out at t, t+60,
        // t+120 and t+180.
        for (int i = 0; i < 2 * taps; i++) {
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            preview.dispatchTouchEvent(MotionEvent.obtain(t + i * 60, t + i * 60, action, x, y, 0));
        }
        TestUtil.idle();
        return t;
    }

    private static List<StickerTextView> texts(MainActivity editor) {
        return layers(editor, StickerTextView.class);
    }

    private static String fontOrder(MainActivity editor) {
        // The preferences file is named after the package and opened in mode 0, the private mode;
        // a missing key reads as the empty string.
        return editor.getSharedPreferences(editor.getPackageName(), 0).getString("fonts_order", "");
    }

    private static <T> T[] spans(TextView label, Class<T> kind) {
        // Spans are read over the whole label, and the cast throws if the label's text is not
        // Spanned.
        return ((Spanned) label.getText()).getSpans(0, label.length(), kind);
    }

    private static FontArrangeAdapter arrange(View panel) {
        click(panel, R.id.btnSortListFonts);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvListFontToArrange);
        // The drag library wraps the adapter, so findWrappedAdapter digs out the
        // FontArrangeAdapter, letting the test call onMoveItem directly.
        return WrapperAdapterUtils.findWrappedAdapter(rows.getAdapter(), FontArrangeAdapter.class);
    }

    private static View row(View panel, int list, int position) {
        // Idling first lets pending binds run, so a view holder exists at the position; a position
        // that has no bound row gives null here.
        TestUtil.idle();
        return ((RecyclerView) panel.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickerDrawsOnlyItsNewRingAfterALayoutChange() throws Exception {
        MainActivity editor = openTextEditor();
        click(fragment(editor, "text_adjust"), R.id.btnPickTextColor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.textColorPicker);
        int w = picker.getWidth();
        // Widening the dialog window makes the picker lay out larger; w keeps the old width so the
        // first ring can still be found.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TestUtil.idle();
        Bitmap drawn = Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888);
        picker.draw(new Canvas(drawn));
        // the left edge of the first size's ring lies outside the bigger picker's ring
        assertEquals(0, Color.alpha(drawn.getPixel(w / 9, w / 2)));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void savedTextComesBackStyledAtItsSizeAndACopyReachesFullOpacity() throws Exception {
        MainActivity editor = openTextEditor();
        View panel = fragment(editor, "text_adjust");
        StickerTextView text = texts(editor).get(0);
        TextView label = text.findViewById(R.id.tvSol);
        // the inflated 14 sp are 28 px at density 2; size 400 is 4.2 times that, 100 is 1.2 times
        assertEquals(28 * 4.2f, label.getTextSize(), 0.01f);
        drag(panel, R.id.sbSize, 100);
        assertEquals(28 * 1.2f, label.getTextSize(), 0.01f);
        drag(panel, R.id.sbOpacity, 128);
        click(panel, R.id.imgvMove);
        click(editor.getWindow().getDecorView(), R.id.imgvDuplicate);
        StickerTextView copy = texts(editor).get(1);
        // Setting opacity back to 255 while the copy is current must bring the copy to full
        // opacity, counting both the layer's alpha and the label's, since either could still hold
        // the earlier 128.
        drag(panel, R.id.sbOpacity, 255);
        assertEquals(1f, copy.getAlpha() * ((View) copy.findViewById(R.id.tvSol)).getAlpha(), 0f);

        File config = File.createTempFile("draft", ".json");
        // The draft is taken from the live text, then given a text, bold, and a text_case of 901,
        // under which the restored text reads in capitals.
        JSONObject layer = text.getDraft().put("text", "Logo Co").put("bold", true).put("text_case", 901);
        // The draft has a background of type 800 with an empty source, and this one text layer as
        // its only child.
        Files.writeString(config.toPath(), "{\"background\":{\"background_type\":800,\"background_source\":\"\"},\"child\":[" + layer + "]}");
        // The continue, name and path extras make the editor load this draft file rather than
        // start blank.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("continue", true).putExtra("name", "d").putExtra("path", config.getPath())).setup().get();
        TestUtil.idleUntil(() -> texts(restored).size() == 1, "the draft");
        label = texts(restored).get(0).findViewById(R.id.tvSol);
        // Text, style and size are joined so one message reports all three; 28 × 1.2 = 33.6 px
        // shows the saved size is applied again at density 2.
        assertEquals("LOGO CO " + Typeface.BOLD + " " + 28 * 1.2f,
                label.getText() + " " + spans(label, StyleSpan.class)[0].getStyle() + " " + label.getTextSize());
    }

    @Test
    public void panelListsFillOnTheMainThread() throws Exception {
        MainActivity editor = ShapeTest.openBlankEditor();
        List<Runnable> loads = new ArrayList<>();
        // Work handed to the AsyncTask executor is captured rather than run, so the test decides
        // which thread runs the background part.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        click(editor.getWindow().getDecorView(), R.id.tvAddText);
        ShapeTest.idleFor(300);
        // the load's background part runs on its own thread while the main thread waits
        Thread load = new Thread(loads.get(0));
        load.start();
        load.join();
        RecyclerView fonts = fragment(editor, "text_adjust").findViewById(R.id.rvFonts);
        // The background part has finished, yet the list is still empty, because the results wait
        // for the main looper.
        assertEquals(0, fonts.getAdapter().getItemCount());
        TestUtil.idle();
        // A single idle delivers the result and fills in all 78 fonts.
        assertEquals(78, fonts.getAdapter().getItemCount());
    }
}
