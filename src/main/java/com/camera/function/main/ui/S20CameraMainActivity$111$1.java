package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.support.v7.app.a;
import android.view.View;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Switches the bottom area to the filter list and close button, hiding the effect, sticker and
 * beauty views.
 */
final class S20CameraMainActivity$111$1 implements Runnable {
    final S20CameraMainActivity$111 parent;

    S20CameraMainActivity$111$1(S20CameraMainActivity$111 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        S20CameraMainActivity.access$17000(this.parent.activity);
        this.parent.activity.effectScrollView.setVisibility(View.INVISIBLE);
        this.parent.activity.effectPanel.setVisibility(View.INVISIBLE);
        this.parent.activity.effectRecycler2.setVisibility(View.INVISIBLE);
        this.parent.activity.filterRecycler.setVisibility(View.VISIBLE);
        this.parent.activity.effectRecycler3.setVisibility(View.INVISIBLE);
        this.parent.activity.bottomRecycler.setVisibility(View.INVISIBLE);
        S20CameraMainActivity s20CameraMainActivity = this.parent.activity;
        s20CameraMainActivity.beautyLayout.setVisibility(View.INVISIBLE);
        this.parent.activity.closeButton.setVisibility(View.VISIBLE);
        s20CameraMainActivity = this.parent.activity;
        s20CameraMainActivity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
        s20CameraMainActivity = this.parent.activity;
        s20CameraMainActivity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
        s20CameraMainActivity = this.parent.activity;
        s20CameraMainActivity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
        this.parent.activity.alignFilterLayout();
        // filterLayout is shown only when beautyVisibleFlag is set; otherwise it keeps its
        // visibility.
        if (this.parent.activity.beautyVisibleFlag) {
            this.parent.activity.filterLayout.setVisibility(View.VISIBLE);
            this.parent.activity.effectPanel2.setVisibility(View.INVISIBLE);
        } else {
            if (this.parent.activity.firstLaunch) {
                this.parent.activity.effectPanel2.setVisibility(View.INVISIBLE);
            }
        }
        // The favourites dialog appears only on the first filter open. The preference defaults to
        // true when missing.
        if (PreferenceManager.getDefaultSharedPreferences(this.parent.activity).getBoolean("preference_first_open_filter", true)) {
            a.a_2 builder = new a.a_2(this.parent.activity);
            builder.a(this.parent.activity.getResources().getString(R.string.filter_favorite_title));
            builder.b(this.parent.activity.getResources().getString(R.string.filter_favorite_msg));
            builder.c(this.parent.activity.getResources().getString(R.string.hdr_dialog_positive));
            a dialog = builder.c();
            dialog.setOnShowListener(new S20CameraMainActivity$111$1$1(this, dialog));
            // The back key can cancel the dialog, but a touch outside cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (Exception e) {
            }
            // The flag is cleared even when show() throws, so the dialog is tried at most once.
            PreferenceManager.getDefaultSharedPreferences(this.parent.activity).edit().putBoolean("preference_first_open_filter", false).apply();
        }
    }
}
