/*
 * Exit-confirmation dialog built on the host activity. Cancel only closes it. Confirm closes it
 * and passes the caller's param and view_back to S20Controller.showExitAds. A native ad is placed
 * into rlAdsExit while the dialog is being built.
 */
package com.ss.galaxy.s10.camera.s10camera.backads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ss.galaxy.s10.camera.s10camera.mainfactory.AdsHelper;
import com.ss.galaxy.s10.camera.s10camera.mainfactory.S20Controller;
import com.ss.galaxy.s10.camera.s10camera.utility.UtilityApp;

public class DialogExitApp extends Dialog {

    private Activity mActivity;
    private Button btnCancel, btnConfirm;
    private RelativeLayout rlAdsExit;

    public DialogExitApp(final Activity activity, final String param, final String view_back) {
        super(activity);
        this.mActivity = activity;
        // Has to precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UtilityApp.getIdLayout(activity, "_dialog_exit"));

        btnCancel = (Button) findViewById(UtilityApp.getIdView(mActivity, "btn_cancel"));
        btnConfirm = (Button) findViewById(UtilityApp.getIdView(mActivity, "btn_confirm"));
        rlAdsExit = (RelativeLayout) findViewById(UtilityApp.getIdView(mActivity, "rlAdsExit"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely(activity);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely(activity);
                S20Controller.showExitAds(activity, param, view_back);
            }
        });
        // Runs in the constructor, so the ad request starts when the dialog is created, before
        // show().
        AdsHelper.showNativeExit(activity, param, rlAdsExit);
    }

    public void dismissSafely(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older devices fall back to isFinishing.
        // Either way no dismiss is tried on an activity that is gone, since dismissing then can
        // throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        } else if (activity.isFinishing()) {
            return;
        }
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog without the destroyed-activity check that dismissSafely does.
        dismiss();
    }
}
