/*
 * A TextView built in code whose only constructor applies the typeface
 * FontListAdapter.TypefaceCache loads from fonts/regular.ttf.
 */
package creator.logo.maker.scopic.customview;

import android.content.Context;
import android.widget.TextView;

import creator.logo.maker.scopic.adapter.FontListAdapter;

/**
 * A TextView that uses the asset font fonts/regular.ttf.
 */
public class TextViewRegular extends TextView {

    public TextViewRegular(Context context) {
        super(context);
        setTypeface(FontListAdapter.TypefaceCache.loadTypeface(context, "fonts/regular.ttf"));
    }
}
