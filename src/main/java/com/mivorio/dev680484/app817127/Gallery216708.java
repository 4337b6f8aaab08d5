/*
 * Shows a grid of photo thumbnails bundled as app assets. A tap opens a detail activity at that
 * index, and a long press offers a context menu to set the photo as wallpaper or share it. The
 * wallpaper action first gets storage write permission, keeping the chosen position in
 * selectedPosition across the asynchronous request. It then copies the asset into a public
 * Pictures subfolder, registers the file with the media store and hands it to a chooser, falling
 * back to WallpaperManager when no chooser target exists. A wallpaper-changed receiver, registered
 * in onCreate and unregistered in onDestroy, reads the shared wallpaperPending flag to show a
 * success toast.
 */
package com.mivorio.dev680484.app817127;

import android.Manifest;
import android.app.Dialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery216708 extends MivorioActivity implements ItemClickListener {
    /**
     * Static so the static nested holder can read it; when false, the share item is never added
     * and group 3 selections do nothing.
     */
    private static boolean shareEnabled = true;

    /**
     * Queried by isAdVisible with the key "none".
     */
    private static MivorioActivity.PresetHelper presetHelper = new MivorioActivity.PresetHelper();

    ThumbnailAdapter adapter;
    /**
     * -1 means not loaded yet; onCreate fills it from ConfigLoader before calling setupActivity.
     */
    int categoryId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before the rationale dialog so its listener requests with the code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    /**
     * Holds the long-pressed position while the permission request is pending, so
     * onRequestPermissionsResult knows which photo to use.
     */
    private int selectedPosition;
    private int lastIndex = -1;

    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast; the chooser route never sets it.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Computed once when the class loads; gates the wallpaper menu item, its selection handling
     * and setAsWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();

    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns plus spacing; 0 or any other value selects a
     * vertical list.
     */
    private int layoutType = 1;


    private Uri exportPhoto(int index, boolean suggestWallpaperName) {
        Uri uri = null;
        File file = null;
        String filePath = getPhotoPath(index);
        if (filePath != "") {
            uri = Uri.parse(filePath);
        }
        if (uri != null) {
            String filename = uri.getLastPathSegment();
            // The extension keeps its leading dot, for example ".jpg".
            String ext = filename.substring(filename.lastIndexOf("."));

            if (suggestWallpaperName) {
                if (filename != null && !"".equals(filename)) {
                    ext = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    ext = ".jpg";
                }
            } else {
                if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
                }
            }
            File exportDir;
            // Both branches end at the same subfolder; the public-directory call is used on builds
            // that have it, and older builds build the path from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                exportDir = new File(
                        Environment.getExternalStoragePublicDirectory(Environment
                                .DIRECTORY_PICTURES), File.separator
                        + "Dandelion Wallpaper");
            } else {
                exportDir = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "Pictures" + File.separator +
                        "Dandelion Wallpaper");
            }
            // Created if absent so uniqueFileUri can probe names inside it.
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            String exportFilePath = exportDir.getAbsolutePath();
            if (exportFilePath != null) {
                // uniqueFileUri always returns a string, so the null branch below is never
                // reached.
                exportFilePath = uniqueFileUri(exportFilePath, filename, ext);

            }
            if (exportFilePath != null) {
                uri = Uri.parse(exportFilePath);
                if (uri != null) {
                    file = new File(uri.getPath());
                }
            } else {
                uri = null;
            }
            if (file != null) {
                try {
                    // openFd takes the asset path relative to the assets root and works only for
                    // assets stored uncompressed; otherwise it throws an IOException, which the
                    // catch below handles.
                    AssetFileDescriptor asset = getResources().getAssets().openFd(filePath);
                    copyAssetToFile(asset, file);
                    // Asks the media scanner to index the new file so gallery apps can see it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is removed, so the caller's exists() check skips it.
                    file.delete();
                }
            }
        }
        return uri;
    }

    private static String uniqueFileUri(String exportFilePath, String filename, String ext) {
        File file = new File(exportFilePath, filename + ext);
        int index = 0;
        while (file.exists()) {
            index++;
            file = new File(exportFilePath, filename + index + ext);
        }
        return "file://" + exportFilePath + File.separator + file.getName();
    }

    /**
     * Streams the asset into destFile in 8 KB chunks. IOExceptions are printed and rethrown so
     * exportPhoto can delete the file. Closing out in the finally block also flushes the last
     * buffered bytes, which would otherwise never be written.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File destFile) throws IOException {
        final int BUFFER_SIZE = 8192;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                in = new BufferedInputStream(asset.createInputStream());
                out = new BufferedOutputStream(new FileOutputStream(destFile));

                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    /**
     * Maps a grid position to a full-size asset path through the photo_files array; an empty entry
     * yields "", which callers treat as no photo. index must lie within the array, and the path
     * prefix must match the one ThumbnailAdapter uses for thumbnails.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery216708_photo_files);
        String result = "";
        if (!"".equals(photoFiles[index])) {
            String baseName = "Gallery216708/";
            baseName = baseName + "gallery_817127_680484_216708" + "/";
            result = baseName + photoFiles[index];
        }
        return result;
    }

    /**
     * Offers the photo at index as wallpaper. On Gingerbread or later, or when WallpaperFallback
     * is available, it exports the file, gets a media store Uri for it and opens an attach-data
     * chooser. If no activity handles that, it launches the fallback or writes the asset straight
     * to WallpaperManager. Older builds without the fallback always write the asset directly.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isAvailable()) {
            if (wallpaperEnabled) {
                String assetPath;
                assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    Uri exportedUri = exportPhoto(index, wallpaperEnabled);
                    // exportPhoto returns a non-null Uri here because the asset path is non-empty
                    // and uniqueFileUri never returns null.
                    File exportedFile = new File(exportedUri.getPath());
                    Uri uri = null;
                    String absPath = exportedFile.getAbsolutePath();
                    // Look up the exported file in the media store, or register it there
                    Cursor cursor =
                            getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                            MediaStore.Images.Media._ID},
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[]{absPath}, null);
                    // An existing row's _ID gives a content Uri such as .../images/media/42;
                    // otherwise a row holding only the file path is inserted, but only if the
                    // export left a file on disk.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (exportedFile.exists()) {
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, absPath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on both branches, after its _ID has been read.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        // ACTION_ATTACH_DATA lets the user pick a wallpaper or contact-photo app;
                        // the grant flags let the chosen app open the content Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Runs when no activity can handle the chooser intent.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.launch(this);
                            } else {
                                try {
                                    assetPath = getPhotoPath(index);
                                    if (assetPath != "") {
                                        try {
                                            // Set before setStream so the wallpaper-changed
                                            // broadcast that follows finds it true and shows the
                                            // success toast.
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(assetPath);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(in);
                                            in.close();
                                        } catch (IOException e1) {
                                            // Cleared on failure so a later wallpaper change from
                                            // elsewhere does not produce a false success toast.
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) { }
                            }
                        }
                    }
                }
            }
        } else {
            // Builds before Gingerbread without the fallback skip export and permission-dependent
            // media store work and stream the asset directly.
            try {
                String assetPath;
                assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(in);
                    in.close();
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the detail activity, found by class name, with the tapped position in
     * "index_position". FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance in
     * the task instead of stacking a new one. If the class cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> content =
                    Class.forName("com.mivorio.dev680484.app817127.Gallery216708_Content");
            Intent intent = new Intent(this, content);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ContentNavigator.start(this, intent);
        } catch (ClassNotFoundException e) { }
    }

    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getIndexTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery216708_activity_title);
    }

    /**
     * Delegates to presetHelper with the fixed key "none".
     */
    @Override
    protected final boolean isAdVisible() {
        return presetHelper.isEnabled(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs the base loading and then fills the content ad layout; onCreate also calls
     * AdLoader.load on the same view directly.
     */
    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action: 1 sets wallpaper, 3 shares. For example, a long press on position 4 adds item
     * (group 1, id 4), and choosing it calls setAsWallpaper(4) once permission is present. An id
     * of -1 (no bound position) goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean result = true;
        int index = menuItem.getItemId();
        if (index == -1) return super.onContextItemSelected(menuItem);
        switch (menuItem.getGroupId()) {
            case 1: {
                if (!wallpaperEnabled) break;
                // Code 2 matches the only case onRequestPermissionsResult handles itself.
                permissionRequestCode = 2;
                selectedPosition = index;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission not granted. Acquire it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Explain to user is required.
                        String message = getString(R.string.file_save_permission_request);
                        // Attached to both buttons, but only the positive button requests
                        // permission; cancel dismisses the dialog and the wallpaper action is
                        // dropped.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case Dialog.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery216708.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .create()
                                .show();
                    } else {
                        // Permission is not granted.
                        // Request the permission, fires onRequestPermissionsResult()
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // Permission has already been granted
                    setAsWallpaper(selectedPosition);
                }
                result = true;
                break;
            }
            // Shares through a content Uri built from the provider authority plus the asset path,
            // so the receiving app reads the asset directly without an export or storage
            // permission. The MIME type is fixed to image/jpeg whatever the file extension. An
            // empty path starts nothing, but the selection is still reported as handled.
            case 3: {
                if (!shareEnabled) break;
                Intent intent = null;
                if (shareEnabled) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String assetPath = getPhotoPath(index);
                    if (assetPath != "") {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://com.mivorio.dev680484.app817127.provider.FileAssetProvider/"
                                + assetPath));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                    result = true;
                } else {
                    result = true;
                }
                break;
            }
            // Group 2 is consumed with no action.
            case 2:
                break;
            default:
                result = super.onContextItemSelected(menuItem);
                break;
        }
        return result;
    }

    /**
     * Registers the wallpaper receiver first so broadcasts during the activity's life reach it,
     * loads categoryId before setupActivity, then builds the thumbnail grid sized to the display.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (categoryId == -1) {
            categoryId = ConfigLoader.getCategoryId(this);
        }
        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The cell edge starts at the smaller of width/3 and height/3. spanCount is rounded up
            // whenever the width is not an exact multiple, and the edge is then recomputed to fill
            // the width. For 1080x1920 this gives 360, 3 columns and 360. For 1920x1080 the edge
            // starts at 360, 1920/360 = 5.33, so there are 6 columns of 320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / itemSize;
            // The 10.0f factors cancel; this compares the exact float ratio with the truncated
            // integer quotient.
            if (spanCount < (10.0f * display.getWidth()) / (10.0f * itemSize)) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The final cell edge becomes each thumbnail's square size, and this activity receives
            // item taps.
            adapter = new ThumbnailAdapter(this, itemSize, this);
            if (layoutType == 1) {
                // Spacing applies only to the grid layout.
                RecyclerView.ItemDecoration itemDecoration = new SpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For code 2, retries setAsWallpaper with the position stored before the request; a denial or
     * an empty result (cancelled request) does nothing. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(selectedPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reacts to ACTION_WALLPAPER_CHANGED but toasts only while wallpaperPending is set, so changes
     * made through the chooser route or by other apps stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Supplies one thumbnail per entry of the photo_index_files array. Positions line up with the
     * photo_files array read by getPhotoPath. It is static, so it can read only the outer class's
     * static flags.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        Resources resources;

        String[] fileNames;
        private int thumbSize;
        int indexFilesArrayRes = R.array.Gallery216708_photo_index_files;
        private ItemClickListener clickListener;
        private ImageCache imageCache = null;

        /**
         * File names are read once here, so the item count is fixed for the adapter's lifetime.
         */
        public ThumbnailAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(indexFilesArrayRes);
            this.thumbSize = thumbSize;
            this.clickListener = itemClickListener;
        }
        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String assetName = "Gallery216708/";
                assetName = assetName + "gallery_817127_680484_216708" + "/";
                String path = assetName + fileNames[position];
                ThumbnailTask task = new ThumbnailTask(thumbnailHolder.thumbnail, path);
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable image = imageCache.getDrawable(path, task);
                if (image != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(image);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }
        
        /**
         * Forwards taps as adapter positions and builds the long-press menu. The menu listener is
         * registered only when wallpaper or share is enabled, so with both off no context menu
         * appears.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder 
                implements OnClickListener, OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener itemClickListener) {
                super(itemView);
                this.clickListener = itemClickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of thumbSize pixels per side, matching the
                    // column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }
            
            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns -1 when the holder is no longer bound, and that
                    // value is passed through unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and group ids 1 and 3 are read back in
                // onContextItemSelected, which filters out -1.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
