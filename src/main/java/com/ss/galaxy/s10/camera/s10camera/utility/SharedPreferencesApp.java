/*
 * Static helpers that read and write typed values in one private shared preferences file. Some
 * helpers open it through the application context and some through the given context; both open
 * the same file because they use the same name. Each setter commits before returning. canShowAgain
 * combines a show counter with a minimum time gap. Neither canShowAgain nor checkTimeShow writes
 * the keys it reads.
 */
package com.ss.galaxy.s10.camera.s10camera.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesApp {
    /**
     * Copied from ConstantsApp.APP_NAME when the class loads, so later changes to that field do
     * not rename the file.
     */
    static String name_SharedPreferences = ConstantsApp.APP_NAME;

    public static void setInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored.
        editor.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences pre = context.getSharedPreferences(name_SharedPreferences, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setBool(Context context, String key, boolean value) {
        SharedPreferences pre = context.getSharedPreferences(name_SharedPreferences, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int number) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        return preferences.getInt(key, number);
    }

    public static boolean getBool(Context context, String key, boolean defValue) {
        SharedPreferences pre = context.getSharedPreferences(name_SharedPreferences, context.MODE_PRIVATE);
        return pre.getBoolean(key, defValue);
    }

    public static long getLong(Context context, String key, long number) {
        SharedPreferences pre = context.getSharedPreferences(name_SharedPreferences, context.MODE_PRIVATE);
        return pre.getLong(key, number);
    }

    public static String getString(Context context, String key, String defVal) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        return preferences.getString(key, defVal);
    }

    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(name_SharedPreferences,
                Context.MODE_PRIVATE);
        // Removes every key in the file, including counters and timestamps used by canShowAgain.
        preferences.edit().clear().commit();
    }


    /**
     * Matches by fully qualified class name. On newer Android versions getRunningServices reports
     * only the caller's own services.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * With nothing stored, the count is 0 against a max of 10 and the gap is 0, so this returns
     * true. With count 10 and max 10 it returns false whatever the time.
     */
    public static boolean canShowAgain(Context context) {
        int count = getInt(context, "Pao_Times_Show", 0);
        int max = getInt(context, "Pao_Times_Show_Max", 10);

        boolean conditionOne = count < max;
        boolean conditionTwo = checkTimeShow(context);
        return conditionOne && conditionTwo;
    }


    public static boolean checkTimeShow(Context context) {
        long time_current = System.currentTimeMillis();
        long time_show_latest = getLong(context, "Pao_Time_Show_Latest", 0);
        long time_between_two_show = getLong(context, "Pao_Time_Between_Show", 0);
        // Example: latest 1000, gap 5000, now 4000 gives 3000 < 5000, so false. At now 6000 it
        // gives 5000 >= 5000, so true.
        boolean result = time_current - time_show_latest >= time_between_two_show;
        return result;
    }
}
