package com.image.singleselector;

import android.view.View;

/**
 * Click handler that calls access$4600 on the activity, then hides the overlay.
 */
final class S20ShowImageActivity$30 implements View.OnClickListener {
    final S20ShowImageActivity this$0;

    S20ShowImageActivity$30(S20ShowImageActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        S20ShowImageActivity.access$4600(this.this$0);
        // 8 is View.GONE, so the overlay also stops taking layout space.
        this.this$0.overlayView.setVisibility(8);
    }
}
