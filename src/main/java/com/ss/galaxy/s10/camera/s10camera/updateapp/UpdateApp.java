/*
 * Shows an app update dialog whose texts come from values in shared preferences. onCreate builds
 * the layout, looking up the layout and views by name through UtilityApp. It then reads the stored
 * package name and passes it to showDialog. showDialog calls setupView to fill the texts and set
 * whether the dialog can be cancelled, then makes the button open the market listing. The view
 * fields are set in onCreate before showDialog runs, because setupView and the button listener use
 * them.
 */
package com.ss.galaxy.s10.camera.s10camera.updateapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;
import com.ss.galaxy.s10.camera.s10camera.utility.SharedPreferencesApp;
import com.ss.galaxy.s10.camera.s10camera.utility.UtilityApp;

public class UpdateApp extends Dialog {

    public Activity mActivity;
    public Button btn_update;

    public TextView txt_version;
    public TextView txt_app_name;

    public TextView text_about1;
    public TextView text_about2;
    public TextView text_about3;


    public UpdateApp(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android needs window features requested before setContentView, so this call has to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UtilityApp.getIdLayout(mActivity, "_dialog_update"));

        btn_update = (Button) findViewById(UtilityApp.getIdView(mActivity, "btn_update"));
        txt_app_name = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_app_name"));
        txt_version = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_version"));

        text_about1 = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_about1"));
        text_about2 = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_about2"));
        text_about3 = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_about3"));

        // If no package name has been stored, this gets the empty default and passes it on to
        // gotoMarket.
        String PKG_NAME = SharedPreferencesApp.getString(mActivity, "PKG_NAME", "");
        showDialog(PKG_NAME);
    }


    /**
     * Dismisses only while the host activity is alive. isDestroyed needs API 17, so older devices
     * use isFinishing instead.
     */
    public void dismissSafely() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mActivity.isDestroyed()) {
                return;
            }
        } else {
            if (mActivity.isFinishing()) {
                return;
            }
        }

        UpdateApp.this.dismiss();

    }


    public void setupView() {
        txt_app_name.setText(SharedPreferencesApp.getString(mActivity, "APP_NAME", ConstantsApp.APP_NAME));
        txt_version.setText(SharedPreferencesApp.getString(mActivity, "VER_NAME", ""));
        text_about1.setText(SharedPreferencesApp.getString(mActivity, "ABOUT1", ""));
        text_about2.setText(SharedPreferencesApp.getString(mActivity, "ABOUT2", ""));
        text_about3.setText(SharedPreferencesApp.getString(mActivity, "ABOUT3", ""));

        // Only a stored value of 1 locks the dialog so back and outside taps do nothing. Any other
        // value, including the 0 default for a missing key, leaves it cancellable.
        int obligatory = SharedPreferencesApp.getInt(mActivity, "COMPULSORY", 0);
        if (obligatory == 1) {
            UpdateApp.this.setCancelable(false);
        } else {
            UpdateApp.this.setCancelable(true);
        }
    }


    public void showDialog(final String pkg_name) {
        FlurryAgent.logEvent("ShowDialogUpdateApp");
        setupView();

        // Sets a fixed label here, replacing whatever text the layout gives the button.
        btn_update.setText("Update Now");
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilityApp.gotoMarket(mActivity, pkg_name);
                dismissSafely();
                // Reads the flag again at click time instead of reusing setupView's value. When it
                // is 1, the host activity finishes after the market is opened, so a compulsory
                // update leaves no way back into the screen.
                int obligatory = SharedPreferencesApp.getInt(mActivity, "COMPULSORY", 0);
                if (obligatory == 1) {
                    mActivity.finish();
                }
            }
        });


    }


}
