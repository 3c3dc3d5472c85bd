/*
 * Adapter over a caller-owned list of TaggedFlag shapes for one type, shown as square cells, with
 * taps going by position to one OnShapeClickListener. The selection lives in each shape's flag, so
 * the caller changes the flags and notifies the adapter to move the highlight.
 */
package creator.logo.maker.scopic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.model.TaggedFlag;

import java.util.List;

/**
 * Square cells of one shape type's images. Each path is relative to the assets, e.g.
 * "shapes/circle/1.png". The selected shape is highlighted.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ViewHolder> {
    private Context context;
    private List<TaggedFlag> shapes;
    private int cellSize;
    private OnShapeClickListener listener;

    public ShapeAdapter(Context context, List<TaggedFlag> shapes, int cellSize) {
        this.context = context;
        this.shapes = shapes;
        this.cellSize = cellSize;
    }

    public void setOnShapeClickListener(OnShapeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_image_cell, parent, false);
        // Both sides are forced to cellSize, so every cell is the same square whatever the layout
        // says.
        v.getLayoutParams().width = cellSize;
        v.getLayoutParams().height = cellSize;
        final ViewHolder holder = new ViewHolder(v);
        // The index is read at tap time, so a reused cell reports the shape it shows now.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShapeClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaggedFlag shape = shapes.get(position);
        Glide.with(context).load("file:///android_asset/" + shape.getPath()).into(holder.image);
        // Reset for unselected shapes too, because a reused cell keeps its last background.
        holder.image.setBackgroundResource(shape.isSelected() ? R.color.bg_item_clicked : android.R.color.transparent);
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    public interface OnShapeClickListener {
        void onShapeClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View v) {
            super(v);
            image = (ImageView) v;
        }
    }
}
