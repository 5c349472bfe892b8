/*
 * Checks the crash path end to end. An uncaught exception starts AntiBugActivity with the stack
 * trace in its intent, and that screen's restart button starts S20CameraPrivacyActivity. Both the
 * crash handler and the restart button end the process, so each runs inside endsTheProcess. That
 * helper installs a SecurityManager whose checkExit throws, and afterwards the test reads the
 * started intents from the Robolectric shadows.
 */
package com.ss.galaxy.s10.camera.s10camera.antibug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.camera.function.main.privacy.S20CameraPrivacyActivity;
import com.ss.galaxy.s10.camera.s10camera.R;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash screen that the application's crash handler opens after an uncaught crash. */
@RunWith(RobolectricTestRunner.class)
public class AntiBugActivityTest {

    /** Runs what ends the app's process; the test stands in for Android and keeps the JVM. */
    private static void endsTheProcess(Runnable action) {
        // The earlier manager is put back in finally, so the exit trap never leaks into later
        // tests, even when an assertion fails.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission grants every other permission, so only the exit is turned
            // into an exception.
            @Override
            public void checkPermission(Permission perm) { }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("process ended");
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the SecurityException catch below does not
            // swallow.
            fail("the process did not end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void uncaughtCrashOpensTheCrashScreenWhoseButtonRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AntiBugActivity.class, CustomActivityOnCrash.getConfig().getErrorActivityClass());
        // The JVM keeps the first test's handler; bind it to this test's application.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CustomActivityOnCrash.install(app);
        Robolectric.buildActivity(Activity.class).setup();

        // The handler starts the error activity before exiting, so the intent is already recorded
        // when the exit throws.
        endsTheProcess(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("crash thrown on purpose")));
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(AntiBugActivity.class.getName(), crash.getComponent().getClassName());
        assertTrue(CustomActivityOnCrash.getStackTraceFromIntent(crash).contains("crash thrown on purpose"));

        // Reusing the crash intent gives the screen the same extras it would get after a real
        // crash.
        AntiBugActivity screen = Robolectric.buildActivity(AntiBugActivity.class, crash).setup().get();
        Button restart = screen.findViewById(R.id.restart_button);
        assertEquals("Restart app", restart.getText().toString());
        endsTheProcess(restart::performClick);
        assertEquals(S20CameraPrivacyActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
