/*
 * Checks that dismissing the loading dialog waits for its spinner. dismiss clears the spinner's
 * isLoading flag at once but leaves the dialog showing. The dialog closes only after 300 ms of
 * main-looper time lets the spinner's stop run out, with a bare Activity hosting the dialog.
 */
package com.ralrilin.common.loading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /** Showing starts the spinner; dismiss stops it, and the dialog closes once the spinner says it has finished. */
    @Test
    public void closesWhenTheSpinnerHasStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        RotateLoading spinner = dialog.findViewById(R.id.loading);
        assertTrue(spinner.isLoading);

        dialog.dismiss();
        assertFalse(spinner.isLoading);
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
    }
}
