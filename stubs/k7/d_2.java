// Stand-in for the minified step (k7.d) of FirebaseRemoteConfig.setConfigSettingsAsync: stores the settings.
package k7;

import java.util.concurrent.Callable;

public final class d_2 implements Callable<Void> {
    private final f remoteConfig;
    private final g_2 settings;

    /** which picks the step in the minified original; 0 is the settings step, the only one used. */
    public d_2(f remoteConfig, int which, g_2 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.g.g.a.edit().putLong("minimum_fetch_interval_in_seconds", settings.a).commit();
        return null;
    }
}
