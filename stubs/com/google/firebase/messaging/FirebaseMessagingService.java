// Stand-in for Firebase Messaging's FirebaseMessagingService: a started service that hands its intent on.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import h7.z_2;

/**
 * Started with action NEW_TOKEN and a "token" extra it calls e(token); started with any other intent
 * it calls d with the intent's extras as the message.
 */
public abstract class FirebaseMessagingService extends Service {
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /** onMessageReceived */
    public void d(z_2 message) { }

    /** onNewToken */
    public void e(String token) { }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (NEW_TOKEN.equals(intent.getAction())) {
                e(intent.getStringExtra("token"));
            } else {
                Bundle extras = intent.getExtras();
                d(new z_2(extras == null ? new Bundle() : extras));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
