package com.image.singleselector;

import android.view.View;

import com.ralrilin.common.toast.ToastUtils;

/**
 * Same pattern as the other share buttons, keyed on linkedinInstalled and passing its own package
 * name.
 */
final class S20ShowImageActivity$9 implements View.OnClickListener {
    final S20ShowImageActivity this$0;

    S20ShowImageActivity$9(S20ShowImageActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        // The 500 ms window is measured from the last handled click on any button.
        if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
            if(this.this$0.linkedinInstalled) {
                S20ShowImageActivity.access$6800(this.this$0, "com.linkedin.android");
            }
            else {
                try {
                    // Toast failures are swallowed so lastClickTime is still updated.
                    ToastUtils.makeText(this.this$0, "You have not installed this app").show();
                }
                catch(Exception e) {
                }
            }

            this.this$0.lastClickTime = System.currentTimeMillis();
        }
    }
}
