/*
 * Downloads one file per Intent on the IntentService worker thread and reports the outcome with a
 * broadcast. Each Intent carries a DownloadModel in "in_msg" and, in "response", the action string
 * for the result broadcast; the result code goes in "out_msg". A local broadcast with action
 * "cancel_flag" and cancel_msg 119 sets a flag that makes later intents skip downloading.
 * downloadFile returns 0 on success or when the file already exists, 1 for an unknown host and 2
 * for other I/O errors, and it deletes a partly written file on failure.
 */
package creator.logo.maker.scopic.other;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import creator.logo.maker.scopic.model.DownloadModel;
import creator.logo.maker.scopic.util.AppManager;
import creator.logo.maker.scopic.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadService extends IntentService {

    /**
     * Never reset once true, so this instance answers every intent it handles afterwards with 119
     * and downloads nothing.
     */
    private boolean cancelled = false;

    private String response;

    public DownloadService() {
        super("SolDownloadService");
    }

    public DownloadService(String name) {
        super(name);
    }

    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int cancelMsg = intent.getIntExtra("cancel_msg", -1);
            if(cancelMsg == 119) {
                cancelled = true;
            }
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        // Registered on each intent so cancel messages can arrive while the service is alive;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, new IntentFilter("cancel_flag"));
        if(cancelled) {
            broadcastResult(119);
            stopService(intent);
        } else {
            response = intent.getStringExtra("response");
            DownloadModel model = intent.getParcelableExtra("in_msg");
            int status = downloadFile(model.getUrl(),model.getFilePath());
            // Status 0 covers both a fresh download and a file that already existed, so both cases
            // are broadcast as 120.
            if(status == 0) {
                broadcastResult(120);
            } else {
                broadcastResult(121);
                stopService(intent);
            }
        }
    }

    private int downloadFile(String fileUrl, String filePath) {
        int status = 0;
        File file = new File(filePath);

        // An existing file counts as already downloaded; its content and size are not checked.
        if (!file.exists()) {
            HttpURLConnection urlConnection = null;
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            try {
                URL url = new URL(fileUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.connect();
                // Opened in append mode, but the file did not exist before this point, so writing
                // starts from an empty file.
                fileOutput = new FileOutputStream(file,true);
                inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream, or 0.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                AppManager.getInstance().deleteFile(file.getAbsolutePath());
                status = 1;
            } catch (IOException e) {
                e.printStackTrace();
                AppManager.getInstance().deleteFile(file.getAbsolutePath());
                status = 2;
            } finally {
                // Closed on every path, so a failed download leaks neither the file nor the socket.
                StreamUtils.closeQuietly(inputStream);
                StreamUtils.closeQuietly(fileOutput);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } else {
            Log.d("IMAGE", "Exist!");
        }

        return status;
    }

    private void broadcastResult(int code) {
        Intent intent = new Intent();
        intent.setAction(response);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("out_msg", code);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
        Log.d("Download Service", "Destroy");
    }
}
