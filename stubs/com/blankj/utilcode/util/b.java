// Stand-in for blankj AndroidUtilCode (AppUtils under the name the callers use): a() is the app's
// package name.
package com.blankj.utilcode.util;

public final class b {
    public static String a() {
        return Utils.app == null ? "" : Utils.app.getPackageName();
    }
}
