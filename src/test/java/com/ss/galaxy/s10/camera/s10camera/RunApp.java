/*
 * Runs the app as a scripted session on the JVM rather than as a set of tests. main starts the
 * config server, points the app's config URL at it, and runs Launch through JUnitCore so that
 * Robolectric builds the Android environment. Launch fakes the device's hardware, installs
 * HostMediaStore, starts the launcher activity and then performs the actions one step at a time.
 * All screens live in one stack of activity controllers, with the shown one on top: start pushes
 * onto it, and settle removes finished screens and brings in new activities, services, permission
 * answers and results. A security manager turns the app's System.exit into a flag that closes
 * every screen.
 */
package com.ss.galaxy.s10.camera.s10camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.render.filter.base.PackFilter;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.ui.S20CameraMainActivity;
import com.image.singleselector.S20GalleryActivity;
import configserver.ConfigServer;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's start outside the test suite: the host's part of Android and no more. It launches the
 * manifest's LAUNCHER activity under Robolectric, starts each activity that the shown one starts,
 * lets the main looper run what is posted, and after each step prints the shown activity with its
 * visible views and saves a PNG of the screen where native graphics load.
 * mvn -q test-compile exec:exec -Dactions="click:ID_NAME span:ID_NAME:N key:NAME back wait:MS launch"
 * The app-config server is the local one in stubs/ serving the data file named by the system
 * property appconfig.file; the app's remote config points the config URL at it.
 */
public class RunApp {
    /**
     * Arguments given here are joined with spaces and replace the runapp.actions property that run
     * reads.
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("runapp.actions", String.join(" ", args));
        // The server starts before the run so its URL can go into a system property before the app
        // reads it. It is stopped only after the run has finished.
        ConfigServer server = new ConfigServer(Paths.get(System.getProperty("appconfig.file", "stubs/configserver/app_config.json")));
        System.setProperty("flurry.config.URL_APP_CONFIG3", server.url());
        // JUnitCore runs Launch under its RobolectricTestRunner, which provides the Android
        // classes and the application. Failures are printed as their stack traces.
        Result r = new JUnitCore().run(Launch.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        server.stop();
        // The exit code is 0 only if launch passed. This exit comes after launch has removed its
        // security manager, so it is not turned into an exception.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode lets screens be drawn to PNG, on a 360 x 640 dp xhdpi screen, which is
     * 720 x 1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        /**
         * push and peek both work on the head, so the head is the shown screen and iteration runs
         * from the top down.
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /** The permission requests the user has answered. */
        private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
        /** The running services by class name, and the toasts printed so far. */
        private final Map<String, Service> services = new HashMap<>();
        private int toasts;
        /** Set by the deny action: from then on the user denies what is asked. */
        private boolean deny;
        /** Set when the app ends its process, which the host does by closing every screen. */
        static volatile boolean processEnded;
        /** The media store's rows at the last step: path -> what showMedia prints of it. */
        private Map<String, String> media = new TreeMap<>();

        @Test
        public void launch() throws Exception {
            try {
                // The manager lets every permission through and stops only exits. The calling
                // thread gets a SecurityException and processEnded is set, so perform can close
                // the screens as a process death would, instead of the JVM ending. processEnded is
                // volatile because the exit may come from a thread other than the one running the
                // steps.
                System.setSecurityManager(new SecurityManager() {
                    @Override
                    public void checkPermission(Permission perm) { }

                    @Override
                    public void checkExit(int status) {
                        processEnded = true;
                        throw new SecurityException("the app ended its process (" + status + ")");
                    }
                });
            } catch (UnsupportedOperationException e) {
                // On JVMs where setSecurityManager throws UnsupportedOperationException, the run
                // still goes on, but an app exit then ends the JVM.
                System.err.println("no security manager: an app that ends its process ends the start");
            }
            try {
                run();
            } finally {
                // The manager is removed even when the run fails, so main's own System.exit and
                // anything after it run unhindered.
                if (System.getSecurityManager() != null) System.setSecurityManager(null);
            }
        }

        private void run() throws Exception {
            // The order matters: the hardware and the media store must exist before the first
            // activity is created, because it may open the camera or query media.
            installDevice();
            HostMediaStore.install();
            launchApp();
            show(0, "launch");
            // Steps are numbered from 1, with step 0 being the launch, and the numbers name the
            // PNG files. Splitting an empty string would give one empty action, which act rejects,
            // so the empty case gives no steps.
            String actions = System.getProperty("runapp.actions", "").trim();
            int step = 0;
            for (String action : actions.isEmpty() ? new String[0] : actions.split("\\s+")) {
                perform(action);
                show(++step, action);
            }
        }

        /** The phone's hardware: a rear and a front camera, the H.264 video and AAC audio encoders, and its storage. */
        public static void installDevice() {
            // Camera ids 0 and 1 are what the app's Camera.open calls find. The orientation is the
            // sensor's rotation in degrees: 90 for the rear camera and 270 for the front.
            Camera.CameraInfo rear = new Camera.CameraInfo();
            rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            rear.orientation = 90;
            ShadowCamera.addCameraInfo(0, rear);
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            front.orientation = 270;
            ShadowCamera.addCameraInfo(1, front);
            // the rear camera records 4K and previews 1440x1440 besides its defaults
            Camera camera = Camera.open(0);
            // The video sizes and the extra 1440 x 1440 preview size go into camera 0's parameters
            // before capabilities appends the rest.
            camera.getParameters().set("video-size-values", "3840x2160,1920x1080,1280x720,640x480");
            shadowOf(camera.getParameters()).initSupportedPreviewSizes();
            shadowOf(camera.getParameters()).addSupportedPreviewSize(1440, 1440);
            camera.release();
            // capabilities appends REAR_CAMERA to id 0 and FRONT_CAMERA to id 1, on top of what is
            // already set.
            capabilities(0, REAR_CAMERA);
            capabilities(1, FRONT_CAMERA);
            Application app = RuntimeEnvironment.getApplication();
            // The accelerometer is the sensor that tilt's events are sent for. Without it,
            // getDefaultSensor for that type finds nothing.
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            // a large heap and a rear camera of the camera2 FULL level, as HDR asks
            ShadowSystemProperties.override("dalvik.vm.heapsize", "512m");
            CameraCharacteristics full = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(full).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
            shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", full);
            // The app finds codecs through MediaCodecList, so it sees one AVC encoder at 1920 x
            // 1080 and one mono 44.1 kHz AAC encoder.
            ShadowMediaCodecList.addCodec(encoder("c2.host.avc.encoder", MediaFormat.createVideoFormat("video/avc", 1920, 1080)));
            ShadowMediaCodecList.addCodec(encoder("c2.host.aac.encoder", MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)));
            // one shared storage, as a phone has (its public folders are under its root)
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
            // 8 GB free on its storage
            org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 2097152, 2097152, 2097152);
            // 4 GB of memory
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // 4L << 30 is 4,294,967,296 bytes. The long literal keeps the shift in long, since an
            // int shift by 30 would overflow at 4.
            memory.totalMem = 4L << 30;
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        }

        /**
         * The device's media framework for a video handed to a screen: a recording of the renderer
         * stand-in (a 4-byte length then a JPEG, per frame, one frame each 100 ms) plays for its
         * length, and its frames are read back to the nearest 10 ms.
         */
        private static void decodeVideos(Intent intent) throws Exception {
            // Every extra is tried, but only a String naming an existing .mp4 file is read;
            // anything else falls to continue.
            for (String key : intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                File file = new File(String.valueOf(value));
                if (!(value instanceof String) || !file.getName().endsWith(".mp4") || !file.isFile()) continue;
                DataSource source = DataSource.toDataSource(file.getPath());
                int frames = 0;
                // The file is read as a run of records, each a big-endian int from readInt
                // followed by that many JPEG bytes.
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    while (in.available() > 0) {
                        int length = in.readInt();
                        if (length <= 0 || length > in.available()) break; // not a recording of the stand-in (media:NAME)
                        byte[] jpeg = new byte[length];
                        in.readFully(jpeg);
                        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                        // Each frame is registered at every 10 ms step from 40 ms before its time
                        // to 50 ms after it, so a time rounded to 10 ms finds its nearest frame.
                        // Frame 0 covers 0–50 ms (negative times are skipped), frame 1 covers
                        // 60–150 ms and frame 2 covers 160–250 ms. Times are passed in
                        // microseconds, the unit MediaMetadataRetriever takes.
                        for (long ms = frames * 100L - 40; ms < frames * 100L + 60; ms += 10) {
                            if (ms >= 0) ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, frame);
                        }
                        frames++;
                    }
                }
                // A file with no readable record keeps whatever media info it had, such as the
                // 5000 ms the media action gives.
                if (frames == 0) continue;
                // The length is 100 ms per frame, so 30 frames play for 3000 ms. The source is
                // keyed from Uri.parse of the path, as a player given that Uri looks it up.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                        new ShadowMediaPlayer.MediaInfo(frames * 100, 0));
            }
        }

        /** What the phone's cameras offer beyond the shadow camera's defaults: zoom, torch, the pro-mode lists. */
        public static final String REAR_CAMERA = "zoom-supported=true;max-zoom=20;zoom=0;zoom-ratios=" + zoomRatios(20)
                + ";flash-mode-values=off,auto,on,torch;scene-mode-values=auto,night,portrait,landscape,sports;scene-mode=auto"
                + ";whitebalance-values=auto,incandescent,fluorescent,daylight,cloudy-daylight;whitebalance=auto"
                + ";effect-values=none,mono,negative,sepia;effect=none;iso-values=auto,100,200,400,800;iso=auto"
                + ";focus-mode-values=auto,continuous-picture,macro,infinity;max-num-focus-areas=1;max-num-metering-areas=1"
                + ";auto-exposure-lock-supported=true";
        /**
         * The front camera offers fewer options than the rear: flash off only, and max-zoom 10
         * with its 11 ratios.
         */
        public static final String FRONT_CAMERA = "zoom-supported=true;max-zoom=10;zoom=0;zoom-ratios=" + zoomRatios(10)
                + ";flash-mode-values=off;scene-mode-values=auto,night,portrait;scene-mode=auto"
                + ";whitebalance-values=auto,daylight;whitebalance=auto;effect-values=none,mono;effect=none"
                + ";focus-mode-values=auto,infinity;max-num-focus-areas=1";

        private static String zoomRatios(int max) {
            // Zoom ratios are percentages with one entry for each zoom step from 0 to max.
            // zoomRatios(20) is "100,110,...,300", which is 21 values, and zoomRatios(10) ends at
            // 200.
            StringBuilder ratios = new StringBuilder("100");
            for (int i = 1; i <= max; i++) ratios.append(',').append(100 + 10 * i);
            return ratios.toString();
        }

        /** The shadow camera keeps the parameters of each camera id from its first opening on. */
        public static void capabilities(int id, String parameters) {
            Camera camera = Camera.open(id);
            Camera.Parameters p = camera.getParameters();
            // unflatten reads the pairs in order, so a key that is in both the defaults and the
            // appended string takes the appended value.
            p.unflatten(p.flatten() + ";" + parameters);
            // setParameters stores the merged list, so later openings of that id get it.
            camera.setParameters(p);
            camera.release();
        }

        /**
         * Builds an encoder's MediaCodecInfo from one format. A video encoder also lists the
         * Surface color format, which an app needs in order to feed the encoder from a Surface
         * rather than from buffers.
         */
        private static MediaCodecInfo encoder(String name, MediaFormat format) {
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(format).setIsEncoder(true);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
            }
            return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(capabilities.build()).build();
        }

        /** A user who allows what the shown screens ask for, or after the deny action denies it. */
        private void answerPermissionRequests() {
            for (ActivityController<? extends Activity> c : stack) {
                ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
                // answered compares by identity, so each request object is answered once even
                // though its activity keeps returning it as the last request. A new request for
                // the same permissions is still answered.
                if (asked != null && answered.add(asked)) {
                    // On deny nothing is granted, so later permission checks keep reporting
                    // denied.
                    if (!deny) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    System.out.println("-- asked for " + Arrays.toString(asked.requestedPermissions) + (deny ? ": denied" : ": allowed"));
                    int[] results = new int[asked.requestedPermissions.length];
                    Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
                    // The result goes straight to the activity's callback, with every permission
                    // in the request granted or every one denied.
                    c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                }
            }
        }

        private void launchApp() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage resolves the manifest's launcher activity. The launch
            // action calls this again, which pushes a new instance over whatever is shown.
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }

        private void perform(String action) throws Exception {
            // A person takes a moment between two actions; the app's click guards read the clock.
            Thread.sleep(600);
            // Posted work runs before the action, so the action meets the screen in the state the
            // last step left it.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                act(action);
            } catch (SecurityException e) {
                // A SecurityException is kept only when it came from the app's exit. Any other is
                // rethrown and fails the run.
                if (!processEnded) throw e;
            }
            // After an exit every screen is popped from the top, finished if it was not already,
            // and taken through pause, stop and destroy, as if the process had died.
            if (processEnded) {
                processEnded = false;
                while (!stack.isEmpty()) {
                    ActivityController<? extends Activity> c = stack.pop();
                    if (!c.get().isFinishing()) c.get().finish();
                    c.pause().stop().destroy();
                }
            }
        }

        private void act(String action) throws Exception {
            // The action works on the top screen of the stack.
            Activity activity = current();
            Application app = RuntimeEnvironment.getApplication();
            // Actions have the form NAME:ARG:... and are split on every colon. intent instead
            // takes its argument from the whole rest, so a colon inside it survives.
            String[] part = action.split(":");
            switch (part[0]) {
                case "click":
                    view(activity, part[1]).performClick();
                    break;
                case "span": {
                    TextView text = (TextView) view(activity, part[1]);
                    // span:ID:N clicks the Nth ClickableSpan found over the whole text, counting
                    // from 0.
                    ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
                    spans[Integer.parseInt(part[2])].onClick(text);
                    break;
                }
                case "item": {
                    // taps row N of the shown list dialog's list, else of the screen's list (android:id/list, e.g. the settings)
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    ListView list = dialog instanceof android.app.AlertDialog && dialog.isShowing()
                            ? ((android.app.AlertDialog) dialog).getListView() : activity.findViewById(android.R.id.list);
                    int n = Integer.parseInt(part[1]);
                    // The view passed is the child at the row's place among the laid-out rows: row
                    // 5 with row 3 first visible is child 2. The id comes from the adapter.
                    list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
                    break;
                }
                case "row": {
                    // taps row N of the list with that id (a RecyclerView's rows have no ids)
                    View list = view(activity, part[1]);
                    int n = Integer.parseInt(part[2]);
                    // An AdapterView row is tapped without a view, and N is passed as both its
                    // position and its id.
                    if (list instanceof AdapterView) {
                        ((AdapterView<?>) list).performItemClick(null, n, n);
                        break;
                    }
                    ((RecyclerView) list).scrollToPosition(n);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // Measuring and laying out the list again at its own size binds the
                    // scrolled-to row now, so its view holder can be found.
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    View row = ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView;
                    if (part.length > 3) row.performLongClick(); else row.performClick(); // row:ID:N:long presses it long
                    break;
                }
                case "touch": {
                    // touch:ID:down|move|up[:X] puts a finger on the view with that id, moves it or lifts it (X pixels from its left; else its middle)
                    View v = view(activity, part[1]);
                    // Any word other than down or up counts as a move.
                    int motion = part[2].equals("down") ? android.view.MotionEvent.ACTION_DOWN : part[2].equals("up") ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                    long t = android.os.SystemClock.uptimeMillis();
                    // The coordinates are the view's own, because the event is dispatched to it
                    // directly. The y position is always the view's vertical middle.
                    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, motion, part.length > 3 ? Float.parseFloat(part[3]) : v.getWidth() / 2f, v.getHeight() / 2f, 0));
                    break;
                }
                case "scene": {
                    // puts the online scene N on disk as its download leaves it (a bundled pack's files)
                    File dir = new File(EffectPaths.getScenesDirPath(), "scenes_" + part[1]);
                    dir.mkdirs();
                    for (String name : new String[] {"params.txt", "glsl"}) {
                        try (InputStream in = app.getAssets().open("effects/mono/" + name)) {
                            Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                    break;
                }
                case "drag": {
                    // drags a finger on the view with that id from x1,y1 to x2,y2 (its pixels), e.g. a sticker or its handle
                    View v = view(activity, part[1]);
                    String[] from = part[2].split(","), to = part[3].split(",");
                    float x1 = Float.parseFloat(from[0]), y1 = Float.parseFloat(from[1]), x2 = Float.parseFloat(to[0]), y2 = Float.parseFloat(to[1]);
                    long t = android.os.SystemClock.uptimeMillis();
                    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
                    // Four moves reach the end point in quarters, 20 ms apart, and the lift
                    // follows at 100 ms. From 0,0 to 100,40 the moves land at 25,10, 50,20, 75,30
                    // and 100,40.
                    for (int i = 1; i <= 4; i++) {
                        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
                    }
                    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
                    break;
                }
                case "key": {
                    // NAME is a KeyEvent key name without its prefix, so key:VOLUME_DOWN looks up
                    // KEYCODE_VOLUME_DOWN.
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + part[1]);
                    // The down and up events go through the activity, so its own key handling runs
                    // for both.
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    break;
                }
                case "back":
                    // onBackPressed is called directly, without any key event.
                    activity.onBackPressed();
                    break;
                case "hold": {
                    // presses the view, holds it MS milliseconds as a person would, and lets go
                    View v = view(activity, part[1]);
                    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                    // Both clocks move: each round sleeps 100 ms of real time and runs 100 ms of
                    // looper time. The hold is rounded up to whole rounds, so hold:ID:450 takes
                    // five rounds, or 500 ms.
                    for (long ms = 0; ms < Long.parseLong(part[2]); ms += 100) {
                        Thread.sleep(100);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    }
                    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                    break;
                }
                case "swipe": {
                    // a finger put down on the middle of the view and moved by DX, DY px in 50 ms (0:0 is a tap there)
                    View v = view(activity, part[1]);
                    int[] at = new int[2];
                    v.getLocationInWindow(at);
                    // The start point is the view's middle in window coordinates, because the
                    // events go to the decor view, which passes them to whatever is under the
                    // finger.
                    float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, dx = Float.parseFloat(part[2]), dy = Float.parseFloat(part[3]);
                    long t = SystemClock.uptimeMillis();
                    for (int i = 0; i <= 6; i++) {
                        int what = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                        // Seven events are sent: a down at the start, five moves at one fifth, two
                        // fifths and so on up to the full DX, DY, and an up at the end. Timestamps
                        // step 10 ms up to 50 ms, and the up shares the last move's time.
                        float f = i == 0 ? 0 : Math.min(i, 5) / 5f;
                        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * Math.min(i, 5), what, x + dx * f, y + dy * f, 0));
                    }
                    break;
                }
                case "tilt": {
                    // the accelerometer reads X, Y, Z (m/s2) for a moment, as when the phone is turned
                    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
                    float[] values = {Float.parseFloat(part[1]), Float.parseFloat(part[2]), Float.parseFloat(part[3])};
                    // Twenty identical readings, each stamped with the current elapsed realtime,
                    // are sent to the registered listeners.
                    for (int i = 0; i < 20; i++) {
                        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
                    }
                    break;
                }
                case "wait":
                    // Only the looper's clock moves here and no real time passes, so
                    // java.util.Timer tasks do not run; the sleep action is there for those.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(part[1])));
                    break;
                case "sleep":
                    // real time passes, for the app's java.util.Timer tasks
                    Thread.sleep(Long.parseLong(part[1]));
                    break;
                case "launch":
                    launchApp();
                    break;
                case "intent": {
                    // another app asks for the screen that handles the action (e.g. to take a photo)
                    Intent asked = new Intent(action.substring("intent:".length()));
                    // The package manager finds the activity that handles the action, and it is
                    // started as the next screen. If no activity handles the action,
                    // resolveActivity gives null and the step fails.
                    start(asked.setComponent(app.getPackageManager().resolveActivity(asked, 0).activityInfo.getComponentName()));
                    break;
                }
                case "alarm":
                    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                    // Fires the next scheduled alarm, whatever time it was set for.
                    shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
                    break;
                case "notification":
                    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Sends the content intent of the first posted notification. settle then picks
                    // up any activity it starts.
                    shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
                    break;
                case "crash":
                    // An uncaught exception on the main thread goes to the default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            new RuntimeException("crash thrown on purpose by the start"));
                    break;
                case "deny":
                    // deny stays set for the rest of the run, and requests answered earlier keep
                    // their answers.
                    deny = true;
                    break;
                case "broadcast": {
                    // a broadcast, sent as its receivers are registered (locally, else by the system);
                    // a folder under the camera folder (as media: writes) goes as its "path"
                    Intent sent = new Intent(part[1]);
                    if (part.length > 2) sent.putExtra("path", new File(S20GalleryActivity.getCameraFolder(), part[2]).getPath());
                    // LocalBroadcastManager.sendBroadcast returns false when no local receiver
                    // matches the action, and only then is the intent sent through the system.
                    if (!LocalBroadcastManager.getInstance(app).sendBroadcast(sent)) app.sendBroadcast(sent);
                    break;
                }
                case "job":
                    // the system runs the jobs the app scheduled
                    for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
                        // Each pending job's service is built and created fresh, and onStartJob is
                        // given null parameters.
                        Class<? extends JobService> cls = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
                        System.out.println("-- job " + cls.getName());
                        Robolectric.buildService(cls).create().get().onStartJob(null);
                    }
                    break;
                case "trim":
                    // The trim level is passed as a number to the shown activity alone.
                    activity.onTrimMemory(Integer.parseInt(part[1]));
                    break;
                case "media": {
                    // a picture, or a video that the player takes, saved now into the camera folder
                    File file = new File(S20GalleryActivity.getCameraFolder(), part[1]);
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The picture is a blank 320 x 240 bitmap compressed as JPEG at quality
                        // 90. A .mp4 name gets the same bytes, and the player is told it lasts
                        // 5000 ms.
                        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(5000, 0));
                    // and its media row, as the phone's media scanner adds one for a new file
                    android.content.ContentValues row = new android.content.ContentValues();
                    row.put("_data", file.getPath());
                    row.put("_display_name", part[1]);
                    row.put("_size", file.length());
                    row.put("width", 320);
                    row.put("height", 240);
                    row.put("datetaken", System.currentTimeMillis());
                    row.put("duration", 5000);
                    // Names ending in .mp4 go to the video collection and all others to images.
                    // Because _data is given, HostMediaStore keeps this path and adds only the
                    // folder name and date_added.
                    app.getContentResolver().insert(part[1].endsWith(".mp4") ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
        }

        /**
         * An id is looked up first in the app's package and then in android's. A showing dialog is
         * searched before the screen, so a button in an open dialog wins over one with the same id
         * behind it. A name found nowhere fails with an AssertionError that names the screen.
         */
        private static View view(Activity activity, String name) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android"); // e.g. an alert's button1
            Dialog dialog = ShadowDialog.getLatestDialog();
            View v = id == 0 ? null : dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (v == null && id != 0) v = activity.findViewById(id);
            if (v == null) throw new AssertionError("no view " + name + " in " + activity.getClass().getName());
            return v;
        }

        private Activity current() {
            // An empty stack gives null.
            return stack.isEmpty() ? null : stack.peek().get();
        }

        private void start(Intent intent) throws Exception {
            Class<? extends Activity> cls;
            try {
                // Only the class name of the intent's component is used. A class that is not on
                // the classpath is printed and skipped, and the step goes on with the current
                // screen.
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("-- started " + intent + " " + intent.getExtras() + ": not in the build yet");
                return;
            }
            System.out.println("-- started " + cls.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            // Video media info must be registered before the new screen is created, since the
            // screen may hand its video to a player during creation.
            decodeVideos(intent);
            // As on Android, the screen under a translucent one is paused only.
            if (!stack.isEmpty()) stack.peek().pause();
            if (!stack.isEmpty() && !translucent(intent)) stack.peek().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
            // As on Android, an activity that finishes in onCreate is not started or resumed.
            if (!c.get().isFinishing()) c.start().postCreate(null).resume().visible().windowFocusChanged(true);
            // The controller is pushed even when the activity finished in onCreate, so settle
            // later destroys it and resumes the screen below.
            stack.push(c);
        }

        /** Does what Android does between two steps: runs what is posted, starts and finishes activities. */
        private void settle() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Each round runs 100 ms of looper time, so one settle covers at most 50 rounds, or 5
            // s. It ends after round 30 (3.1 s) at the earliest, and only in a round where no
            // screen finished and none was started.
            for (int round = 0; round < 50; round++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Permission requests are answered before the started activities are read, so the
                // result reaches the app in the same round.
                answerPermissionRequests();
                Intent next = null;
                // The screens are asked from the top down, and the first started intent wins. The
                // application's own starts are checked only when no screen started anything.
                for (ActivityController<? extends Activity> c : stack) {
                    next = shadowOf(c.get()).getNextStartedActivity();
                    if (next != null) break;
                }
                if (next == null) next = shadowOf(app).getNextStartedActivity();
                // An intent with a component is one of this app's screens and is started. The loop
                // then goes to the next round without the end check.
                if (next != null && next.getComponent() != null) {
                    start(next);
                    continue;
                }
                // An intent without a component belongs to another app and is only printed. The
                // system's permission request intent is left out, because answerPermissionRequests
                // deals with it.
                if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) System.out.println("-- started " + next + " " + next.getExtras() + ": another app's");
                // the app's own services, each created once
                Intent service = shadowOf(app).getNextStartedService();
                // At most one started service is taken per round. It is created and given
                // startCommand(0, 1) once per class, and later starts of the same class are
                // dropped.
                String name = service == null || service.getComponent() == null ? null : service.getComponent().getClassName();
                if (name != null && !services.containsKey(name)) {
                    System.out.println("-- started service " + name);
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create().startCommand(0, 1).get());
                }
                boolean changed = false;
                // The loop walks a copy, so screens can be removed from the stack while it
                // iterates.
                for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                    if (c.get().isFinishing()) {
                        boolean top = c == stack.peek();
                        // Only the top screen was resumed and still needs pausing and stopping; a
                        // lower one is destroyed at once.
                        if (top) c.pause().stop();
                        c.destroy();
                        stack.remove(c);
                        // As Android does, the screen below gets the result of one it started for a result.
                        ShadowActivity.IntentForResult asked = top && !stack.isEmpty() ? shadowOf(stack.peek().get()).getNextStartedActivityForResult() : null;
                        // The result code and intent that the finished screen set are handed to
                        // the screen below, together with the request it had made.
                        if (asked != null) shadowOf(stack.peek().get()).receiveResult(asked.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                        if (top && !stack.isEmpty()) {
                            // The screen below is restarted only if the finished one was opaque.
                            // Under a translucent screen it was only paused, so resume alone
                            // brings it back.
                            if (!translucent(c.getIntent())) stack.peek().restart().start();
                            stack.peek().resume().visible();
                            // a dialog shown over the screen keeps the window focus
                            Dialog dialog = ShadowDialog.getLatestDialog();
                            if (dialog == null || !dialog.isShowing()) stack.peek().windowFocusChanged(true);
                        }
                        changed = true;
                    }
                }
                if (!changed && round >= 30) break;
            }
        }

        /** Whether the screen's theme is translucent. */
        private static boolean translucent(Intent intent) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            android.content.res.Resources.Theme theme = app.getResources().newTheme();
            // getThemeResource gives the activity's own theme, or the application's theme when the
            // activity has none. The attribute is read from that style, with false as the default.
            theme.applyStyle(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).getThemeResource(), true);
            TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            return a.getBoolean(0, false);
        }

        /**
         * Prints the title and text of every posted notification, after each step and also after
         * the app has closed.
         */
        private static void showNotifications() {
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                System.out.println("-- notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + "\" \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
        }

        private void show(int step, String what) throws Exception {
            // settle runs first, so what is printed is the state after the app has reacted to the
            // step.
            settle();
            Activity activity = current();
            if (activity == null) {
                System.out.println("== " + what + " -> no activity is shown (the app has closed)");
                showNotifications();
                return;
            }
            View root = activity.getWindow().getDecorView();
            String png = "no PNG";
            try {
                // Files are named run-N.png by step number, so a later run overwrites the file for
                // the same step. Throwable is caught because native graphics that fail to load
                // raise an Error, not an Exception.
                png = Screens.save(root, new File("target/screens/run-" + step + ".png")).getPath();
            } catch (Throwable e) {
                png = "no PNG (" + e + ")";
            }
            System.out.println("== " + what + " -> " + activity.getClass().getName() + " -> " + png);
            System.out.print(Screens.dump(root));
            // Only the latest dialog is looked at, and it is printed only while it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog " + dialog.getClass().getName());
                System.out.print(Screens.dump(dialog.getWindow().getDecorView()));
            }
            if (activity instanceof S20CameraMainActivity) { // the renderer stand-in's filter and effect packs
                GLRender render = ((S20CameraMainActivity) activity).glRender;
                StringBuilder packs = new StringBuilder();
                // Only the PackFilter entries in the filter renderer's list are named, by folder.
                // A renderer without a filter renderer lists none.
                for (Object f : render.filterRenderer == null ? Collections.emptyList() : render.filterRenderer.filters) {
                    if (f instanceof PackFilter) packs.append(' ').append(((PackFilter) f).dir);
                }
                System.out.println("-- renderer: filter " + render.currentFilterType + ", effect level " + render.effectLevel + ", vignette " + render.vignetteIntensity + ", packs:" + packs);
            }
            showNotifications();
            showMedia();
            // Only a toast shown since the last print is printed, and if several were shown, only
            // the latest. A toast whose view is a TextView prints that view's text.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                Toast toast = ShadowToast.getLatestToast();
                System.out.println("-- toast \"" + (toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast()) + "\"");
            }
        }

        /** The media store's rows added and removed since the last step: the file, its size, a picture's width x height. */
        private void showMedia() {
            Map<String, String> now = new TreeMap<>();
            for (Uri uri : new Uri[] {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
                // The queries go through the content resolver, so they reach HostMediaStore's
                // query for each of the two collection URIs.
                try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
                    while (c.moveToNext()) {
                        BitmapFactory.Options size = new BitmapFactory.Options();
                        size.inJustDecodeBounds = true;
                        // inJustDecodeBounds reads only the picture's size. A file that is not a
                        // decodable picture leaves outWidth at 0 or below, so only its byte count
                        // is shown.
                        BitmapFactory.decodeFile(c.getString(0), size);
                        now.put(c.getString(0), new File(c.getString(0)).length() + " bytes" + (size.outWidth > 0 ? ", " + size.outWidth + "x" + size.outHeight : ""));
                    }
                }
            }
            // The map is compared with the last step's, so only changes are printed. A removed row
            // is marked when its file is gone as well, and the TreeMap keeps the lines sorted by
            // path.
            for (String path : now.keySet()) if (!media.containsKey(path)) System.out.println("-- media row added: " + path + " (" + now.get(path) + ")");
            for (String path : media.keySet()) if (!now.containsKey(path)) System.out.println("-- media row removed: " + path + (new File(path).exists() ? "" : " (file deleted)"));
            // This step's map becomes the base for the next comparison.
            media = now;
        }
    }
}
