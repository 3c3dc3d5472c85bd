package creator.logo.maker.scopic.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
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

        if (remoteMessage.getNotification() != null) {

            String notificationTitle = remoteMessage.getNotification().getTitle();
            String notificationBody = remoteMessage.getNotification().getBody();
            // This reads the same field as notificationTitle, and it is what the notification
            // shows along with the body.
            String click_action = remoteMessage.getNotification().getTitle();
            // Tapping the notification opens StartActivity.
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(67108864);
            // Request code 0 and notify id 0 are fixed, so each new message replaces the previous
            // notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 1073741824);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(2);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, null);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentTitle(notificationBody);
            notificationBuilder.setContentText(click_action);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            ((NotificationManager) getSystemService("notification")).notify(0, notificationBuilder.build());
        }
    }

    // Hands a new token to a background task
    @Override
    public final void onNewToken(String token)
    {
        // The token is not stored here; TokenUploadTask uploads it and no listener waits for the result.
        TokenUploadTask FMsend = new TokenUploadTask(this, token);
        FMsend.execute(new Void[0]);
    }
}
