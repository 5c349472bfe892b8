package com.image.singleselector;

import android.support.v7.widget.RecyclerView;

final class S20ShowImageActivity$12 extends RecyclerView.OnScrollListener {
    final S20ShowImageActivity owner;

    S20ShowImageActivity$12(S20ShowImageActivity activity) {
        owner = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int state) {
        super.onScrollStateChanged(view, state);
        // Only state 0 runs this. It also ends the loading dialog and the transparency set after
        // the last item is deleted.
        if(state == 0) {
            try {
                if(owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
            } catch (Exception e) {
                ;
            }

            if(owner.recyclerView != null) {
                owner.recyclerView.setAlpha(1.0F);
            }

            // work out which page the list came to rest on
            int first = owner.layoutManager.k();
            int last = owner.layoutManager.m();
            if(first == 0 && last == 0) {
                owner.snapHelper.currentPosition = 0;
            } else if(first == 0 && last == 1) {
                owner.snapHelper.currentPosition = 1;
            } else if(first == last) {
                owner.snapHelper.currentPosition = last;
            } else {
                // Otherwise the page after the first is used, e.g. first 3 and last 5 gives 4.
                owner.snapHelper.currentPosition = first + 1;
            }

            // These read currentPosition, so they must run after it is set.
            owner.refreshTitle();
            owner.refreshActionButtons();
            owner.refreshDetails();
        }
    }
}
