// Stand-in for Google Mobile Ads' AdRequest (minified v3.f) and its Builder (f.a).
package v3;

public final class f {
    public f(a_2 builder) { }

    public static final class a_2 {
    }
}
