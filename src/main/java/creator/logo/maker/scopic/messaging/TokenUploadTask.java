/*
 * Runs as an AsyncTask: onPreExecute calls listener.onStart on the main thread, doInBackground
 * POSTs token=<encoded token> as a form body and returns whether the server answered 200, and
 * onPostExecute maps that to onSuccess or onFailure. The listener is optional and has to be set
 * before execute to receive onStart.
 */
package creator.logo.maker.scopic.messaging;

import android.content.Context;
import android.os.AsyncTask;

import creator.logo.maker.scopic.other.TaskListener;
import creator.logo.maker.scopic.util.StreamUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a push token to the app's server as a form POST; HTTP 200 counts as success.
 */
public class TokenUploadTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TOKEN_URL = "http://ads.example/api/tokens";

    private final String token;
    private TaskListener listener;

    /**
     * The upload needs only the token; the context is not kept.
     */
    public TokenUploadTask(Context context, String token) {
        this.token = token;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        try {
            // URLEncoder form-encodes the token before it is joined after "token=", so a space,
            // for example, becomes '+'.
            byte[] body = ("token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15 * 1000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            out = connection.getOutputStream();
            out.write(body);
            out.close();
            // getResponseCode sends the request and reads the status; any code other than 200,
            // even 201 or 204, counts as failure.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
            // disconnect runs on every path, including after a failed connect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
