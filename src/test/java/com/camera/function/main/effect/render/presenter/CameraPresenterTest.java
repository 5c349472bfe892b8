/*
 * Checks that the presenter's orientation listener rounds a device angle to the nearest multiple
 * of 90 and keeps the last value when the reading is unknown.
 */
package com.camera.function.main.effect.render.presenter;

import static org.junit.Assert.assertEquals;

import android.view.OrientationEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraPresenterTest {
    @Test
    public void orientationIsRoundedToTheNearestQuarterTurnAndUnknownKeepsTheLast() {
        CameraPresenter presenter = new CameraPresenter(RuntimeEnvironment.getApplication());
        // Each pair is an input angle and the expected result. 44 is under the 45 boundary, so it
        // gives 0, and 46 is over it, so it gives 90. 350 rounds to 360, which wraps to 0.
        int[][] cases = {{44, 0}, {46, 90}, {200, 180}, {300, 270}, {350, 0}};
        for (int[] c : cases) {
            presenter.orientationListener.onOrientationChanged(c[0]);
            assertEquals("degrees " + c[0], c[1], presenter.getOrientation());
        }
        presenter.orientationListener.onOrientationChanged(100);
        // ORIENTATION_UNKNOWN leaves the last value in place: 90, from the reading of 100.
        presenter.orientationListener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        assertEquals(90, presenter.getOrientation());
    }
}
