/*
 * Robolectric tests that drive S20CameraMainActivity through its lifecycle, with two fake cameras
 * registered, and check what it opens, shows, releases and launches. Each test builds the screen
 * with open(). The helper device() reaches the inner camera controller, whose camera and
 * isPreviewing fields most assertions read. Values put in the default SharedPreferences before
 * open() choose a starting state, and values read afterwards show what the activity stored. The
 * permission tests take the intent the activity starts and hand it to a separately built
 * PermissionUtils.PermissionActivity, then feed that activity grant results.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.blankj.utilcode.util.PermissionUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The camera screen: it opens the camera with its preview and controls, runs its lifecycle, and goes home. */
@RunWith(RobolectricTestRunner.class)
public class S20CameraMainActivityTest {
    /**
     * The names handed to onRequestPermissionsResult; the result arrays line up with them by
     * index, where 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
     */
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Each test gets a fresh application, so preferences written here start empty.
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Registers two cameras with Robolectric's camera shadow, rear as id 0 and front as id 1,
        // so the activity can open either facing.
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void tearDown() {
        // BillingClient test purchases are static, so a purchase set in one test would otherwise
        // still be seen by the next.
        BillingClient.clearTestPurchases();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due in that span,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<S20CameraMainActivity> open() {
        // setup() runs create, start, postCreate, resume and makes the window visible; the
        // one-second idle then runs work the activity posted with a delay during startup, before
        // anything is asserted.
        ActivityController<S20CameraMainActivity> controller = Robolectric.buildActivity(S20CameraMainActivity.class).setup();
        idle(1000);
        return controller;
    }

    private static com.camera.function.main.camera.CameraController device(S20CameraMainActivity activity) {
        // Goes through cameraController2 to the controller that owns the opened Camera and the
        // previewing flag.
        return activity.cameraController2.cameraController;
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is false when the view or any ancestor is not VISIBLE, so a child of a hidden
        // panel counts as not shown even if its own visibility is VISIBLE; a missing id also gives
        // false.
        return view != null && view.isShown();
    }

    @Test
    public void opensTheRearCameraWithItsPreviewControlsAndModeIndicator() {
        S20CameraMainActivity activity = open().get();

        assertNotNull(device(activity).camera);
        assertTrue(device(activity).isPreviewing);
        assertTrue(activity.glRender.ready);
        assertFalse(activity.glRender.isFrontCamera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, com.camera.function.main.camera.CameraController.openedFacing);
        for (int id : new int[] {R.id.tpb, R.id.switch_camera, R.id.ib_homepage, R.id.ib_flash, R.id.civ_gallery, R.id.indicator_view}) {
            // The resource entry name is the failure message, so a failing loop step names the
            // view.
            assertTrue(activity.getResources().getResourceEntryName(id), shown(activity, id));
        }
        assertEquals("Photo", ((TextView) activity.findViewById(R.id.photo)).getText().toString());
        assertTrue(shown(activity, R.id.short_video));
        // The screen draws its own bars: no action bar over the top bar, and the random-filter
        // button waits for the filter panel instead of lying over the mode labels.
        assertNull(activity.getSupportActionBar());
        assertFalse(shown(activity, R.id.ib_random_filter));
        // The more panel stays closed until its button is tapped.
        assertFalse(shown(activity, R.id.rl_more));
    }

    @Test
    public void theStoredFrontCameraOpensWithTheLedInPlaceOfTheFlash() {
        // Written before open() so the activity reads it while starting and opens the front camera
        // instead of the rear one.
        prefs.edit().putString("preference_default_camera", "default_front_camera").apply();
        S20CameraMainActivity activity = open().get();

        assertTrue(activity.glRender.isFrontCamera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, com.camera.function.main.camera.CameraController.openedFacing);
        assertTrue(device(activity).isPreviewing);
        // A front camera shows the LED button and makes the flash button INVISIBLE rather than
        // GONE, so the flash still keeps its place in the layout.
        assertEquals(View.VISIBLE, activity.ledButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.flashButton.getVisibility());
    }

    @Test
    public void pauseReleasesCameraRecorderAndDownloadsResumeReopensAndDestroyEndsCleanly() throws Exception {
        ActivityController<S20CameraMainActivity> controller = open();
        S20CameraMainActivity activity = controller.get();
        // Set after startup: the download entry is expected to be removed by pause, and the beauty
        // level is expected to survive destroy untouched.
        prefs.edit().putString("50109_12", "downloading").putInt("preference_rear_beauty_level", 2).apply();
        // Starts a recording so that pause has one to stop.
        activity.glRender.recorder.startRecording(new File(app.getCacheDir(), "clip.mp4").getPath());

        controller.pause();
        // Lets release work posted by pause run before the camera fields are checked.
        idle(300);
        assertNull(device(activity).camera);
        assertFalse(device(activity).isPreviewing);
        assertFalse(activity.glRender.recorder.isRecording);
        assertNull(prefs.getString("50109_12", null));

        controller.resume();
        idle(300);
        assertNotNull(device(activity).camera);
        assertTrue(device(activity).isPreviewing);

        // The background looper's thread is taken before destroy, because destroy is expected to
        // quit that looper; join then waits up to two seconds for the thread to end.
        Thread modeThread = activity.backgroundHandler.getLooper().getThread();
        controller.pause().stop().destroy();
        idle(300);
        assertNull(device(activity).camera);
        assertEquals(2, prefs.getInt("preference_rear_beauty_level", 0));
        modeThread.join(2000);
        assertFalse(modeThread.isAlive());
    }

    @Test
    public void theHomeButtonAndBackOpenTheHomePage() {
        S20CameraMainActivity activity = open().get();

        activity.findViewById(R.id.ib_homepage).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraHomePageActivity.class.getName(), home.getComponent().getClassName());

        // Set to true just before Back, so the later false shows that Back cleared it.
        prefs.edit().putBoolean("preference_photo_night_scene", true).apply();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraHomePageActivity.class.getName(), home.getComponent().getClassName());
        // Leaving by Back ends the night scene and remembers the mode shown.
        assertFalse(prefs.getBoolean("preference_photo_night_scene", true));
        assertTrue(prefs.contains("indicator_select_index_when_finish"));
    }

    @Test
    public void backFirstClosesTheOpenMorePanel() {
        S20CameraMainActivity activity = open().get();
        // The more button's click guard is the app's, shared with every earlier tap.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        activity.findViewById(R.id.ib_more).performClick();
        // Gives the panel's opening the posted time it needs before its visibility is checked.
        idle(200);
        assertTrue(shown(activity, R.id.rl_more));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shown(activity, R.id.rl_more));
        // Nothing started means Back was used up in closing the panel and did not go home.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMissingCameraPermissionIsAskedForAndOneDeniedForGoodBringsTheSettingsDialog() {
        ActivityController<S20CameraMainActivity> controller = open();
        S20CameraMainActivity activity = controller.get();
        // Focus starts the permission check; Robolectric grants no permission unless told to, so
        // the camera permission is missing here.
        controller.windowFocusChanged(true);
        // The first focus shows the app's permission dialog; its button asks.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.permission_allow).performClick();
        assertFalse(first.isShowing());
        // The dialog's button hands the request to PermissionUtils, which starts its own activity.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), ask.getComponent().getClassName());

        // Building the permission activity from the captured intent runs its onCreate, which makes
        // the system request recorded by the shadow.
        ActivityController<PermissionUtils.PermissionActivity> asking = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, ask).setup();
        assertEquals("android.permission.CAMERA", shadowOf(asking.get()).getLastRequestedPermission().requestedPermissions[0]);
        // All three permissions come back denied; the expected message shows the screen treats
        // this as denied for good.
        asking.get().onRequestPermissionsResult(1, CAMERA_PERMISSIONS, new int[] {-1, -1, -1});
        asking.pause().stop().destroy();

        // The latest dialog is now the settings prompt, not the first permission dialog, which was
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.camera_permission_denied_forever_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The screen stays open behind the prompt instead of finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAllowedPermissionLeavesTheScreenAsItIs() {
        // A later focus than the first: the permission dialog was shown before, so it asks directly.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_permission_dialog", false).apply();
        ActivityController<S20CameraMainActivity> controller = open();
        controller.windowFocusChanged(true);
        Intent ask = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<PermissionUtils.PermissionActivity> asking = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, ask).setup();
        // Takes whatever the permission activity started off its queue; the value is not checked.
        shadowOf(asking.get()).getNextStartedActivity();
        // Granting in the shadow first makes checks done in the result path see the permissions as
        // held; new int[3] is all zeros, that is all PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(CAMERA_PERMISSIONS);
        asking.get().onRequestPermissionsResult(1, CAMERA_PERMISSIONS, new int[3]);
        asking.pause().stop().destroy();

        // No dialog at all: the first-time dialog was switched off above, and no denial prompt
        // follows a grant.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(controller.get().isFinishing());
        // Asked again on the next focus, nothing is missing, so no screen asks.
        controller.windowFocusChanged(true);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void focusAsksBillingAgainSoAPurchaseMadeMeanwhileIsStored() {
        // With every permission already granted, focus goes straight to the billing query rather
        // than a permission request.
        shadowOf(app).grantPermissions(CAMERA_PERMISSIONS);
        ActivityController<S20CameraMainActivity> controller = open();
        // The purchase appears only after startup, so it can be stored only by the query made on
        // the later focus.
        BillingClient.setTestPurchase("one_s_cam_monthly", BillingClient.SUBS);
        controller.windowFocusChanged(true);
        idle(300);
        assertTrue(prefs.getBoolean("is_prime_month", false));
    }
}
