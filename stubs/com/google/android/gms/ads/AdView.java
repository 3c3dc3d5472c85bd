// Stand-in for Google Mobile Ads' banner AdView: an empty view, no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad server here: the banner stays empty. */
    public void loadAd(AdRequest request) { }

    public void pause() { }

    public void destroy() {
        removeAllViews();
    }
}
