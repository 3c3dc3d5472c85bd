/*
 * Lists other apps fetched as JSON from a web service and opens an app's page when its row is
 * tapped. FetchAppsTask downloads and parses the array off the UI thread and hands each entry over
 * with publishProgress. onProgressUpdate appends each entry to apps, the list the adapter was
 * built with, and announces one inserted row, so rows appear one at a time. onDestroy cancels the
 * task, and the parse loop checks for that between entries.
 */
package creator.logo.maker.scopic.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.adapter.AppListAdapter;
import creator.logo.maker.scopic.customview.AboutDialog;
import creator.logo.maker.scopic.model.ItemInfo;
import creator.logo.maker.scopic.util.AppManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity implements View.OnClickListener, AppListAdapter.AppClickListener {
  private AppListAdapter adapter;
  private List<ItemInfo> apps;
  private FetchAppsTask fetchTask;

  private void goBack() {
    finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  public void onAppClick(int i) {
    // The url field holds the entry's Package value set in doInBackground, and that value is what
    // openAppPage receives.
    AppManager.openAppPage(this, apps.get(i).getUrl());
  }

  @Override
  public void onBackPressed() {
    goBack();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnAbout:
        new AboutDialog(this).show();
        return;
      case R.id.btnBack:
        goBack();
        return;
      default:
        return;
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    AppManager.getInstance().initActivity(this, false);
    setContentView(R.layout.activity_moe_app);
    ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
    ((ImageView) findViewById(R.id.btnAbout)).setOnClickListener(this);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvApps);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    apps = new ArrayList<>();
    adapter = new AppListAdapter(this, apps);
    recyclerView.setAdapter(adapter);
    adapter.setClickListener(this);
    fetchTask = new FetchAppsTask();
    // The endpoint is the task's only argument, read in doInBackground as urls[0].
    fetchTask.execute("http://ads.example/api/ads/v1/GetAllActiveForMoreApps");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (fetchTask != null) {
      fetchTask.cancel(true);
    }
  }

  private class FetchAppsTask extends AsyncTask<String, ItemInfo, Void> {

    @Override
    protected Void doInBackground(String... urls) {
      String url = urls[0];
      HttpURLConnection httpURLConnection = null;
      try {
        httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        // A connect attempt gives up after 10 seconds and ends in the IOException branch, with no
        // rows added.
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        String response = AppManager.getInstance().readStream(httpURLConnection.getInputStream());
        // A response that is not a JSON array, or an entry missing one of the four keys, ends the
        // loop through JSONException. Entries published before that stay in the list.
        try {
          JSONArray array = new JSONArray(response);
          for (int i = 0; i < array.length() && !isCancelled(); i++) {
            JSONObject entry = array.getJSONObject(i);
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.setAuthor(entry.getString("Name"));
            itemInfo.setTitle(entry.getString("Icon"));
            itemInfo.setThumbnailUrl(entry.getString("Description"));
            itemInfo.setUrl(entry.getString("Package"));
            publishProgress(itemInfo);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (httpURLConnection != null) {
          httpURLConnection.disconnect();
        }
      }
      // Runs after every outcome, success or failure, and holds back the end of the task by one
      // second.
      SystemClock.sleep(1000);
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(ItemInfo... items) {
      super.onProgressUpdate(items);
      if (apps != null) {
        // Runs on the UI thread, so apps only changes there. items[0] is the single item each
        // publishProgress call passes, and the new row is always the last position.
        apps.add(items[0]);
        if (apps.size() > 0 && adapter != null) {
          adapter.notifyItemInserted(apps.size() - 1);
        }
      }
    }
  }
}
