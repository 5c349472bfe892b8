/*
 * Sends one named analytics event whose single parameter "value" holds the given string;
 * String.valueOf turns a null value into "null".
 */
package com.camera.function.main.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

/** Reports a user action with its parameter to the analytics service. */
public final class EventLogger {

    public static void logEvent(Context context, String event, String value) {
        FlurryAgent.logEvent(event, Collections.singletonMap("value", String.valueOf(value)));
    }
}
