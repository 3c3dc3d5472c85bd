/*
 * A TextView that sets its typeface from the bundled asset "fonts/2.ttf" in each constructor. The
 * font is skipped in the layout editor preview, where isInEditMode is true, so the preview uses
 * the default typeface.
 */
package creator.logo.maker.scopic.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLabel extends TextView {

    public TextViewLabel(Context context) {
        super(context);
        if (!isInEditMode()) applyFont(context);
    }

    public TextViewLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) applyFont(context);
    }

    public TextViewLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) applyFont(context);
    }

    private void applyFont(Context context) {
        // Creates a new Typeface from the asset for every instance.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/2.ttf"));
    }
}
