/*
 * Runs a square logo editor: image, shape and text layers sit on a preview canvas, one
 * ItemController tracks them, and bottom panels shown as fragments adjust them. The canvas works
 * at three times the preview width. The button handlers, panel callbacks and three AsyncTasks
 * share the layer counters, the current image layer with its unfiltered source bitmap, and the
 * background fields. DraftSaver writes the background, each item's getDraft JSON and a thumbnail
 * into a draft folder, while DraftLoader parses such JSON, decodes and filters bitmaps in the
 * background, and rebuilds the views on the UI thread. ImageSaver renders the canvas to a PNG and
 * then opens GalleryActivity, and the exit and save dialogs decide whether the editor closes after
 * a draft is written.
 */
package creator.logo.maker.scopic.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.clayout.ExportLayout;
import creator.logo.maker.scopic.customview.BackWarningDialog;
import creator.logo.maker.scopic.customview.EditorPanel;
import creator.logo.maker.scopic.customview.ExportDialog;
import creator.logo.maker.scopic.customview.ImageLayerView;
import creator.logo.maker.scopic.customview.LayerView;
import creator.logo.maker.scopic.customview.NameDialog;
import creator.logo.maker.scopic.customview.OverwriteDialog;
import creator.logo.maker.scopic.customview.ShapeImageView;
import creator.logo.maker.scopic.customview.StickerTextView;
import creator.logo.maker.scopic.editor.ItemController;
import creator.logo.maker.scopic.other.BaseEditState;
import creator.logo.maker.scopic.other.ImageEditState;
import creator.logo.maker.scopic.other.LayerState;
import creator.logo.maker.scopic.other.LogoSettings;
import creator.logo.maker.scopic.text.BackgroundAdjustFragment;
import creator.logo.maker.scopic.text.MoveFragment;
import creator.logo.maker.scopic.text.ShapeAdjustFragment;
import creator.logo.maker.scopic.text.TextAdjustFragment;
import creator.logo.maker.scopic.text.TextEditFragment;
import creator.logo.maker.scopic.util.AppConstants;
import creator.logo.maker.scopic.util.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes its own button clicks, background choices from BackgroundAdjustFragment, text edits from
 * TextEditFragment and double taps on text stickers; each of these routes ends in a change to
 * layerController, the panels or the background fields.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, BackgroundAdjustFragment.BackgroundCallback, TextEditFragment.TextEditListener, StickerTextView.DoubleTapListener {
    private ExportLayout layoutPreview;
    private BackgroundAdjustFragment bgAdjustFragment;
    private ShapeAdjustFragment shapeAdjustFragment;
    private TextAdjustFragment textAdjustFragment;
    private TextEditFragment textEditFragment;
    private MoveFragment moveFragment;
    /**
     * Image layer that the RGBA seek bars act on; set by addImageLayer and by DraftLoader, where
     * the last image layer of a draft ends up here.
     */
    private ImageLayerView currentImageLayer;
    /**
     * Unfiltered source of currentImageLayer: every seek bar change filters this bitmap afresh, so
     * adjustments replace each other instead of stacking, and the flip handlers flip it as well.
     */
    private Bitmap currentBitmap = null;
    private FrameLayout loadingLayout;
    /**
     * Export task in progress, or null; while it is non-null a second export request is ignored,
     * and ImageSaver's onPostExecute clears it on both success and failure.
     */
    private ImageSaver imageSaveTask;
    private Animation popAnimation;
    // 800 = no background, 801 = color background, 802 = image background
    private int backgroundType;
    /**
     * Side in pixels of the square working canvas, set in initViews to the preview width times
     * scale; new layers and the EditorPanel are sized to it.
     */
    private int canvasSize;
    /**
     * Image path used when the background type is 802; onColorChosen sets it to an empty string.
     */
    private String backgroundSource;
    /**
     * Absolute path of the last exported PNG, handed to GalleryActivity; it stays null until an
     * export succeeds.
     */
    private String savedPath;
    private ImageView previewImage;
    private SeekBar redSeekBar;
    private SeekBar greenSeekBar;
    private SeekBar blueSeekBar;
    private SeekBar alphaSeekBar;
    /**
     * Last chosen background color; -1 when none was chosen or when an image background replaced
     * it. DraftSaver writes it as #RRGGBB only for type 801.
     */
    private int backgroundColor = -1;
    /**
     * Read by adListener and finishToGallery to choose between closing the editor (set by
     * saveDraft) and opening the gallery (set false before an image export).
     */
    private boolean exitAfterSave = false;
    private InterstitialAd interstitialAd;
    private ItemController layerController;
    /**
     * Ratio of canvas pixels to preview pixels; with 3, a 1080 px wide preview gives a 3240 px
     * canvas.
     */
    private float scale = 3;
    /**
     * Receives flip requests from image layers; selection events are ignored.
     */
    private ImageLayerView.OperationListener operationListener = new ImageLayerView.OperationListener() {
        @Override
        public void onSelected(ImageLayerView iml) {
        }

        @Override
        public void onFlipHorizontal() {
            // The flip handlers cast the controller's current item to ImageLayerView and replace
            // its bitmap with a flipped copy; the unfiltered source is flipped too, so the bars
            // keep the flip.
            ImageLayerView cl = (ImageLayerView) layerController.getCurrentItem();
            cl.setFlipHorizontal(!cl.isFlipHorizontal());
            cl.setNewBitmap(AppManager.getInstance().flipHorizontally(cl.getBitmap()));
            currentBitmap = AppManager.getInstance().flipHorizontally(currentBitmap);
        }

        @Override
        public void onFlipVertical() {
            ImageLayerView cl = (ImageLayerView) layerController.getCurrentItem();
            cl.setFlipVertical(!cl.isFlipVertical());
            cl.setNewBitmap(AppManager.getInstance().flipVertically(cl.getBitmap()));
            currentBitmap = AppManager.getInstance().flipVertically(currentBitmap);
            cl.getValues();
        }
    };
    /**
     * Applies all four bars to the current image layer only when a drag ends; setProgress calls
     * made by code never reach onStopTrackingTouch, so they change no bitmap.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Color bars are divided by 128 so the middle value is neutral: progress 128 gives
            // 1.0, 64 gives 0.5 and 192 gives 1.5. Alpha is divided by 255, so 255 means fully
            // opaque.
            float red = redSeekBar.getProgress() / 128.f;
            float green = greenSeekBar.getProgress() / 128.f;
            float blue = blueSeekBar.getProgress() / 128.f;
            float alpha = alphaSeekBar.getProgress() / 255.f;

            // The layer keeps the raw progress values, the same numbers DraftLoader later passes
            // back to setProgress; the filter always starts from currentBitmap, never from the
            // layer's already filtered bitmap.
            if (currentBitmap != null && currentImageLayer != null) {
                currentImageLayer.setRed(redSeekBar.getProgress());
                currentImageLayer.setGreen(greenSeekBar.getProgress());
                currentImageLayer.setBlue(blueSeekBar.getProgress());
                currentImageLayer.setMyAlpha(alphaSeekBar.getProgress());
                currentImageLayer.setNewBitmap(AppManager.getInstance().applyColorFilter(currentBitmap, red, green, blue, alpha));
            }
        }
    };
    /**
     * Runs when an interstitial shown by finishToGallery is dismissed, and ends the editor the
     * same way finishToGallery does when no ad is loaded.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (exitAfterSave) {
                MainActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                MainActivity.this.finish();
            } else {
                openGallery();
            }
        }
    };
    /**
     * Name proposed in the save dialog; taken from the intent when a draft is continued and
     * replaced by every confirmed name.
     */
    private String draftName;
    /**
     * Folder of the draft being saved; saveDraft sets it on the UI thread and DraftSaver reads it
     * in the background.
     */
    private String draftPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the intent is handled, because addImageLayer and loadDraft
        // need canvasSize, layerController and the seek bars it creates.
        super.onCreate(savedInstanceState);
        AppManager.getInstance().initActivity(this, false);
        setContentView(R.layout.activity_main);
        popAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_enter);
        // Created before initViews, which hands it the new ItemController.
        moveFragment = new MoveFragment();
        initViews();
        if (getIntent() != null) {
            // With continue=true the intent's path is loaded as a draft and its name becomes the
            // default save name; otherwise a non-empty logo extra becomes the first image layer.
            if (getIntent().getBooleanExtra("continue", false)) {
                String path = getIntent().getStringExtra("path");
                draftName = getIntent().getStringExtra("name");
                loadDraft(path);
            } else {
                String logoPath = getIntent().getStringExtra("logo");
                if (!"".equals(logoPath)) {
                    addImageLayer(logoPath);
                }
            }
        }
        // The panel fragments are only constructed here; each one is added to the layout by its
        // tag the first time its panel is shown.
        bgAdjustFragment = new BackgroundAdjustFragment();
        bgAdjustFragment.setCallback(this);
        shapeAdjustFragment = new ShapeAdjustFragment();
        textAdjustFragment = new TextAdjustFragment();
        textEditFragment = new TextEditFragment();
        textEditFragment.setListener(this);
        RelativeLayout myActionBar = (RelativeLayout) findViewById(R.id.myActionBar);
        // On a non-zero layout type with a screen at most 1920 px tall, the custom action bar is
        // shortened: a 130 px dimension becomes 100 px.
        if (AppManager.getInstance().getLayoutType(this) != 0 && getResources().getDisplayMetrics().heightPixels <= 1920) {
            myActionBar.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.custom_actionbar_height) / 1.3);
        }
    }

    private void initViews() {
        layoutPreview = (ExportLayout) findViewById(R.id.layoutPreview);
        previewImage = (ImageView) findViewById(R.id.imgvPreview);
        // The preview is a square as wide as the screen; the canvas it scales is scale times
        // larger on each side.
        int previewSize = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutPreview.getLayoutParams();
        params.width = previewSize;
        params.height = previewSize;
        layoutPreview.setScale(scale);
        canvasSize = (int) (previewSize * scale);
        // EditorPanel covers the whole canvas, starts invisible and is passed to the
        // ItemController created further down.
        EditorPanel ep = new EditorPanel(this);
        ep.setup(canvasSize, canvasSize, scale);
        layoutPreview.addView(ep);
        ep.setVisibility(View.INVISIBLE);
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        ImageView btnSave = (ImageView) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        TextView btnAddBg = (TextView) findViewById(R.id.tvBackground);
        btnAddBg.setOnClickListener(this);
        TextView btnAddShape = (TextView) findViewById(R.id.tvAddShape);
        btnAddShape.setOnClickListener(this);
        TextView btnAddText = (TextView) findViewById(R.id.tvAddText);
        btnAddText.setOnClickListener(this);

        redSeekBar = (SeekBar) findViewById(R.id.sbRed);
        redSeekBar.setOnSeekBarChangeListener(seekBarListener);
        greenSeekBar = (SeekBar) findViewById(R.id.sbGreen);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar = (SeekBar) findViewById(R.id.sbBlue);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar = (SeekBar) findViewById(R.id.sbAlpha);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // Neutral defaults for the filter: 128 maps to 1.0 for each color and 255 to full alpha.
        redSeekBar.setProgress(128);
        greenSeekBar.setProgress(128);
        blueSeekBar.setProgress(128);
        alphaSeekBar.setProgress(255);

        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        // The spinner keeps rotating for as long as the activity lives; the tasks only toggle
        // loadingLayout's visibility around it.
        ImageView loadingImage = (ImageView) findViewById(R.id.imgvLoading);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_loading);
        loadingImage.startAnimation(rotate);
        loadingLayout.setVisibility(View.INVISIBLE);
        layerController = new ItemController(this, layoutPreview, ep);
        moveFragment.setMoveController(layerController);
        // A new canvas starts with no background until a color or image is chosen or a loaded
        // draft sets one.
        backgroundType = 800;

        // The interstitial is built and wired to adListener here; loading is only attempted from
        // onResume.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.popup_ad_unit_id));
        interstitialAd.setAdListener(adListener);
    }

    /**
     * Adds the background panel under the tag bg_adjust on first use and afterwards only shows the
     * existing fragment again.
     */
    private void toggleBackgroundPanel() {
        if (getSupportFragmentManager().findFragmentByTag("bg_adjust") == null) {
            // A freshly added panel starts at index 0; a reopened one is given backgroundColor,
            // which is -1 after an image background was chosen.
            bgAdjustFragment.selectedIndex = 0;
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).add(R.id.layoutAdjustParams, bgAdjustFragment, "bg_adjust").commit();
        } else {
            bgAdjustFragment.selectedIndex = backgroundColor;
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).show(bgAdjustFragment).commit();
        }
    }

    private void addImageLayer(String value) {
        currentImageLayer = new ImageLayerView(this);
        if (value.contains("file:///android_asset/")) {
            value = value.replace("file:///android_asset/", "");
            currentBitmap = AppManager.getInstance().loadAssetBitmap(getAssets(), value);
            currentImageLayer.setAssets(true);
        } else if (value.contains("file://")) {
            value = value.replace("file://", "");
            currentBitmap = BitmapFactory.decodeFile(value);
            currentImageLayer.setAssets(false);
        }
        currentImageLayer.setContainerSize(canvasSize, canvasSize);
        currentImageLayer.setBitmapButtonScale(scale);
        // When currentBitmap is null after decoding, the view is configured but never added, so no
        // layer appears.
        if (currentBitmap != null) {
            currentImageLayer.setScaleType(ImageView.ScaleType.MATRIX);
            currentImageLayer.setBitmapAndPath(currentBitmap, value);
            layoutPreview.addView(currentImageLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            currentImageLayer.setSubViewController(layerController);
            moveFragment.setMoveController(layerController);
            // The layer becomes the controller's image layer and one of its items, so DraftSaver,
            // which walks getItems, writes it into the draft.
            layerController.setImageLayer(currentImageLayer);
            layerController.addItem(currentImageLayer);
            currentImageLayer.setOperationListener(operationListener);
            // Type 100 marks image layers; DraftLoader treats any type other than 200 and 300 as
            // this kind.
            currentImageLayer.setType(100);
        }
    }

    private void addShapeLayer() {
        // Adding is allowed while shapeCount is at most 10, so 11 shapes can be
        // added through this button; duplicates and loaded drafts also raise the count.
        if (layerController != null && layerController.shapeCount <= 10) {
            layerController.exitEditMode();
            ShapeImageView cl = new ShapeImageView(this);
            Bitmap iv;
            // Canvases under 512 px, that is previews narrower than 171 px at scale 3, use the
            // scaled asset loader, as DraftLoader does for asset shapes.
            if (canvasSize < 512) {
                iv = AppManager.getInstance().loadScaledAssetBitmap(getAssets(), "shapes/collection/1.png");
            } else {
                iv = AppManager.getInstance().loadAssetBitmap(getAssets(), "shapes/collection/1.png");
            }
            cl.initialize(iv, canvasSize, canvasSize, MainActivity.this, "shapes/collection/1.png", false);
            layoutPreview.addView(cl);
            cl.startAnimation(popAnimation);
            cl.setSubViewController(layerController);
            cl.setType(200);
            // The new shape becomes the controller's shape item, which the shape panel and
            // duplicateImageLayer work on.
            layerController.setShapeItem(cl);
            layerController.addItem(cl);
            layerController.shapeCount++;
            shapeAdjustFragment.setShapeEditor(layerController);
            // The first shape adds the panel; later ones show the hidden panel and call
            // updateControls so it reflects the newly current shape.
            if (getSupportFragmentManager().findFragmentByTag("shape_adjust") == null) {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).add(R.id.layoutAdjustParams, shapeAdjustFragment, "shape_adjust").commit();
            } else {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).show(shapeAdjustFragment).commit();
                shapeAdjustFragment.updateControls();
            }
        }
    }

    private void addTextLayer() {
        // Adding is allowed while textCount is at most 30, so 31 texts fit
        // before the toast appears.
        if (layerController != null && layerController.textCount <= 30) {
            // Unlike addShapeLayer, a refused text layer is reported with a toast.
            layerController.exitEditMode();
            StickerTextView cl = new StickerTextView(this);
            // Text stickers get the canvas size directly, while shapes receive it through
            // initialize.
            cl.setContainerSize(canvasSize, canvasSize);
            layoutPreview.addView(cl);
            cl.startAnimation(popAnimation);
            cl.setListener(this);
            cl.setSubViewController(layerController);
            cl.setType(300);
            layerController.setTextItem(cl);
            layerController.addItem(cl);
            layerController.textCount++;
            // Both text fragments are pointed at the controller, whose text item is now this
            // sticker.
            textAdjustFragment.setTextTarget(layerController);
            textEditFragment.setTextController(layerController);

            if (getSupportFragmentManager().findFragmentByTag("text_adjust") == null) {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).add(R.id.layoutAdjustParams, textAdjustFragment, "text_adjust").commit();
            } else {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).show(textAdjustFragment).commit();
                textAdjustFragment.updateControls();
            }
        } else {
            AppManager.getInstance().showToast(this, "Too many text!");
        }
    }

    @Override
    public void onImageSelected(String path) {
        // createFromPath decodes the file on the UI thread; a path it cannot read gives a null
        // drawable, which leaves the preview with no background.
        Drawable d = Drawable.createFromPath(path);
        // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            previewImage.setBackground(d);
        } else {
            previewImage.setBackgroundDrawable(d);
        }
        backgroundSource = path;
        backgroundColor = -1;
        backgroundType = 802;
    }

    @Override
    public void onColorChosen(int color) {
        backgroundColor = color;
        previewImage.setBackgroundColor(color);
        // A fully transparent color (0x00000000) counts as no background and is saved as type 800
        // with an empty source.
        if (color == Color.TRANSPARENT) {
            backgroundType = 800;
        } else {
            backgroundType = 801;
        }
        backgroundSource = "";
    }

    @Override
    public void onClick(View v) {
        // Handles the five buttons registered in initViews; any other id is ignored.
        switch (v.getId()) {
            case R.id.btnBack:
                showExitDialog();
                break;
            case R.id.btnSave:
                showExportDialog();
                break;
            case R.id.tvBackground:
                toggleBackgroundPanel();
                break;
            case R.id.tvAddShape:
                addShapeLayer();
                break;
            case R.id.tvAddText:
                addTextLayer();
                break;
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        // A double tap on a text sticker opens the text editor; onTextApplied later writes the
        // result to the controller's current text item.
        showTextEditor();
    }

    @Override
    public void onTextApplied(String text) {
        // The edited text goes to whichever sticker the controller holds as its text item at that
        // moment.
        layerController.getTextItem().setText(text);
    }

    @Override
    public void onTextCancelled() {
    }

    /**
     * The move panel is added only when absent, so the type argument of a panel that is already
     * attached is not changed.
     */
    public void showMoveControls(int type) {
        if (getSupportFragmentManager().findFragmentByTag("move") == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            moveFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).add(R.id.layoutAdjustParams, moveFragment, "move").commit();
        }
    }

    public void showTextEditor() {
        // The text editor is placed in rlContent, not in the bottom container that the adjust
        // panels share.
        if (getSupportFragmentManager().findFragmentByTag("edittext") == null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).add(R.id.rlContent, textEditFragment, "edittext").commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).show(textEditFragment).commit();
        }
    }

    /**
     * Hides each adjust panel that has been added and removes the move panel; hidden panels keep
     * their state for the next show.
     */
    public void hideAdjustPanels() {
        if (getSupportFragmentManager().findFragmentByTag("bg_adjust") != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).hide(bgAdjustFragment).commit();
        }
        if (getSupportFragmentManager().findFragmentByTag("shape_adjust") != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).hide(shapeAdjustFragment).commit();
        }
        if (getSupportFragmentManager().findFragmentByTag("text_adjust") != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).hide(textAdjustFragment).commit();
        }
        hideMovePanel();
    }

    /**
     * Both text fragments are pointed at the controller before the panel shows; the other two
     * panels are hidden and the move panel removed, so only the text panel remains in
     * layoutAdjustParams.
     */
    public void showTextPanel() {
        textAdjustFragment.setTextTarget(layerController);
        textEditFragment.setTextController(layerController);
        if (getSupportFragmentManager().findFragmentByTag("bg_adjust") != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).hide(bgAdjustFragment).commit();
        }
        if (getSupportFragmentManager().findFragmentByTag("shape_adjust") != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).hide(shapeAdjustFragment).commit();
        }
        if (getSupportFragmentManager().findFragmentByTag("text_adjust") == null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).add(R.id.layoutAdjustParams, textAdjustFragment, "text_adjust").commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).show(textAdjustFragment).commit();
            textAdjustFragment.updateControls();
        }
        hideMovePanel();
    }

    /**
     * Mirror of showTextPanel for the shape panel, with the text and background panels hidden
     * instead.
     */
    public void showShapePanel() {
        shapeAdjustFragment.setShapeEditor(layerController);
        if (getSupportFragmentManager().findFragmentByTag("bg_adjust") != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).hide(bgAdjustFragment).commit();
        }
        if (getSupportFragmentManager().findFragmentByTag("text_adjust") != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).hide(textAdjustFragment).commit();
        }
        if (getSupportFragmentManager().findFragmentByTag("shape_adjust") == null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).add(R.id.layoutAdjustParams, shapeAdjustFragment, "shape_adjust").commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).show(shapeAdjustFragment).commit();
            shapeAdjustFragment.updateControls();
        }
        hideMovePanel();
    }

    /**
     * Unlike the adjust panels, the move panel is removed rather than hidden, so showMoveControls
     * can add it again with a new type argument.
     */
    public void hideMovePanel() {
        if (getSupportFragmentManager().findFragmentByTag("move") != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom).remove(moveFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the same dialog as the back button in the action
        // bar.
        showExitDialog();
    }

    private void showSaveDialog(final boolean finishAfterSave) {
        // Without a draft name, the dialog proposes the current time in milliseconds, a number
        // such as 1234567890123.
        String name = draftName == null ? "" + System.currentTimeMillis() : draftName;
        NameDialog dialog = new NameDialog(this);
        dialog.setName(name);
        dialog.show();
        dialog.setListener(new NameDialog.NameDialogListener() {
            @Override
            public void onNameConfirmed(String name) {
                // This local path shadows the draftPath field; saveDraft copies it into the field.
                // An empty name gives an empty path, which saveDraft refuses with a toast.
                String draftPath = name.isEmpty() ? "" : AppConstants.DRAFT_DIR + File.separator + name;
                draftName = name;
                // An existing folder, or the name Draft in old version, needs confirmation first;
                // the overwrite dialog's listener only handles overwriting, so declining saves
                // nothing.
                if (AppManager.getInstance().isDraftExists(draftPath) || (draftName != null && draftName.equals("Draft in old version"))) {
                    OverwriteDialog od = new OverwriteDialog(MainActivity.this);
                    od.setListener(new OverwriteDialog.OverwriteListener() {
                        @Override
                        public void onOverwrite() {
                            saveDraft(finishAfterSave, draftPath);
                        }
                    });
                    od.show();
                } else {
                    saveDraft(finishAfterSave, draftPath);
                }
            }
        });
    }


    private void saveDraft(boolean finishAfterSave, String draftPath) {
        // exitAfterSave is set before the name check, so it is true even when an empty name stops
        // the save.
        exitAfterSave = true;
        this.draftPath = draftPath;
        if (this.draftPath == null || this.draftPath.isEmpty()) {
            AppManager.getInstance().showToast(this, "Name is empty!");
            return;
        }
        // The folder is registered with AppManager before the task writes into it.
        AppManager.getInstance().setCurrentDraft(this.draftPath);
        // finishAfterSave is handed to DraftSaver as its only parameter.
        new DraftSaver().execute(finishAfterSave);
    }

    private void finishToGallery() {
        // Shows a loaded interstitial first and leaves the ending to adListener; without one,
        // exitAfterSave chooses between closing the editor with a slide-back animation and opening
        // the gallery.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            if (exitAfterSave) {
                this.finish();
                MainActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                openGallery();
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("path", savedPath);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // The editor finishes after starting the gallery, so going back from the gallery does not
        // return to it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are only considered when StartActivity has enabled them.
        if (StartActivity.adsEnabled) {
            SharedPreferences data = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            data.getBoolean("is_purchased", false);
            // The condition is always false, so no interstitial is loaded here.
            if (1 == 0 && data.getBoolean("disable", false) && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Only shapes are duplicated: nothing more happens unless the current item after exitEditMode
     * is a ShapeImageView.
     */
    public void duplicateImageLayer() {
        layerController.exitEditMode();
        if (layerController.getCurrentItem() instanceof ShapeImageView) {
            ShapeImageView copy = new ShapeImageView(this);
            copy.setType(200);
            ShapeImageView cl = layerController.getShapeItem();
            // Shape colors are divided by 255, not by 128 as on the image seek bars, so a stored
            // 255 gives a factor of 1.0 and 128 about 0.5.
            float red = cl.getRed() / 255f;
            float green = cl.getGreen() / 255f;
            float blue = cl.getBlue() / 255f;
            float alpha = cl.getMyAlpha() / 255f;
            if (cl != null) {
                // The copy starts with the source's geometry, colors and position, then receives a
                // filtered bitmap made from the source's unfiltered one.
                copy.restoreState(cl.getBitmap(), canvasSize, canvasSize, this, cl.getPath(), cl.isAssets(), (int) cl.getRotationDegrees(), cl.getScale(), cl.getMyScaleX(), cl.getMyScaleY(), cl.getMyAlpha(), cl.getRed(), cl.getGreen(), cl.getBlue(), cl.getMyLeft(), cl.getMyTop(), cl.getPosX(), cl.getPosY());
                layoutPreview.addView(copy);
                copy.startAnimation(popAnimation);
                Bitmap ba = AppManager.getInstance().applyColorFilter(cl.getBitmap(), red, green, blue, alpha);
                copy.setColorBitmap(ba);
                copy.setBelongTo(cl.getBelongTo());
                // The copy becomes the controller's current shape item and is counted in
                // shapeCount.
                layerController.addItem(copy);
                layerController.setShapeItem(copy);
                layerController.shapeCount++;
                copy.setSubViewController(layerController);
                shapeAdjustFragment.setShapeEditor(layerController);
            }
        }
    }

    /**
     * Every text attribute of the current text item is copied into a new sticker, which is counted
     * in textCount like a newly added text.
     */
    public void duplicateTextLayer() {
        layerController.exitEditMode();
        // The controller must hold a text item here, because the result of getTextItem is used
        // without a check.
        StickerTextView cl = layerController.getTextItem();
        StickerTextView stv = new StickerTextView(this);
        stv.setType(300);
        stv.setContainerSize(canvasSize, canvasSize);
        stv.setActivity(this);
        stv.setListener(this);
        // Rotation is cast to whole degrees, so an angle of 12.7 becomes 12 on the copy.
        stv.applyState(this, cl.getText(), cl.getTextColor(), cl.getKeyOfFont(), cl.getFontPath(), cl.getTextCase(), cl.getCurrentGravity(), cl.isBold(), cl.isItalic(), cl.isUnderline(), cl.getShadowColor(), cl.getShadowRadius(), cl.getShadowX(), cl.getShadowY(), (int) cl.getRotationDegrees(), cl.getScale(), cl.getOpacity(), cl.getMyLeft(), cl.getMyTop(), cl.getPosX(), cl.getPosY(), cl.getOldW(), cl.getOldH());
        layoutPreview.addView(stv);
        stv.startAnimation(popAnimation);
        stv.setBelongTo(cl.getBelongTo());
        stv.setSubViewController(layerController);
        layerController.addItem(stv);
        layerController.setTextItem(stv);
        layerController.textCount++;
        textAdjustFragment.setTextTarget(layerController);
    }

    /**
     * Logs the path under the tag DRAFT before loading.
     */
    private void loadDraft(final String path) {
        Log.d("DRAFT", path);
        // The task is posted to layoutPreview's queue, so it starts only after onCreate has
        // finished, including creating the panel fragments.
        layoutPreview.post(new Runnable() {
            @Override
            public void run() {
                new DraftLoader().execute(path);
            }
        });
    }

    private Bitmap drawThumbnail() {
        // The thumbnail is a 300x300 copy of the preview's drawing cache, scaled without
        // filtering. It is drawn on the UI thread; DraftSaver writes it in the background.
        layoutPreview.setDrawingCacheEnabled(true);
        layoutPreview.buildDrawingCache();
        return Bitmap.createScaledBitmap(layoutPreview.getDrawingCache(), 300, 300, false);
    }

    /**
     * Shows the overlay and draws the thumbnail in onPreExecute, writes the files in
     * doInBackground, and decides in onPostExecute whether the editor ends.
     */
    private class DraftSaver extends AsyncTask<Boolean, Void, Void> {
        boolean finishAfterSave = false;
        Bitmap thumbnail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            boolean isPurchased = AppManager.getInstance().isPurchased(MainActivity.this);
            if (isPurchased) {
                SharedPreferences data = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                isPurchased = data.getBoolean("is_purchased", false);
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            thumbnail = drawThumbnail();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            // The draft folder is cleared and created again before thumb.jpg and config.json are
            // written into it.
            AppManager.clearFolder(draftPath);
            AppManager.createFolder(draftPath);
            AppManager.saveBitmap(draftPath + File.separator + "thumb.jpg", thumbnail);
            // Stored here and read in onPostExecute; AsyncTask makes values set in doInBackground
            // visible there.
            finishAfterSave = params[0];
            JSONObject json = new JSONObject();
            try {
                // Type 802 stores the image path, 800 an empty string, and 801 the color's low 24
                // bits as #RRGGBB: 0xFF336699 is written as #336699, which DraftLoader turns back
                // into 0xFF336699 with Color.parseColor.
                String backgroundSource = backgroundType == 802 ? MainActivity.this.backgroundSource : (backgroundType == 800) ? "" : String.format("#%06X", (0xFFFFFF & backgroundColor));
                JSONObject json_bg = new JSONObject();
                json_bg.put("background_type", backgroundType);
                json_bg.put("background_source", backgroundSource);

                json.put("background", json_bg);

                JSONArray json_layers = new JSONArray();
                // Layers are written in the controller's item order, which DraftLoader keeps when
                // it adds the views; ImageLayerView has its own getDraft and every other item is
                // cast to LayerView.
                if (layerController.getItems() != null && !layerController.getItems().isEmpty()) {
                    for (View v : layerController.getItems()) {
                        if (v instanceof ImageLayerView) {
                            JSONObject item_object = ((ImageLayerView) v).getDraft();
                            json_layers.put(item_object);
                        } else {
                            JSONObject entry = ((LayerView) v).getDraft();
                            json_layers.put(entry);
                        }
                    }
                }
                json.put("child", json_layers);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // config.json is written even after a JSONException, holding only what was put before
            // the failure.
            AppManager.writeStringToFile(json.toString(), draftPath + "/config.json");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.INVISIBLE);
            }
            // setResult only reaches the caller once the activity finishes.
            setResult(RESULT_OK);
            // From the exit dialog, finishAfterSave and exitAfterSave are both true, so
            // finishToGallery closes the editor; from the export dialog finishAfterSave is false
            // and the editor stays open.
            if (finishAfterSave) {
                finishToGallery();
            }
        }
    }

    /**
     * Exports the captured canvas as a PNG in LOGO_DIR, announces the file, then opens the
     * gallery. A failed write is only toasted.
     */
    private class ImageSaver extends AsyncTask<Void, Void, Void> {
        private Bitmap image;
        private File savedFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (layerController != null) {
                // Edit mode is left and the panel hidden on the UI thread before captureBitmap
                // runs, so the capture is taken after those changes.
                layerController.exitEditMode();
                layerController.hidePanel();
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            if (layoutPreview != null) {
                // Capturing happens on the UI thread; only compressing and writing the file happen
                // in the background.
                image = layoutPreview.captureBitmap();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            File storageDir = new File(AppConstants.LOGO_DIR);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            // Files are named by the time in milliseconds; if that name exists, one fresh
            // timestamp with _2 appended is tried, for example LogoMaker-1234567890123.png, then
            // LogoMaker-1234567890456_2.png.
            String timeStamp = "LogoMaker-" + System.currentTimeMillis() + ".png";
            savedFile = new File(storageDir, timeStamp);
            if (savedFile.exists()) {
                String stamp2 = "LogoMaker-" + System.currentTimeMillis() + "_2" + ".png";
                savedFile = new File(storageDir, stamp2);
            }
            try {
                FileOutputStream out = new FileOutputStream(savedFile);
                // compress answers false when the stream fails (storage full, for example).
                boolean written = image.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                if (!written) {
                    savedFile = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                savedFile = null;
            }
            try {
                // The pause keeps the loading overlay visible for at least half a second after the
                // write.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The captured bitmap is recycled and the drawing cache dropped whether or not the
            // write worked.
            image.recycle();
            layoutPreview.destroyDrawingCache();
            loadingLayout.setVisibility(View.INVISIBLE);
            // A failed write is told to the user, who stays in the editor and may export again.
            if (savedFile == null) {
                imageSaveTask = null;
                AppManager.getInstance().showToast(MainActivity.this, "Could not save the image!");
                return;
            }
            savedPath = savedFile.getAbsolutePath();
            // The file is passed to scanFile only after a successful write, and its absolute path
            // is kept for the gallery.
            AppManager.scanFile(savedFile, MainActivity.this);
            imageSaveTask = null;
            SharedPreferences data = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            data.getBoolean("is_purchased", false);
            // The condition is always false, so the gallery is opened directly.
            if (1 == 0 && AppManager.getInstance().isPurchased(MainActivity.this)) {
                if (data.getBoolean("disable", false)) {
                    finishToGallery();
                } else {
                    openGallery();
                }
            } else {
                openGallery();
            }
        }
    }

    private void showExportDialog() {
        ExportDialog exportDialog = new ExportDialog(this);
        exportDialog.show();
        exportDialog.setListener(new ExportDialog.ExportListener() {
            @Override
            public void onSaveImage() {
                // On API 23 and later, without write permission no request is made; the dialog
                // only offers the app settings screen.
                if ((Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(null);
                    builder.setMessage(getString(R.string.no_permission_message));
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.openAppSettings(MainActivity.this);
                        }
                    });
                    builder.show();
                } else {
                    // An image export leaves exitAfterSave false, so a closing ad leads to the
                    // gallery rather than ending the editor.
                    exitAfterSave = false;
                    // A tap while an export is running is ignored.
                    if (imageSaveTask == null) {
                        imageSaveTask = new ImageSaver();
                        imageSaveTask.execute();
                    }
                }
            }

            @Override
            public void onSaveDraft() {
                // Saving a draft from the export dialog keeps the editor open afterwards.
                showSaveDialog(false);
            }
        });
    }

    private void showExitDialog() {
        BackWarningDialog exitDialog = new BackWarningDialog(this);
        exitDialog.show();
        exitDialog.setListener(new BackWarningDialog.BackWarningListener() {
            @Override
            public void onDiscard() {
                // Discarding finishes without writing any file.
                MainActivity.this.finish();
                MainActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            @Override
            public void onSaveDraft() {
                // Saving from the exit dialog closes the editor once the draft has been written.
                showSaveDialog(true);
            }
        });
    }

    /**
     * Parses the draft JSON at the given path in the background, decodes and filters its bitmaps
     * there too, and builds the views in onPostExecute on the UI thread.
     */
    private class DraftLoader extends AsyncTask<String, Void, Void> {
        int canvasWidth;
        int canvasHeight;
        List<BaseEditState> layers;
        /**
         * These shadow the activity's fields of the same names; the activity's own values change
         * only through onImageSelected or onColorChosen in onPostExecute.
         */
        String backgroundSource;
        int backgroundType;
        /**
         * Set when a JSONException stops parsing; layers parsed before it are still shown.
         */
        boolean damaged;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layers = new ArrayList<>();
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            // canvasSize is copied on the UI thread before the background step uses it.
            canvasWidth = canvasSize;
            canvasHeight = canvasSize;
        }

        @Override
        protected Void doInBackground(String... params) {
            String json = AppManager.readText(params[0]);
            try {
                // The root object must hold background and child, as DraftSaver writes them.
                JSONObject data = new JSONObject(json);
                JSONObject background = data.getJSONObject("background");
                backgroundSource = background.getString("background_source");
                backgroundType = background.getInt("background_type");
                JSONArray layerItems = data.getJSONArray("child");
                for (int i = 0; i < layerItems.length(); i++) {
                    JSONObject layerItem = layerItems.getJSONObject(i);
                    // Type 300 is a text layer, 200 a shape, and any other type an image layer
                    // that carries a matrix.
                    if (layerItem.getInt("type") == 300) {
                        LogoSettings ls = new LogoSettings();
                        ls.setText(layerItem.getString("text"));
                        ls.setType(layerItem.getInt("type"));
                        ls.setRotation(layerItem.getInt("rotation"));
                        ls.setScale(layerItem.getInt("scale"));
                        ls.setOpacity(layerItem.getInt("opacity"));
                        ls.setTextColor(layerItem.getInt("text_color"));
                        ls.setFontPath(layerItem.getString("text_font"));
                        // font_key is the only optional field of a text layer: a draft without it
                        // gets key 1, while any other missing field stops the parse.
                        try {
                            String fontKey = layerItem.getString("font_key");
                            ls.setFontKey(fontKey);
                        } catch (JSONException e) {
                            ls.setFontKey("1");
                        }
                        ls.setTextCase(layerItem.getInt("text_case"));
                        ls.setGravity(layerItem.getInt("gravity"));
                        ls.setBold(layerItem.getBoolean("bold"));
                        ls.setItalic(layerItem.getBoolean("italic"));
                        ls.setUnderline(layerItem.getBoolean("underline"));
                        ls.setShadowColor(layerItem.getInt("shadow_color"));
                        ls.setShadowRadius(layerItem.getInt("shadow_radius"));
                        ls.setShadowX(layerItem.getInt("shadow_x"));
                        ls.setShadowY(layerItem.getInt("shadow_y"));
                        ls.setLeft((float) layerItem.getDouble("left"));
                        ls.setTop((float) layerItem.getDouble("top"));
                        ls.setPosX((float) layerItem.getDouble("pos_x"));
                        ls.setPosY((float) layerItem.getDouble("pos_y"));
                        ls.setOldWidth(layerItem.getInt("old_width"));
                        ls.setOldHeight(layerItem.getInt("old_height"));
                        layers.add(ls);
                    } else if (layerItem.getInt("type") == 200) {
                        LayerState ls = new LayerState();
                        ls.setPath(layerItem.getString("path"));
                        ls.setAssets(layerItem.getBoolean("assets"));
                        ls.setType(layerItem.getInt("type"));
                        ls.setRotation(layerItem.getInt("rotation"));
                        ls.setScale(layerItem.getInt("scale"));
                        ls.setScaleX(layerItem.getInt("scale_x"));
                        ls.setScaleY(layerItem.getInt("scale_y"));
                        ls.setOpacity(layerItem.getInt("opacity"));
                        ls.setRed(layerItem.getInt("red"));
                        ls.setGreen(layerItem.getInt("green"));
                        ls.setBlue(layerItem.getInt("blue"));
                        ls.setLeft((float) layerItem.getDouble("left"));
                        ls.setTop((float) layerItem.getDouble("top"));
                        ls.setPosX((float) layerItem.getDouble("pos_x"));
                        ls.setPosY((float) layerItem.getDouble("pos_y"));
                        ls.setFlipVertical(layerItem.getBoolean("flip_vertical"));
                        ls.setFlipHorizontal(layerItem.getBoolean("flip_horizontal"));
                        Bitmap bm;
                        if (ls.isAssets()) {
                            // As in addShapeLayer, canvases under 512 px use the scaled asset
                            // loader; shapes stored as files are decoded at full size.
                            if (canvasWidth < 512) {
                                bm = AppManager.getInstance().loadScaledAssetBitmap(getAssets(), ls.getPath());
                            } else {
                                bm = AppManager.getInstance().loadAssetBitmap(getAssets(), ls.getPath());
                            }
                        } else {
                            bm = BitmapFactory.decodeFile(ls.getPath());
                        }
                        // Flips are applied to the source before filtering, which matches the
                        // editor, where the flip handlers also flip the unfiltered bitmap.
                        if (ls.isFlipHorizontal()) {
                            bm = AppManager.getInstance().flipHorizontally(bm);
                        }
                        if (ls.isFlipVertical()) {
                            bm = AppManager.getInstance().flipVertically(bm);
                        }
                        ls.setBitmap(bm);
                        // Shape colors are divided by 255 here and image colors by 128 further
                        // down, matching duplicateImageLayer and the seek bars.
                        float red = ls.getRed() / 255f;
                        float green = ls.getGreen() / 255f;
                        float blue = ls.getBlue() / 255f;
                        float alpha = ls.getOpacity() / 255f;
                        Bitmap ba = AppManager.getInstance().applyColorFilter(ls.getBitmap(), red, green, blue, alpha);
                        ls.setColorBitmap(ba);
                        layers.add(ls);
                    } else {
                        ImageEditState layer = new ImageEditState();
                        layer.setPath(layerItem.getString("path"));
                        layer.setAssets(layerItem.getBoolean("assets"));
                        layer.setType(layerItem.getInt("type"));
                        layer.setOpacity(layerItem.getInt("opacity"));
                        layer.setRed(layerItem.getInt("red"));
                        layer.setGreen(layerItem.getInt("green"));
                        layer.setBlue(layerItem.getInt("blue"));
                        layer.setFlipVertical(layerItem.getBoolean("flip_vertical"));
                        layer.setFlipHorizontal(layerItem.getBoolean("flip_horizontal"));
                        // The matrix is read as nine floats forming one 3x3 transform; entries
                        // that a shorter array leaves out stay 0.
                        JSONArray matrixArray = layerItem.getJSONArray("matrix");
                        float[] matrix = new float[9];
                        for (int j = 0; j < matrixArray.length(); j++) {
                            matrix[j] = (float) matrixArray.getDouble(j);
                        }
                        layer.setMatrix(matrix);
                        Bitmap baseBmp;
                        if (layer.isAssets()) {
                            // Image assets always use the full-size loader, whatever the canvas
                            // size.
                            baseBmp = AppManager.getInstance().loadAssetBitmap(getAssets(), layer.getPath());
                        } else {
                            baseBmp = BitmapFactory.decodeFile(layer.getPath());
                        }
                        if (layer.isFlipHorizontal()) {
                            baseBmp = AppManager.getInstance().flipHorizontally(baseBmp);
                        }
                        if (layer.isFlipVertical()) {
                            baseBmp = AppManager.getInstance().flipVertically(baseBmp);
                        }
                        layer.setBitmap(baseBmp);
                        float red = layer.getRed() / 128f;
                        float green = layer.getGreen() / 128f;
                        float blue = layer.getBlue() / 128f;
                        float alpha = layer.getOpacity() / 255f;
                        Bitmap ba = AppManager.getInstance().applyColorFilter(layer.getBitmap(), red, green, blue, alpha);
                        layer.setColorBitmap(ba);
                        layers.add(layer);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                damaged = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Type 800 calls neither method, so the activity keeps the 800 set in initViews.
            if (backgroundType == 802) {
                onImageSelected(backgroundSource);
            } else if (backgroundType == 801) {
                // parseColor reads the #RRGGBB string written by DraftSaver and returns an opaque
                // color.
                onColorChosen(Color.parseColor(backgroundSource));
            }
            // Layers are added in list order, each view after the earlier ones, so the
            // controller's current shape, text and image items end up as the last of each kind.
            for (BaseEditState layer : layers) {
                if (layer.getType() == 200) {
                    ShapeImageView cl = new ShapeImageView(MainActivity.this);
                    LayerState state = (LayerState) layer;
                    cl.setType(layer.getType());
                    cl.restoreState(state.getBitmap(), canvasWidth, canvasHeight, MainActivity.this, state.getPath(), state.isAssets(), state.getRotation(), state.getScale(), state.getScaleX(), state.getScaleY(), state.getOpacity(), state.getRed(), state.getGreen(), state.getBlue(), state.getLeft(), state.getTop(), state.getPosX(), state.getPosY());
                    layoutPreview.addView(cl);
                    // setColorBitmap receives the bitmap that doInBackground already filtered.
                    cl.setColorBitmap(state.getColorBitmap());
                    layerController.addItem(cl);
                    cl.setSubViewController(layerController);
                    cl.setClearBackground();
                    cl.setFlipVertical(state.isFlipVertical());
                    cl.setFlipHorizontal(state.isFlipHorizontal());
                    layerController.setShapeItem(cl);
                    // Loaded layers count toward the same shapeCount and textCount limits as
                    // layers added by the buttons.
                    layerController.shapeCount++;
                } else if (layer.getType() == 300) {
                    LogoSettings ls = (LogoSettings) layer;
                    StickerTextView cl = new StickerTextView(MainActivity.this);
                    cl.setType(layer.getType());
                    cl.setContainerSize(canvasWidth, canvasHeight);
                    cl.setActivity(MainActivity.this);
                    cl.setListener(MainActivity.this);
                    cl.applyState(MainActivity.this, ls.getText(), ls.getTextColor(), ls.getFontKey(), ls.getFontPath(), ls.getTextCase(), ls.getGravity(), ls.isBold(), ls.isItalic(), ls.isUnderline(), ls.getShadowColor(), ls.getShadowRadius(), ls.getShadowX(), ls.getShadowY(), ls.getRotation(), ls.getScale(), ls.getOpacity(), ls.getLeft(), ls.getTop(), ls.getPosX(), ls.getPosY(), ls.getOldWidth(), ls.getOldHeight());
                    layoutPreview.addView(cl);
                    cl.setBelongTo(layer.getBelongTo());
                    cl.setSubViewController(layerController);
                    cl.setBoxClearBackground();
                    layerController.addItem(cl);
                    layerController.setTextItem(cl);
                    layerController.textCount++;
                } else {
                    ImageEditState st = (ImageEditState) layer;
                    // Each image entry replaces currentBitmap with its flipped, unfiltered source,
                    // so the seek bars act on the last image layer of the draft.
                    currentBitmap = st.getBitmap();
                    currentImageLayer = new ImageLayerView(MainActivity.this);
                    currentImageLayer.setContainerSize(canvasWidth, canvasHeight);
                    currentImageLayer.setBitmapButtonScale(scale);
                    // An image whose file or asset fails to decode is skipped without a message.
                    if (currentBitmap != null) {
                        currentImageLayer.setScaleType(ImageView.ScaleType.MATRIX);
                        currentImageLayer.setBitmapWithMatrix(currentBitmap, st.getPath(), st.getMatrix());
                        layoutPreview.addView(currentImageLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        currentImageLayer.setSubViewController(layerController);
                        currentImageLayer.setInEdit(false);
                        moveFragment.setMoveController(layerController);
                        layerController.setImageLayer(currentImageLayer);
                        layerController.addItem(currentImageLayer);
                        currentImageLayer.setOperationListener(operationListener);
                        currentImageLayer.setType(100);
                        // The filtered bitmap is shown at once; setting the bars below does not
                        // run the filter again, because only onStopTrackingTouch does that.
                        currentImageLayer.setNewBitmap(st.getColorBitmap());
                        currentImageLayer.setFlipHorizontal(st.isFlipHorizontal());
                        currentImageLayer.setFlipVertical(st.isFlipVertical());
                        currentImageLayer.setAssets(st.isAssets());
                        currentImageLayer.setRed(st.getRed());
                        currentImageLayer.setGreen(st.getGreen());
                        currentImageLayer.setBlue(st.getBlue());
                        currentImageLayer.setMyAlpha(st.getOpacity());
                        if (redSeekBar != null && greenSeekBar != null && blueSeekBar != null && alphaSeekBar != null) {
                            redSeekBar.setProgress(st.getRed());
                            greenSeekBar.setProgress(st.getGreen());
                            blueSeekBar.setProgress(st.getBlue());
                            alphaSeekBar.setProgress(st.getOpacity());
                        }
                    }
                }
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.INVISIBLE);
            }
            // A missing or malformed field stops parsing: what came before it is shown, and said.
            if (damaged) {
                AppManager.getInstance().showToast(MainActivity.this, "The draft could not be fully loaded!");
            }
        }
    }
}
