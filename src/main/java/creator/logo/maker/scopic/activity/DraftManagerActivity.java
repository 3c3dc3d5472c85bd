/*
 * Shows saved drafts in a vertical list, opens the chosen one in MainActivity and deletes drafts
 * from disk after confirmation. A LoadDraftsTask scans the draft folder on the thread pool into
 * its own list. On the UI thread it then copies that list into drafts, the list the adapter was
 * built on, and refreshes. loadTask stays non-null while a scan is running, and a reload after
 * MainActivity returns starts only when it is null. Deleting removes the files first, then removes
 * the entry at that position from both drafts and the adapter.
 */
package creator.logo.maker.scopic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.adapter.DraftListAdapter;
import creator.logo.maker.scopic.model.CachedFile;
import creator.logo.maker.scopic.other.NewestFirstComparator;
import creator.logo.maker.scopic.util.AppConstants;
import creator.logo.maker.scopic.util.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists saved drafts under AppConstants.DRAFT_DIR. Each subdirectory with a config.json is
 * a draft, plus an optional root-level my_draft.json. Picking one reopens it in MainActivity, and
 * the list reloads when that returns RESULT_OK.
 */
public class DraftManagerActivity extends AppCompatActivity implements View.OnClickListener {
    private DraftListAdapter draftAdapter;
    private List<CachedFile> drafts;
    private LoadDraftsTask loadTask;
    private FrameLayout loadingLayout;

    /**
     * Adapter callbacks receive a position in drafts and read that entry's fields at the time of
     * the call.
     */
    private DraftListAdapter.DraftListener itemListener = new DraftListAdapter.DraftListener() {
        @Override
        public void onDraftClick(int position) {
            Intent intent = new Intent(DraftManagerActivity.this, MainActivity.class);
            // "path" is the draft's json path and "name" is the label shown in the list. 6536 is
            // the request code that onActivityResult checks.
            intent.putExtra("continue", true);
            intent.putExtra("path", drafts.get(position).getChecksum());
            intent.putExtra("name", drafts.get(position).getFileName());
            startActivityForResult(intent, 6536);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public void onDraftDelete(final int position) {
            String msg = "Do you want to delete the draft '" + drafts.get(position).getFileName() + "'?";
            AlertDialog.Builder builder = new AlertDialog.Builder(DraftManagerActivity.this);
            builder.setTitle("Confirm");
            builder.setMessage(msg);
            // No just dismisses the dialog; only Yes deletes.
            builder.setNegativeButton("No", null);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteDraft(position);
                }
            });
            builder.show();
        }
    };

    /**
     * Children are deleted first because File.delete does not remove a non-empty directory. A
     * plain file is deleted directly.
     */
    private void deleteRecursively(File f) {
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    private void deleteDraft(int position) {
        // An empty list or a position past the end leaves everything unchanged.
        if (drafts.isEmpty() || (position >= drafts.size())) {
            return;
        }
        String mimeType = drafts.get(position).getMimeType();
        // For drafts, the mime-type field holds the draft's folder path (the json itself for the
        // old-version draft), not a MIME type.
        File folder = new File(mimeType);
        // The files go before the list entry, and drafts and the adapter drop the same position.
        deleteRecursively(folder);
        drafts.remove(position);
        draftAdapter.removeItem(position);
    }

    /**
     * Runs on a worker thread and appends to the task's own list, which onPostExecute hands to
     * drafts on the UI thread. Fields hold: checksum = json path, mimeType = what deleting the
     * draft removes (its folder, or the old version's json), filePath = thumb.jpg or a bundled
     * placeholder asset.
     */
    private void loadDrafts(List<CachedFile> found) {
        // The old single-file draft is listed under a fixed label with the bundled placeholder
        // thumbnail.
        if (AppManager.getInstance().fileExists(AppConstants.DRAFT_DIR + "/my_draft.json")) {
            CachedFile thisFile = new CachedFile();
            thisFile.setFilePath("file:///android_asset/draft/img_draft.jpg");
            thisFile.setFileName("Draft in old version");
            thisFile.setChecksum(AppConstants.DRAFT_DIR + "/my_draft.json");
            thisFile.setMimeType(thisFile.getChecksum());
            thisFile.setLastModified(AppManager.getModifiedTime(thisFile.getChecksum()));
            found.add(thisFile);
        }

        File pathOfDrafts = new File(AppConstants.DRAFT_DIR);
        // Before the first save the folder does not exist yet, and list() would return null.
        pathOfDrafts.mkdirs();
        for (String temp : pathOfDrafts.list()) {
            // Any subdirectory becomes an entry named after the folder. thumb.jpg is checked for,
            // but config.json is not.
            if (AppManager.isDirectory(AppConstants.DRAFT_DIR + File.separator + temp)) {
                CachedFile thisFile = new CachedFile();
                thisFile.setFileName(temp);
                if (AppManager.getInstance().fileExists(AppConstants.DRAFT_DIR + File.separator + temp + File.separator + "thumb.jpg")) {
                    thisFile.setFilePath(AppConstants.DRAFT_DIR + File.separator + temp + File.separator + "thumb.jpg");
                } else {
                    thisFile.setFilePath("file:///android_asset/draft/img_draft.jpg");
                }
                thisFile.setMimeType(AppConstants.DRAFT_DIR + File.separator + temp);
                thisFile.setChecksum(AppConstants.DRAFT_DIR + File.separator + temp + "/" + "config.json");
                // The date comes from the config.json path, not from the folder.
                thisFile.setLastModified(AppManager.getModifiedTime(thisFile.getChecksum()));
                found.add(thisFile);
            }
        }
        // Sorting after both sources are added orders the old-version entry together with the
        // folder drafts.
        Collections.sort(found, new NewestFirstComparator());
    }

    private void closeActivity() {
        finish();
        // Reverses the slide used to open MainActivity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 6536) && (resultCode == RESULT_OK)) {
            // Reloads only when no scan is running, so one scan runs at a time and loadTask keeps
            // pointing at it for onDestroy to cancel.
            if (loadTask == null) {
                loadTask = new LoadDraftsTask();
                // THREAD_POOL_EXECUTOR lets the scan run without queueing behind other AsyncTasks
                // on the serial default executor.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                closeActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().initActivity(this, false);
        setContentView(R.layout.activity_draft_manager);
        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);

        RecyclerView rvDraft = (RecyclerView) findViewById(R.id.rvListDraft);
        rvDraft.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter shares this same list, so refresh() shows what the task put in it.
        drafts = new ArrayList<>();
        // onPreExecute runs at once inside executeOnExecutor, before loadingLayout is set below,
        // so its guard skips the overlay on this first load. onPostExecute comes later on the UI
        // thread, after the adapter exists.
        loadTask = new LoadDraftsTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        draftAdapter = new DraftListAdapter(this, drafts);
        draftAdapter.setClickListener(itemListener);
        rvDraft.setAdapter(draftAdapter);

        loadingLayout = (FrameLayout)findViewById(R.id.layout_loading);
        ((ImageView) findViewById(R.id.imgvLoading)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_rotate_loading));
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // A cancelled task gets onCancelled instead of onPostExecute, so drafts is not changed
            // after destruction.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    private class LoadDraftsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled only on the worker thread and read in onPostExecute, so the list the adapter
         * reads is never changed from the worker.
         */
        private final List<CachedFile> loaded = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadDrafts(loaded);
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            // Replaced on the UI thread, right before the adapter is told.
            drafts.clear();
            drafts.addAll(loaded);
            if (draftAdapter != null) {
                draftAdapter.refresh();
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }

            // Marks the scan as finished, which lets onActivityResult start another.
            loadTask = null;
        }
    }
}
