// Stand-in for the billing library's stored purchase state: nothing can be bought here, so it is unpaid.
package billing;

import android.content.Context;

public final class PurchaseState {
    /** Whether the app has been bought. */
    public static boolean isPurchased(Context context) {
        return false;
    }
}
