/*
 * Handles all shutter touches itself in onTouchEvent. On DOWN it marks the button pressed and
 * posts the long-press runnable. A MOVE beyond the touch slop switches to zoom and cancels that
 * runnable. On UP or CANCEL it ends the zoom, the long press or, for a plain UP, the tap. The
 * setters have View-like names but take this class's own listener types, so they overload View's
 * methods rather than replace them.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The shutter button. A tap takes a photo, a long press holds the shutter down until release
 * (recording or burst), and a vertical drag zooms: dragging up by the button's height asks for one
 * more step of zoom ratio (1.0 at the start). Press and release are reported for the artwork.
 */
public class TakePhotoButton extends ImageView {

    public interface OnTakePhotoListener {
        void onTakePhoto();
    }

    public interface OnZoomListener {
        /** The zoom ratio asked for, 1.0 or more. */
        void onZoom(float ratio);

        void onZoomEnd();
    }

    public interface ShutterListener {
        void onShutterDown();

        void onShutterUp();
    }

    public interface PressStateListener {
        void onShutterPressed();

        void onShutterReleased();
    }

    private OnTakePhotoListener takePhotoListener;
    private OnZoomListener zoomListener;
    private ShutterListener shutterListener;
    private PressStateListener pressStateListener;
    private boolean touchEnabled = true;
    /**
     * Set only by the posted runnable, and it decides at release between onShutterUp and a tap.
     */
    private boolean longPressed;
    private boolean zooming;
    private float downY;
    /**
     * The system's scaled touch slop in pixels; a smaller drag counts as a still finger.
     */
    private final int touchSlop;

    /**
     * Posted on DOWN and run only if it has not been removed before the long-press timeout ends.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (shutterListener != null) {
                shutterListener.onShutterDown();
            }
        }
    };

    public TakePhotoButton(Context context) {
        this(context, null);
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * Overloads View.setOnClickListener with a different type, so a standard OnClickListener set
     * through View still works separately.
     */
    public void setOnClickListener(OnTakePhotoListener listener) {
        this.takePhotoListener = listener;
    }

    public void setScrollListener(OnZoomListener listener) {
        this.zoomListener = listener;
    }

    public void setOnLongClickListener(ShutterListener shutterListener) {
        this.shutterListener = shutterListener;
    }

    public void setOnTouchListener(PressStateListener listener) {
        this.pressStateListener = listener;
    }

    /** While disabled, touches on the shutter are ignored. */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setShutterEnabled(boolean enabled) {
        setTouchEnabled(enabled);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (takePhotoListener != null) {
            takePhotoListener.onTakePhoto();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false leaves the touch unhandled, so the button neither shows as pressed
            // nor fires anything.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // State is reset on each DOWN, so leftovers from an interrupted gesture cannot
                // carry over.
                downY = event.getY();
                longPressed = false;
                zooming = false;
                setPressed(true);
                if (pressStateListener != null) {
                    pressStateListener.onShutterPressed();
                }
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                float dragUp = downY - event.getY();
                // A drag either up or down beyond the slop starts zoom. If the long press has
                // already fired, longPressed stays true, and release then sends both onZoomEnd and
                // onShutterUp.
                if (!zooming && Math.abs(dragUp) > touchSlop) {
                    zooming = true;
                    removeCallbacks(longPress);
                }
                if (zooming && zoomListener != null) {
                    // Only upward drag counts, scaled by the button height: on a 200 px button,
                    // 100 px up asks for 1.5, and any downward drag asks for 1.0. Math.max(1, ...)
                    // avoids dividing by zero before layout.
                    zoomListener.onZoom(1.0f + Math.max(0f, dragUp) / Math.max(1, getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending runnable stops a late long press from firing after release.
                removeCallbacks(longPress);
                setPressed(false);
                if (pressStateListener != null) {
                    pressStateListener.onShutterReleased();
                }
                if (zooming && zoomListener != null) {
                    zoomListener.onZoomEnd();
                }
                if (longPressed) {
                    if (shutterListener != null) {
                        shutterListener.onShutterUp();
                    }
                } else if (!zooming && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                longPressed = false;
                zooming = false;
                return true;
            default:
                // All other actions are consumed so the gesture stays with this view.
                return true;
        }
    }
}
