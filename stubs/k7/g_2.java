// Stand-in for FirebaseRemoteConfigSettings (minified k7.g) and its Builder.
package k7;

public final class g_2 {
    /** Minimum fetch interval in seconds. */
    public final long a;

    public g_2(a_2 builder) {
        a = builder.a;
    }

    public static final class a_2 {
        public long a = com.google.firebase.remoteconfig.internal.b_2.i;
    }
}
