// Stand-in for the minified continuation (protobuf j) that drops the fetch response; the same job as n0_2.
package androidx.datastore.preferences.protobuf;

import com.google.android.gms.internal.ads.n0_2;

public final class j_2 extends n0_2 {
}
