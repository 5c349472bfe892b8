/*
 * Touch handling decides between a tap and a drag. ACTION_DOWN records the finger's screen
 * position and the button's position. ACTION_MOVE becomes a drag once the finger passes the system
 * touch slop, and then moves the button by the finger's offset, clamped to the parent. ACTION_UP
 * without a drag runs performClick, which calls the listener. onLayout places the button at the
 * saved spot on the first layout only, and the getters expose getX and getY for saving.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A second shutter that floats over the preview: it can be dragged anywhere within its parent, and a
 * tap reports {@link OnFloatingClickListener#onFloatingButtonClick()}. It comes back where it was
 * left, from float_button_position_x/_y, which the camera screen saves when it stops.
 */
public class FloatingCameraButton extends ImageView {

    public interface OnFloatingClickListener {
        void onFloatingButtonClick();
    }

    /** The camera screen's name for OnFloatingClickListener. */
    public interface FloatingCameraButtonOnClickListener extends OnFloatingClickListener {
    }

    private OnFloatingClickListener listener;
    /**
     * The distance in pixels a finger may wander before a press counts as a drag.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;
    /**
     * Set on the first layout, so later layouts do not pull a dragged button back to the saved
     * spot.
     */
    private boolean restored;

    public FloatingCameraButton(Context context) {
        this(context, null);
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnFloatingCBClickListener(OnFloatingClickListener listener) {
        this.listener = listener;
    }

    public float getFloatButtonPositionX() {
        return getX();
    }

    public float getFloatButtonPositionY() {
        return getY();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!restored) {
            restored = true;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Both keys must exist. If either is missing, the button keeps its layout position, so
            // the left and top defaults are never used.
            if (preferences.contains("float_button_position_x") && preferences.contains("float_button_position_y")) {
                setX(preferences.getFloat("float_button_position_x", left));
                setY(preferences.getFloat("float_button_position_y", top));
            }
        }
    }

    @Override
    public boolean performClick() {
        // super runs any plain click listener and the accessibility event; the floating listener
        // is called after it.
        super.performClick();
        if (listener != null) {
            listener.onFloatingButtonClick();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves during the drag, which
                // would shift coordinates taken relative to it.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // hypot gives the straight-line distance: a move of 6 by 8 pixels is 10, which
                // counts as a drag if the slop is 8.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // The limits keep the whole button inside the parent: a 1080-pixel-wide parent
                    // and a 160-pixel button give maxX 920. Without a parent there is no upper
                    // limit, only the lower limit of 0.
                    float maxX = parent == null ? Float.MAX_VALUE : parent.getWidth() - getWidth();
                    float maxY = parent == null ? Float.MAX_VALUE : parent.getHeight() - getHeight();
                    setX(Math.max(0, Math.min(maxX, startX + dx)));
                    setY(Math.max(0, Math.min(maxY, startY + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A press that turned into a drag is never also a click.
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            default:
                // Cancel and any other action end a drag without a click.
                dragging = false;
                return true;
        }
    }
}
