/*
 * Shows a four-column grid of logo images for one category and passes the chosen logo's path to
 * the host CategoryDetailActivity. onCreate builds the LogoModel list from the fragment arguments.
 * onCreateView then wraps that same list in a LogoAdapter, so the adapter and the click handler
 * share it. selectedPosition tracks which entry carries the selected flag. A boolean in the
 * package-named SharedPreferences file, keyed by the category name, decides whether a selection
 * also opens the logo.
 */
package creator.logo.maker.scopic.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.adapter.LogoAdapter;
import creator.logo.maker.scopic.activity.CategoryDetailActivity;
import creator.logo.maker.scopic.customview.GridSpaceItemDecoration;
import creator.logo.maker.scopic.model.LogoModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryLogoFragment extends Fragment implements LogoAdapter.LogoClickListener {

    private List<LogoModel> logos;
    private LogoAdapter logoAdapter;
    private String categoryName;
    private int selectedPosition;
    private SharedPreferences prefs;

    /**
     * Stores the one-based page number under PAGE_ID, so index 0 is saved as 1.
     */
    public static CategoryLogoFragment newInstance(int index) {
        CategoryLogoFragment fragment = new CategoryLogoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PAGE_ID", index + 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_sub_category_pager, container, false);
        RecyclerView logoRecycler = (RecyclerView) v.findViewById(R.id.rvLogos);
        logoRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        logoRecycler.addItemDecoration(new GridSpaceItemDecoration(getActivity()));
        // Four columns share the width left after five grid margins. With a 1080 px screen and a
        // 20 px margin, each cell is (1080 - 100) / 4 = 245 px.
        int itemSize = (int) (getResources().getDisplayMetrics().widthPixels - 5 * getResources()
                .getDimension(R.dimen.margin_item_logo_grid)) / 4;
        logoAdapter = new LogoAdapter(getActivity(), logos, itemSize);
        logoAdapter.setClickListener(this);
        logoRecycler.setAdapter(logoAdapter);
        return v;
    }

    @Override
    public void onLogoClick(int clickPosition) {
        // Clears the previous selection before setting the new one and notifies both rows, so only
        // the tapped logo is drawn selected. selectedPosition starts at 0, so the first tap clears
        // entry 0. Tapping the selected logo again clears and then re-sets the same entry.
        logos.get(selectedPosition).setSelected(false);
        logoAdapter.notifyItemChanged(selectedPosition);
        logos.get(clickPosition).setSelected(true);
        logoAdapter.notifyItemChanged(clickPosition);
        selectedPosition = clickPosition;
        // Opening the logo depends on the same category flag that onCreate checks. With the flag
        // unset, a tap only moves the highlight.
        if (prefs.getBoolean(categoryName, false))
            showLogo(logos.get(clickPosition).getPath());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences file is named after the package and is private to the app.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        logos = new ArrayList<>();
        if (getArguments() != null) {
            int numberLogos = getArguments().getInt("number_logos");
            String folder = getArguments().getString("sub_folder");
            categoryName = getArguments().getString("name_category");
            for (int i = 0; i < numberLogos; i++) {
                LogoModel logo = new LogoModel();
                // Logo images are numbered from 1. With folder "logos/food" and three logos, the
                // paths are logos/food/1.png, logos/food/2.png and logos/food/3.png.
                logo.setPath(folder + "/" + (i + 1) + ".png");
                // When the preference is true, the first logo is selected and opened only if the
                // folder's own name (its last path segment) contains the one-based current page.
                // For example, currentPage 1 looks for "2".
                if (i == 0 && prefs.getBoolean(categoryName, false)) {
                    selectedPosition = 0;
                    String pageID = (CategoryDetailActivity.currentPage + 1) + "";
                    if (folder != null) {
                        if (folder.substring(folder.lastIndexOf('/') + 1).contains(pageID)) {
                            logo.setSelected(true);
                            showLogo(logo.getPath());
                        }
                    }
                } else {
                    logo.setSelected(false);
                }
                logo.setCategory(categoryName);
                logos.add(logo);
            }
        }
    }

    private void showLogo(String logoPath) {
        // Forwards only when the host is a CategoryDetailActivity. Under any other host, or when
        // detached so that getActivity() is null, the call does nothing.
        if (getActivity() instanceof CategoryDetailActivity) {
            ((CategoryDetailActivity) getActivity()).showLogo(logoPath);
        }
    }
}
