/*
 * Edits the StickerTextView that setTextTarget takes from an ItemController: onCreate stores the
 * MainActivity, onCreateView builds the tabs, sliders and three horizontal lists around empty
 * shared lists, and 200 ms later TextDataLoadTask fills those lists and calls updateControls. From
 * then on the adapter click listeners, seekListener and onClick write each user change straight to
 * textView and move the highlight through selectFont, selectColor and selectShadowColor. Those
 * helpers keep selectedFontPos, selectedColorPos and selectedShadowPos in step with the flagged
 * list entries. The font key and color positions stored on the item are what updateControls uses
 * to rebuild the highlights when it runs again.
 */
package creator.logo.maker.scopic.text;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.adapter.ColorListAdapter;
import creator.logo.maker.scopic.adapter.FontListAdapter;
import creator.logo.maker.scopic.customview.ColorPickerDialog;
import creator.logo.maker.scopic.customview.FontArrangeDialog;
import creator.logo.maker.scopic.customview.StickerTextView;
import creator.logo.maker.scopic.editor.ItemController;
import creator.logo.maker.scopic.model.SelectionState;
import creator.logo.maker.scopic.model.ToggleOption;
import creator.logo.maker.scopic.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor panel for one text item, with font, color and shadow tabs. The tab lists are filled after
 * the view is created, so every selection helper must cope with empty lists.
 */
public class TextAdjustFragment extends Fragment implements View.OnClickListener {

    /**
     * The tab labels double as indicators: the show*Panel methods give the active one the
     * bg_item_clicked background.
     */
    private TextView tabFont, tabColor, tabShadow;
    private View fontPanel, colorPanel, shadowPanel;
    private LinearLayout fontList, colorListContainer;

    /**
     * shadowColorList is both the shadow RecyclerView and the view the tab methods show or hide,
     * while fontList and colorListContainer are layouts around the other two lists.
     */
    private RecyclerView shadowColorList;
    private FontListAdapter fontAdapter;
    private ColorListAdapter colorAdapter, shadowColorAdapter;
    /**
     * These are the very list objects the adapters were given, so after onCreateView they are only
     * appended to, cleared and refilled, never replaced.
     */
    private List<ToggleOption> fonts;
    private List<SelectionState> colors, shadowColors;
    /**
     * Each holds the index of the one flagged entry in its list, or -1 for none in the font and
     * color lists; the select helpers read it to unflag the old entry.
     */
    private int selectedFontPos, selectedColorPos, selectedShadowPos;
    /**
     * Set in onCreate and used for dialogs, resources, preferences and fragment transactions.
     */
    private MainActivity activity;

    private SeekBar seekRotate, seekSize, seekOpacity, seekRadius, seekShadowX, seekShadowY;

    /**
     * textView is textTarget's text item, and setTextTarget sets both together; the list and
     * slider handlers skip their item updates while it is null.
     */
    private StickerTextView textView;
    private ItemController textTarget;
    private ImageView boldButton, italicButton, underlineButton;

    /**
     * The three show*Panel methods keep exactly one tab highlighted and one panel visible.
     * INVISIBLE keeps the hidden panels' layout space, so switching tabs never resizes the panel.
     */
    private void showFontPanel() {
        tabFont.setBackgroundResource(R.color.bg_item_clicked);
        tabColor.setBackgroundResource(android.R.color.transparent);
        tabShadow.setBackgroundResource(android.R.color.transparent);
        fontPanel.setVisibility(View.VISIBLE);
        colorPanel.setVisibility(View.INVISIBLE);
        shadowPanel.setVisibility(View.INVISIBLE);
        fontList.setVisibility(View.VISIBLE);
        colorListContainer.setVisibility(View.INVISIBLE);
        shadowColorList.setVisibility(View.INVISIBLE);

    }

    private void showColorPanel() {
        tabFont.setBackgroundResource(android.R.color.transparent);
        tabColor.setBackgroundResource(R.color.bg_item_clicked);
        tabShadow.setBackgroundResource(android.R.color.transparent);
        fontPanel.setVisibility(View.INVISIBLE);
        colorPanel.setVisibility(View.VISIBLE);
        shadowPanel.setVisibility(View.INVISIBLE);
        fontList.setVisibility(View.INVISIBLE);
        colorListContainer.setVisibility(View.VISIBLE);
        shadowColorList.setVisibility(View.INVISIBLE);

    }

    private void showShadowPanel() {
        tabFont.setBackgroundResource(android.R.color.transparent);
        tabColor.setBackgroundResource(android.R.color.transparent);
        tabShadow.setBackgroundResource(R.color.bg_item_clicked);
        fontPanel.setVisibility(View.INVISIBLE);
        colorPanel.setVisibility(View.INVISIBLE);
        shadowPanel.setVisibility(View.VISIBLE);
        fontList.setVisibility(View.INVISIBLE);
        colorListContainer.setVisibility(View.INVISIBLE);
        shadowColorList.setVisibility(View.VISIBLE);

    }

    /**
     * 300 is passed through unchanged to showMoveControls.
     */
    private void openMoveTool() {
        activity.showMoveControls(300);
    }

    private void confirmRemoveText() {
        // A new dialog is built on every call.
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(activity);
        confirmBuilder.setTitle("Confirm");
        confirmBuilder.setMessage("Do you want to remove this text?");
        // A null listener makes No just close the dialog.
        confirmBuilder.setNegativeButton("No", null);
        confirmBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The editor closes even when no target is set, so "Yes" always leaves the panel.
                if (textTarget != null)
                    textTarget.removeTextItem();
                closeEditor();
            }
        });
        confirmBuilder.show();
    }

    private void closeEditor() {
        // hide keeps the fragment with its views, lists and selections alive, so showing it again
        // needs no reload.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom)
                .hide(this).commit();

        if (textView != null) {
            textView.setBoxClearBackground();
        }
    }

    /**
     * The order is kept in a private prefs file named after the package, under "fonts_order". An
     * empty string means no order was ever saved.
     */
    private String loadFontOrder() {
        // Called from TextDataLoadTask.doInBackground, so the storage read happens off the main
        // thread; it reads the same package-named file PromoDialog uses.
        SharedPreferences prefs = activity
                .getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return prefs.getString("fonts_order", "");
    }

    /**
     * With no saved order, the default list is fonts 1 to 78, labelled like "fonts/7.ttf", with
     * font 1 flagged enabled and selectedFontPos 0, so a later selectFont clears it. A saved order
     * is values joined by "-". For example, "3-1-2" yields options 3, 1, 2, and if the item's font
     * key is "1" then selectedFontPos becomes 1.
     */
    private void loadFonts(String fontOrder) {
        // "-1" can never equal a piece of a string split on "-", so with no text item no font is
        // flagged in the saved-order branch.
        String currentFont = "-1";
        if (textView != null) {
            // The key is compared with equals against each piece in the saved-order branch, so it
            // must not be null there.
            currentFont = textView.getKeyOfFont();
        }
        // This branch must come first, because "".split("-") would give one empty value and a
        // bogus "fonts/.ttf" option.
        if (fontOrder.equals("")) {
            // Fonts 1 to 78 give options at indexes 0 to 77, so an option's index is its font
            // number minus 1.
            for (int i = 1; i <= 78; i++) {
                ToggleOption option = new ToggleOption();
                option.setValue(String.valueOf(i));
                option.setLabel("fonts/" + i + ".ttf");
                if (i == 1) {
                    option.setEnabled(true);
                    selectedFontPos = 0;
                }
                // Options are appended, and fonts is a new empty list from onCreateView, so each
                // created view fills it once.
                fonts.add(option);
            }

        } else {
            // pos counts the pieces in order, so it equals the index each option takes in fonts
            // and selectedFontPos names that same entry.
            int pos = 0;
            for (String value : fontOrder.split("-")) {
                ToggleOption option = new ToggleOption();
                option.setValue(value);
                option.setLabel("fonts/" + value + ".ttf");
                if (value.equals(currentFont)) {
                    option.setEnabled(true);
                    selectedFontPos = pos;
                }
                fonts.add(option);
                pos++;
            }
        }
    }

    /**
     * A text or shadow color position is an index into this array, and the text item keeps that
     * index. Reordering or inserting entries changes which color a stored position points to.
     * Every entry must stay in a form Color.parseColor accepts, or loading throws
     * IllegalArgumentException.
     */
    private String[] presetColors = {
            "#000000", "#1C1C1C", "#696969", "#BEBEBE", "#D3D3D3", "#F5F5F5", "#FFFFFF",
            "#CD0000", "#EE0000", "#fe0000", "#fe3200", "#fe6400", "#fd9800", "#fecb00", "#fde500", "#fefe00", "#fffe32", "#fefd65", "#fdfe98", "#fefecc", "#fefee6",
            "#008637", "#329f2a", "#64b71f", "#7ec11a", "#98ce16", "#cce609", "#e5f202",
            "#191970", "#27408B", "#0000CD", "#0000FF", "#436EEE", "#4876FF", "#1E90FF", "#63B8FF", "#98d7e6", "#caebf2",
            "#009fc6", "#32b2cf", "#66c4dd", "#98d7e8", "#ef007f", "#f33599", "#f567b1", "#f799cb", "#fbcbe3", "#fce4f1",
            "#f815db", "#e938d2", "#ef66dd", "#c840b6", "#ff43e7", "#3f0b44", "#310a35", "#af24bc", "#c328d1", "#d734e6",
            "#e63bf5"};
    private void loadColors() {
        // Presets are added in array order, so list position i holds presetColors[i]; at load time
        // selectedColorPos is still 0 from onCreateView, because selectColor returns early while
        // the list is empty.
        for (int i = 0; i < presetColors.length; i++) {
            SelectionState colorItem = new SelectionState();
            colorItem.setColor(Color.parseColor(presetColors[i]));
            if (i == selectedColorPos)
                colorItem.setSelected(true);
            colors.add(colorItem);
        }
    }
    private void loadShadowColors() {
        // Built from the same array in the same order, so a shadow position and a text color
        // position name the same preset.
        for (int i = 0; i < presetColors.length; i++) {
            SelectionState colorItem = new SelectionState();
            colorItem.setColor(Color.parseColor(presetColors[i]));
            if (i == selectedColorPos)
                colorItem.setSelected(true);
            shadowColors.add(colorItem);
        }
    }

    /**
     * Highlights each style button from the item's current flags. The caller must ensure textView
     * is non-null.
     */
    private void updateStyleButtons() {
        // The flags are read back from the item after each style call, so the buttons show
        // whatever state the item reports rather than what was tapped.
        if (textView.bold)
            boldButton.setBackgroundResource(R.color.bg_item_clicked);
        else boldButton.setBackgroundResource(android.R.color.transparent);
        if (textView.italic)
            italicButton.setBackgroundResource(R.color.bg_item_clicked);
        else italicButton.setBackgroundResource(android.R.color.transparent);
        if (textView.underline)
            underlineButton.setBackgroundResource(R.color.bg_item_clicked);
        else underlineButton.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Reads the saved font order off the main thread. The adapters already hold the shared font
     * and color lists, so those are filled and refreshed only in onPostExecute, on the main thread.
     * Then updateControls() copies the item's state onto the freshly filled lists.
     */
    private class TextDataLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return loadFontOrder();
        }

        @Override
        protected void onPostExecute(String fontOrder) {
            super.onPostExecute(fontOrder);
            // updateControls must come after the fills: before them the select helpers return
            // early and only the sliders would change.
            loadFonts(fontOrder);
            loadColors();
            loadShadowColors();
            if (fontAdapter != null)
                fontAdapter.notifyDataSetChanged();
            if (colorAdapter != null)
                colorAdapter.notifyDataSetChanged();
            if (shadowColorAdapter != null)
                shadowColorAdapter.notifyDataSetChanged();
            if (textView != null)
                textView.setClickable(true);
            updateControls();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The item is made unclickable for the length of the load, and onPostExecute makes it
            // clickable again.
            if (textView != null)
                textView.setClickable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        // Builds the panel. The lists start empty and are handed to the adapters now, so later
        // fills only need a refresh, not new adapters.
        View rv = inflater.inflate(
                R.layout.fragment_text_adjust, container, false);

        // Move, Remove, Apply, the tabs and the style, align, sort and color-picker buttons all
        // share this fragment's onClick, which tells them apart by view id.
        ImageView btnMove = (ImageView) rv.findViewById(R.id.imgvMove);
        btnMove.setOnClickListener(this);
        TextView btnRemove = (TextView) rv.findViewById(R.id.tvRemove);
        btnRemove.setOnClickListener(this);
        TextView btnDone = (TextView) rv.findViewById(R.id.tvApply);
        btnDone.setOnClickListener(this);

        tabFont = (TextView) rv.findViewById(R.id.tvFont);
        tabColor = (TextView) rv.findViewById(R.id.tvColor);
        tabShadow = (TextView) rv.findViewById(R.id.tvShadow);
        tabFont.setOnClickListener(this);
        tabColor.setOnClickListener(this);
        tabShadow.setOnClickListener(this);

        fontPanel = rv.findViewById(R.id.text_font);
        colorPanel = rv.findViewById(R.id.text_color);
        shadowPanel = rv.findViewById(R.id.text_shadow);

        fonts = new ArrayList<>();
        colors = new ArrayList<>();
        shadowColors = new ArrayList<>();

        fontList = (LinearLayout) rv.findViewById(R.id.llTextFonts);
        // -1 means no font row is highlighted.
        selectedFontPos = -1;
        // Each list scrolls horizontally under its own LinearLayoutManager.
        RecyclerView rvFonts = (RecyclerView) rv.findViewById(R.id.rvFonts);
        rvFonts.setLayoutManager(new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false));
        int height = (int) activity.getResources().getDimension(R.dimen.list_height);
        // The adapter receives the fonts list object itself, so later in-place fills show up after
        // notifyDataSetChanged.
        fontAdapter = new FontListAdapter(activity, fonts, height);

        fontAdapter.setClickListener(fontListener);

        // With no item animator, rows redraw in place when the highlight moves.
        rvFonts.setItemAnimator(null);
        rvFonts.setAdapter(fontAdapter);

        // Index 0, the first preset, starts highlighted. loadColors reads this while building the
        // list.
        selectedColorPos = 0;
        RecyclerView rvColors = (RecyclerView) rv.findViewById(R.id.rvTextColors);
        rvColors.setLayoutManager(new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false));

        // Text and shadow colors use separate ColorListAdapter instances over separate lists, so
        // each list keeps its own highlight.
        colorAdapter = new ColorListAdapter(activity, colors);
        colorAdapter.setClickListener(colorListener);

        rvColors.setAdapter(colorAdapter);

        // The shadow list also starts with index 0 as its selected entry; seekListener uses that
        // index to pick the shadow color for the radius and offset sliders.
        selectedShadowPos = 0;
        shadowColorList = (RecyclerView) rv.findViewById(R.id.rvShadowColors);
        shadowColorList.setLayoutManager(new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false));

        shadowColorAdapter = new ColorListAdapter(activity, shadowColors);
        shadowColorAdapter.setClickListener(shadowColorListener);

        shadowColorList.setAdapter(shadowColorAdapter);

        seekRotate = (SeekBar) rv.findViewById(R.id.sbRotate);
        // The slider ranges are 0–360 degrees for rotation, 0–255 for opacity, 0–20 for shadow
        // radius and 0–41 for each shadow offset. Progress values are passed to the text item as
        // they are.
        seekRotate.setMax(360);
        seekSize = (SeekBar) rv.findViewById(R.id.sbSize);
        // Size runs 0 to 1580; updateControls fills it from getScale and seekListener passes the
        // progress to setScale unchanged.
        seekSize.setMax(1580);

        seekOpacity = (SeekBar) rv.findViewById(R.id.sbOpacity);
        seekOpacity.setMax(255);
        seekRadius = (SeekBar) rv.findViewById(R.id.sbRadius);
        seekRadius.setMax(20);
        seekShadowX = (SeekBar) rv.findViewById(R.id.sbShadowX);
        seekShadowX.setMax(41);
        seekShadowY = (SeekBar) rv.findViewById(R.id.sbShadowY);
        seekShadowY.setMax(41);

        // One listener serves all six sliders and tells them apart by comparing the SeekBar
        // instance.
        seekRotate.setOnSeekBarChangeListener(seekListener);
        seekSize.setOnSeekBarChangeListener(seekListener);
        seekOpacity.setOnSeekBarChangeListener(seekListener);
        seekRadius.setOnSeekBarChangeListener(seekListener);
        seekShadowX.setOnSeekBarChangeListener(seekListener);
        seekShadowY.setOnSeekBarChangeListener(seekListener);

        ImageView alignLeftButton = (ImageView) rv.findViewById(R.id.imgvAlignLeft);
        ImageView alignCenterButton = (ImageView) rv.findViewById(R.id.imgvAlignCenter);
        ImageView alignRightButton = (ImageView) rv.findViewById(R.id.imgvAlignRight);
        boldButton = (ImageView) rv.findViewById(R.id.imgvBold);
        italicButton = (ImageView) rv.findViewById(R.id.imgvItalic);
        underlineButton = (ImageView) rv.findViewById(R.id.imgvUnderline);

        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);

        colorListContainer = (LinearLayout) rv.findViewById(R.id.llTextColors);
        ImageView btnPickTextColor = (ImageView) rv.findViewById(R.id.btnPickTextColor);
        btnPickTextColor.setOnClickListener(this);

        // The color tab is the one shown when the panel opens.
        showColorPanel();
        if (AppManager.getInstance().getNavigationBarHeight(activity) != 0) {
            // Only navigation-bar devices at most 1920 px tall get 14 sp buttons and tighter
            // margins. The margins are set on the params object before the view is attached, so
            // they take effect at its first layout.
            if (getResources().getDisplayMetrics().heightPixels <= 1920) {
                btnDone.setTextSize(14);
                btnRemove.setTextSize(14);
                LinearLayout llNavigation = (LinearLayout) rv.findViewById(R.id.llNavigationText);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llNavigation.getLayoutParams();
                // setMargins takes pixels, so these are 2 px at the top and 10 px at the bottom
                // whatever the screen density.
                params.setMargins(0,2,0,10);
            }

        }

        ImageView btnSortFonts = (ImageView) rv.findViewById(R.id.btnSortListFonts);
        btnSortFonts.setOnClickListener(this);

        // Loading starts 200 ms after the view is built. Until it finishes, the lists are empty
        // and the select helpers return early.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of
                // queuing behind them on the default serial executor.
                new TextDataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, 200);

        return rv;
    }

    // syncs the controls with the state of the current text item
    public void updateControls() {
        // Without a text item nothing changes. Progress set from code reports fromUser as false,
        // so seekListener does not write these values back to the item.
        if (textView != null) {
            // The cast drops the fraction, so 45.7 degrees shows as 45; values beyond a slider's
            // max are clamped by the SeekBar.
            seekRotate.setProgress((int) textView.getRotationDegrees());
            seekSize.setProgress(textView.getScale());
            seekOpacity.setProgress(textView.getOpacity());
            seekRadius.setProgress(textView.getShadowRadius());
            seekShadowX.setProgress(textView.getShadowX());
            seekShadowY.setProgress(textView.getShadowY());
            // Keeps the last matching index. If the item's font key is not in the list, -1 clears
            // the font highlight.
            int fontPosition = -1;
            for (int i = 0; i < fonts.size(); i++) {
                if (textView.getKeyOfFont().equals(fonts.get(i).getValue())) {
                    fontPosition = i;
                }
            }
            selectFont(fontPosition);
            // For a stored text color position of 7, selectColor unflags the current entry and
            // flags colors.get(7); a position past the list end changes nothing.
            selectColor(textView.getPosOfTextColor());
            selectShadowColor(textView.getPosOfShadowColor());
            updateStyleButtons();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException. The other
        // methods rely on activity being set here.
        activity = (MainActivity) getActivity();
    }

    public void setTextTarget(ItemController item) {
        // A null item is ignored, so the previous target stays in place.
        if (item != null) {
            textTarget = item;
            // Setting a target does not refresh the panel; updateControls has to be called to show
            // the new item's state.
            textView = item.getTextItem();
        }
    }

    private ColorListAdapter.ColorClickListener colorListener =
            new ColorListAdapter.ColorClickListener() {

                // The clicked position is stored on the item so updateControls() can restore the highlight the
                // next time the panel opens.
                @Override
                public void onColorClick(int position) {
                    selectColor(position);
                    if (textView != null) {
                        // The position comes from the adapter and must lie inside colors, or get
                        // throws IndexOutOfBoundsException.
                        textView.setTextColor(colors.get(position).getColor());
                        textView.setPosOfTextColor(position);
                    }
                }
            };
    private ColorListAdapter.ColorClickListener shadowColorListener =
            new ColorListAdapter.ColorClickListener() {

                // Reuses the current radius and offset sliders, so picking a color changes only
                // the shadow color.
                @Override
                public void onColorClick(int position) {
                    selectShadowColor(position);
                    if (textView != null) {
                        // Radius and offsets are read from the sliders as they stand: radius 5
                        // with offsets 20 and 20 gives setShadow(5, 20, 20, color).
                        textView.setShadow(seekRadius.getProgress(), seekShadowX.getProgress(), seekShadowY.getProgress(),
                                shadowColors.get(position).getColor());
                        textView.setPosOfShadowColor(position);
                    }
                }
            };

    private FontListAdapter.FontClickListener fontListener =
            new FontListAdapter.FontClickListener() {

                // The font key and path are stored along with the typeface, because updateControls() and the
                // reorder callback find the selected row by key.
                @Override
                public void onFontClick(int position) {
                    if (textView != null) {
                        // The typeface is fetched from the adapter by position, so the adapter's
                        // order has to match fonts.
                        textView.setFont(fontAdapter.getTypeface(position));
                        textView.setKeyOfFont(fonts.get(position).getValue());
                        textView.setFontPath(fonts.get(position).getLabel());
                    }
                    // selectFont runs even without a text item, so the highlight can move while
                    // nothing is applied.
                    selectFont(position);
                }
            };

    private SeekBar.OnSeekBarChangeListener seekListener =
            new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Acts only on user drags. The shadow color falls back to black while the
                    // shadow list is empty or the saved index is past its end.
                    if (fromUser && textView != null) {
                        int shadowColor = Color.BLACK;
                        if (!shadowColors.isEmpty() && selectedShadowPos < shadowColors.size()) {
                            shadowColor = shadowColors.get(selectedShadowPos).getColor();
                        }
                        // Each shadow slider sends the whole shadow, its own progress with the
                        // other two sliders' current values: dragging radius to 8 with X at 10 and
                        // Y at 12 calls setShadow(8, 10, 12, shadowColor).
                        if (seekBar == seekRotate) { // rotate
                            textView.setRotation(progress);
                        } else if (seekBar == seekSize) { // scale
                            textView.setScale(progress);
                        } else if (seekBar == seekOpacity) { // opacity
                            textView.setOpacity(progress);
                        } else if (seekBar == seekRadius) { // radius
                            textView.setShadow(progress,
                                    seekShadowX.getProgress(), seekShadowY.getProgress(),
                                    shadowColor);
                        } else if (seekBar == seekShadowX) { // x
                            textView.setShadow(seekRadius.getProgress(),
                                    progress, seekShadowY.getProgress(),
                                    shadowColor);
                        } else if (seekBar == seekShadowY) { // y
                            textView.setShadow(seekRadius.getProgress(),
                                    seekShadowX.getProgress(), progress,
                                    shadowColor);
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
     * -1 means no selection. Positions past the list end, or equal to the current one, leave
     * everything unchanged. Both the old row and the new row are redrawn.
     */
    private void selectFont(int position) {
        if (fontAdapter == null || fonts.isEmpty())
            return;
        // Trace: with selectedFontPos 0 and position 4, row 0 is unflagged and redrawn, row 4 is
        // flagged and redrawn, then 4 is stored; a second call with 4 does nothing.
        if (selectedFontPos < fonts.size() && position < fonts.size()
                && selectedFontPos != position) {
            // selectedFontPos is -1 after a cleared highlight or before the fonts are loaded, and
            // then there is no old row to unflag.
            if (selectedFontPos != -1) {
                fonts.get(selectedFontPos).setEnabled(false);
                fontAdapter.notifyItemChanged(selectedFontPos);
            }
            if (position != -1) {
                fonts.get(position).setEnabled(true);
                fontAdapter.notifyItemChanged(position);
            }
            selectedFontPos = position;
        }
    }

    /**
     * Same rules as selectFont. A position of -1 only clears the current highlight.
     */
    private void selectColor(int position) {
        // No adapter check is needed here, because colors is only filled after onCreateView has
        // built colorAdapter.
        if (colors.isEmpty())
            return;
        // With selectedColorPos 7, selectColor(-1) unflags row 7 and stores -1, so the next call
        // flags its own row without unflagging any.
        if (selectedColorPos < colors.size() && position < colors.size()
                && selectedColorPos != position) {
            if (selectedColorPos != -1) {
                colors.get(selectedColorPos).setSelected(false);
                colorAdapter.notifyItemChanged(selectedColorPos);
            }
            if (position != -1) {
                colors.get(position).setSelected(true);
                colorAdapter.notifyItemChanged(position);
            }
            selectedColorPos = position;
        }
    }
    private void selectShadowColor(int position) {
        if (shadowColors.isEmpty())
            return;
        if (selectedShadowPos < shadowColors.size() && position < shadowColors.size()
                && selectedShadowPos != position) {

            // Unlike selectColor, there is no -1 branch here, so both indexes are used directly.
            shadowColors.get(selectedShadowPos).setSelected(false);
            shadowColorAdapter.notifyItemChanged(selectedShadowPos);

            shadowColors.get(position).setSelected(true);
            shadowColorAdapter.notifyItemChanged(position);

            selectedShadowPos = position;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        // Each case maps a view id registered in onCreateView to its action; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.tvFont:
                showFontPanel();

                break;
            case R.id.tvColor:
                showColorPanel();
                break;
            case R.id.tvShadow:
                showShadowPanel();
                break;
            case R.id.tvRemove:
                confirmRemoveText();
                break;
            case R.id.tvApply:
                closeEditor();
                break;
            case R.id.imgvMove:
                openMoveTool();
                break;
            case R.id.imgvBold:
                // Bold and italic are applied as one combined style, so each toggle checks both
                // flags. For example, bold+italic with bold tapped becomes italic only, and italic
                // with bold tapped becomes bold+italic.
                if (textView.bold) {
                    if (textView.italic)
                        textView.setItalic();
                    else textView.removeStyle();
                } else if (textView.italic) textView.setBoldItalic();
                else textView.setBold();
                updateStyleButtons();
                break;
            case R.id.imgvItalic:
                // The italic toggle mirrors bold: bold+italic with italic tapped becomes bold
                // only, and bold with italic tapped becomes bold+italic.
                if (textView.italic) {
                    if (textView.bold)
                        textView.setBold();
                    else textView.removeStyle();
                } else if (textView.bold) textView.setBoldItalic();
                else textView.setItalic();
                updateStyleButtons();
                break;
            case R.id.imgvUnderline:
                // Underline is decided from its own flag alone, without looking at bold or italic.
                if (textView.underline)
                    textView.removeUnderline();
                else textView.setUnderline();
                updateStyleButtons();
                break;
            case R.id.btnSortListFonts:
                // The dialog gets the live fonts list, and its callback later clears and refills
                // that same list.
                FontArrangeDialog fontArrangeDialog = new FontArrangeDialog(activity, fonts);
                fontArrangeDialog.show();
                fontArrangeDialog.setListener(new FontArrangeDialog.OnFontsArrangedListener() {
                    @Override
                    public void onFontsArranged(List<ToggleOption> options) {
                        // The list is refilled in place so the adapter keeps the same list object.
                        // The enabled flag travels with each option, but the index must be found
                        // again because positions moved.
                        fonts.clear();
                        fonts.addAll(options);
                        fontAdapter.notifyDataSetChanged();
                        // The item's key is matched against each option's value as in
                        // updateControls.
                        for (int i = 0; i < fonts.size(); i++) {
                            if (textView.getKeyOfFont().equals(fonts.get(i).getValue())) {
                                selectedFontPos = i;
                            }
                        }
                    }
                });
                break;

            case R.id.imgvAlignLeft:
                if (textView != null) {
                    // Gravity.START and END are relative, so they follow the layout direction
                    // rather than fixed left and right.
                    textView.setTextAlign(Gravity.START);
                }
                break;
            case R.id.imgvAlignCenter:
                if (textView != null) {
                    textView.setTextAlign(Gravity.CENTER);
                }
                break;
            case R.id.imgvAlignRight:
                if (textView != null) {
                    textView.setTextAlign(Gravity.END);
                }
                break;
            case R.id.btnPickTextColor:
                // A new picker is built on every tap, and its listener is set before show.
                final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(activity);
                colorPickerDialog.setListener(new ColorPickerDialog.OnColorChosenListener() {
                    @Override
                    public void onColorChosen(int color) {
                        // With no target or no text item the choice is ignored; otherwise the
                        // color goes to textTarget.getTextItem() as it is at the time of the
                        // choice, not through the textView field.
                        if (textTarget != null && textTarget.getTextItem() != null) {
                            textTarget.getTextItem().setTextColor(color);
                            // A picked color is not one of the presets, so the preset highlight is
                            // cleared.
                            selectColor(-1);
                        }

                    }
                });

                // The preview mirrors the item's current text and typeface when there is a target.
                // Otherwise the dialog opens with its own defaults.
                if (textTarget != null && textTarget.getTextItem() != null) {
                    colorPickerDialog.setPreviewText(textTarget.getTextItem().getText());
                    colorPickerDialog.setPreviewTypeface(textTarget.getTextItem().getFont());
                }

                colorPickerDialog.show();
                break;
        }

    }

}
