/*
 * Builds the launcher from a bundled JSON array. readCategory turns each entry into a
 * CategoryModel, createCategoryRow wraps it in a tappable text row, and a tapped row hands the
 * whole model to the detail screen. Four fixed buttons start the other screens, and every start
 * goes through open so all of them share one slide animation. The static adsEnabled flag is
 * rewritten on each resume for other activities to read.
 */
package creator.logo.maker.scopic.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.model.CategoryModel;
import creator.logo.maker.scopic.util.AppManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. Lists the categories from assets/categories.json, each opening
 * CategoryDetailActivity, and leads to the gallery, the drafts, more apps and a blank editor.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /** True while ads may be shown (MainActivity and GalleryActivity read it before loading an ad). */
    public static boolean adsEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().initActivity(this, false);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btnGallery).setOnClickListener(this);
        findViewById(R.id.btnDrafts).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
        findViewById(R.id.btnNewLogo).setOnClickListener(this);

        LinearLayout categoryList = (LinearLayout) findViewById(R.id.llCategories);
        // A read or parse error is only logged, and rows added before it stay. If entry 3 of 5
        // lacks a key, rows 0 to 2 show and the rest are dropped.
        try {
            // The asset is read into one string and parsed as a top-level JSON array, and rows
            // appear in array order.
            JSONArray array = new JSONArray(AppManager.getInstance().readStream(getAssets().open("categories.json")));
            for (int i = 0; i < array.length(); i++) {
                categoryList.addView(createCategoryRow(readCategory(array.getJSONObject(i))));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read again on every return, a purchase may have been made meanwhile
        adsEnabled = AppManager.getInstance().canShowAds(this);
    }

    /**
     * One entry of categories.json: position = type, ids = logo count per sub-category, count = their
     * number (the sub-category count), tag = product code.
     */
    private CategoryModel readCategory(JSONObject json) throws JSONException {
        CategoryModel category = new CategoryModel();
        // getString, getInt and getJSONArray throw when a key is missing or has the wrong type,
        // which ends the whole loop in onCreate.
        category.setName(json.getString("name"));
        category.setIconName(json.getString("icon"));
        category.setPosition(json.getInt("type"));
        JSONArray counts = json.getJSONArray("logoCounts");
        // For logoCounts [12, 8, 20], count becomes 3 and ids becomes {12, 8, 20}.
        category.setCount(counts.length());
        int[] ids = new int[counts.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = counts.getInt(i);
        }
        category.setIds(ids);
        category.setTag(json.getString("productCode"));
        return category;
    }

    /**
     * A row with the icon assets/icons/<iconName>.png and the name; a tap opens the category.
     */
    private View createCategoryRow(final CategoryModel category) {
        TextView row = new TextView(this);
        // getDimension gives pixels as a float and the cast truncates them. The same value pads
        // the text on every side and separates it from the icon.
        int padding = (int) getResources().getDimension(R.dimen.padding_box);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        row.setTextSize(18);
        row.setText(category.getName().toUpperCase());
        try {
            // A missing icon asset throws IOException, which is caught below, and the row then
            // shows only its text.
            Drawable icon = Drawable.createFromStream(getAssets().open("icons/" + category.getIconName() + ".png"), null);
            int size = (int) getResources().getDimension(R.dimen.list_height);
            // setCompoundDrawables uses the drawable's own bounds, so without these the icon would
            // not be drawn at the list_height square.
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawables(icon, null, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, CategoryDetailActivity.class);
                // The model itself goes into the intent under the key from the category string
                // resource, so the detail screen must read it back with that same key.
                intent.putExtra(getString(R.string.category), category);
                open(intent);
            }
        });
        return row;
    }

    private void open(Intent intent) {
        startActivity(intent);
        // Called right after startActivity so that the slide animation applies to that transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGallery:
                open(new Intent(this, GalleryActivity.class));
                break;
            case R.id.btnDrafts:
                open(new Intent(this, DraftManagerActivity.class));
                break;
            case R.id.btnMoreApps:
                open(new Intent(this, MoreAppActivity.class));
                break;
            case R.id.btnNewLogo:
                open(new Intent(this, MainActivity.class).putExtra("logo", ""));
                break;
            default:
                break;
        }
    }
}
