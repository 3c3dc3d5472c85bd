// Stand-in for the in-app billing helper IabHelper (minified com.google.android.a.d): no store, so nothing can be bought.
package com.google.android.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup succeeds, the inventory holds only ownedPurchases (empty unless a test adds one), and every
 * purchase fails as the billing service is unavailable. Setup and inventory answer on the main thread
 * afterwards, as the real helper does.
 */
public class d {
    /** Purchases the inventory reports as owned; only tests add to it. */
    public static final List<g> ownedPurchases = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** OnIabPurchaseFinishedListener */
    public interface a {
        void a(e result, g purchase);
    }

    /** OnIabSetupFinishedListener */
    public interface b {
        void a(e result);
    }

    /** QueryInventoryFinishedListener */
    public interface c {
        void a(e result, f inventory);
    }

    public d(Context context, String base64PublicKey) { }

    /** startSetup */
    public void a(b listener) {
        handler.post(() -> listener.a(new e(0, "Setup successful.")));
    }

    /** queryInventoryAsync */
    public void a(c listener) {
        // Unlike the IabHelper sample, there is no setup check: the sample throws
        // IllegalStateException when the inventory is queried before setup has finished.
        f inventory = new f(new ArrayList<>(ownedPurchases));
        handler.post(() -> listener.a(new e(0, "Inventory refresh successful."), inventory));
    }

    /** launchPurchaseFlow: refused, as the billing service is unavailable (response 3). */
    public void a(Activity activity, String sku, int requestCode, a listener, String developerPayload) {
        listener.a(new e(3, "Billing service unavailable on device."), null);
    }

    /** handleActivityResult: no purchase flow was ever launched, so no result is the helper's. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
