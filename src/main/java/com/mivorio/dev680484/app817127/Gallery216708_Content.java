package com.mivorio.dev680484.app817127;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The content activity (shows the photos) for template: photo_main
 */
public class Gallery216708_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances of this activity; here it is only used for the ads check with the
     * key "none".
     */
    private static PresetHelper presetHelper = new PresetHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int lastPosition = -1;
    /**
     * Set to 2 before each request; onRequestPermissionsResult matches the literal 2, so the two
     * values must stay equal.
     */
    private int permissionRequestCode;

    /************************************/
    /********** Developer Tweaks ********/
    /************************************/
    // Controls if the pager scrolls to the requested index on create.
    private boolean scrollToIndexOnStart = true;

    // Controls if the set-as-wallpaper option is available.
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();

    // Shows a "Share" option that will open the Android Sharing chooser
    private boolean shareEnabled = true;

    // Controls if image captions are enabled. Disable to remove all captions.
    private boolean captionsEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; that pairing must be kept, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only while a direct WallpaperManager.setStream call is in flight. The receiver shows
     * the success toast only then, so the chooser path never produces that toast.
     */
    private boolean wallpaperPending = false;

    /**
     * The live caption toggle. It starts from captionsEnabled and is restored from the
     * "CaptionState" key, defaulting to true, in both onCreate and onRestoreInstanceState.
     */
    private boolean captionState = captionsEnabled;

    /************************************/
    /************ Image Cache ***********/
    /************************************/
    private ImageCache imageCache = null;


    /**
     * Copies a given asset into the standard Android Pictures folder
     *
     * @param index                - The index of the photo/asset within the list of photos as they currently stand
     * @param suggestWallpaperName - Indicates whether the copy is named as a wallpaper
     * @return the URI of the copied image
     */
    private Uri copyAssetToPictures(int index, boolean suggestWallpaperName) {
        // An empty path means the index is out of range or the array entry is empty; the method
        // then returns null.
        String assetPath = getPhotoPath(index);
        Uri assetUri;
        if (assetPath != "") {
            assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                String assetPrefix = assetName;
                // The extension keeps its dot, e.g. "tree.png" gives ".png".
                String assetExt = assetName.substring(assetName.lastIndexOf("."));

                // With suggestWallpaperName the copy is named "wallpaper" plus the asset's
                // extension, so repeated copies become wallpaper.png, wallpaper1.png, wallpaper2.png
                // and so on.
                if (suggestWallpaperName) {
                    if (assetName != null && !"".equals(assetName)) {
                        assetPrefix = "wallpaper";
                        assetExt = assetName.substring(assetName.lastIndexOf("."));
                    } else {
                        assetPrefix = "wallpaper";
                        assetExt = ".jpg";
                    }
                } else if (assetName == null || "".equals(assetName)) {
                    assetPrefix = "image";
                    assetExt = ".jpg";
                }

                // Get location to place the image (public: /Pictures/<dir>/)
                File subFolder = null;
                // getExternalStoragePublicDirectory exists from FROYO (API 8); older devices build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    subFolder = new File(Environment.
                            getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Dandelion Wallpaper");
                } else {
                    subFolder = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Dandelion Wallpaper");
                }
                // The mkdirs result is not checked. If the folder is missing, the copy below
                // throws an IOException, which is caught, and the URI is still returned.
                if (!subFolder.exists()) {
                    subFolder.mkdirs();
                }

                String newFileUri = null;
                String picturesDir = subFolder.getAbsolutePath();
                File dest = null;
                if (picturesDir != null) {
                    newFileUri = uniqueFileUri(picturesDir, assetPrefix, assetExt);
                }
                Uri outFile = null;
                if (newFileUri != null) {
                    outFile = Uri.parse(newFileUri);
                    if (outFile != null) {
                        dest = new File(outFile.getPath());
                    }
                }
                if (dest != null) {
                    try {
                        // openFd only works for assets stored uncompressed; a compressed asset
                        // throws FileNotFoundException, which is caught below as an IOException.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                        copyStream(fd, dest);
                        // Indicate that the file was added to the media DB
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        dest.delete();
                    }
                }

                // The URI is returned even if the copy failed, so callers must check that the file
                // exists (setAsWallpaper checks image.exists() before inserting). A partial copy is
                // deleted above, so it never passes that check.
                return outFile;
            }
        }
        return null;
    }

    /**
     * Finds a unique filename (by appending a number) for the given directory and prefix
     *
     * @param directory directory the file would be placed in
     * @param prefix    base name of the file
     * @param extension extension of the file, including the dot
     * @return a URI for the path where the file *could* be created. Could be invalid if file cannot be created
     */
    private static String uniqueFileUri(String directory, String prefix, String extension) {
        // Example: if wallpaper.png and wallpaper1.png both exist, this returns
        // ".../wallpaper2.png". The name is only known to be free at the moment of the check.
        File dir = new File(directory);
        String fileName = prefix + extension;
        File file = new File(dir, fileName);
        int count = 0;
        while (file.exists()) {
            count++;
            fileName = prefix + count + extension;
            file = new File(dir, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Sets the caption state for the fragment at a given position
     *
     * @param position position of the fragment
     * @param state    state to apply to the fragment
     */
    private void setFragmentCaptions(int position, boolean state, boolean animated) {
        // Out-of-range positions are ignored, so callers may pass position + 1 past the last page
        // or -1.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // FragmentStatePagerAdapter returns the existing fragment for this position or creates
            // one via getItem. The override below also refreshes fragmentRefs.
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (frag != null) {
                frag.setCaptionState(state, animated);
            }
        }
    }

    /**
     * Copies data from an asset to a file.
     *
     * @param source   Asset to read from
     * @param destFile File to write data to
     * @throws IOException
     */
    private static void copyStream(AssetFileDescriptor source, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so copyAssetToPictures skips the media-scan broadcast for a partial file.
            throw e;
        } finally {
            // Input is closed before output. Closing the buffered output flushes its last partial
            // buffer, so the file is complete only once os.close() returns.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrow the close failure
                throw e;
            }
        }
    }

    /**
     * Creates the share intent for the photo at the given position
     *
     * @param position position of the photo
     * @return the share intent, or null if the photo could not be prepared
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                // We need to copy from assets to the files dir and share as URI from there.
                String ext = assetPath.substring(assetPath.lastIndexOf("."));
                // The file name is the current time in milliseconds plus the extension. Each share
                // writes a new file into getFilesDir(), and nothing in this class deletes it.
                String fileName = System.currentTimeMillis() + ext;
                File outputFile = new File(getFilesDir(), fileName);
                try {
                    byte[] buffer = new byte[1024];
                    int len;

                    // Both streams are closed also when the copy fails.
                    try (InputStream inputStream = getAssets().open(assetPath);
                         FileOutputStream output = new FileOutputStream(outputFile)) {
                        while ((len = inputStream.read(buffer, 0, 1024)) > 0)
                            output.write(buffer, 0, len);
                    }

                    // A content URI with a read grant is shared, not a path, because files in
                    // getFilesDir() are private to this app. The authority is the package name
                    // plus ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);

                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return sendIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Creates a share chooser that will show user its app options
     *
     * @param position position of the photo
     * @return the chooser intent, or null if sharing is not possible
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent sendIntent = buildShareIntent(position);
            if (sendIntent != null) {
                return Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset path of the photo at a given position
     *
     * @param position position of the photo
     * @return the asset path, or an empty string if there is none
     */
    private String getPhotoPath(int position) {
        String[] filenames = getResources().
                getStringArray(R.array.Gallery216708_photo_files);
        // This checks against photo_files, the same array that getCount() uses.
        if (position >= 0 && position < filenames.length && !"".equals(filenames[position])) {
            // This is the same asset folder prefix that getItem uses; the two must match.
            return "Gallery216708/gallery_817127_680484_216708/" + filenames[position];
        }
        return "";
    }

    /**
     * Sets the photo at the given index as wallpaper, either directly or through
     * the system's "set as" chooser.
     *
     * @param index index of the photo
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        // Below GINGERBREAD (API 9), when no fallback is available, the wallpaper is set straight
        // from the asset stream without copying it to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isAvailable()) {
            // Set the wallpaper directly from the asset
            String selectedImage = getPhotoPath(index);
            if (selectedImage != "") {
                try {
                    // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast it
                    // triggers finds the flag and shows success.
                    wallpaperPending = true;
                    // Get InputStream of the image currently being viewed
                    InputStream in = getResources().getAssets().open(selectedImage);
                    WallpaperManager.getInstance(this).setStream(in);
                    in.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        // Copy the image to public storage and offer it to a "set as" chooser
        if (wallpaperEnabled) {
            String selectedImage = getPhotoPath(index);
            if (selectedImage != "") {
                // wallpaperEnabled is always true here, so the copy is named "wallpaper…".
                Uri localUri = copyAssetToPictures(index, wallpaperEnabled);
                File image = new File(localUri.getPath());
                String filePath = image.getAbsolutePath();
                Uri uri = null;
                // The lookup is by file path. The scan broadcast is asynchronous, so the row may
                // not exist yet; that is why an insert fallback follows.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    uri = Uri.withAppendedPath(baseUri, "" + id);
                } else if (image.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent finalIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app handles ATTACH_DATA, the fallback is the system picker, or else a
                    // direct set from the asset as on old devices.
                    try {
                        startActivity(finalIntent);
                    } catch (ActivityNotFoundException e) {
                        // open wallpaper chooser instead
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                        } else {
                            try {
                                if (selectedImage != "") {
                                    try {
                                        wallpaperPending = true;
                                        // Get InputStream of the image currently being viewed
                                        InputStream in = getResources().getAssets().open(selectedImage);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        in.close();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                                // Nothing more can be done
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * * Requests permission to write to the external storage
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        // Check if the permission is already available.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String message = getString(R.string.file_save_permission_request);
                // Positive requests the permission. Negative does nothing, so the wallpaper action
                // is dropped.
                DialogInterface.OnClickListener clickListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog,
                                                      int button) {
                                switch (button) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Ok, request the permission
                                        ActivityCompat.requestPermissions(Gallery216708_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        };
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
                // app-defined int constant (2) which is passed back to you in your Activity's onRequestPermissionsResult(int, String[], int[]) method.
            }
        } else {
            // Permission is granted
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Photo";
    }

    @Override
    protected boolean isAdsEnabled() {
        return presetHelper.isEnabled(this, "none");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public int getThemeResId() {
        int resId = super.getThemeResId();
        int outResId = resId;
        // Unpinned detail themes are swapped for their pinned counterparts; any other theme passes
        // through unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            outResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            outResId = R.style.DetailOverrides_PinnedNoImage;

        return outResId;
    }

    @Override
    public void loadAds() {
        super.loadAds();
        AdManager.setupAd(this, findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    /**
     * A Pager adapter that returns the appropriate type of fragment for
     * each photo and allows us to refer to and access that fragment
     * within the pager view rather than just inflating it again.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Holds weak references to the fragments created for each position
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The resource array is read on every call; its length defines the valid positions
            // everywhere in this class.
            return getResources().
                    getStringArray(R.array.Gallery216708_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String[] filenames = res.
                        getStringArray(R.array.Gallery216708_photo_files);
                String[] titles = res.
                        getStringArray(R.array.Gallery216708_photo_titles);
                String[] captions = res.
                        getStringArray(R.array.Gallery216708_photo_captions);
                // All three arrays are indexed by the same position, so titles and captions must
                // be at least as long as photo_files.
                if (filenames != null && titles != null && captions != null) {
                    // The current captionState is passed at creation, so pages built later match
                    // the toggle.
                    fragment = PhotoViewerFragment.newInstance(
                            "Gallery216708/gallery_817127_680484_216708/" + filenames[position],
                            titles[position],
                            captions[position],
                            captionState,
                            imageCache);
                }
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared, but the map entry stays; the caption loop then gets null
            // and skips that position.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // The cast assumes getItem only ever creates PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                // Replaces any older reference for this position.
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        // Restored before the adapter is created, so the first fragments get the saved toggle.
        captionState = (savedInstanceState != null) ?
                savedInstanceState.getBoolean("CaptionState", true) :
                captionsEnabled;

        imageCache = ImageCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // A 16dp gap between pages, converted to pixels; e.g. density 2.0 gives 32px.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Scroll the pager to the indicate item, if requested
        if (scrollToIndexOnStart) {
            Bundle extras = getIntent().getExtras();
            // A missing extra or -1 leaves the pager on its first page.
            int startIndex = (extras != null) ? extras.getInt(
                    "index_position", -1) : -1;
            if (startIndex != -1) {
                pager.setCurrentItem(startIndex, false);
            }
        }

        // Initialize Ads
        AdManager.setupAd(this, findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group id selects the action in onContextItemSelected: 1 is wallpaper and 3 is
            // share. Both items use item id 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = pager.getCurrentItem();
        if (pos != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (wallpaperEnabled) {
                        // Goes through the permission check because the wallpaper path writes to
                        // public Pictures.
                        requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent sendIntent = createShareChooser(pos);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                // Captions are disabled so we remove toggle option
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                // wallpaper is disabled so we remove menu option
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Share is added in code rather than from the menu resource; its id R.id.share is
            // handled in onOptionsItemSelected.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                captionState = !captionState;
                int curPos = pager.getCurrentItem();
                // The current page animates its change; the other live pages switch without
                // animation.
                setFragmentCaptions(curPos, captionState, true);
                // Only positions with a live reference in fragmentRefs are updated; cleared or
                // collected ones are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != curPos && photoFragment != null) {
                        photoFragment.setCaptionState(captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
            case R.id.share:
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Also read in onCreate; both default to true when the key is absent.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Update captions for the current and the next page
        setFragmentCaptions(position, captionState, false);
        // On the last page, position + 1 is out of range and setFragmentCaptions ignores it.
        setFragmentCaptions(position + 1, captionState, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        setFragmentCaptions(position, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Ignored
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.Gallery216708_activity_title);
    }

    @Override
    protected boolean usesToolbar() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults or a denial ends here with no action and no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted
                    setAsWallpaper(pager.getCurrentItem());

                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A wallpaper change this activity did not set directly, including one made through
            // the chooser, is ignored.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
