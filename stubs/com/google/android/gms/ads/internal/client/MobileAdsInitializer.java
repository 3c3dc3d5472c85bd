// Stand-in for Google Mobile Ads' MobileAds initializer singleton: init state and queued listeners.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public final class MobileAdsInitializer {
    private static MobileAdsInitializer instance;

    /** Lock for initializing, initialized and the listener list. */
    public final Object lock = new Object();
    public final ArrayList<OnInitializationCompleteListener> pendingListeners = new ArrayList<>();
    public boolean initializing, initialized;
    public final Object settingManagerLock = new Object();
    public MobileAdsSettingManager settingManager;
    /** Request configuration; nothing is configured here. */
    public final Object requestConfiguration = new Object();

    public static synchronized MobileAdsInitializer getInstance() {
        if (instance == null) {
            instance = new MobileAdsInitializer();
        }
        return instance;
    }

    /** Whether init has completed. */
    public boolean isInitialized() {
        synchronized (lock) {
            return initialized;
        }
    }

    /** Makes the settings manager when there is none yet. */
    public void ensureSettingManager(Context context) {
        if (settingManager == null) {
            settingManager = new MobileAdsSettingManager();
        }
    }

    /** Initialises on the calling thread; the manager then reports completion. */
    public void initialize(Context context) {
        settingManager.initialize();
    }

    /** Marks init complete and calls every queued listener once. */
    void complete() {
        List<OnInitializationCompleteListener> listeners;
        synchronized (lock) {
            initializing = false;
            initialized = true;
            listeners = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        for (OnInitializationCompleteListener listener : listeners) {
            listener.onInitializationComplete();
        }
    }
}
