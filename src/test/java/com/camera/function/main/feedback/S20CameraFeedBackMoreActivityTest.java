/*
 * Checks that opening the feedback activity starts a mail compose intent addressed to
 * ConstantsApp.MAIL and then closes itself.
 */
package com.camera.function.main.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class S20CameraFeedBackMoreActivityTest {
    @Test
    public void feedbackStartsAnEmailToTheAppsAddressAndCloses() {
        // Only create is run, so both the mail intent and the finish must happen in onCreate.
        S20CameraFeedBackMoreActivity activity = Robolectric.buildActivity(S20CameraFeedBackMoreActivity.class).create().get();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a mailto URI limits the handlers to mail apps, with the recipient already
        // filled in.
        assertEquals("mailto:" + ConstantsApp.MAIL, mail.getDataString());
        assertTrue(activity.isFinishing());
    }
}
