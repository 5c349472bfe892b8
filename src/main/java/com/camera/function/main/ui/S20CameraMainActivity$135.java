package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.filter.helper.FilterNameResolver;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.ActivityHelper;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.util.Random;

final class S20CameraMainActivity$135 implements View.OnClickListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$135(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (ActivityHelper.isClickTooSoon(S20CameraApplication.appContext)) {
            return;
        }
        // Lets the remove-filter click reset the filter list later.
        this.mainActivity.randomFilterApplied = true;
        // The range is 0 to 94, so FilterType must have at least 95 constants or the lookup
        // throws. The same index drives render, name, list position and selection so they agree.
        final int nextInt = new Random().nextInt(95);
        this.mainActivity.glRender.setFilter(FilterType.values()[nextInt]);
        this.mainActivity.showMessage(FilterNameResolver.getFilterName(FilterType.values()[nextInt]));
        this.mainActivity.filterRecycler.c(nextInt);
        this.mainActivity.filterAdapter.setSelectedPosition(nextInt);
        this.mainActivity.beautyVisibleFlag = true;
        this.mainActivity.filterLayout.setVisibility(0);
        this.mainActivity.effectPanel2.setVisibility(4);
        this.mainActivity.filterButton.setImageResource(R.drawable.selector_filter_slt);
        this.mainActivity.beautyLevelBar.setVisibility(0);
        this.mainActivity.updateHdrState();
        this.mainActivity.appliedFilterName = null;
        this.mainActivity.selectedFilterType = null;
    }
}
