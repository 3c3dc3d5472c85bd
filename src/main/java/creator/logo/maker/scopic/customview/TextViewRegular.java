package creator.logo.maker.scopic.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A TextView that uses the asset font fonts/regular.ttf.
 */
public class TextViewRegular extends TextView {

    public TextViewRegular(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf"));
    }
}
