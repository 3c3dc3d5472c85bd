// Stand-in for Google Mobile Ads' settings manager (the remote IMobileAdsSettingManager): no ad SDK behind it.
package c4;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.gw;

public final class f1_2 {
    private s2_2 completionListener;

    /** Takes the listener told when initialisation completes. */
    public void i4(s2_2 listener) throws RemoteException {
        completionListener = listener;
    }

    /** Takes the mediation adapter creator; the stand-in has no adapters to create. */
    public void z1(gw adapterCreator) throws RemoteException { }

    /** Nothing to set up without an ad SDK, so initialisation completes at once. */
    void initialize() {
        completionListener.a();
    }
}
