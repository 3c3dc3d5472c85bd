/*
 * Checks the messaging services. A message intent carrying a notification title and body must post
 * exactly one notification, and tapping it must open the start screen. Both a new-token message
 * and an instance-ID refresh must POST the token to the local server's /api/tokens path. The
 * second test routes TokenUploadTask through a proxy that first answers 500 and is then stopped,
 * and expects the listener's failure both times. upload wraps a single task run, turning the
 * listener's callback into a string and waiting for it on the main looper.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import creator.logo.maker.scopic.activity.StartActivity;
import creator.logo.maker.scopic.messaging.MyFirebaseInstanceIDService;
import creator.logo.maker.scopic.messaging.MyFirebaseMessagingService;
import creator.logo.maker.scopic.messaging.TokenUploadTask;
import creator.logo.maker.scopic.other.TaskListener;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages and token uploads; TokenUploadTask's failure path. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messagePostsNotificationAndTokensAreUploaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent().putExtra("from", "sender")
                .putExtra("gcm.notification.title", "Sale").putExtra("gcm.notification.body", "New logos today");
        // startCommand hands the intent to the service as if it had been delivered; the extras use
        // a notification message's keys.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // Title and body are joined so that a single assertion message shows both when either one
        // is missing.
        String shown = notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        assertTrue(shown, shown.contains("Sale") && shown.contains("New logos today"));
        // The intent saved inside the content PendingIntent names the activity that a tap
        // launches.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());

        LocalServer.start();
        // posts may still hold uploads from earlier tests, so it is cleared before counting; each
        // count below then means exactly one upload per service run.
        LocalServer.posts.clear();
        Intent newToken = new Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", "new-token");
        Robolectric.buildService(MyFirebaseMessagingService.class, newToken).create().startCommand(0, 2);
        // Uploads finish on another thread, so the test polls until the server has recorded the
        // POST.
        TestUtil.idleUntil(() -> LocalServer.posts.size() == 1, "the new token upload");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 3);
        TestUtil.idleUntil(() -> LocalServer.posts.size() == 2, "the refreshed token upload");
        for (LocalServer.Post post : LocalServer.posts) {
            assertEquals("/api/tokens", post.path);
        }
        // The first body carries the token from the message, and the second carries the token the
        // instance-ID API returns, which shows the refresh service reads it from there.
        assertEquals("token=new-token", LocalServer.posts.get(0).body);
        assertEquals("token=" + FirebaseInstanceId.getInstance().getToken(), LocalServer.posts.get(1).body);
    }

    @Test
    public void uploadFailsOnNon200AndOnUnreachableServer() throws Exception {
        // The current proxy port is kept so it can be put back when the test ends.
        String proxyPort = System.getProperty("http.proxyPort");
        // Port 0 lets the system choose a free loopback port, and a backlog of 0 takes the system
        // default.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            // A response length of -1 sends no body, so every request gets a bare 500.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        refusing.start();
        try {
            // Pointing the JVM's HTTP proxy properties at this server makes the task's plain-HTTP
            // request reach the 500 handler.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
            assertEquals("failure", upload());
            // With the server stopped, the proxy port refuses connections, and that too must end
            // in the failure callback.
            refusing.stop(0);
            assertEquals("failure", upload());
        } finally {
            // Stopping again here still covers the case where an assertion fails before the stop
            // inside the try block.
            refusing.stop(0);
            if (proxyPort != null) {
                System.setProperty("http.proxyPort", proxyPort);
            }
        }
    }

    /** Runs one upload and tells which of the listener's outcomes it reached. */
    private static String upload() throws InterruptedException {
        // The reference stays null until a callback fires; the wait below ends on that change.
        AtomicReference<String> outcome = new AtomicReference<>();
        TokenUploadTask task = new TokenUploadTask(RuntimeEnvironment.getApplication(), "t");
        task.setListener(new TaskListener() {
            public void onStart() { }
            public void onSuccess() { outcome.set("success"); }
            public void onFailure() { outcome.set("failure"); }
        });
        // The network work runs off the main thread and reports through the listener, while
        // idleUntil keeps the main looper turning so the callback can run.
        task.execute();
        TestUtil.idleUntil(() -> outcome.get() != null, "the upload's outcome");
        return outcome.get();
    }
}
