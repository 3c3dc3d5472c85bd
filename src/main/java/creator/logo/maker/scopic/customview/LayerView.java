/*
 * Measures every child with the specs this view receives and lays each one out at the top-left
 * with its measured size, while the view keeps an int type that callers set and read. A subclass
 * has to supply getDraft.
 */
package creator.logo.maker.scopic.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Base of the shape (200) and text (300) layers. Each subclass adds one inflated child that fills
 * this view and draws it at its own position in dispatchDraw.
 */
public abstract class LayerView extends ViewGroup {
    private int type;

    public LayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The layer's state as one entry of the draft's "child" array.
     */
    public abstract JSONObject getDraft();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The view's own size comes from the parent's spec and the minimum size only, never from
        // the children, so a child larger than the spec does not enlarge the layer.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit at the top left; the subclass moves them while drawing.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // l, t, r and b are ignored, so every child starts at (0, 0) wherever this view sits.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
