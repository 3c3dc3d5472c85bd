package creator.logo.maker.scopic.util;

import android.os.Environment;

public class AppConstants {
    /**
     * Evaluated once when the class loads, so later changes to external storage are not picked up.
     */
    public static final String LOGO_DIR = Environment.getExternalStorageDirectory() + "/LogoMaker";

    public static int BUY_REQUEST_CODE = 10001;
    public static String BUY_LOGO_ACTION = "buy_logo";
    public static String PRODUCT_SKU = "YOUR_PRODUCT_SKU";

    public static String currentPurchaseToken;
    public static String lastPurchaseId;
    public static String restoredProductId;

    public static String LICENSE_KEY = "YOUR_LICENSE_KEY";
}
