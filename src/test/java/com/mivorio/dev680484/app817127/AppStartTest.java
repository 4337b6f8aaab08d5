/*
 * Checks that the app's launcher entry opens a dashboard holding a single Gallery216708 tile.
 */
package com.mivorio.dev680484.app817127;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensTheDashboardWithTheGalleryTile() throws Exception {
        // The launcher activity is found through the manifest rather than named, so the test
        // follows whichever screen the manifest marks as launcher; the first match is taken.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start =
                (Class<? extends Activity>) Class.forName(info.activityInfo.name);

        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // One child means the launcher's class list names exactly one screen; the tile's text is
        // that screen's manifest label.
        assertEquals(1, grid.getChildCount());
        assertEquals(activity.getString(R.string.Gallery216708_activity_title),
                ((TextView) grid.getChildAt(0)).getText().toString());
    }
}
