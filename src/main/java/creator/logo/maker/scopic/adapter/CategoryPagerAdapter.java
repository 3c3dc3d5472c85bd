/*
 * Pager adapter that makes a CategoryLogoFragment for each MetaInfo when a page is needed, and
 * adds the page's logo count, folder path and category name to that fragment's argument bundle.
 * Off-screen pages are destroyed and their state is saved, so getItem can run again for the same
 * position.
 */
package creator.logo.maker.scopic.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import creator.logo.maker.scopic.model.MetaInfo;
import creator.logo.maker.scopic.text.CategoryLogoFragment;

import java.util.List;

/**
 * One CategoryLogoFragment page per sub-category. A page shows "<sub_folder>/<n>.png" for n from 1
 * to number_logos, where sub_folder is "<prefix path>/<category>/<sub-category>".
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private List<MetaInfo> items;

    public CategoryPagerAdapter(FragmentManager fm, List<MetaInfo> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        MetaInfo info = items.get(position);
        CategoryLogoFragment fragment = CategoryLogoFragment.newInstance(position);
        // The bundle that newInstance created is extended in place, so whatever it stored for the
        // position is kept.
        Bundle args = fragment.getArguments();
        args.putInt("number_logos", info.getLogoCount());
        // For prefix "logos", category "Sport" and sub-category "Ball", sub_folder is
        // "logos/Sport/Ball".
        args.putString("sub_folder", info.getPrefixPath() + "/" + info.getCategoryName() + "/" + info.getName());
        args.putString("name_category", info.getCategoryName());
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a new prefix path (local copies after a
     * download) shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
