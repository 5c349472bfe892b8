package com.camera.function.main.ui;

import android.view.View;

import com.blankj.utilcode.util.b;
import com.camera.function.main.util.ClickGuard;

final class S20CameraMainActivity$133 implements View.OnClickListener
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$133(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Rapid repeat clicks are ignored.
        if (ClickGuard.isFastClick(b.a())) {
            return;
        }
        this.mainActivity.clearStickers();
        this.mainActivity.effectPanel2.setVisibility(4);
        this.mainActivity.beautyLevelBar.setVisibility(4);
        // Hidden first, then shown again when beautyVisibleFlag or beautyActive holds.
        // beautyVisibleFlag is set by the random filter click.
        if (this.mainActivity.beautyVisibleFlag || this.mainActivity.beautyActive) {
            this.mainActivity.beautyLevelBar.setVisibility(0);
        }
    }
}
