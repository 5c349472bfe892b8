/*
 * Smooth-scrolls a list to a position, doing nothing for a null list or a negative position; a
 * position past the end is not checked.
 */
package com.ralrilin.common.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Moves a list to an item.
 */
public class RecyclerViewHelper {

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null && position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
