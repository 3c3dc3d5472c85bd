/*
 * Adapter over a caller-owned list of LogoModels that builds square item_image_cell cells and
 * sends taps by position to one LogoClickListener. Which logo is selected lives in the models'
 * flags, so the caller changes a flag and notifies the adapter to move the highlight.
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
import creator.logo.maker.scopic.model.LogoModel;

import java.util.List;

/**
 * Square cells of one sub-category's logos, loaded from their asset, file or server path. The
 * selected logo is highlighted.
 */
public class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.ViewHolder> {
    private Context context;
    private List<LogoModel> logos;
    private int cellSize;
    private LogoClickListener listener;

    public LogoAdapter(Context context, List<LogoModel> logos, int cellSize) {
        this.context = context;
        this.logos = logos;
        this.cellSize = cellSize;
    }

    public void setClickListener(LogoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_image_cell, parent, false);
        // Width and height are both forced to cellSize, overriding the layout, so every cell is
        // the same square.
        v.getLayoutParams().width = cellSize;
        v.getLayoutParams().height = cellSize;
        final ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLogoClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogoModel logo = logos.get(position);
        // Glide picks the loader from the path string and fills the view asynchronously. A reused
        // cell's older request is replaced.
        Glide.with(context).load(logo.getPath()).into(holder.image);
        // The highlight is the image's background, visible where the logo is transparent. It is
        // reset for unselected logos because cells are reused.
        holder.image.setBackgroundResource(logo.isSelected() ? R.color.bg_item_clicked : android.R.color.transparent);
    }

    @Override
    public int getItemCount() {
        return logos.size();
    }

    public interface LogoClickListener {
        void onLogoClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View v) {
            super(v);
            image = (ImageView) v;
        }
    }
}
