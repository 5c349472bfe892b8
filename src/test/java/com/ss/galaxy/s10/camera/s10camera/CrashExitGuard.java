/*
 * Installs a process-wide SecurityManager when the JUnit run starts, and turns only an exit with
 * status 10 into a thrown SecurityException.
 */
package com.ss.galaxy.s10.camera.s10camera;

import java.security.Permission;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The test JVM's guard: the app's crash handler (CustomActivityOnCrash, installed once per JVM by
 * the first test's application) ends the process with status 10 on an uncaught exception of any
 * thread. A thread that an earlier test's screen left running may throw after its test ended; the
 * guard prints that crash and keeps the JVM, as Android would keep the other tests' processes.
 */
public class CrashExitGuard extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // checkPermission is left empty, so every other permission check passes and the manager
        // changes nothing but exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) { }

            @Override
            public void checkExit(int status) {
                // Any other status exits as usual. For status 10 the stack trace is printed first,
                // and the exception unwinds the thread that called exit instead of ending the JVM.
                if (status == 10) {
                    SecurityException kept = new SecurityException("the app's crash handler ended the process on " + Thread.currentThread());
                    kept.printStackTrace();
                    throw kept;
                }
            }
        });
    }
}
