/*
 * Adapter for a grid of saved images held as NamedFlags. Each cell is a photo with a check mark,
 * and taps and long presses go by position to one GalleryClickListener. The caller owns the list
 * and the selectionMode switch, and must notify the adapter after changing either so the cells
 * redraw.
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
import creator.logo.maker.scopic.model.NamedFlag;

import java.util.List;

/**
 * Square cells of the saved PNGs (each name is a file path). In selection mode every cell shows
 * whether it is checked.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /**
     * Read on every bind, so a change takes effect only for rows bound afterwards, hence the need
     * for a full notify.
     */
    public boolean selectionMode;
    private Context context;
    private List<NamedFlag> photos;
    private int cellSize;
    private GalleryClickListener listener;

    public GalleryAdapter(Context context, List<NamedFlag> photos, int cellSize) {
        this.context = context;
        this.photos = photos;
        this.cellSize = cellSize;
    }

    public void setClickListener(GalleryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        // Only the height is forced. The width comes from the layout and the grid.
        v.getLayoutParams().height = cellSize;
        final ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick(holder.getAdapterPosition());
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onPhotoLongClick(holder.getAdapterPosition());
                // Returning true consumes the long press, so the ordinary click does not fire
                // after it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NamedFlag photo = photos.get(position);
        Glide.with(context).load(photo.getName()).placeholder(R.drawable.ic_gallery).into(holder.photo);
        holder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The mark image is set even while it is hidden, so it is right as soon as selection mode
        // shows it. Both fields are reset on each bind because cells are reused.
        holder.check.setImageResource(photo.isChecked() ? R.drawable.ic_checked : R.drawable.ic_unchecked);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface GalleryClickListener {
        void onPhotoClick(int position);

        void onPhotoLongClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo, check;

        ViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.imgvPhoto);
            check = (ImageView) v.findViewById(R.id.imgvCheck);
        }
    }
}
