/*
 * RecyclerView that, on detach from the window, swaps its adapter for null with
 * removeAndRecycleExistingViews set. This recycles the current item views and stops the view from
 * referencing the adapter.
 */
package com.mivorio.dev680484.app817127;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context,
                         final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context,
                         final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        swapAdapter(null, true);
    }
}
