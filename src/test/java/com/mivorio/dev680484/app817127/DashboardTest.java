/*
 * Drives the root dashboard, built fresh before each test. A tile tap starts its screen with the
 * category id, and the share item builds a store link that depends on the manufacturer. Up
 * finishes the screen while other items return false, and the grid drops its adapter once it is
 * removed from the window.
 */
package com.mivorio.dev680484.app817127;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private MainDashboardActivity activity;
    private RecyclerView grid;

    @Before
    public void openDashboard() {
        activity = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void tappingATileOpensItsScreenWithThePositionAsCategory() {
        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The root screen shows no Up arrow, so the home-as-up flag is clear.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP);

        // The first tile is Gallery216708, so category 0 is expected.
        grid.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery216708.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("category_id", -1));
    }

    /**
     * Runs the share item through the options menu and checks that the chooser wraps a plain-text
     * send whose text starts with the app name; callers check the link at the end.
     */
    private String sharedText() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.getString(R.string.app_name)));
        return text;
    }

    @Test
    public void shareOffersTheGooglePlayLink() {
        assertTrue(sharedText().endsWith(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }

    @Test
    public void shareOffersTheAmazonLinkOnAnAmazonDevice() {
        // DeviceCheck reads the manufacturer at each call, so setting it before sharing picks the
        // Amazon link.
        ShadowBuild.setManufacturer("Amazon");
        assertTrue(sharedText().endsWith(
                "https://www.amazon.com/gp/mas/dl/android?p=" + activity.getPackageName()));
    }

    @Test
    public void upFinishesTheScreenAndOtherItemsAreLeftAlone() {
        MenuItem other = new RoboMenuItem(R.id.captions);
        // captions is just some id other than home; the shared handler must leave it unhandled and
        // the screen open.
        assertFalse(ConfigLoader.handleOptionsItem(activity, other));
        assertFalse(activity.isFinishing());

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGridDropsItsAdapterWhenItLeavesTheWindow() {
        // Removing the grid from its parent detaches it from the window, which must clear the
        // adapter.
        assertTrue(grid.getAdapter() != null);
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }
}
