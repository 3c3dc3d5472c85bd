/*
 * Computes per-item offsets for a RecyclerView laid out by a GridLayoutManager, sharing one fixed
 * space value between neighbouring cells according to each cell's column.
 */
package creator.logo.maker.scopic.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import creator.logo.maker.scopic.R;

/**
 * Even gaps of R.dimen.margin_item_logo_grid around and between the cells of a grid: n columns
 * get n + 1 gaps, as the callers' cell sizes expect.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GridSpaceItemDecoration(Context context) {
        space = (int) context.getResources().getDimension(R.dimen.margin_item_logo_grid);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast needs a GridLayoutManager; any other layout manager throws ClassCastException.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // With 3 columns and space 30: column 0 gets left 30 and right 10, column 1 left 20 and
        // right 20, column 2 left 10 and right 30, so each cell gives up 40 and every gap is 30.
        int column = position % spanCount;

        // Each cell takes a share of the gaps on its sides, so every cell gets the same width.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets a top gap; each row's bottom gap already separates it from the
        // next row.
        if (position < spanCount) outRect.top = space;
        outRect.bottom = space;
    }
}
