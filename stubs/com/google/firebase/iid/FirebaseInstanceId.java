// Stand-in for Firebase's FirebaseInstanceId: one token for this app install, made on first use.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // The library's getToken may return null until a token has been fetched.
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
