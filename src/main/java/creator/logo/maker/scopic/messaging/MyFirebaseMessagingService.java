/*
 * Handles incoming Firebase Cloud Messaging pushes and token changes. For a message with a
 * notification part, it builds an auto-cancelling notification with the default notification
 * sound. Tapping it opens StartActivity with FLAG_ACTIVITY_CLEAR_TOP. Each notification is posted
 * with id 0, so a new push replaces the one already shown. A new token is passed to
 * TokenUploadTask.
 */
package creator.logo.maker.scopic.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.activity.StartActivity;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // Sender and data payload are only read, nothing is done with them
        remoteMessage.bundle.getString("from");

        if (remoteMessage.getData().size() > 0)
            Objects.toString(remoteMessage.getData());

        // Data-only messages, which have no notification part, post nothing.
        if (remoteMessage.getNotification() != null) {

            String notificationTitle = remoteMessage.getNotification().getTitle();
            String notificationBody = remoteMessage.getNotification().getBody();
            String contentText = remoteMessage.getNotification().getTitle();
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With FLAG_ONE_SHOT the pending intent can be sent only once, and request code 0 is
            // shared by every notification built here.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, null);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentTitle(notificationBody);
            notificationBuilder.setContentText(contentText);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notificationBuilder.build());
        }
    }

    // Hands a new token to a background task
    @Override
    public final void onNewToken(String token)
    {
        // The token is not stored here; TokenUploadTask uploads it and no listener waits for the result.
        TokenUploadTask uploadTask = new TokenUploadTask(this, token);
        uploadTask.execute();
    }
}
