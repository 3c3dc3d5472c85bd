/*
 * Full-screen callbacks for an app open ad that keep AppOpenManager's static isShowingAd flag in
 * step with the ad and clear the manager's held ad once it is dismissed.
 */
package adhelper;

import creator.logo.maker.scopic.ads.AppOpenManager;

public class OpenAdCallback {
    private final AppOpenManager manager;

    public OpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    /** No other open ad shows while this one does. */
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    /** A shown ad is used up: it is dropped, and a later open loads the next. */
    public void onAdDismissedFullScreenContent() {
        manager.adHolder = null;
        AppOpenManager.isShowingAd = false;
    }
}
