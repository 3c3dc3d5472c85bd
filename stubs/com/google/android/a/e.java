// Stand-in for the in-app billing helper's IabResult (minified com.google.android.a.e).
package com.google.android.a;

public final class e {
    private final int response;
    private final String message;

    public e(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** isSuccess: response 0 (BILLING_RESPONSE_RESULT_OK). */
    public boolean b() {
        return response == 0;
    }

    /** isFailure */
    public boolean c() {
        return !b();
    }

    @Override
    public String toString() {
        // The IabHelper sample's IabResult gives the response's description in its message, not
        // the bare number shown here.
        return "IabResult: " + message + " (response " + response + ")";
    }
}
