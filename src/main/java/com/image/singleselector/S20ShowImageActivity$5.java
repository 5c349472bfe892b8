package com.image.singleselector;

import android.view.View;

import com.ralrilin.common.toast.ToastUtils;

/**
 * Share button: calls access$6800 with a package name when that app is marked installed, otherwise
 * shows a toast.
 */
final class S20ShowImageActivity$5 implements View.OnClickListener {
    final S20ShowImageActivity this$0;

    S20ShowImageActivity$5(S20ShowImageActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        // Debounced by the shared lastClickTime. A rejected click does not move the 500 ms window.
        if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
            if(this.this$0.facebookInstalled) {
                S20ShowImageActivity.access$6800(this.this$0, "com.facebook.katana");
            }
            else {
                try {
                    // A failing toast is swallowed so the debounce time below is still recorded.
                    ToastUtils.makeText(this.this$0, "You have not installed this app").show();
                }
                catch(Exception e) {
                }
            }

            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
