// Stand-in for Firebase Remote Config's ConfigMetadataClient (minified c): settings kept in SharedPreferences.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class c_2 {
    public final SharedPreferences a;

    public c_2(Context context) {
        a = context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE);
    }
}
