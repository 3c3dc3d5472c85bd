// Stand-in for the in-app billing helper's Inventory (minified com.google.android.a.f): the owned purchases.
package com.google.android.a;

import java.util.List;

public final class f {
    private final List<g> purchases;

    f(List<g> purchases) {
        this.purchases = purchases;
    }

    /** getPurchase: the owned purchase of that sku, or null. */
    public g a(String sku) {
        for (g purchase : purchases) {
            if (purchase.b().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
