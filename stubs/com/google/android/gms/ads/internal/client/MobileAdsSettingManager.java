// Stand-in for Google Mobile Ads' settings manager (the remote IMobileAdsSettingManager): no ad SDK behind it.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.AdapterCreator;

public final class MobileAdsSettingManager {
    private InitializationCallback completionListener;

    /** Takes the listener told when initialisation completes. */
    public void setInitializationCallback(InitializationCallback listener) throws RemoteException {
        completionListener = listener;
    }

    /** Takes the mediation adapter creator; the stand-in has no adapters to create. */
    public void setAdapterCreator(AdapterCreator adapterCreator) throws RemoteException { }

    /** Nothing to set up without an ad SDK, so initialisation completes at once. */
    void initialize() {
        completionListener.onInitialized();
    }
}
