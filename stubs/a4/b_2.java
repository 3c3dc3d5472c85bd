// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (minified a4.b).
package a4;

public interface b_2 {
    void a();
}
