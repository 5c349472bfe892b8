// Stand-in for Flurry Analytics' FlurryAgent (com.flurry.android:analytics). The served 13.1.0
// loads, but its agent and config fetch reach Flurry's servers and retry on their own threads for
// the rest of the process; here sessions, events and errors go to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    static String apiKey;

    public static void logEvent(String eventId) {
        Log.i(TAG, "Event: " + eventId);
    }

    public static void logEvent(String eventId, java.util.Map<String, String> parameters) {
        Log.i(TAG, "Event: " + eventId + " " + parameters);
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.e(TAG, "Error: " + errorId + " " + message + " " + errorClass);
    }

    public static final class Builder {
        private boolean logEnabled;
        private boolean captureUncaughtExceptions;
        private long continueSessionMillis;
        private int logLevel;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            this.captureUncaughtExceptions = capture;
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            this.continueSessionMillis = millis;
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Only stores the key and, when logging is on, logs the settings; unlike Flurry's build(),
         * no session is started, nothing is sent and no crash handler is installed.
         */
        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
            if (logEnabled) {
                Log.println(logLevel, TAG, "Session started, continue " + continueSessionMillis
                        + " ms, capture crashes " + captureUncaughtExceptions);
            }
        }
    }
}
