/*
 * Checks where ActivityHelper saves and finds media, and its click throttle. The save folder
 * depends on storage state at each call: with no DCIM/Camera folder it is named after the app, and
 * once that folder exists it is Camera, with PathUtil reporting the same directory.
 */
package com.camera.function.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.ss.galaxy.s10.camera.s10camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {
    @Test
    public void mediaGoesToTheSystemCameraFolderWhenThereIsOneElseToTheAppsFolder() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityHelper helper = new ActivityHelper(app);
        assertEquals(app.getString(R.string.app_name), helper.getSaveLocation());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/" + helper.getSaveLocation()),
                ActivityHelper.getSaveDirectory(helper.getSaveLocation()));

        // Creating the system camera folder changes the answer of the very next call, so the
        // location is read from storage each time rather than fixed at construction.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs());
        assertEquals("Camera", helper.getSaveLocation());
        assertEquals(ActivityHelper.getSaveDirectory("Camera").getPath(), PathUtil.getSaveDirectory());
    }

    @Test
    public void theLatestFileIsTheLastModifiedOne() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shots");
        folder.mkdirs();
        ActivityHelper helper = new ActivityHelper(RuntimeEnvironment.getApplication());
        // An empty folder yields null.
        assertEquals(null, helper.getLatestFile(folder.getPath()));
        File older = new File(folder, "b.jpg");
        File newer = new File(folder, "a.jpg");
        assertTrue(older.createNewFile() && newer.createNewFile());
        // The times set here, not the order of creation, decide the result: a.jpg at 2000000 ms is
        // newer than b.jpg at 1000000 ms.
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);
        assertEquals(newer, helper.getLatestFile(folder.getPath()));
    }

    @Test
    public void aSecondClickWithinHalfASecondIsTooSoon() throws Exception {
        // The throttle keeps one shared last-click time: a first call passes, an immediate second
        // is too soon, and 600 ms later a call passes again. The wait is a real sleep, not a
        // looper idle, so the check relies on a clock that real time advances.
        assertFalse(ActivityHelper.isClickTooSoon(null));
        assertTrue(ActivityHelper.isClickTooSoon(null));
        Thread.sleep(600);
        assertFalse(ActivityHelper.isClickTooSoon(null));
    }
}
