// Stand-in for Flurry Config (remote config in com.flurry.android:analytics). Flurry's config
// server can't be had, so the remote values are the system properties "flurry.config.KEY": a fetch
// with none set fails, else it succeeds and activating it makes the values readable. Listeners are
// called on the main thread.
package com.flurry.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryConfig {
    static final String PREFIX = "flurry.config.";
    private static FlurryConfig instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FlurryConfigListener> listeners = new ArrayList<>();
    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FlurryConfig getInstance() {
        if (instance == null) {
            instance = new FlurryConfig();
        }
        return instance;
    }

    public void registerListener(FlurryConfigListener listener) {
        listeners.add(listener);
    }

    public void fetchConfig() {
        final Map<String, String> values = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                values.put(name.substring(PREFIX.length()), System.getProperty(name));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FlurryConfigListener listener : new ArrayList<>(listeners)) {
                    if (values.isEmpty()) {
                        // isRetrying is always false: no fetch is retried.
                        listener.onFetchError(false);
                    } else if (values.equals(fetched) || values.equals(active)) {
                        listener.onFetchNoChange();
                    } else {
                        fetched = values;
                        listener.onFetchSuccess();
                    }
                }
            }
        });
    }

    public void activateConfig() {
        if (fetched == null) {
            return;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FlurryConfigListener listener : new ArrayList<>(listeners)) {
                    // isCache is always false, since activated values never come from a stored
                    // cache.
                    listener.onActivateComplete(false);
                }
            }
        });
    }

    public String getString(String key, String defaultValue) {
        String value = active.get(key);
        return value != null ? value : defaultValue;
    }
}
