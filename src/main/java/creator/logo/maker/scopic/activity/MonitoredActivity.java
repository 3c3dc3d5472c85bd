package creator.logo.maker.scopic.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An Activity that passes created, started, stopped and destroyed to each LifecycleListener, in
 * list order.
 */
public class MonitoredActivity extends Activity {
  private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

  public interface LifecycleListener {
    void onActivityCreated(MonitoredActivity monitoredActivity);

    void onActivityDestroyed(MonitoredActivity monitoredActivity);

    void onActivityStarted(MonitoredActivity monitoredActivity);

    void onActivityStopped(MonitoredActivity monitoredActivity);
  }

  public void addLifecycleListener(LifecycleListener listener) {
    listeners.add(listener);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Iterator it = this.listeners.iterator();
    while (it.hasNext()) {
      ((LifecycleListener) it.next()).onActivityCreated(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Iterator it = this.listeners.iterator();
    while (it.hasNext()) {
      ((LifecycleListener) it.next()).onActivityDestroyed(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    Iterator it = this.listeners.iterator();
    while (it.hasNext()) {
      ((LifecycleListener) it.next()).onActivityStarted(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    Iterator it = this.listeners.iterator();
    while (it.hasNext()) {
      ((LifecycleListener) it.next()).onActivityStopped(this);
    }
  }
}
