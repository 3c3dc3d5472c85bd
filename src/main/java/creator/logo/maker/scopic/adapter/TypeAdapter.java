/*
 * Adapter over a caller-owned list of FavoriteEntry shape types. Each cell is a fixed-size
 * TextView with the type's name, and taps go by position to one OnTypeClickListener. The entry
 * flagged as favorite is the highlighted one, so the caller moves the highlight by changing flags
 * and notifying the adapter.
 */
package creator.logo.maker.scopic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.model.FavoriteEntry;

import java.util.List;

/**
 * The row of shape types, one cell of the given size per type name. The current type (the
 * favorite) is highlighted.
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
    private Context context;
    private List<FavoriteEntry> types;
    private int width, height;
    private OnTypeClickListener listener;

    public TypeAdapter(Context context, List<FavoriteEntry> types, int width, int height) {
        this.context = context;
        this.types = types;
        this.width = width;
        this.height = height;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_type, parent, false);
        // Width and height come from the caller and override item_type's layout, so every type
        // cell is the same size.
        v.getLayoutParams().width = width;
        v.getLayoutParams().height = height;
        final ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it matches the type that the reused cell
                // now shows.
                listener.onTypeClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FavoriteEntry type = types.get(position);
        holder.name.setText(type.getName());
        // Both colours are set so that a reused cell drops the previous type's highlight.
        holder.name.setBackgroundResource(type.isFavorite() ? R.color.bg_color_icon_clicked : R.color.bg_color_icon);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public interface OnTypeClickListener {
        void onTypeClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View v) {
            super(v);
            // The inflated root is itself the TextView.
            name = (TextView) v;
        }
    }
}
