// Stand-in for the billing library's stored purchase state: unpaid unless a test sets it.
package billing;

import android.content.Context;

public final class PurchaseState {
    private static boolean purchased;

    /** Whether the app has been bought. */
    public static boolean isPurchased(Context context) {
        return purchased;
    }

    /** For tests only. */
    public static void setPurchased(boolean value) {
        purchased = value;
    }
}
