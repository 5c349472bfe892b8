/*
 * Feeds every touch to a GestureDetector and tracks one horizontal swipe in the swipe field:
 * onScroll starts it, and onTouchEvent ends it on finger up or cancel. onFling reports vertical
 * flings only while no swipe is running. Taps go to the TouchListener and flings and swipes to the
 * StateListener, and either may be null. onPause releases the device camera it was given.
 */
package com.camera.function.main.glessential;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

/**
 * The camera preview's view. It turns touches into the camera screen's gestures: a tap, a
 * vertical fling (switch camera) and a horizontal swipe (next or previous mode, reported when it
 * starts and when the finger lifts).
 */
public class CameraPreview extends SurfaceView {
    public interface StateListener {
        void onFlingUp();

        void onFlingDown();

        void onScrollNextStart();

        void onScrollNextEnd();

        void onScrollPreviousStart();

        void onScrollPreviousEnd();
    }

    public interface TouchListener {
        void onTap(MotionEvent event);

        /** A swipe started, so an open pro-mode panel closes. */
        void onCollapsePanel();
    }

    /** A switch between the front and rear cameras is running. */
    public static boolean switchingCamera;

    /** The device camera, closed while the preview is paused. */
    public com.camera.function.main.camera.CameraController camera;
    public StateListener stateListener;
    public TouchListener touchListener;
    public boolean paused;

    private final GestureDetector detector;
    /**
     * The minimum horizontal travel, in pixels, before a drag counts as a swipe.
     */
    private final int touchSlop;
    /** 1 while swiping to the next mode, -1 to the previous one, 0 otherwise. */
    private int swipe;

    public CameraPreview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector tracking the rest of the gesture;
                // without it, no scroll or fling would follow.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.onTap(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mostly vertical fling counts, and none during a swipe, so a fast sideways
                // swipe never switches the camera; screen y grows downward, so a negative
                // velocityY is upward.
                if (swipe == 0 && stateListener != null && Math.abs(velocityY) > Math.abs(velocityX)) {
                    if (velocityY < 0) {
                        stateListener.onFlingUp();
                    } else {
                        stateListener.onFlingDown();
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float dx = e2.getX() - e1.getX();
                // Measured from the down point rather than per event: with a slop of 24, a drag of
                // dx -30 and dy 10 starts a next-mode swipe, while dx -30 and dy 40 starts
                // nothing.
                if (swipe == 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    // A finger moving left brings the next mode.
                    swipe = dx < 0 ? 1 : -1;
                    if (touchListener != null) {
                        touchListener.onCollapsePanel();
                    }
                    if (stateListener != null) {
                        if (swipe == 1) {
                            stateListener.onScrollNextStart();
                        } else {
                            stateListener.onScrollPreviousStart();
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a fling on the lifting event still sees the swipe set and is
        // ignored; the swipe is reset only afterwards.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swipe != 0) {
            if (stateListener != null) {
                if (swipe == 1) {
                    stateListener.onScrollNextEnd();
                } else {
                    stateListener.onScrollPreviousEnd();
                }
            }
            swipe = 0;
        }
        // Always claims the event, so the whole gesture keeps coming to this view.
        return true;
    }

    /** The screen left: the camera is closed for other apps (the screen opens it on resume). */
    public void onPause() {
        paused = true;
        // The camera reference is kept after release, and onResume only clears the flag without
        // reopening the camera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
    }

    public void onResume() {
        paused = false;
    }
}
