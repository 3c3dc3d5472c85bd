// Stand-in for Firebase Remote Config's ConfigMetadataClient: settings kept in SharedPreferences.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigMetadataClient {
    public final SharedPreferences frcMetadata;

    public ConfigMetadataClient(Context context) {
        // The library's file name also holds the app ID.
        frcMetadata = context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE);
    }
}
