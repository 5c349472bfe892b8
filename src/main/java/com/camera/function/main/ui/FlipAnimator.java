/*
 * Builder collects the container, the two child ids, the direction and the limits; the constructor
 * resolves the children and folds the two limits into one angle. rotate clamps the requested angle
 * to that limit, flips its sign for direction 2 or reversed, and animates rotationX or rotationY
 * on the container. Every animation frame calls showFace, so the child shown is the one on the
 * side facing the viewer.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Turns a container in 3D between two of its children: the front one shows while the container
 * faces the viewer and the back one once it has turned past 90 degrees. Direction 0 turns about the
 * horizontal axis, 1 about the vertical axis, 2 about the vertical axis the other way. A turn may be
 * limited to a number of half turns (rotationCount) or to a number of degrees (rotationDistance).
 */
public class FlipAnimator {

    public static final class Builder {
        final FrameLayout container;
        public int frontViewId;
        public int backViewId;
        public int direction = -1;
        public float rotationDistance = -1.0F;
        public float rotationCount = -1.0F;

        public Builder(FrameLayout container) {
            this.container = container;
        }
    }

    /** Turns the other way round. */
    public boolean reversed;

    private final FrameLayout container;
    private final View front;
    private final View back;
    private final int direction;
    private final float limit;

    FlipAnimator(Builder builder, byte unused) {
        container = builder.container;
        front = container.findViewById(builder.frontViewId);
        back = container.findViewById(builder.backViewId);
        direction = builder.direction;
        // rotationCount wins over rotationDistance, so a count of 1.5 gives 270 degrees. With
        // neither above 0, the angle is unlimited.
        limit = builder.rotationCount > 0 ? builder.rotationCount * 180f
                : builder.rotationDistance > 0 ? builder.rotationDistance : Float.MAX_VALUE;
    }

    /** Turns the container to the given angle, over duration milliseconds (at once for 0). */
    public void rotate(float degrees, int duration) {
        float target = Math.max(-limit, Math.min(limit, degrees));
        // The two flips cancel: with direction 2 and reversed set, 90 stays 90.
        if (reversed != (direction == 2)) {
            target = -target;
        }
        // Any direction but 0, including the Builder's default of -1, turns about the vertical
        // axis.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, direction == 0 ? "rotationX" : "rotationY", target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showFace((Float) animation.getAnimatedValue());
            }
        });
        // With no duration the animator is ended instead of started, and the faces are set
        // directly for the final angle.
        if (duration == 0) {
            animator.end();
            showFace(target);
        } else {
            animator.start();
        }
    }

    private void showFace(float angle) {
        // Only the distance from 0 counts. 200 and -200 both show the back, while 450 leaves 90
        // and shows the front, because exactly 90 is not past the edge.
        float turned = Math.abs(angle) % 360f;
        boolean backShown = turned > 90f && turned < 270f;
        // A child id that is not found gives null, and that face is left alone.
        if (front != null) {
            front.setVisibility(backShown ? View.INVISIBLE : View.VISIBLE);
        }
        if (back != null) {
            back.setVisibility(backShown ? View.VISIBLE : View.INVISIBLE);
            // The back face is turned half round so it is not seen mirrored.
            if (direction == 0) {
                back.setRotationX(180f);
            } else {
                back.setRotationY(180f);
            }
        }
    }
}
