/*
 * Stand-in for Firebase Remote Config (no Google server can be had here). Values are the defaults the app sets,
 * unless the properties file named by the system property "remoteconfig.file" gives others: fetchAndActivate()
 * reads that file, as the real client would fetch the published values.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        active.clear();
        String file = System.getProperty("remoteconfig.file", "");
        if (file.isEmpty()) {
            return Tasks.forResult(false);
        }
        Properties published = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            published.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        for (String key : published.stringPropertyNames()) {
            active.put(key, published.getProperty(key));
        }
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
