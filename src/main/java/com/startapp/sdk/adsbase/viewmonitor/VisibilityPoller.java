/*
 * Checks a view's visibility on the main thread every 100 ms and passes each result to a listener,
 * until the listener returns false or stop is called.
 */
package com.startapp.sdk.adsbase.viewmonitor;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class VisibilityPoller {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so polling does not keep the view alive; once it is collected, null is passed to
     * the visibility check.
     */
    private final WeakReference<View> viewRef;
    private final int threshold;

    public interface UpdateListener {
        /** @return true for keep polling, false for stop */
        boolean onUpdate(boolean isVisible);
    }

    public VisibilityPoller(View view, int threshold, UpdateListener listener) {
        viewRef = new WeakReference<>(view);
        this.threshold = threshold;

        // The first check runs 100 ms after construction, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener.onUpdate(ViewVisibility.isVisible(viewRef.get(), threshold))) {
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    public void stop() {
        // A null token clears every pending post on this handler, ending the loop.
        handler.removeCallbacksAndMessages(null);
    }

}
