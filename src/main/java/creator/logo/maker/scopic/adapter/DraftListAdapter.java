/*
 * Adapter over DraftManagerActivity's draft list. Each item_draft row shows a draft's name and
 * thumbnail, and sends row taps and delete-icon taps by position to one DraftListener. The
 * activity changes the list and then calls removeItem or refresh so the rows match it.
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
import com.bumptech.glide.signature.StringSignature;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.model.CachedFile;

import java.util.List;

/**
 * One row per draft: thumbnail and name. A tap on the row opens the draft, the delete icon asks to
 * delete it. The list is DraftManagerActivity's own, so this adapter only redraws.
 */
public class DraftListAdapter extends RecyclerView.Adapter<DraftListAdapter.ViewHolder> {
    private Context context;
    private List<CachedFile> drafts;
    private DraftListener listener;

    public DraftListAdapter(Context context, List<CachedFile> drafts) {
        this.context = context;
        this.drafts = drafts;
    }

    public void setClickListener(DraftListener listener) {
        this.listener = listener;
    }

    /**
     * The caller has already removed the row from the shared list.
     */
    public void removeItem(int position) {
        // Must follow the removal from the list. The RecyclerView then animates the row out and
        // shifts later rows up, so removing position 2 of 5 leaves 4 rows, and old indexes 3 and 4
        // become 2 and 3.
        notifyItemRemoved(position);
    }

    public void refresh() {
        // Redraws every row, for changes that are not a single removal, such as a reloaded list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_draft, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDraftClick(holder.getAdapterPosition());
            }
        });
        // The icon handles clicks on its own, so a tap on it reaches only onDraftDelete and not
        // the row's open listener.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDraftDelete(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CachedFile draft = drafts.get(position);
        // The name and thumbnail are set on every bind because a holder is reused for other
        // drafts.
        holder.name.setText(draft.getFileName());
        // A draft saved again keeps its thumb.jpg path, so the save time keys the cached image.
        Glide.with(context).load(draft.getFilePath()).signature(new StringSignature(String.valueOf(draft.getLastModified())))
                .into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    public interface DraftListener {
        void onDraftClick(int position);

        void onDraftDelete(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb, delete;
        TextView name;

        ViewHolder(View v) {
            super(v);
            thumb = (ImageView) v.findViewById(R.id.imgvDraftThumb);
            delete = (ImageView) v.findViewById(R.id.imgvDraftDelete);
            name = (TextView) v.findViewById(R.id.tvDraftName);
        }
    }
}
