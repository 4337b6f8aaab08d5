/*
 * Test helper that long-presses a view, then reads or picks items from the context menu that
 * Robolectric shows as the latest AlertDialog.
 */
package com.mivorio.dev680484.app817127;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Opens a view's context menu by a long press, as a user does. */
final class ContextMenus {
    private ContextMenus() {
    }

    private static ListView open(View view) {
        view.performLongClick();
        // Only the newest dialog is read, so a menu opened earlier in the test is not seen.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    static List<String> titles(View view) {
        ListView list = open(view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /**
     * Clicks the first item whose title matches exactly; no match fails the test.
     */
    static void choose(View view, String title) {
        ListView list = open(view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                // The position doubles as the id, and no item view is passed.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }
}
