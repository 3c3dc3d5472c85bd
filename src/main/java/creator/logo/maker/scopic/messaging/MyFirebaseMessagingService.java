package creator.logo.maker.scopic.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import c0.n_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.activity.StartActivity;

import h7.z_2;

import java.util.Objects;

import push.TokenTask;

import q.i_2;

import t.o_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void d(z_2 remoteMessage) {

        // Sender and data payload are only read, nothing is done with them
        remoteMessage.q.getString("from");

        if (((i_2) remoteMessage.o()).s > 0)
            Objects.toString(remoteMessage.o());

        if (remoteMessage.q() != null) {

            String notificationTitle = remoteMessage.q().b;
            String notificationBody = remoteMessage.q().a;
            // This reads the same field as notificationTitle, and it is what the notification
            // shows along with the body.
            String click_action = remoteMessage.q().b;
            // Tapping the notification opens StartActivity.
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(67108864);
            // Request code 0 and notify id 0 are fixed, so each new message replaces the previous
            // notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 1073741824);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(2);
            o_2 notificationBuilder = new o_2(this, null);
            Notification notification = notificationBuilder.s;
            notification.icon = R.drawable.ic_notification;
            notificationBuilder.e = o_2.b(notificationBody);
            notificationBuilder.f = o_2.b(click_action);
            notificationBuilder.c(true);
            notificationBuilder.e(defaultSoundUri);
            notificationBuilder.g = (pendingIntent);
            ((NotificationManager) getSystemService("notification")).notify(0, notificationBuilder.a());
        }
    }

    // Hands a new token to a background task
    @Override
    public final void e(String token)
    {
        // The token is not stored here; TokenTask gets it with n_2 as its callback.
        TokenTask FMsend = new TokenTask(this, token);
        FMsend.callback = new n_2();
        FMsend.execute(new Void[0]);
    }
}
