/*
 * Downloads a JSON app config in the background and copies its values into SharedPreferencesApp:
 * app and version info, ad switches, the notification schedule, AdMob IDs and one promoted app.
 * Each value is written soon after it is read, so a JSONException from a missing or mistyped field
 * stops the run but keeps everything stored before it. After the background step, onPostExecute
 * reads the stored STATUS and schedules the alarm notification when it is 1. It gets the old
 * STATUS if the fetch or parse failed.
 */
package com.ss.galaxy.s10.camera.s10camera.datahandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ss.galaxy.s10.camera.s10camera.notification.AlarmNoti;
import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;
import com.ss.galaxy.s10.camera.s10camera.utility.UtilityApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigHandler extends AsyncTask<Void, Void, Void> {
    /**
     * The 14 keys looked up in Admob.AD_UNIT; each value is stored under the same key name.
     */
    ArrayList<String> arrayListParamAdUnit = new ArrayList<>();
    /**
     * Static, so each new instance replaces the activity and URL that any task already running
     * will use.
     */
    public static Activity mActivity;
    public static String mUrl;

    public AppConfigHandler(Activity activity, String url) {
        this.mActivity = activity;
        this.mUrl = url;
        arrayListParamAdUnit.add("FULL_START");
        arrayListParamAdUnit.add("FULL_GALLERY");
        arrayListParamAdUnit.add("FULL_SETTING");
        arrayListParamAdUnit.add("FULL_GIFT");
        arrayListParamAdUnit.add("FULL_CAMERA");
        arrayListParamAdUnit.add("FULL_EXIT");
        arrayListParamAdUnit.add("FULL_EDIT");
        arrayListParamAdUnit.add("FULL_SHARE");

        arrayListParamAdUnit.add("BANNER_GALLERY");
        arrayListParamAdUnit.add("BANNER_SHOW");
        arrayListParamAdUnit.add("BANNER_SETTING");
        arrayListParamAdUnit.add("BANNER_EDIT");

        arrayListParamAdUnit.add("NATIVE_MAIN");
        arrayListParamAdUnit.add("NATIVE_SHARE");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        String NODE_SHORT_DES = "SHORT_DES";
        String NODE_URL_COVER = "URL_COVER";
        String NODE_URL_ICON = "URL_ICON";
        Log.e(ConstantsApp.TAG, "TimeStart");
        UrlJsonHandler sh = new UrlJsonHandler();
        // A null response skips all parsing, and previously stored values stay as they were.
        String jsonStr = sh.makeServiceCall(mUrl);
        Log.e(ConstantsApp.TAG, "Response from url: " + jsonStr);
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // A missing AppConfig object, or any missing field in it, throws JSONException and
                // leaves the rest of the config unwritten.
                JSONObject jsonObjAppConfig = jsonObj.getJSONObject("AppConfig");
                String APP_NAME = jsonObjAppConfig.getString("APP_NAME");
                SharedPreferencesApp.setString(mActivity, "APP_NAME", APP_NAME);

                String PKG_NAME = jsonObjAppConfig.getString("PKG_NAME");
                SharedPreferencesApp.setString(mActivity, "PKG_NAME", PKG_NAME);

                int VER_CODE = jsonObjAppConfig.getInt("VER_CODE");
                SharedPreferencesApp.setInt(mActivity, "VER_CODE", VER_CODE);

                String VER_NAME = jsonObjAppConfig.getString("VER_NAME");
                SharedPreferencesApp.setString(mActivity, "VER_NAME", VER_NAME);

                int COMPULSORY = jsonObjAppConfig.getInt("COMPULSORY");
                SharedPreferencesApp.setInt(mActivity, "COMPULSORY", COMPULSORY);

                int ADS_ENABLE = jsonObjAppConfig.getInt("ADS_ENABLE");
                SharedPreferencesApp.setInt(mActivity, "ADS_ENABLE", ADS_ENABLE);

                int ADS_TYPE = jsonObjAppConfig.getInt("ADS_TYPE");
                SharedPreferencesApp.setInt(mActivity, "ADS_TYPE", ADS_TYPE);

                // These five are all read before any is stored, so if ABOUT3 is missing,
                // FIRST_SHOW and NEXT_SHOW are not saved either.
                int FIRST_SHOW = jsonObjAppConfig.getInt("FIRST_SHOW");
                int NEXT_SHOW = jsonObjAppConfig.getInt("NEXT_SHOW");
                String ABOUT1 = jsonObjAppConfig.getString("ABOUT1");
                String ABOUT2 = jsonObjAppConfig.getString("ABOUT2");
                String ABOUT3 = jsonObjAppConfig.getString("ABOUT3");

                SharedPreferencesApp.setInt(mActivity, "FIRST_SHOW", FIRST_SHOW);
                SharedPreferencesApp.setInt(mActivity, "NEXT_SHOW", NEXT_SHOW);
                SharedPreferencesApp.setString(mActivity, "ABOUT1", ABOUT1);
                SharedPreferencesApp.setString(mActivity, "ABOUT2", ABOUT2);
                SharedPreferencesApp.setString(mActivity, "ABOUT3", ABOUT3);

                //Notification
                JSONObject jsonObjNotiInfo = jsonObj.getJSONObject("NotiInfo");

                int STATUS = jsonObjNotiInfo.getInt("STATUS");
                // HOUR and MINUTE are stored with setString, so readers get strings, not ints.
                String HOUR = jsonObjNotiInfo.getString("HOUR");
                String MINUTE = jsonObjNotiInfo.getString("MINUTE");
                String TITLE = jsonObjNotiInfo.getString("TITLE");
                String CONTENT = jsonObjNotiInfo.getString("CONTENT");

                SharedPreferencesApp.setInt(mActivity, "STATUS", STATUS);
                SharedPreferencesApp.setString(mActivity, "HOUR", HOUR);
                SharedPreferencesApp.setString(mActivity, "MINUTE", MINUTE);
                SharedPreferencesApp.setString(mActivity, "TITLE", TITLE);
                SharedPreferencesApp.setString(mActivity, "CONTENT", CONTENT);

                //Admob
                JSONObject Admob = jsonObj.getJSONObject("Admob");
                // Stored under ADMOB_APP_ID rather than APP_ID.
                String ADMOB_APP_ID = Admob.getString("APP_ID");
                SharedPreferencesApp.setString(mActivity, "ADMOB_APP_ID", ADMOB_APP_ID);

                JSONObject AD_UNIT_ADMOB = Admob.getJSONObject("AD_UNIT");
                // Follows the list order; a key absent from AD_UNIT throws, and the later keys
                // keep their old values.
                for (int i = 0; i < arrayListParamAdUnit.size(); i++) {
                    String Ads_ID = AD_UNIT_ADMOB.getString(arrayListParamAdUnit.get(i));
                    SharedPreferencesApp.setString(mActivity, arrayListParamAdUnit.get(i), Ads_ID);
                }

                // store the first listed app that is not installed yet
                JSONArray appMoreInfo = jsonObj.getJSONArray("AppMoreInfo");


                // Takes the first entry whose package is not installed. For example, with three
                // entries where only the first is installed, the second is stored and the loop
                // stops. If every entry is installed, nothing is written and the previously saved
                // promoted app remains.
                for (int i = 0; i < appMoreInfo.length(); i++) {
                    JSONObject moreAppInfo = appMoreInfo.getJSONObject(i);
                    String APPMORE_PKG_NAME = moreAppInfo.getString("PKG_NAME");
                    if (UtilityApp.isInstalled(APPMORE_PKG_NAME, mActivity) == false) {

                        String APPMORE_NAME = moreAppInfo.getString("APPMORE_NAME");

                        String URL_ICON = moreAppInfo.getString(NODE_URL_ICON);
                        String URL_COVER = moreAppInfo.getString(NODE_URL_COVER);
                        String SHORT_DES = moreAppInfo.getString(NODE_SHORT_DES);

                        String DOWNLOAD = moreAppInfo.getString("DOWNLOAD");
                        String RATING = moreAppInfo.getString("RATING");
                        String SIZE = moreAppInfo.getString("SIZE");

                        // The promoted app's package goes under APPMORE_PKG_NAME so it does not
                        // overwrite this app's own PKG_NAME key.
                        SharedPreferencesApp.setString(mActivity, "APPMORE_PKG_NAME", APPMORE_PKG_NAME);
                        SharedPreferencesApp.setString(mActivity, "APPMORE_NAME", APPMORE_NAME);
                        SharedPreferencesApp.setString(mActivity, NODE_URL_ICON, URL_ICON);
                        SharedPreferencesApp.setString(mActivity, NODE_URL_COVER, URL_COVER);
                        SharedPreferencesApp.setString(mActivity, NODE_SHORT_DES, SHORT_DES);

                        SharedPreferencesApp.setString(mActivity, "DOWNLOAD", DOWNLOAD);
                        SharedPreferencesApp.setString(mActivity, "RATING", RATING);
                        SharedPreferencesApp.setString(mActivity, "SIZE", SIZE);
                        break;
                    }
                }


            } catch (final JSONException e) {
                Log.e(ConstantsApp.TAG, "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e(ConstantsApp.TAG, "Couldn't get json from server.");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.e(ConstantsApp.TAG, "TimeFinish");
        try {
            // Runs on the main thread after doInBackground. It defaults to 0 when STATUS was never
            // stored, so in that case no alarm is set.
            if (SharedPreferencesApp.getInt(mActivity, "STATUS", 0) == 1) {
                AlarmNoti.setAlarmNotification(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
