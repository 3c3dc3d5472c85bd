/*
 * Inflates one item_app row per ItemInfo from a list it holds by reference, and reports row taps
 * by position to the one AppClickListener the caller sets. Changes to that list appear only after
 * the caller notifies the adapter.
 */
package creator.logo.maker.scopic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.model.ItemInfo;

import java.util.List;

/**
 * One row per app of the more-apps list. MoreAppActivity stores the app's name in author, the icon
 * URL in title and the description in thumbnailUrl.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    private Context context;
    private List<ItemInfo> apps;
    private AppClickListener listener;

    public AppListAdapter(Context context, List<ItemInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    public void setClickListener(AppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
        // Set once per holder. The position is read when the tap happens, so a recycled or shifted
        // row still reports its current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemInfo app = apps.get(position);
        holder.name.setText(app.getAuthor());
        holder.description.setText(app.getThumbnailUrl());
        // Glide loads the icon asynchronously and shows the launcher icon until it arrives.
        // Loading into a reused view replaces the request made for its previous app.
        Glide.with(context).load(app.getTitle()).placeholder(R.drawable.ic_launcher).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public interface AppClickListener {
        void onAppClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name, description;

        ViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.imgvAppIcon);
            name = (TextView) v.findViewById(R.id.tvAppName);
            description = (TextView) v.findViewById(R.id.tvAppDescription);
        }
    }
}
