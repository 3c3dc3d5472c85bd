// Stand-in for Google Mobile Ads' client singletons: holds the flag registry.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.AdsFlagRegistry;

public final class ClientSingletons {
    public static final ClientSingletons INSTANCE = new ClientSingletons();

    public final AdsFlagRegistry flagRegistry = new AdsFlagRegistry();
}
