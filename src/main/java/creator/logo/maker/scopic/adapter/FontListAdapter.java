/*
 * Adapter over a caller-owned list of font ToggleOptions. Each cell is a fixed-height TextView
 * sample drawn in its typeface, and taps go by position to one FontClickListener. Typefaces come
 * from the nested TypefaceCache, which FontArrangeAdapter also uses, so a font asset is loaded
 * once for the whole process.
 */
package creator.logo.maker.scopic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.model.ToggleOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of font samples, each drawn in its font (the option's label is the asset path, e.g.
 * "fonts/7.ttf"). The enabled font is highlighted.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {
    private Context context;
    private List<ToggleOption> fonts;
    private int height;
    private FontClickListener listener;

    public FontListAdapter(Context context, List<ToggleOption> fonts, int height) {
        this.context = context;
        this.fonts = fonts;
        this.height = height;
    }

    public void setClickListener(FontClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the caller apply the same cached Typeface to its own text after a tap.
     */
    public Typeface getTypeface(int position) {
        return TypefaceCache.loadTypeface(context, fonts.get(position).getLabel());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        // Replaces the layout's height with the one passed in, so all cells share it.
        v.getLayoutParams().height = height;
        final ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFontClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.sample.setTypeface(getTypeface(position));
        // Both backgrounds are set because a reused cell keeps the previous font's colour.
        holder.sample.setBackgroundResource(fonts.get(position).isEnabled() ? R.color.bg_color_icon_clicked : R.color.bg_color_icon);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public interface FontClickListener {
        void onFontClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sample;

        ViewHolder(View v) {
            super(v);
            // The inflated root is itself the TextView.
            sample = (TextView) v;
        }
    }

    /**
     * Each font asset is read once; later calls get the same Typeface.
     */
    public static class TypefaceCache {
        /**
         * Static, so entries last as long as the process and are shared by every adapter. The keys
         * are asset paths.
         */
        private static final Map<String, Typeface> cache = new HashMap<>();

        public static Typeface loadTypeface(Context context, String path) {
            // Locked so that two threads cannot both miss and load the same font, or change the
            // HashMap at the same time.
            synchronized (cache) {
                Typeface typeface = cache.get(path);
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                    cache.put(path, typeface);
                }
                return typeface;
            }
        }
    }
}
