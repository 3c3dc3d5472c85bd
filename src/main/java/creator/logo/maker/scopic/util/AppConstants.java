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

    /**
     * Drafts folder, set at start by LogoMakerApplication.
     */
    public static String DRAFT_DIR;

    /**
     * Local folder of downloaded category logos, set at start by LogoMakerApplication.
     */
    public static String DOWNLOAD_DIR;
    /**
     * Base URL of the logo server, e.g. LOGO_SERVER_URL + "/sport/sport1/1.png".
     */
    public static String LOGO_SERVER_URL = "http://logos.example/logos";

    public static String LICENSE_KEY = "YOUR_LICENSE_KEY";
}
