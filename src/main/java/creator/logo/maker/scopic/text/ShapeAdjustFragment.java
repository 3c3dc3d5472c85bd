/*
 * Edits one shape layer of the logo through three tabbed panels: a shape picker, rotation and size
 * sliders, and color and opacity sliders. The host must be a MainActivity, captured in onCreate.
 * setShapeEditor supplies the ItemController and its ShapeImageView, which every control writes
 * to; with no view set, the listeners leave the canvas unchanged. Picking a type from shapeNames
 * reloads the grid from the asset folder shapes/<type>, and picking a shape swaps the view's
 * bitmap and resets its color. Apply, or a confirmed remove, hides the fragment rather than
 * removing it.
 */
package creator.logo.maker.scopic.text;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.adapter.ShapeAdapter;
import creator.logo.maker.scopic.adapter.TypeAdapter;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.customview.GridSpaceItemDecoration;
import creator.logo.maker.scopic.customview.ShapeImageView;
import creator.logo.maker.scopic.editor.ItemController;
import creator.logo.maker.scopic.model.FavoriteEntry;
import creator.logo.maker.scopic.model.TaggedFlag;
import creator.logo.maker.scopic.util.AppManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeAdjustFragment extends Fragment implements View.OnClickListener{

    /**
     * Order matters here, because a type's position in the type strip indexes this array. For
     * example, position 2 loads the assets under shapes/label.
     */
    private static final String[] shapeNames = {"collection", "ribbon", "label", "rectangle", "square", "circle", "triangle"};

    private MainActivity activity;
    private RecyclerView shapesRecycler;
    private ItemController shapeEditor;
    private ShapeImageView shapeView;
    private List<TaggedFlag> shapes;
    private List<FavoriteEntry> shapeTypes;
    private TypeAdapter shapeTypeAdapter;
    private ShapeAdapter shapeAdapter;
    private TextView shapesTab, adjustTab, colorTab;
    private View shapesPanel, adjustPanel, colorPanel;
    private SeekBar rotateSeekBar, sizeSeekBar, opacitySeekBar, redSeekBar, greenSeekBar, blueSeekBar;
    /**
     * selectedShape is -1 when no shape in the current list is highlighted. selectedShapeType is
     * the index into shapeNames of the type marked favorite. itemSize is the grid cell width in
     * pixels and is reused for each new ShapeAdapter.
     */
    private int selectedShape, selectedShapeType, itemSize;
    private ImageView moreShapesButton;
    private int firstVisiblePosition; // identify first visible position of recycler view
    private int totalItemCount; // the total number of items in the recycler view
    private int visibleItemCount;

    /**
     * Handles a tap in the shape grid: it highlights the shape, loads its asset into the shape
     * view, and resets opacity and all three color channels to 255 on both the sliders and the
     * view.
     */
    private ShapeAdapter.OnShapeClickListener shapeSelectListener = new ShapeAdapter.OnShapeClickListener() {
        @Override
        public void onShapeClick(int position) {
            selectShape(position);
            if (shapeView != null) {

                // small canvases load the smaller variant of the shape, as addShapeLayer does
                if( shapeView.getWidth() < 512 ) {
                    shapeView.setShapeBitmap(AppManager.getInstance().loadScaledAssetBitmap(activity.getAssets(), shapes.get(position).getPath()), shapes.get(position).getPath());
                } else {
                    shapeView.setShapeBitmap(AppManager.getInstance().loadAssetBitmap(activity.getAssets(), shapes.get(position).getPath()), shapes.get(position).getPath());
                }

                shapeView.setPosInListShapes(position);
                // These setProgress calls don't come from the user, so seekBarListener ignores
                // them, and the view is updated directly below instead.
                opacitySeekBar.setProgress(255);
                redSeekBar.setProgress(255);
                greenSeekBar.setProgress(255);
                blueSeekBar.setProgress(255);
                //color
                shapeView.setRed(255);
                shapeView.setGreen(255);
                shapeView.setBlue(255);
                shapeView.setAlpha(255);

            }
        }
    };

    /**
     * Shared by all six sliders, which it tells apart by reference. Only user drags reach the
     * view, so programmatic setProgress calls in updateControls or after a shape pick cannot write
     * values back.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && shapeView != null) {
                // Any slider other than rotate or size counts as a color slider. Each color change
                // re-reads all four sliders, so the tint is rebuilt from the full current state
                // rather than from the one channel that moved.
                if (seekBar == rotateSeekBar)
                    shapeView.setRotation(progress);
                else if (seekBar == sizeSeekBar)
                    shapeView.setScale(progress);
                else {
                    //color
                    shapeView.setRed(redSeekBar.getProgress());
                    shapeView.setGreen(greenSeekBar.getProgress());
                    shapeView.setBlue(blueSeekBar.getProgress());
                    shapeView.setAlpha(opacitySeekBar.getProgress());

                    // Channels are scaled to 0..1 before applyColorFilter. For example, a
                    // progress of 128 gives 128 / 255 ≈ 0.502.
                    float r = redSeekBar.getProgress() / 255.0f;
                    float g = greenSeekBar.getProgress() / 255.0f;
                    float b = blueSeekBar.getProgress() / 255.0f;
                    float a = opacitySeekBar.getProgress() / 255.0f;
                    shapeView.setColorBitmap(AppManager.getInstance().applyColorFilter(shapeView.getBitmap(), r, g, b, a));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Ignores a tap on the type that is already selected. Otherwise it moves the favorite flag,
     * which marks the selected type, from the old row to the new one and reloads the grid for that
     * type.
     */
    private TypeAdapter.OnTypeClickListener shapeTypeListener = new TypeAdapter.OnTypeClickListener() {
        @Override
        public void onTypeClick(int position) {
            if (selectedShapeType != position) {
                shapeTypes.get(selectedShapeType).setFavorite(false);
                shapeTypeAdapter.notifyItemChanged(selectedShapeType);
                shapeTypes.get(position).setFavorite(true);
                shapeTypeAdapter.notifyItemChanged(position);
                selectedShapeType = position;
                loadShapes(shapeNames[position]);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shape_adjust, container, false);
        ((ImageView) view.findViewById(R.id.imgvMove)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tvRemove)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tvApply)).setOnClickListener(this);

        // init data
        shapes = new ArrayList<>();
        shapeTypes = new ArrayList<>();

        // init views after created
        shapesPanel = view.findViewById(R.id.layout_shapes);
        final RecyclerView typeRecycler = (RecyclerView) view.findViewById(R.id.rvShapeType);
        final LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        typeRecycler.setLayoutManager(manager);
        shapesRecycler = (RecyclerView) view.findViewById(R.id.rvShapes);
        shapesRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        shapesRecycler.addItemDecoration(new GridSpaceItemDecoration(activity));
        // Three columns share the width left after the side navigation and four grid margins. With
        // a 1080 px screen, a 180 px navigation and a 20 px margin, the cell is (1080 - 180 - 80)
        // / 3 = 273 px after integer division.
        itemSize = (int) (getResources().getDisplayMetrics().widthPixels - getResources()
                .getDimension(R.dimen.text_nav_width) - 4 * getResources()
                .getDimension(R.dimen.margin_item_logo_grid)) / 3;
        shapeAdapter = new ShapeAdapter(activity, shapes, itemSize);
        shapeAdapter.setOnShapeClickListener(shapeSelectListener);
        shapesRecycler.setAdapter(shapeAdapter);
        // The first type's shapes load 200 ms after the view is returned. This matches
        // initShapeTypes, which marks index 0 as selected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadShapes(shapeNames[0]);
            }
        }, 200);

        // init adjust tabs
        shapesTab = (TextView) view.findViewById(R.id.tvShapes);
        shapesTab.setOnClickListener(this);
        final ViewGroup shapeTypeLayout = (ViewGroup) view.findViewById(R.id.layoutShapeType);
        // Posted so that it runs after layout, when the shapes tab has a measured size. The type
        // strip is set to the tab's height, and each type cell is sized from the tab's width and
        // height.
        shapesTab.post(new Runnable() {
            @Override
            public void run() {
                initShapeTypes();
                shapeTypeLayout.getLayoutParams().height = shapesTab.getHeight();
                shapeTypeAdapter = new TypeAdapter(activity, shapeTypes, shapesTab.getWidth(), shapesTab.getHeight());
                shapeTypeAdapter.setOnTypeClickListener(shapeTypeListener);
                typeRecycler.setAdapter(shapeTypeAdapter);
            }
        });
        adjustTab = (TextView) view.findViewById(R.id.tvAdjust);
        adjustTab.setOnClickListener(this);
        colorTab = (TextView) view.findViewById(R.id.tvColor);
        colorTab.setOnClickListener(this);
        adjustPanel = view.findViewById(R.id.shape_adjust);
        colorPanel = view.findViewById(R.id.shape_color_adjust);
        rotateSeekBar = (SeekBar) view.findViewById(R.id.sbRotate);
        rotateSeekBar.setMax(360);
        sizeSeekBar = (SeekBar) view.findViewById(R.id.sbSize);
        sizeSeekBar.setMax(440);
        opacitySeekBar = (SeekBar) view.findViewById(R.id.sbOpacity);
        opacitySeekBar.setMax(255);
        rotateSeekBar.setOnSeekBarChangeListener(seekBarListener);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        redSeekBar = (SeekBar) view.findViewById(R.id.sbRed);
        redSeekBar.setOnSeekBarChangeListener(seekBarListener);
        greenSeekBar = (SeekBar) view.findViewById(R.id.sbGreen);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar = (SeekBar) view.findViewById(R.id.sbBlue);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Copies the shape view's current state into the sliders. If setShapeEditor has not been
        // called yet, this does nothing.
        updateControls();

        // Hides the more-shapes arrow once a rightward scroll brings the last type into view, and
        // shows it again on any leftward scroll. For example, with the first visible type at 3, 4
        // visible and 7 in total, 3 + 4 >= 7 hides it. The button is looked up below, and the
        // listener only runs on a later scroll.
        typeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (dx > 0) { // scroll right
                    firstVisiblePosition = manager.findFirstVisibleItemPosition();
                    totalItemCount = manager.getItemCount();
                    visibleItemCount = manager.getChildCount();
                    if (firstVisiblePosition + visibleItemCount >= totalItemCount) {
                        moreShapesButton.setVisibility(View.GONE);
                    }
                } else if (dx < 0) { // scroll left
                    Log.v("...", "Back !");
                    moreShapesButton.setVisibility(View.VISIBLE);

                }
            }
        });

        moreShapesButton = (ImageView) view.findViewById(R.id.imgvMoreShapes);

        return view;
    }

    /**
     * Must run after onCreateView, since it writes to the sliders found there. The rotation is
     * truncated to whole degrees. selectShape highlights the view's shape in the current grid if
     * that index exists there.
     */
    public void updateControls() {
        if (shapeView != null) {
            rotateSeekBar.setProgress((int) shapeView.getRotationDegrees());
            sizeSeekBar.setProgress(shapeView.getScale());
            opacitySeekBar.setProgress(shapeView.getMyAlpha());
            redSeekBar.setProgress(shapeView.getRed());
            greenSeekBar.setProgress(shapeView.getGreen());
            blueSeekBar.setProgress(shapeView.getBlue());
            selectShape(shapeView.getPosInListShapes());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast once here because onCreateView, the dialog and loadShapes all use it. A host that
        // is not a MainActivity fails with a ClassCastException.
        activity = (MainActivity) getActivity();
    }

    /**
     * A null editor is ignored, and the previous editor and view are kept. The sliders keep their
     * values until updateControls runs.
     */
    public void setShapeEditor(ItemController editor) {
        if (editor != null) {
            shapeEditor = editor;
            shapeView = editor.getShapeItem();
        }
    }

    /**
     * Each tab method highlights its own tab and shows only its own panel. The other panels are
     * set INVISIBLE, so they keep their layout space.
     */
    private void selectShapesTab() {
        shapesTab.setBackgroundResource(R.color.bg_item_clicked);
        adjustTab.setBackgroundResource(android.R.color.transparent);
        colorTab.setBackgroundResource(android.R.color.transparent);
        shapesPanel.setVisibility(View.VISIBLE);
        adjustPanel.setVisibility(View.INVISIBLE);
        colorPanel.setVisibility(View.INVISIBLE);
    }

    private void selectAdjustTab() {
        shapesTab.setBackgroundResource(android.R.color.transparent);
        adjustTab.setBackgroundResource(R.color.bg_item_clicked);
        colorTab.setBackgroundResource(android.R.color.transparent);
        shapesPanel.setVisibility(View.INVISIBLE);
        adjustPanel.setVisibility(View.VISIBLE);
        colorPanel.setVisibility(View.INVISIBLE);
    }

    private void selectColorTab() {
        shapesTab.setBackgroundResource(android.R.color.transparent);
        adjustTab.setBackgroundResource(android.R.color.transparent);
        colorTab.setBackgroundResource(R.color.bg_item_clicked);
        shapesPanel.setVisibility(View.INVISIBLE);
        adjustPanel.setVisibility(View.INVISIBLE);
        colorPanel.setVisibility(View.VISIBLE);
    }

    private void showMoveControls() {
        activity.showMoveControls(200);
    }

    /**
     * Tapping No just dismisses the dialog. Yes removes the shape through the editor, when one is
     * set, then closes the panel as Apply does.
     */
    private void confirmRemove() {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Confirm");
        dialogBuilder.setMessage("Do you want to remove this shape?");
        dialogBuilder.setNegativeButton("No", null);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (shapeEditor != null)
                    shapeEditor.removeShapeItem();
                applyAndClose();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Hides rather than removes the fragment, so its views, lists and selections survive until it
     * is shown again. The shape view's background is then cleared.
     */
    private void applyAndClose() {
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom)
                .hide(this).commit();
        if (shapeView != null)
            shapeView.setClearBackground();
    }

    /**
     * Appends one entry per type name, in shapeNames order, and marks the first as selected,
     * matching the shapes loaded by the delayed task.
     */
    private void initShapeTypes() {
        for (int i = 0; i < shapeNames.length; i++) {
            FavoriteEntry shapeType = new FavoriteEntry();
            shapeType.setName(shapeNames[i]);
            if (i == 0) {
                selectedShapeType = 0;
                shapeType.setFavorite(true);
            }
            shapeTypes.add(shapeType);
        }
    }

    /**
     * Clears the list and resets selectedShape to -1 before listing the type's asset folder. It
     * then installs a new adapter with swapAdapter(..., true), which drops the old adapter's
     * views. If listing fails, the stack trace is printed and no adapter is swapped.
     */
    private void loadShapes(String type) {
        try {
            shapes.clear();
            selectedShape = -1;
            String[] shapeList = activity.getAssets().list("shapes/" + type);
            for (String shape : shapeList) {
                TaggedFlag shapeFlag = new TaggedFlag();
                shapeFlag.setPath("shapes/" + type + "/" + shape);
                shapes.add(shapeFlag);
            }
            shapeAdapter = new ShapeAdapter(activity, shapes, itemSize);
            shapeAdapter.setOnShapeClickListener(shapeSelectListener);
            shapesRecycler.swapAdapter(shapeAdapter, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * selectedShape is -1 after each load, as a freshly loaded list has no shape highlighted. The
     * bounds checks skip any index that the current list doesn't have.
     */
    private void selectShape(int position) {
        // Tapping the position that is already highlighted changes nothing.
        if (!shapes.isEmpty() && selectedShape != position) {
            if (selectedShape != -1 && selectedShape < shapes.size()) {
                shapes.get(selectedShape).setSelected(false);
                shapeAdapter.notifyItemChanged(selectedShape);
            }
            if (position < shapes.size()) {
                shapes.get(position).setSelected(true);
                shapeAdapter.notifyItemChanged(position);
            }
            selectedShape = position;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The six ids handled here are the ones registered in onCreateView,
        // and any other id is ignored.
        switch (v.getId()) {
            case R.id.imgvMove:
                showMoveControls();
                break;
            case R.id.tvRemove:
                confirmRemove();
                break;
            case R.id.tvApply:
                applyAndClose();
                break;
            case R.id.tvShapes:
                selectShapesTab();
                break;
            case R.id.tvAdjust:
                selectAdjustTab();
                break;
            case R.id.tvColor:
                selectColorTab();
                break;
        }
    }
}
