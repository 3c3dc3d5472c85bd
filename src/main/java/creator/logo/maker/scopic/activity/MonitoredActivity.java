/*
 * Lets other objects follow this activity's lifecycle. Each listener added is called in the order
 * it was added, after the superclass step of create, start, stop and destroy has run.
 */
package creator.logo.maker.scopic.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {
  private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

  public interface LifecycleListener {
    void onActivityCreated(MonitoredActivity monitoredActivity);

    void onActivityDestroyed(MonitoredActivity monitoredActivity);

    void onActivityStarted(MonitoredActivity monitoredActivity);

    void onActivityStopped(MonitoredActivity monitoredActivity);
  }

  /**
   * Nothing checks for duplicates, so a listener added twice is called twice per event. One added
   * after onCreate never gets the created call.
   */
  public void addLifecycleListener(LifecycleListener listener) {
    listeners.add(listener);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    for (LifecycleListener listener : listeners) {
      listener.onActivityCreated(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    for (LifecycleListener listener : listeners) {
      listener.onActivityDestroyed(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    for (LifecycleListener listener : listeners) {
      listener.onActivityStarted(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    for (LifecycleListener listener : listeners) {
      listener.onActivityStopped(this);
    }
  }
}
