package com.ralrilin.common.helper;

import android.support.v7.widget.RecyclerView;

public final class RecyclerViewHelper {

    /** Scrolls the list so that the item at position comes into view. */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        recyclerView.smoothScrollToPosition(position);
    }
}
