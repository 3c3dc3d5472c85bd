// Stand-in for Firebase Remote Config's ConfigContainer: a set of key/value configs.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigContainer {
    /** Fetch time of the in-app defaults. */
    public static final Date DEFAULTS_FETCH_TIME = new Date(0L);

    final JSONObject configs;

    /** Keeps a copy of the configs; the experiment, personalization and rollout data are not used here. */
    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalization,
            long templateVersion, JSONArray rolloutsMetadata) throws JSONException {
        this.configs = new JSONObject(configs.toString());
    }

    /** The value stored under key as a long, or null when it is missing or not a number. */
    public Long getLong(String key) {
        try {
            return configs.has(key) ? Long.valueOf(configs.getString(key).trim()) : null;
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }
}
