/*
 * Runs AppConfigHandler against a local ConfigServer that serves a per-test copy of the stub
 * config, then checks what lands in SharedPreferencesApp. A test edits the temp file with config
 * and serve, and then calls download. download runs the task and pumps the main looper until the
 * task finishes. tearDown stops the server, deletes the file and clears the system property that
 * the splash test uses to point the remote config URL at the server. Together the tests fix these
 * rules: a good file is stored and schedules the alarm, failed or broken downloads change nothing,
 * parsing stops at the first missing key, and only the first uninstalled more-app is kept.
 */
package com.ss.galaxy.s10.camera.s10camera.datahandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.camera.function.main.ui.SplashActivity;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;

import configserver.ConfigServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app config: downloaded from the (local) config server into the "S20 Camera" preferences. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigHandlerTest {
    private Path file;
    private ConfigServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        file = Files.createTempFile("app_config", ".json");
        // Copying per test lets tests rewrite the served JSON without touching the stub file.
        Files.copy(Paths.get("stubs/configserver/app_config.json"), file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = new ConfigServer(file);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("flurry.config.URL_APP_CONFIG3");
        server.stop();
        Files.deleteIfExists(file);
    }

    private JSONObject config() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private void serve(JSONObject json) throws Exception {
        Files.write(file, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the download the way the app does and waits for its onPostExecute. */
    private void download(String url) throws Exception {
        AppConfigHandler task = new AppConfigHandler(activity, url);
        task.execute();
        waitFor(task);
    }

    private static void waitFor(AsyncTask<?, ?, ?> task) throws Exception {
        // This allows up to 500 rounds of 10 ms, about five seconds. onPostExecute is posted to
        // the main looper, and Robolectric runs posted work only when idle is called.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the task never finishes, this fails here instead of letting later asserts read stale
        // preferences.
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    private String pref(String key) {
        return SharedPreferencesApp.getString(activity, key, null);
    }

    private AlarmManager alarms() {
        return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void goodConfigIsStoredAndSchedulesTheNotification() throws Exception {
        download(server.url());
        assertEquals("S20 Camera", pref("APP_NAME"));
        assertEquals(1, SharedPreferencesApp.getInt(activity, "VER_CODE", 0));
        assertEquals(1, SharedPreferencesApp.getInt(activity, "ADS_TYPE", 0));
        assertEquals(15, SharedPreferencesApp.getInt(activity, "NEXT_SHOW", 0));
        assertEquals("- Fixes", pref("ABOUT3"));
        assertEquals("Take a photo today!", pref("CONTENT"));
        assertEquals("ca-app-pub-0000000000000000~0000000000", pref("ADMOB_APP_ID"));
        assertEquals("ca-app-pub-0000000000000000/0000000014", pref("NATIVE_SHARE"));
        assertEquals("Photo Collage", pref("APPMORE_NAME"));
        assertEquals("8 MB", pref("SIZE"));
        // STATUS 1 sets the daily alarm.
        assertNotNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void failedOrBrokenDownloadsLeaveTheStoredValues() throws Exception {
        SharedPreferencesApp.setString(activity, "APP_NAME", "before");
        // The request goes to a path the server has no file for, so the download fails and
        // APP_NAME keeps its earlier value.
        download(server.url().replace("/app_config", "/missing"));
        assertEquals("before", pref("APP_NAME"));

        // The JSON is cut off mid-string and cannot be parsed, so again nothing is stored.
        Files.write(file, "{\"AppConfig\": {\"APP_NAME\": \"cut".getBytes(StandardCharsets.UTF_8));
        download(server.url());
        assertEquals("before", pref("APP_NAME"));
        // STATUS was never stored, so no alarm either.
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void parsingStopsAtTheFirstMissingKey() throws Exception {
        SharedPreferencesApp.setString(activity, "TITLE", "old title");
        JSONObject json = config();
        json.getJSONObject("AppConfig").put("APP_NAME", "New name");
        json.getJSONObject("NotiInfo").remove("MINUTE");
        json.getJSONObject("NotiInfo").put("TITLE", "new title");
        serve(json);
        download(server.url());
        // AppConfig comes first and is stored; NotiInfo stops at MINUTE, so TITLE and all after stay.
        assertEquals("New name", pref("APP_NAME"));
        assertEquals("old title", pref("TITLE"));
        assertNull(pref("ADMOB_APP_ID"));
    }

    @Test
    public void onlyTheFirstMoreAppThatIsNotInstalledIsStored() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        JSONObject json = config();
        // Copying through toString gives an independent object. Editing it therefore leaves entry
        // 0 unchanged, and that entry is reused below as the second item.
        JSONObject first = new JSONObject(json.getJSONArray("AppMoreInfo").getJSONObject(0).toString());
        first.put("PKG_NAME", "com.example.installed").put("APPMORE_NAME", "Installed app");
        JSONObject third = new JSONObject(first.toString()).put("PKG_NAME", "com.example.third").put("APPMORE_NAME", "Third");
        // The array becomes installed, original, third. The installed app is skipped and the
        // original collage app is the first one not installed. The third app is also not
        // installed, but it must not overwrite the stored choice.
        json.put("AppMoreInfo", new org.json.JSONArray().put(first).put(json.getJSONArray("AppMoreInfo").get(0)).put(third));
        serve(json);
        download(server.url());
        assertEquals("com.example.photo.collage", pref("APPMORE_PKG_NAME"));
        assertEquals("Photo Collage", pref("APPMORE_NAME"));
    }

    @Test
    public void splashFetchesTheConfigFromTheRemoteConfigUrl() throws Exception {
        System.setProperty("flurry.config.URL_APP_CONFIG3", server.url());
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity starts the fetch itself, so the test polls about five seconds for TITLE,
        // a value that only the downloaded config writes.
        for (int i = 0; i < 500 && pref("TITLE") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("S20 Camera", pref("TITLE"));
    }
}
