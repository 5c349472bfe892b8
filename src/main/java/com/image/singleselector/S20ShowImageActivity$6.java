package com.image.singleselector;

import android.view.View;

import com.ralrilin.common.toast.ToastUtils;

/**
 * Share button for another package, following the same installed-check, toast and debounce pattern
 * as the other share buttons.
 */
final class S20ShowImageActivity$6 implements View.OnClickListener {
    final S20ShowImageActivity this$0;

    S20ShowImageActivity$6(S20ShowImageActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        // A rejected click inside the 500 ms window leaves lastClickTime unchanged.
        if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
            if(this.this$0.instagramInstalled) {
                S20ShowImageActivity.access$6800(this.this$0, "com.instagram.android");
            }
            else {
                try {
                    // Toast failures are swallowed so the debounce time is always recorded.
                    ToastUtils.makeText(this.this$0, "You have not installed this app").show();
                }
                catch(Exception e) {
                }
            }

            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
