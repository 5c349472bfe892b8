// Stand-in for blankj AndroidUtilCode's PermissionUtils (see Utils.java): permission(groups) builds
// a request; request() asks for what is not granted through its own screen, as the library does,
// after the rationale listener (field rationale) lets it go on, and when the user has answered and
// some stay denied, hands the callback those denied for good (the ones the system will not ask
// for again); with all granted, the callback is not told. The theme callback is kept, not called.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    public interface DeniedCallback {
        void onDenied(List<String> deniedForever);
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again();
        }
    }

    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    /** The request whose screen is up. */
    static PermissionUtils pending;

    public OnRationaleListener rationale;
    public DeniedCallback callback;
    public ThemeCallback theme;
    private final List<String> permissions = new ArrayList<>();

    private PermissionUtils(String... groups) {
        for (String group : groups) {
            switch (group) {
                case "android.permission-group.CAMERA":
                    permissions.add("android.permission.CAMERA");
                    break;
                case "android.permission-group.STORAGE":
                    permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    break;
                case "android.permission-group.MICROPHONE":
                    permissions.add("android.permission.RECORD_AUDIO");
                    break;
                case "android.permission-group.LOCATION":
                    permissions.add("android.permission.ACCESS_FINE_LOCATION");
                    permissions.add("android.permission.ACCESS_COARSE_LOCATION");
                    break;
                // Any other group, such as android.permission-group.CONTACTS, is kept as one
                // permission name, whereas the library's PermissionConstants expands each group it
                // knows into its permissions.
                default:
                    permissions.add(group);
            }
        }
    }

    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(groups);
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.app, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void request() {
        if (denied().isEmpty()) {
            return;
        }
        OnRationaleListener.ShouldRequest request = new OnRationaleListener.ShouldRequest() {
            @Override
            public void again() {
                Activity top = ActivityUtils.getTopActivity();
                if (top != null) {
                    pending = PermissionUtils.this;
                    top.startActivity(new Intent(top, PermissionActivity.class));
                }
            }
        };
        // This stub asks the rationale listener before every request; the library asks it only
        // when shouldShowRequestPermissionRationale is true for some permission to be requested,
        // which happens after an earlier denial.
        if (rationale != null) {
            rationale.rationale(request);
        } else {
            request.again();
        }
    }

    void onAnswered(Activity activity) {
        List<String> denied = denied();
        if (denied.isEmpty() || callback == null) {
            return;
        }
        List<String> deniedForever = new ArrayList<>();
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                deniedForever.add(permission);
            }
        }
        callback.onDenied(deniedForever);
    }

    /** The library's own screen: asks the system, then closes; the callback runs once it is gone. */
    public static final class PermissionActivity extends Activity {
        private PermissionUtils request;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            request = pending;
            pending = null;
            if (request == null) {
                finish();
                return;
            }
            List<String> denied = request.denied();
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            finish();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (request != null) {
                request.onAnswered(this);
            }
        }
    }
}
