/*
 * startLoading cancels any shrink still running and restores full scale before spinning, so a
 * restart during the 200 ms shrink neither stays invisible nor fires the listener. stopLoading
 * clears isLoading at once, but calls the parent's stop and the listener only after the shrink
 * ends.
 */
package com.ralrilin.common.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common module's spinner: the camera spinner with a short shrink when it stops, after which
 * it tells its listener that loading has finished.
 */
public class RotateLoading extends com.camera.function.main.loading.RotateLoading {

    public interface LoadingListener {
        void onLoadingFinished();
    }

    /**
     * Already false while the shrink is still visible, and true from the moment startLoading is
     * called.
     */
    public boolean isLoading;
    private LoadingListener loadingListener;

    public RotateLoading(Context context) {
        super(context);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void startLoading() {
        isLoading = true;
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        start();
    }

    public void stopLoading() {
        isLoading = false;
        // The scale stays 0 after the shrink; only startLoading sets it back to 1.
        animate().scaleX(0f).scaleY(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                stop();
                if (loadingListener != null) {
                    loadingListener.onLoadingFinished();
                }
            }
        });
    }
}
