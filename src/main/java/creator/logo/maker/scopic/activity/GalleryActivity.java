/*
 * Shows the image files AppManager lists for AppConstants.LOGO_DIR in a three-column grid. A
 * full-screen preview shares one file, and a selection mode deletes several. LoadFilesTask builds
 * the list off the UI thread and appends it to items, the same list the adapter holds, so the
 * grid, the checked flags and deletions all act on one list. Taps come back through
 * GalleryClickListener: in selection mode they flip checked flags and keep selectedCount in step,
 * and otherwise they open the preview. Back closes an open preview before it leaves the activity.
 */
package creator.logo.maker.scopic.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.adapter.GalleryAdapter;
import creator.logo.maker.scopic.customview.CreateCardDialog;
import creator.logo.maker.scopic.customview.PromoDialog;
import creator.logo.maker.scopic.model.NamedFlag;
import creator.logo.maker.scopic.other.NameDescComparator;
import creator.logo.maker.scopic.util.AppConstants;
import creator.logo.maker.scopic.util.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener, GalleryAdapter.GalleryClickListener {
  private GalleryAdapter adapter;
  private AdView adView;
  /**
   * Set by showDetail and cleared by goBack; it decides which of the two things back does.
   */
  private boolean detailVisible;
  private FrameLayout detailLayout;
  private ImageView detailImage;
  private ImageView deleteIcon;
  private ImageView shareIcon;
  private ImageView selectIcon;
  private LoadFilesTask loadTask;
  private List<NamedFlag> items;
  /**
   * True only when the activity was started with a non-empty path extra; goBack then relaunches
   * StartActivity after finishing.
   */
  private boolean openedFromStart;
  private SharedPreferences prefs;
  /**
   * Path of the file in the preview, or empty when none is open, in which case the share button
   * does nothing.
   */
  private String sharePath;
  /**
   * Count of checked items. The delete button refuses to ask while it is zero, and confirmDelete
   * words its message by it (1 file vs. 2 files).
   */
  private int selectedCount;
  private TextView titleView;

  /**
   * Opens the full-screen preview for one file and switches the toolbar to share mode. The path is
   * kept in sharePath, which is what the share button sends.
   */
  private void showDetail(String path) {
    Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
    detailLayout.setVisibility(View.VISIBLE);
    detailLayout.startAnimation(loadAnimation);
    titleView.setText("SHARE");
    selectIcon.setVisibility(View.INVISIBLE);
    shareIcon.setVisibility(View.VISIBLE);
    detailVisible = true;
    sharePath = path;
    Glide.with(this).load("file://" + sharePath).placeholder(R.drawable.ic_gallery).into(detailImage);
  }

  /**
   * Flips the adapter between normal and selection mode, and leaving the mode unchecks every item
   * so no flag carries into the next round. The caller decides with resetCount whether
   * selectedCount starts over; onPhotoLongClick passes false because it enters the mode with one
   * item already counted.
   */
  private void toggleSelectMode(boolean resetCount) {
    if (resetCount) {
      selectedCount = 0;
    }
    adapter.selectionMode = !adapter.selectionMode;
    if (adapter.selectionMode) {
      selectIcon.setImageResource(R.drawable.ic_deselect);
      deleteIcon.setVisibility(View.VISIBLE);
    } else {
      for (NamedFlag named : items) {
        named.setChecked(false);
      }
      selectIcon.setImageResource(R.drawable.ic_select);
      deleteIcon.setVisibility(View.INVISIBLE);
    }
    // A full refresh, since any cell may depend on selectionMode and on the flags just cleared.
    adapter.notifyDataSetChanged();
  }

  private void goBack() {
    if (detailVisible) {
      Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
      detailLayout.setVisibility(View.GONE);
      detailLayout.startAnimation(loadAnimation);
      titleView.setText(getString(R.string.gallery));
      selectIcon.setVisibility(View.VISIBLE);
      shareIcon.setVisibility(View.INVISIBLE);
      detailVisible = false;
      sharePath = "";
      return;
    }
    finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    // The flag is cleared before relaunching. FLAG_ACTIVITY_CLEAR_TOP brings back an existing
    // StartActivity and removes the activities above it on the stack.
    if (openedFromStart) {
      openedFromStart = false;
      Intent intent = new Intent(this, StartActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
  }

  private void confirmDelete() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Confirm");
    if (selectedCount == 1) {
      builder.setMessage("You want to delete " + selectedCount + " file?");
    } else {
      builder.setMessage("You want to delete " + selectedCount + " files?");
    }
    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        if (items != null && !items.isEmpty()) {
          // Removal goes through the iterator, because removing from items inside a for-each loop
          // would throw ConcurrentModificationException.
          Iterator<NamedFlag> it = items.iterator();
          while (it.hasNext()) {
            NamedFlag namedFlag = it.next();
            if (namedFlag.isChecked()) {
              AppManager.getInstance().deleteFile(namedFlag.getName());
              AppManager.scanFile(new File(namedFlag.getName()), GalleryActivity.this);
              it.remove();
            }
          }
          if (selectedCount == 1) {
            AppManager.getInstance().showToast(GalleryActivity.this, "File has been deleted!");
          } else {
            AppManager.getInstance().showToast(GalleryActivity.this, "Files have been deleted!");
          }
          // Selection mode is on here, so this flip turns it off: it unchecks what is left, sets
          // selectedCount to zero and refreshes the grid. If items is null or empty, nothing is
          // deleted and the mode stays as it is.
          toggleSelectMode(true);
        }
      }
    });
    builder.setNegativeButton("No", null);
    builder.show();
  }

  @Override
  public void onPhotoClick(int i) {
    // In selection mode a tap flips the item's flag and moves selectedCount by one either way,
    // redrawing only that cell; tapping one item twice takes the count 0, 1, 0.
    NamedFlag namedFlag = items.get(i);
    if (adapter.selectionMode) {
      namedFlag.setChecked(!namedFlag.isChecked());
      if (namedFlag.isChecked()) {
        selectedCount++;
      } else {
        selectedCount--;
      }
      adapter.notifyItemChanged(i);
      return;
    }
    showDetail(namedFlag.getName());
  }

  /**
   * A long press in selection mode clears every flag and leaves the mode with the count reset.
   * Outside it, the press checks that item, counts it (0 to 1) and enters the mode without a
   * reset, so the first item stays counted.
   */
  @Override
  public void onPhotoLongClick(int i) {
    if (adapter.selectionMode) {
      for (NamedFlag namedFlag : items) {
        namedFlag.setChecked(false);
      }
      toggleSelectMode(true);
      return;
    }
    items.get(i).setChecked(true);
    selectedCount++;
    toggleSelectMode(false);
  }

  @Override
  public void onBackPressed() {
    goBack();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnBack:
        goBack();
        return;
      case R.id.imgvDelete:
        if (selectedCount > 0) {
          confirmDelete();
          return;
        } else {
          AppManager.getInstance().showToast(this, "No files were selected!");
          return;
        }
      case R.id.imgvSelect:
        toggleSelectMode(true);
        return;
      case R.id.imgvShare:
        if (!"".equals(sharePath)) {
          File file = new File(sharePath);
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_SEND);
          intent.setType("image/*");
          Uri uri;
          // From API 24 a file URI in an intent throws FileUriExposedException, so a content URI
          // from FileProvider is used instead. The authority string has to equal the one the
          // provider is declared under. Action and type are set first, so the query finds the
          // apps that take the image, and each is granted access.
          if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
              grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
          } else {
            uri = Uri.fromFile(file);
          }
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          startActivity(intent);
          return;
        }
        return;
      default:
        return;
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    AppManager.getInstance().initActivity(this, false);
    setContentView(R.layout.activity_gallery);
    prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvGallery);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    items = new ArrayList<>();
    // Four margins come off the screen width before it is split over three columns. For example,
    // 1080 px with a 10 px margin gives 1080 − 40 = 1040, and 1040 / 3 = 346 px per cell after int
    // division.
    int gridWidth = (int) (((float) getResources().getDisplayMetrics().widthPixels) - (4.0f * getResources().getDimension(R.dimen.margin_item_grid)));
    adapter = new GalleryAdapter(this, items, gridWidth / 3);
    adapter.selectionMode = false;
    recyclerView.setAdapter(adapter);
    adapter.setClickListener(this);
    // From API 23 the storage permission is granted at runtime. Without it the load waits for
    // onRequestPermissionsResult under request code 1000; below 23 it starts at once.
    if (Build.VERSION.SDK_INT >= 23) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
      } else {
        loadTask = new LoadFilesTask();
        loadTask.execute();
      }
    } else {
      loadTask = new LoadFilesTask();
      loadTask.execute();
    }
    selectIcon = (ImageView) findViewById(R.id.imgvSelect);
    deleteIcon = (ImageView) findViewById(R.id.imgvDelete);
    selectIcon.setOnClickListener(this);
    deleteIcon.setOnClickListener(this);
    selectedCount = 0;
    titleView = (TextView) findViewById(R.id.tvTitle);
    detailImage = (ImageView) findViewById(R.id.imgvDetail);
    shareIcon = (ImageView) findViewById(R.id.imgvShare);
    shareIcon.setOnClickListener(this);
    sharePath = "";
    detailVisible = false;
    detailLayout = (FrameLayout) findViewById(R.id.flDetail);
    // All the views showDetail writes to are looked up above, so the preview can be opened from
    // here.
    if (getIntent() != null) {
      String path = getIntent().getStringExtra("path");
      if (!(path == null || "".equals(path))) {
        openedFromStart = true;
        showDetail(path);
        // After 400 ms a PromoDialog shows unless the "disable" preference is set. Only when it is
        // set is a CreateCardDialog offered, and only if "disable_create_card" is not set.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!prefs.getBoolean("disable", false)) {
              new PromoDialog(GalleryActivity.this).show(1);
            } else if (!prefs.getBoolean("disable_create_card", false)) {
              new CreateCardDialog(GalleryActivity.this).showIfNeeded(1);
            }
          }
        }, 400);
        // The counter goes 1, 2, 3 and is stored back as 0 on the third visit, so the stored value
        // stays between 0 and 2.
        int showCount = prefs.getInt("count_to_show_ads", 0) + 1;
        prefs.edit().putInt("count_to_show_ads", showCount).apply();
        if (showCount == 3) {
          prefs.edit().putInt("count_to_show_ads", 0).apply();
        }
      }
    }
    adView = (AdView) findViewById(R.id.ad_view);
    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.forAds);
    if (AppManager.getInstance().canShowAds(this)) {
      prefs.getBoolean("is_purchased", false);
      // The condition is always false, so no banner is loaded and the ad container is cleared.
      if (1 == 0 && StartActivity.adsEnabled) {
        adView.loadAd(new AdRequest.Builder().build());
        return;
      }
    }
    frameLayout.removeAllViews();
  }

  @Override
  protected void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
    // With the interrupt flag set, the loop in doInBackground stops at its next isCancelled check.
    // A cancelled AsyncTask skips onPostExecute, so items is not filled after the activity is
    // gone.
    if (loadTask != null) {
      loadTask.cancel(true);
    }
  }

  @Override
  protected void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 1000:
        // A denied request, or an empty result when the dialog was cancelled, starts no load, so
        // the grid stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          loadTask = new LoadFilesTask();
          loadTask.execute();
          return;
        }
        return;
      default:
        return;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Loads the saved logo paths off the UI thread into its own list. The adapter's list takes them
   * on the UI thread, once the whole list is built and sorted, and the adapter is told then.
   */
  private class LoadFilesTask extends AsyncTask<Void, Void, Void> {
    private final List<NamedFlag> loaded = new ArrayList<>();

    @Override
    protected Void doInBackground(Void... params) {
      List<String> paths = AppManager.getInstance().getFilePaths(AppConstants.LOGO_DIR);
      // A null from getFilePaths leaves loaded empty, so onPostExecute adds nothing.
      if (paths != null) {
        for (String path : paths) {
          // Checked for each path, so a cancel from onDestroy ends the scan early.
          if (isCancelled()) {
            break;
          }
          NamedFlag namedFlag = new NamedFlag();
          namedFlag.setName(path);
          namedFlag.setChecked(false);
          loaded.add(namedFlag);
        }
        if (!loaded.isEmpty()) {
          Collections.sort(loaded, new NameDescComparator());
        }
      }
      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (items == null) {
        items = new ArrayList<>();
      }
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      // The new items are appended to the list the adapter already holds, so notifying it is
      // enough for the grid to show them.
      items.addAll(loaded);
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }
}
