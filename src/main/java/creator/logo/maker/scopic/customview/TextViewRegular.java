package creator.logo.maker.scopic.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A TextView that uses the asset font fonts/regular.ttf. The font is not applied in edit mode.
 */
public class TextViewRegular extends TextView {

    public TextViewRegular(Context context) {
        super(context);
        if (!isInEditMode()) applyFont(context);
    }

    private void applyFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf"));
    }
}
