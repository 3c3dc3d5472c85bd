// Stand-in for the minified continuation (n0) that turns a finished remote config step into an empty result.
package com.google.android.gms.internal.ads;

import s5.f_2;
import s5.g_2;
import s5.j_2;

/** Drops the result of a step that succeeded: the next task succeeds with null. */
public class n0_2 implements f_2<Object, Void> {
    @Override
    public g_2<Void> a(Object result) {
        return j_2.e(null);
    }
}
