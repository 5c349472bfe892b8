package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * Acts only on the first settle after IndicatorState.settling is set. The flag is cleared at once,
 * so later callbacks do nothing until it is set again.
 */
final class S20CameraMainActivity$98 implements IndicatorScroller.OnScrollSettledListener {
    final S20CameraMainActivity activity;

    S20CameraMainActivity$98(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndicatorSettled() {
        if (IndicatorState.enabled && IndicatorState.settling) {
            IndicatorState.settling = false;
            Fragment collageFragment;
            // Index 9 of effectNames is the collage entry, and only mode 3 keeps it usable. In
            // every other mode, a collage fragment with a view is forced back to 1x1 by clicking
            // its button.
            if (IndicatorState.getMode() == 3) {
                activity.effectNames.set(9, "collage_off");
                activity.effectPanel.effectNotifier.refresh();
            } else {
                activity.effectNames.set(9, "collage_useless");
                activity.effectPanel.effectNotifier.refresh();
                collageFragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
                if (collageFragment != null) {
                    View fragmentView = collageFragment.getView();
                    if (fragmentView != null) {
                        fragmentView.findViewById(R.id.ib_ratio_1x1).performClick();
                    }
                }
            }

            // Index 12 is the night entry. Mode 1 turns night off if it was on and marks it
            // unusable. Other modes keep "night_on" and otherwise set "night_off".
            if (IndicatorState.getMode() == 1) {
                if (((String) activity.effectNames.get(12)).equals("night_on")) {
                    S20CameraMainActivity.disableNightMode(activity);
                }

                activity.effectNames.set(12, "night_useless");
                activity.effectPanel.effectNotifier.refresh();
                activity.nightSceneEnabled = false;
            } else {
                if (!((String) activity.effectNames.get(12)).equals("night_on")) {
                    activity.effectNames.set(12, "night_off");
                    activity.effectPanel.effectNotifier.refresh();
                }

                activity.nightSceneEnabled = true;
            }

            if (IndicatorState.getMode() != 0) {
                activity.exitColorTemperatureMode();
            }

            // Modes 0, 4 and 5 mark the HDR entry at index 1 unusable.
            if (IndicatorState.getMode() == 0 || IndicatorState.getMode() == 4 || IndicatorState.getMode() == 5) {
                activity.effectNames.set(1, "hdr_useless");
                activity.effectPanel.effectNotifier.refresh();
            }

            // Two tasks are queued on cameraScroller. The shutter is enabled and the mask fades at
            // 350 ms, and the panel changes follow at 450 ms.
            activity.cameraScroller.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (activity.pendingReset) {
                        activity.pendingReset = false;
                        activity.enableNoiseReduction();
                    }

                    if (IndicatorState.getMode() == 1) {
                        ((RelativeLayout) activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
                        if (!activity.pendingPreviewShow) {
                            activity.proModeScrollLayout.animate().translationY(0.0F).setDuration(0L).start();
                            activity.cameraIcon.setVisibility(View.GONE);
                        } else {
                            activity.leftPanelLayout.animate().alpha(1.0F).setDuration(0L).start();
                            activity.cameraIcon.setVisibility(View.VISIBLE);
                        }

                        if (activity.filterButton != null) {
                            activity.filterButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (activity.filterButton != null) {
                            activity.filterButton.setVisibility(View.VISIBLE);
                        }

                        if (activity.firstLaunch && activity.effectPanel2 != null) {
                            activity.effectPanel2.performClick();
                        }
                    }

                }
            }, 450L);
            activity.cameraScroller.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CameraState uiState = activity.uiController;
                    activity.enableShutterButton();
                    activity.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(100L).start();
                }
            }, 350L);
        }
    }
}
