/*
 * Robolectric tests of the photo index screen. Each test drops Glide state left by earlier tests,
 * then opens the index for category 0 on a fixed 1000x900 mdpi display. The tests check the grid's
 * cell count, columns, cell size and spacing, background thumbnail loading and its cache, that a
 * view rebound to another path keeps its own image, that a tap opens the viewer, and the
 * long-press menu.
 */
package com.mivorio.dev680484.app817127;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * At mdpi the density is 1, so dp and pixels match; the span count and the 250-pixel cell size
 * asserted below depend on this display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h900dp-mdpi")
public class PhotoIndexTest {
    /**
     * Asset folder of the three photos; WallpaperShareTest appends file names to it to read the
     * expected bytes.
     */
    static final String FOLDER = "Gallery216708/gallery_817127_680484_216708/";

    private Gallery216708 activity;
    private RecyclerView grid;

    @Before
    public void openIndex() throws Exception {
        // Must run before the activity is built, because building it starts thumbnail loads that
        // could otherwise join a load stranded by an earlier test.
        Looping.forgetGlide();
        Intent intent = new Intent().putExtra("category_id", 0);
        // setup() takes the activity through create, start and resume, so the grid is laid out and
        // its view holders can be looked up by position.
        activity = Robolectric.buildActivity(Gallery216708.class, intent).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /**
     * Works only for positions the grid has already bound; for any other position there is no view
     * holder to read.
     */
    private ImageView thumbnail(int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void showsOneSquareSpacedCellPerPhoto() {
        assertEquals(3, grid.getAdapter().getItemCount());
        // A 1000x900 display: a third of the shorter side is 300, which gives 4 columns of 250.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The cell is square: the 250-pixel column width is used for both sides.
        assertEquals(250, thumbnail(2).getLayoutParams().width);
        assertEquals(250, thumbnail(2).getLayoutParams().height);
        Rect offsets = new Rect();
        // The first item decoration is asked for a cell's offsets with no RecyclerView state; it
        // must inset every side by 2 pixels.
        grid.getItemDecorationAt(0).getItemOffsets(offsets, thumbnail(0), grid, null);
        assertEquals(new Rect(2, 2, 2, 2), offsets);
    }

    @Test
    public void thumbnailsLoadInTheBackgroundThenComeFromTheCache() throws Exception {
        final ImageView view = thumbnail(0);
        // Glide decodes off the main thread and posts the result to the main looper, so the looper
        // is idled every 10 ms, for up to 1000 rounds, until the drawable arrives.
        Looping.idleUntil(() -> view.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The centre pixel must be within 7 of the expected red and blue values, which leaves room
        // for small decoding differences.
        assertTrue(Math.abs(Color.red(pixel) - 0xFF) < 8 && Math.abs(Color.blue(pixel) - 0x7F) < 8);

        // A second holder is bound to the same position after the first load has finished, so its
        // thumbnail should come straight from the cache.
        RecyclerView.ViewHolder second = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(second, 0);
        ImageView secondView = (ImageView) second.itemView.findViewById(R.id.thumbnail);
        assertSame(view.getDrawable(), secondView.getDrawable());
        // The cached drawable is the very same object, and the tag stays null, so this view is not
        // left waiting for a load.
        assertNull(secondView.getTag());
    }

    @Test
    public void aViewBoundToAnotherPathMeanwhileKeepsItsOwn() throws Exception {
        String path = FOLDER + "lake.jpg";
        ImageCache cache = ImageCache.getInstance(activity);
        ImageView rebound = new ImageView(activity);
        rebound.setTag(path);
        // The first request misses the cache and starts a task for this view. Its tag is then
        // changed to another photo, as happens when a cell is reused.
        assertNull(cache.getDrawable(path, new ThumbnailTask(rebound, path)));
        rebound.setTag(FOLDER + "meadow.jpg");
        final ImageView waiting = new ImageView(activity);
        waiting.setTag(path);
        // A second view asks for the same path while the first load is still running.
        cache.getDrawable(path, new ThumbnailTask(waiting, path));

        Looping.idleUntil(() -> waiting.getDrawable() != null);
        assertNotNull(waiting.getDrawable());
        // When the load ends, only the view whose tag still names the path receives the image; the
        // rebound view stays empty.
        assertNull(rebound.getDrawable());
    }

    @Test
    public void tappingACellOpensTheViewerAtItsIndex() {
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery216708_Content.class.getName(), started.getComponent().getClassName());
        // The cell at position 1 must start the viewer with index_position 1.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        // The titles of the cell's long-press menu, in order.
        assertEquals(Arrays.asList("Set as wallpaper", "Share"),
                ContextMenus.titles(grid.findViewHolderForAdapterPosition(1).itemView));
    }
}
