/*
 * Receives Firebase instance ID token refreshes, reads the current token and hands it to a
 * TokenUploadTask, whose start, success and failure callbacks only write debug log lines.
 */
package creator.logo.maker.scopic.messaging;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import creator.logo.maker.scopic.other.TaskListener;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private void sendTokenToServer(String token) {
        TokenUploadTask task = new TokenUploadTask(this, token);
        // Upload results are only logged here, so a failed upload is not retried by this class.
        task.setListener(new TaskListener() {
            @Override
            public void onStart() {
                Log.d("FCM_TOKEN", "Start");
            }

            @Override
            public void onSuccess() {
                Log.d("FCM_TOKEN", "Success");
            }

            @Override
            public void onFailure() {
                Log.d("FCM_TOKEN", "Failed");
            }
        });
        task.execute();
    }

    /**
     * The Firebase library calls this when the token changes, so each new token is sent on for
     * upload.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCM_TOKEN", "Refreshed token: " + refreshedToken);

        sendTokenToServer(refreshedToken);
    }
}
