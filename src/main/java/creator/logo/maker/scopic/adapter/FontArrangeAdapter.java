/*
 * Draggable adapter for the advanced RecyclerView drag-drop manager. The manager asks
 * onCheckCanStartDrag whether a touch may start a drag, then calls onMoveItem as the row moves,
 * which reorders the shared list in place. Stable ids let the manager follow a row while positions
 * change. The start and finish hooks are empty because the list is already current after each
 * move.
 */
package creator.logo.maker.scopic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.model.ToggleOption;
import creator.logo.maker.scopic.util.ViewHitTester;

import java.util.List;

/**
 * The font rows of FontArrangeDialog, each drawn in its font. A row is dragged by its handle, and
 * a drop moves the option inside the dialog's list, which is what the dialog saves.
 */
public class FontArrangeAdapter extends RecyclerView.Adapter<FontArrangeAdapter.ViewHolder>
        implements DraggableItemAdapter<FontArrangeAdapter.ViewHolder> {
    private Context context;
    private List<ToggleOption> fonts;

    public FontArrangeAdapter(Context context, List<ToggleOption> fonts) {
        this.context = context;
        this.fonts = fonts;
        // The drag-drop manager needs stable ids.
        setHasStableIds(true);
    }

    /**
     * Font values are unique, so they serve as ids.
     */
    @Override
    public long getItemId(int position) {
        // The id comes from the font value, not the position, so a row keeps its id while it
        // moves.
        return fonts.get(position).getValue().hashCode();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font_arrange, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ToggleOption font = fonts.get(position);
        holder.name.setText(context.getString(R.string.font_name, font.getValue()));
        // The typeface comes from the label, the asset path, through FontListAdapter's shared
        // cache, so each font file is loaded once for both adapters.
        holder.name.setTypeface(FontListAdapter.TypefaceCache.loadTypeface(context, font.getLabel()));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * x and y are relative to the row, the handle's parent, so only a touch on the handle drags.
     */
    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        return ViewHitTester.isPointInView(holder.handle, x, y);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        // Null sets no range limit, so a row can be dragged to any position.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Remove, then insert. Moving 0 to 2 in [A, B, C, D] gives [B, C, D] and then [B, C, A,
        // D].
        fonts.add(toPosition, fonts.remove(fromPosition));
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every drop position is accepted.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    /**
     * The draggable holder base class keeps the drag state that the manager reads and sets.
     */
    static class ViewHolder extends AbstractDraggableItemViewHolder {
        ImageView handle;
        TextView name;

        ViewHolder(View v) {
            super(v);
            handle = (ImageView) v.findViewById(R.id.imgvDragHandle);
            name = (TextView) v.findViewById(R.id.tvFontName);
        }
    }
}
