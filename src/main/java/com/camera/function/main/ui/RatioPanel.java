/*
 * onCreateView inflates ratio_panel and sends every button in BUTTONS to onClick, which sorts the
 * id into three cases. 1x1 hides the collage; 16x9 and 4x3 call applyAspectRatio with "fs" or
 * "4x3"; every other button passes its layout name to applyCollageLayout. Every case ends with
 * clickCollageBg.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * The collage panel over the collage background (fragment_collage): 1x1 takes single pictures
 * again, each grid starts a collage of that layout, and with noise reduction on the panel offers
 * the ratios instead. A choice closes the panel.
 */
public class RatioPanel extends Fragment implements View.OnClickListener {
    static final int[] BUTTONS = {R.id.ib_ratio_16x9, R.id.ib_ratio_1x1, R.id.ib_ratio_4x3, R.id.ib_collage_1x2,
            R.id.ib_collage_2x1, R.id.ib_collage_2x2, R.id.ib_collage_1x3, R.id.ib_collage_3x1, R.id.ib_collage_3x3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ratio_panel, container, false);
        for (int id : BUTTONS) {
            // Every id must exist in the inflated layout; a missing one gives null and the call
            // throws.
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        S20CameraMainActivity activity = (S20CameraMainActivity) getActivity();
        int id = view.getId();
        if (id == R.id.ib_ratio_1x1) {
            activity.hideCollage();
        } else if (id == R.id.ib_ratio_16x9 || id == R.id.ib_ratio_4x3) {
            S20CameraMainActivity.applyAspectRatio(activity, id == R.id.ib_ratio_4x3 ? "4x3" : "fs");
        } else {
            // The layout's name ends the button's id: ib_collage_2x2 is "2x2".
            String name = getResources().getResourceEntryName(id);
            // Only the last three characters are kept, which fits single-digit grids such as 1x3.
            activity.applyCollageLayout(name.substring(name.length() - 3));
        }
        activity.clickCollageBg(view);
    }
}
