/*
 * Adapter over a caller-owned list of SelectionState colours. Each cell fills its swatch with its
 * colour and reports taps by position to a ColorClickListener. The selection lives in the list's
 * flags, so to move the frame the caller changes the flags and notifies the adapter.
 */
package creator.logo.maker.scopic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.model.SelectionState;

import java.util.List;

/**
 * A row of colour swatches. The selected swatch gets a frame in the accent colour.
 */
public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ViewHolder> {
    private Context context;
    private List<SelectionState> colors;
    private ColorClickListener listener;

    public ColorListAdapter(Context context, List<SelectionState> colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setClickListener(ColorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
        // One listener per holder. The index is looked up at tap time, so reuse of the holder for
        // another colour is handled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SelectionState color = colors.get(position);
        holder.swatch.setBackgroundColor(color.getColor());
        // The row's own background shows around the swatch as the frame. It is reset to
        // transparent for unselected colours because a reused row keeps its last background.
        holder.itemView.setBackgroundResource(color.isSelected() ? R.color.bg_color_icon_clicked : android.R.color.transparent);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public interface ColorClickListener {
        void onColorClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View swatch;

        ViewHolder(View v) {
            super(v);
            swatch = v.findViewById(R.id.vColor);
        }
    }
}
