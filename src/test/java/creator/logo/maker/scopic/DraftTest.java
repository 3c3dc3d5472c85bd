/*
 * Exercises the editor's drafts end to end on Robolectric with native graphics. editor() builds a
 * MainActivity with a logo, a text and a shape layer and a white background. saveDraft() walks the
 * save dialogs and waits for config.json, and restore() reopens a draft from an Intent and waits
 * for its layers. The tests check what a save writes, the overwrite and back-press dialogs, that
 * the thumbnail is drawn on the UI thread, the drafts list order, opening and deleting, and that
 * save, open, save reproduces the same JSON. Some tests swap AsyncTask's executor so background
 * work runs at a moment the test chooses.
 */
package creator.logo.maker.scopic;

import static creator.logo.maker.scopic.TestUtil.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import creator.logo.maker.scopic.activity.DraftManagerActivity;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.customview.ImageLayerView;
import creator.logo.maker.scopic.customview.ShapeImageView;
import creator.logo.maker.scopic.customview.StickerTextView;
import creator.logo.maker.scopic.util.AppConstants;
import creator.logo.maker.scopic.util.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraftTest {

    /** Save as draft writes thumb.jpg (300 px JPEG) and config.json; the same name asks first; the back warning. */
    @Test
    public void saveDraftFromExportDialogAndBackWarning() throws Exception {
        MainActivity main = editor();
        File config = saveDraft(main, "mylogo");
        BitmapFactory.Options thumb = new BitmapFactory.Options();
        BitmapFactory.decodeFile(config.getParent() + "/thumb.jpg", thumb);
        assertEquals("image/jpeg 300x300", thumb.outMimeType + " " + thumb.outWidth + "x" + thumb.outHeight);
        JSONObject json = new JSONObject(AppManager.readText(config.getPath()));
        assertEquals("{\"background_type\":801,\"background_source\":\"#FFFFFF\"}", json.getString("background"));
        // Layers are stored in preview order (logo, text, shape), so index 1 is the text set in
        // editor() and index 2 is the shape added last.
        JSONArray layers = json.getJSONArray("child");
        assertEquals("3 Hello 200", layers.length() + " " + layers.getJSONObject(1).get("text") + " " + layers.getJSONObject(2).get("type"));

        // The save never writes this file, so if it survives until the overwrite is confirmed and
        // then disappears, the overwrite replaced the whole folder rather than only rewriting
        // config.json.
        File stale = new File(config.getParent(), "stale");
        stale.createNewFile();
        main.findViewById(R.id.btnSave).performClick();
        tap(R.id.tvSaveDraft);
        // Saving again from the same editor offers the last draft name, so OK runs into the name
        // clash.
        assertEquals("mylogo", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtName)).getText().toString());
        tap(R.id.tvOk);
        assertTrue(stale.exists());
        tap(R.id.tvOverwrite);
        // config.json may still exist from the first save, so the test also waits for the loading
        // overlay to hide; otherwise the check could pass before the overwrite ends.
        idleUntil(() -> config.exists() && !loading(main), "the overwrite");
        assertFalse(stale.exists());

        // The back warning: cancel stays, an empty name only toasts and keeps the drafts, save leaves, discard leaves.
        main.findViewById(R.id.btnBack).performClick();
        tap(R.id.tvCancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || main.isFinishing());
        // A draft that the empty-name attempt must leave alone; the assertion below checks that it
        // still exists.
        File kept = new File(AppConstants.DRAFT_DIR, "kept");
        kept.mkdirs();
        main.onBackPressed();
        tap(R.id.tvSaveDraft);
        // A name that is only a space counts as empty.
        name(" ");
        assertEquals("Name is empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(kept.isDirectory() && !main.isFinishing());
        main.onBackPressed();
        tap(R.id.tvSaveDraft);
        name("onexit");
        idleUntil(main::isFinishing, "save and leave");
        assertTrue(new File(AppConstants.DRAFT_DIR, "onexit/config.json").exists());
        // A fresh editor, because the first one has already finished.
        MainActivity other = editor();
        other.onBackPressed();
        tap(R.id.tvDiscard);
        assertTrue(other.isFinishing());
    }

    /** The thumbnail shows the canvas as it was when the draft was named: the UI thread draws it, not the worker later. */
    @Test
    public void thumbnailDrawnAtSave() throws Exception {
        MainActivity main = editor();
        List<Runnable> worker = new ArrayList<>();
        // Background tasks are queued here instead of run, so the canvas can change between naming
        // the draft and the task's work.
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        main.findViewById(R.id.btnSave).performClick();
        tap(R.id.tvSaveDraft);
        name("early");
        // Changes the background after the name is accepted but before any queued work runs.
        main.onColorChosen(Color.BLACK);
        // Runs the queued work, then lets its results reach the UI thread.
        worker.forEach(Runnable::run);
        TestUtil.idle();
        // Still white: the thumbnail was taken from the canvas before the colour change.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(AppConstants.DRAFT_DIR + "/early/thumb.jpg").getPixel(2, 2));
    }

    /** Drafts newest first with the old-version draft; open restores them (values: the round trip); delete asks. */
    @Test
    public void draftsListOpenAndDelete() throws Exception {
        // Before the first save there is no drafts folder; run in place, a failed listing throws here.
        AppManager.clearFolder(AppConstants.DRAFT_DIR);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(DraftManagerActivity.class).setup();
        // Back to the default executor, so later AsyncTasks run normally.
        ShadowPausedAsyncTask.reset();
        // The modification times make this the oldest entry and my_draft.json the next. The draft
        // saved now is newest, so the expected order is mine, the old-version entry, then old.
        File old = write(AppConstants.DRAFT_DIR + "/old/config.json", 1000000000000L);
        File legacy = write(AppConstants.DRAFT_DIR + "/my_draft.json", 1500000000000L);
        File saved = saveDraft(editor(), "mine");

        List<Runnable> worker = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        DraftManagerActivity drafts = Robolectric.buildActivity(DraftManagerActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.rvListDraft);
        // The loader's worker leaves the list's rows alone; the UI thread takes what it found.
        worker.forEach(Runnable::run);
        assertEquals(0, list.getAdapter().getItemCount());
        ShadowPausedAsyncTask.reset();
        // Three rows from two kinds of entry: folders holding config.json, and a bare .json file
        // directly in the drafts folder.
        idleUntil(() -> list.getChildCount() == 3, "the drafts list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvDraftName)).getText().toString());
        }
        assertEquals("[mine, Draft in old version, old]", names.toString());
        list.getChildAt(0).performClick();
        Intent open = shadowOf(drafts).getNextStartedActivity();
        // A draft opens by handing the editor its config.json path.
        assertEquals(saved.getPath(), open.getStringExtra("path"));
        MainActivity edited = restore(open);
        ViewGroup preview = edited.findViewById(R.id.layoutPreview);
        // Preview child 0 holds the background and children 2 to 4 are the layers, so JSON layer 0
        // is child 2 and layer 1, the text, is child 3.
        assertEquals(Color.WHITE, ((ColorDrawable) preview.getChildAt(0).getBackground()).getColor());
        JSONArray layers = new JSONObject(AppManager.readText(saved.getPath())).getJSONArray("child");
        assertEquals(layers.getJSONObject(0).toString(), ((ImageLayerView) preview.getChildAt(2)).getDraft().toString());
        assertEquals("Hello", ((StickerTextView) preview.getChildAt(3)).getText());

        list.getChildAt(2).findViewById(R.id.imgvDraftDelete).performClick();
        // The delete icon only asks; nothing is removed before the dialog's positive button.
        assertTrue(old.exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        // A folder draft is deleted as a whole folder, thumb.jpg included.
        assertFalse(old.getParentFile().exists());
        // One row fewer, 3 - 1 = 2.
        assertEquals(2, list.getAdapter().getItemCount());

        // The opened draft saved under a new name: the editor's result reloads the list, newest first.
        saveDraft(edited, "newer");
        // Delivers the editor's result code to the list activity, as happens when the editor
        // closes.
        shadowOf(drafts).receiveResult(open, shadowOf(edited).getResultCode(), null);
        idleUntil(() -> list.getChildCount() == 3, "the reloaded list");
        assertEquals("newer", ((TextView) list.getChildAt(0).findViewById(R.id.tvDraftName)).getText().toString());
        // Deleting the old-version entry deletes its json only, not the drafts beside it.
        list.getChildAt(2).findViewById(R.id.imgvDraftDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertTrue(!legacy.exists() && saved.exists());
    }

    /** Rules: save -> open -> save gives the same config for each background type (800 none, 801 colour, 802 image). */
    @Test
    public void draftJsonRoundTrip() throws Exception {
        for (int type = 800; type <= 802; type++) {
            MainActivity main = editor();
            // editor() already leaves a white colour background, type 801, so only 800 and 802
            // need a change.
            if (type == 800) {
                main.onColorChosen(Color.TRANSPARENT);
            } else if (type == 802) {
                // The image is the thumbnail saved by the previous pass, a801, so the loop must
                // run 800, 801, 802 in that order.
                main.onImageSelected(AppConstants.DRAFT_DIR + "/a801/thumb.jpg");
            }
            File first = saveDraft(main, "a" + type);
            String json = AppManager.readText(first.getPath());
            assertTrue(json, json.contains("\"background_type\":" + type));
            // Opens the draft directly with continue, name and path extras rather than through the
            // drafts list.
            Intent open = new Intent().putExtra("continue", true).putExtra("name", "a" + type).putExtra("path", first.getPath());
            // Saving the restored editor under another name must give identical text, so every
            // saved field survives the restore and is written in the same order.
            assertEquals(json, AppManager.readText(saveDraft(restore(open), "b" + type).getPath()));
        }
    }

    /** An editor with a moved, recoloured logo, a blue bold text, a turned red shape and a white background. */
    private static MainActivity editor() {
        // The logo asset becomes preview child 2, and each add button appends the next child: the
        // text at 3 and the shape at 4.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("logo", "file:///android_asset/abstract/abstract1/1.png")).setup().get();
        ViewGroup preview = main.findViewById(R.id.layoutPreview);
        ((ImageLayerView) preview.getChildAt(2)).moveHorizontally(40);
        ((ImageLayerView) preview.getChildAt(2)).setRed(64);
        main.findViewById(R.id.tvAddText).performClick();
        StickerTextView text = (StickerTextView) preview.getChildAt(3);
        text.setText("Hello");
        text.setTextColor(Color.BLUE);
        text.setBold();
        main.findViewById(R.id.tvAddShape).performClick();
        ((ShapeImageView) preview.getChildAt(4)).setRotation(45);
        ((ShapeImageView) preview.getChildAt(4)).setRed(100);
        // Opens the background tools and lets them appear before choosing white.
        main.findViewById(R.id.tvBackground).performClick();
        TestUtil.idle();
        main.findViewById(R.id.tvClearToWhite).performClick();
        return main;
    }

    private static MainActivity restore(Intent open) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ViewGroup preview = main.findViewById(R.id.layoutPreview);
        // Five children means children 0 and 1 plus the three restored layers; the loading overlay
        // hides once the restore is done.
        idleUntil(() -> preview.getChildCount() == 5 && !loading(main), "the restored layers");
        return main;
    }

    /**
     * Walks the save button, the draft choice and the name dialog, then waits for
     * DRAFT_DIR/name/config.json to exist and for the overlay to hide.
     */
    private static File saveDraft(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.btnSave).performClick();
        tap(R.id.tvSaveDraft);
        name(name);
        File config = new File(AppConstants.DRAFT_DIR + File.separator + name, "config.json");
        idleUntil(() -> config.exists() && !loading(main), "draft " + name);
        return config;
    }

    /**
     * Always acts on the most recently shown dialog, so callers must open the right one first.
     */
    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void name(String name) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtName)).setText(name);
        tap(R.id.tvOk);
    }

    /**
     * The tests treat a visible layout_loading as work still running.
     */
    private static boolean loading(MainActivity main) {
        return main.findViewById(R.id.layout_loading).getVisibility() == View.VISIBLE;
    }

    /**
     * Creates a minimal draft file with a chosen modification time, making missing folders first,
     * so the list order can be set exactly.
     */
    private static File write(String path, long modified) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        AppManager.writeStringToFile("{}", path);
        file.setLastModified(modified);
        return file;
    }
}
