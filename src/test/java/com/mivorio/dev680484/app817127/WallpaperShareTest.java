/*
 * Robolectric tests of setting a photo as the wallpaper and sharing it, from the index and from
 * the viewer. Each test first installs LegacyMediaStore and then triggers an action through a
 * context menu or the options menu. Depending on the test, it checks the copy exported under the
 * public Pictures folder, the chooser that was started, the target intent's action, flags, data or
 * stream, and the request for storage permission. Further tests cover setting the wallpaper
 * directly when no app handles the set-as intent, the system picker fallback, the asset content
 * provider, an empty photo entry, and a device maker for which no wallpaper option is offered.
 */
package com.mivorio.dev680484.app817127;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    private static final String FOLDER = PhotoIndexTest.FOLDER;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Replaced before each test; its paths list records what the exported copies were registered
     * under.
     */
    private LegacyMediaStore mediaStore;

    @Before
    public void installMediaStore() {
        // Installed before any activity is built, so the first export of a test is recorded here.
        mediaStore = LegacyMediaStore.install();
    }

    private static void grantStorage() {
        // Granted on the application's shadow, so permission checks pass without a request. Tests
        // that skip this step follow the request flow instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * The bundled photo's bytes, the reference for exported copies and shared streams.
     */
    private static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    private static byte[] read(Uri uri) throws Exception {
        // Reads through the content resolver, so provider URIs are served the same way as for
        // other apps.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private static File exported(String name) {
        // Where an exported copy of the given name is expected: a fixed subfolder of the public
        // Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Dandelion Wallpaper/" + name);
    }

    /** The intent inside the chooser that the screen started last, after checking its title. */
    private static Intent chosen(Activity activity, int titleRes) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity started and a second call never sees the same chooser again.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(titleRes), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The intent the chooser wraps, which carries the actual action.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertSetAs(Activity activity, String file, String photo) throws Exception {
        // The exported file must match the asset byte for byte.
        assertArrayEquals(asset(photo), Files.readAllBytes(exported(file).toPath()));
        Intent attach = chosen(activity, R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Only the two grant bits are compared, so other flags on the intent do not matter; both
        // read and write must be granted.
        assertEquals(grants, attach.getFlags() & grants);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Uri.parse(attach.getData().toString().replaceAll("/\\d+$", "")));
    }

    private static Gallery216708 openIndex() {
        // Opened without a category extra.
        return Robolectric.buildActivity(Gallery216708.class).setup().get();
    }

    private static View cell(Gallery216708 index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    private static Gallery216708_Content openViewer(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery216708_Content.class, intent).setup().get();
    }

    private static View firstPhoto(Gallery216708_Content viewer) {
        // Only valid when the viewer was opened at index 0, the page that then exists for certain.
        return viewer.pagerAdapter.fragmentRefs.get(0).get().getView().findViewById(R.id.photo);
    }

    private static boolean selectOption(Activity activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Returns false when the menu lacks the item, and the && keeps onOptionsItemSelected from
        // being called with no item.
        return menu.findItem(id) != null && activity.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void theIndexCopiesThePhotoRegistersItAndOffersItToSetAs() throws Exception {
        grantStorage();
        Gallery216708 index = openIndex();

        ContextMenus.choose(cell(index, 0), "Set as wallpaper");
        assertSetAs(index, "wallpaper.jpg", "sunrise.jpg");
        // After the first export, exactly one path has been registered: the absolute path of the
        // copy.
        assertEquals(Collections.singletonList(exported("wallpaper.jpg").getAbsolutePath()),
                mediaStore.paths);

        ContextMenus.choose(cell(index, 1), "Set as wallpaper");
        // The first copy already exists, so the second photo is exported as wallpaper1.jpg instead
        // of overwriting it.
        assertSetAs(index, "wallpaper1.jpg", "meadow.jpg");
    }

    @Test
    public void theIndexAsksForStorageAndSetsThePressedPhotoOnceGranted() throws Exception {
        Gallery216708 index = openIndex();
        ContextMenus.choose(cell(index, 2), "Set as wallpaper");

        // Without the storage permission, the press asks for it with request code 2 and only that
        // permission.
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        // The permission dialog counts as a started activity, so it is removed first; the null
        // check below then sees only what the denial started.
        shadowOf(index).getNextStartedActivity(); // the system's permission dialog
        index.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // After a denial, nothing is started and nothing is exported.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(exported("wallpaper.jpg").exists());

        // The grant is recorded on the shadow as well, so the permission holds just as after a
        // real grant.
        grantStorage();
        index.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The photo pressed before the request, at position 2, is the one set once the permission
        // is granted.
        assertSetAs(index, "wallpaper.jpg", "lake.jpg");
    }

    @Test
    public void theViewerExplainsWhyBeforeAskingForStorage() throws Exception {
        // With a rationale due, the viewer must show its explanation dialog before it asks for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery216708_Content viewer = openViewer(1);
        assertTrue(selectOption(viewer, R.id.set_as_wallpaper));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing has been requested while the dialog is still open.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button click runs before the request is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(2, request.requestCode);

        grantStorage();
        viewer.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAs(viewer, "wallpaper.jpg", "meadow.jpg");
    }

    @Test
    public void withNoSetAsAppTheViewerSetsTheWallpaperItselfAndSaysSo() throws Exception {
        grantStorage();
        // With activity checking on, starting an intent that no installed activity handles throws;
        // since no app takes the set-as intent, the viewer falls back to setting the wallpaper
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery216708_Content viewer = openViewer(0);
        ContextMenus.choose(firstPhoto(viewer), "Set as wallpaper");
        // The wallpaper manager's shadow must now hold a system wallpaper bitmap.
        assertTrue(shadowOf(WallpaperManager.getInstance(viewer))
                .getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        // The wallpaper-changed broadcast produces the success toast once it has been delivered on
        // the main looper.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully),
                ShadowToast.getTextOfLatestToast());
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast shows no further toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theFallbackOpensTheSystemPickerWhereOneExists() {
        // With no activity handling the set-wallpaper action, the fallback reports itself as
        // unavailable.
        assertFalse(WallpaperFallback.isAvailable());
        ComponentName picker = new ComponentName("com.example.wallpapers", "Picker");
        ShadowPackageManager packages =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter needs the default category, because implicit intents are resolved only to
        // activities that declare it.
        packages.addIntentFilterForActivity(picker, filter);
        assertTrue(WallpaperFallback.isAvailable());

        Gallery216708_Content viewer = openViewer(0);
        // Launching the fallback wraps the set-wallpaper action in a chooser titled like the
        // set-as chooser.
        WallpaperFallback.launch(viewer);
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                chosen(viewer, R.string.set_as_chooser_title).getAction());
    }

    @Test
    public void theIndexSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery216708 index = openIndex();
        // Sharing from the index needs no storage permission: the stream is the asset provider's
        // URI, not an exported copy.
        ContextMenus.choose(cell(index, 0), "Share");

        Intent send = chosen(index, R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset's folder and file name.
        assertEquals("content://com.mivorio.dev680484.app817127.provider.FileAssetProvider/"
                + FOLDER + "sunrise.jpg", stream.toString());
        assertArrayEquals(asset("sunrise.jpg"), read(stream));
    }

    @Test
    public void theViewerSharesACopyThroughTheFileProvider() throws Exception {
        Gallery216708_Content viewer = openViewer(2);
        // Sharing from the viewer goes through a copy offered by the file provider, with read
        // access granted to the receiving app.
        assertTrue(selectOption(viewer, R.id.share));

        Intent send = chosen(viewer, R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app817127.provider", stream.getAuthority());
        assertArrayEquals(asset("lake.jpg"), read(stream));
    }

    @Test
    public void theAssetProviderDescribesAndServesPhotosAndRefusesMissingOnes() throws Exception {
        String base = "content://com.mivorio.dev680484.app817127.provider.FileAssetProvider/" + FOLDER;
        Uri photo = Uri.parse(base + "meadow.jpg");
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(photo, null, null, null, null)) {
            // A query for a photo returns one row with its display name, byte size and MIME type.
            assertTrue(cursor.moveToFirst());
            assertEquals("meadow.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset("meadow.jpg").length,
                    cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg",
                    cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }

        Uri missing = Uri.parse(base + "missing.jpg");
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(missing, null, null, null, null)) {
            // For a missing file, the cursor has no size column at all.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            // Opening a missing file must throw FileNotFoundException, with the formatted message
            // that contains the URI.
            read(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(RuntimeEnvironment.getApplication()
                    .getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    /** The viewer with its second photo entry left empty, as a new photo list may have it. */
    public static class ViewerWithAnEmptyEntry extends Gallery216708_Content {
        /**
         * Built once and then reused, so every call returns the same wrapped resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Wraps the base resources' assets, metrics and configuration, so only
                // getStringArray behaves differently.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] strings = super.getStringArray(id);
                        // Only the photo file list is altered; its entry at index 1 is the page
                        // the test opens.
                        if (id == R.array.Gallery216708_photo_files) {
                            strings[1] = new String(); // empty, as read from resources: not the literal
                        }
                        return strings;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void onAnEmptyEntryTheViewerNeitherSharesNorSetsAWallpaper() {
        grantStorage();
        Intent intent = new Intent().putExtra("index_position", 1);
        Gallery216708_Content viewer =
                Robolectric.buildActivity(ViewerWithAnEmptyEntry.class, intent).setup().get();

        // On the empty entry, the share item and the photo's share action are still handled, and
        // so is set-as.
        assertTrue(selectOption(viewer, R.id.share));
        ContextMenus.choose(viewer.pagerAdapter.fragmentRefs.get(1).get().getView()
                .findViewById(R.id.photo), "Share");
        assertTrue(selectOption(viewer, R.id.set_as_wallpaper));
        // None of these actions starts an activity, and no wallpaper copy is written.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(exported("wallpaper.jpg").exists());
    }

    @Test
    public void onAnAmazonDeviceTheViewerOffersNoWallpaper() {
        // With this manufacturer, the viewer leaves out the wallpaper options.
        ShadowBuild.setManufacturer("Amazon");
        Gallery216708_Content viewer = openViewer(0);
        assertFalse(selectOption(viewer, R.id.set_as_wallpaper));
        // The photo's context menu offers only Share.
        assertEquals(Arrays.asList("Share"), ContextMenus.titles(firstPhoto(viewer)));
    }
}
