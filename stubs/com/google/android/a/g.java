// Stand-in for the in-app billing helper's Purchase (minified com.google.android.a.g).
package com.google.android.a;

public final class g {
    private final String sku, developerPayload;

    /**
     * The sample's Purchase is made from the item type, the purchase JSON and its signature
     * instead.
     */
    public g(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    /** getSku */
    public String b() {
        return sku;
    }

    /** getDeveloperPayload */
    public String c() {
        return developerPayload;
    }
}
