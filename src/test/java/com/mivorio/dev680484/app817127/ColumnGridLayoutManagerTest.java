/*
 * Checks how ColumnGridLayoutManager changes a requested count of 3 columns. The count is kept on
 * a phone and chosen from grid and screen width on a tablet. A grid that had no width gets its
 * count recomputed once it is laid out.
 */
package com.mivorio.dev680484.app817127;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
    /** Attaches a manager asking for 3 columns to a grid of the given width (0: not laid out). */
    private static ColumnGridLayoutManager attach(RecyclerView grid, int width) {
        grid.layout(0, 0, width, 100);
        ColumnGridLayoutManager manager =
                new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        grid.setLayoutManager(manager);
        // The grid is never in a window, so the attach callback is called by hand.
        manager.onAttachedToWindow(grid);
        return manager;
    }

    @Test
    public void aPhoneKeepsTheRequestedCount() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        // The default test screen is not a tablet, so even a 3200 grid stays at 3.
        assertEquals(3, attach(grid, 3200).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1600dp-h1000dp-mdpi")
    public void aTabletPicksTheCountNearestTheScreensShare() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        // Screen 1600 in 3 gives 533: a 1400 grid keeps 3 (466), a 3200 grid takes 6 (533).
        assertEquals(3, attach(grid, 1400).getSpanCount());
        assertEquals(6, attach(grid, 3200).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1600dp-h1000dp-mdpi")
    public void beforeTheGridHasAWidthItWaitsForTheFirstLayout() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        ColumnGridLayoutManager manager = attach(grid, 0);
        // With width 0 nothing is computed yet, and the requested 3 remains.
        assertEquals(3, manager.getSpanCount());

        grid.layout(0, 0, 3200, 100);
        // The new 3200 width only takes effect once a global layout is dispatched, which this
        // triggers.
        grid.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(6, manager.getSpanCount());
    }
}
