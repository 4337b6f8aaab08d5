/*
 * GridLayoutManager that, on tablets, swaps the requested column count for the one whose column
 * width best matches the screen width divided by the requested count. The spanCount field keeps
 * the requested count, while the superclass holds the count actually applied. onAttachedToWindow
 * stores a weak reference to the RecyclerView and recomputes the count. If the view has no width
 * yet, a one-shot global layout listener recomputes it after layout. Detaching clears the
 * reference, so any later computation returns the requested count.
 */
package com.mivorio.dev680484.app817127;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak, so the manager does not keep a detached RecyclerView alive; it holds null while the
     * manager is not attached.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
    /**
     * Requested count as last passed to setSpanCount; every recomputation starts from it.
     */
    protected int spanCount;

    /**
     * Updates the span count when the RecyclerView has been laid out (determining the width).
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A strong reference, but held only until the listener removes itself on the first global
         * layout.
         */
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView view) {
            this.recyclerView = view;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // removeGlobalOnLayoutListener is the older name of the same call; removing first
            // makes the listener run only once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Calls the superclass directly so the computed value does not overwrite the requested
            // count kept in spanCount.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final int computeSpanCount(int originalSpanCount) {
        final RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null) {
            return originalSpanCount;
        }

        // A width of 0 means the view is not laid out yet, so the requested count is applied for
        // now and recomputed once layout gives a width.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new SpanCountUpdater(recyclerView));
            return originalSpanCount;
        }

        final Context context = recyclerView.getContext();
        // At most 9 candidate counts are tried, starting at the requested count.
        int limit = 9;
        if (DeviceUtils.isTablet(context)) {
            // Pick the span count whose column width is closest to the screen width split into the original count
            int gridWidth = recyclerView.getWidth();
            int deviceWidth = DeviceUtils.getScreenWidth(context);
            int targetWidth = deviceWidth / originalSpanCount;
            int bestSpanCount = originalSpanCount;
            int bestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            // Example: a 1200 px screen with 3 requested gives a target of 400. On a 1600 px grid,
            // span 3 gives 533 (diff 133) and span 4 gives 400 (diff 0). Span 5 gives 320 (diff
            // 80), which is worse than the previous diff, so the loop stops and picks 4.
            for (int span = originalSpanCount; span < originalSpanCount + limit; span++) {
                int testWidth = gridWidth / span;
                int diff = Math.abs(testWidth - targetWidth);
                if (diff < bestDiff) {
                    // Closer to target width
                    bestDiff = diff;
                    bestSpanCount = span;
                } else if (diff > previousDiff) {
                    // Getting worse
                    break;
                }
                previousDiff = diff;
            }
            return bestSpanCount;
        }
        return originalSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerView = new WeakReference<>(recyclerView);
        // Recomputed on every attach, since the grid width can differ between attachments. The
        // super call keeps the requested count, so each recompute starts from it.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cleared so computeSpanCount stops measuring a view that is no longer attached.
        recyclerView = new WeakReference<>(null);
    }
}
