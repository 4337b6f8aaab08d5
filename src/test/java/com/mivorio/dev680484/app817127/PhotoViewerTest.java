/*
 * Robolectric tests of the photo viewer. A test opens it with an index_position extra, then
 * reaches each page's view through the pager adapter's fragment references. The tests check the
 * starting page, the page count and margin, each page's title and caption, the loaded photo and
 * the toolbar colours. They also check the options and context menus, and that the captions item
 * hides and shows title and caption on every page and keeps that state through recreation.
 */
package com.mivorio.dev680484.app817127;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Returns the controller rather than the activity, so a test can later recreate the activity.
     */
    private static ActivityController<Gallery216708_Content> open(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery216708_Content.class, intent).setup();
    }

    private static View page(Gallery216708_Content activity, int position) {
        // Only pages the pager has created have a fragment and a view; the tests read the current
        // page and its neighbour, and move the pager before reading page 2.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /**
     * Title and caption must always share one visibility, so the returned value stands for both.
     */
    private static int titleVisibility(Gallery216708_Content activity, int position) {
        View page = page(activity, position);
        assertEquals(page.findViewById(R.id.title).getVisibility(),
                page.findViewById(R.id.caption).getVisibility());
        return page.findViewById(R.id.title).getVisibility();
    }

    /**
     * A fresh menu is filled through onCreateOptionsMenu each time, and selecting the captions
     * item must report it as handled.
     */
    private static void pressCaptions(Gallery216708_Content activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.captions)));
    }

    @Test
    public void opensOnTheNamedPhotoWithItsTitleAndCaption() throws Exception {
        // Glide state is dropped before the activity is built, because this test waits for a photo
        // load.
        Looping.forgetGlide();
        Gallery216708_Content activity = open(1).get();

        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(3, activity.pager.getAdapter().getCount());
        // The margin is 16 dp converted to pixels and rounded; at density 1 that is 16.
        assertEquals(Math.round(16 * activity.getResources().getDisplayMetrics().density),
                activity.pager.getPageMargin());
        View page = page(activity, 1);
        assertEquals("Meadow", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Green grass in the summer wind.",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo is decoded off the main thread, so the looper is idled until the drawable
        // appears.
        Looping.idleUntil(() -> photo.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The centre pixel must be within 7 of the expected green and red values.
        assertTrue(Math.abs(Color.green(pixel) - 0x8B) < 8 && Math.abs(Color.red(pixel) - 0x2E) < 8);
    }

    private static int brightness(int color) {
        // Integer mean of the three channels; for example (0x30 + 0x60 + 0x90) / 3 = 0x60. Alpha
        // is ignored.
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
    }

    @Test
    public void theBarIsDarkWithALightTitle() {
        Gallery216708_Content activity = open(0).get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The background must be a plain ColorDrawable, and its mean channel must stay below 0x60.
        assertTrue(brightness(((ColorDrawable) toolbar.getBackground()).getColor()) < 0x60);
        // The first TextView child of the toolbar is taken as the title. The test ends once it has
        // been checked, and it fails if no such child exists.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                TextView title = (TextView) toolbar.getChildAt(i);
                assertEquals("Gallery", title.getText().toString());
                assertTrue(brightness(title.getCurrentTextColor()) > 0xC0);
                return;
            }
        }
        throw new AssertionError("no title");
    }

    @Test
    public void withoutAnIndexItOpensOnTheFirstPhoto() {
        // Built with no intent extra, so the index defaults to 0.
        Gallery216708_Content activity =
                Robolectric.buildActivity(Gallery216708_Content.class).setup().get();
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void theMenusOfferCaptionsWallpaperAndShare() {
        Gallery216708_Content activity = open(0).get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        // The photo on the first page offers the same two context actions as a cell in the index.
        assertEquals(Arrays.asList("Set as wallpaper", "Share"),
                ContextMenus.titles(page(activity, 0).findViewById(R.id.photo)));
    }

    @Test
    public void captionsHideAndShowTitlesOnEveryPage() {
        Gallery216708_Content activity = open(0).get();
        assertEquals(View.VISIBLE, titleVisibility(activity, 0));

        // The first press hides the titles. The current page fades out through an animation, while
        // page 1, which is created but not shown, is simply made invisible.
        pressCaptions(activity);
        assertEquals(View.INVISIBLE, titleVisibility(activity, 0));
        assertNotNull("the current page fades", page(activity, 0).findViewById(R.id.title).getAnimation());
        assertEquals(View.INVISIBLE, titleVisibility(activity, 1));
        // Passing false switches pages at once, so page 2 exists before it is read.
        activity.pager.setCurrentItem(2, false);
        assertEquals(View.INVISIBLE, titleVisibility(activity, 2));

        // A second press shows the titles again, on the current page and on the page beside it.
        pressCaptions(activity);
        assertEquals(View.VISIBLE, titleVisibility(activity, 2));
        assertEquals(View.VISIBLE, titleVisibility(activity, 1));
    }

    @Test
    public void theCaptionStateSurvivesRecreation() {
        ActivityController<Gallery216708_Content> controller = open(0);
        pressCaptions(controller.get());

        // recreate() destroys the activity and builds a new one. The hidden state must come back
        // on page 0, and also on page 2, which is only created after recreation.
        Gallery216708_Content recreated = controller.recreate().get();
        assertEquals(View.INVISIBLE, titleVisibility(recreated, 0));
        recreated.pager.setCurrentItem(2, false);
        assertEquals(View.INVISIBLE, titleVisibility(recreated, 2));
    }
}
