/*
 * Read-only content provider that serves files from the app's assets, using the URI path minus its
 * leading slash as the asset name. Both open methods open the asset with openFd. They turn a
 * missing path or an I/O failure into a FileNotFoundException with a localized message. query
 * returns one row of name, size and type metadata. Every asset is reported as image/jpeg; insert,
 * update and delete change nothing, and openFile returns null.
 */
package com.mivorio.dev680484.app817127;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * The message comes from a string resource with the URI filled in, fetched through
     * MivorioApplication.getInstance().
     */
    private static String buildOpenErrorMessage(final Uri uri) {
        return MivorioApplication.getInstance().
                getString(R.string.unable_to_open_file, uri);
    }
    /**
     * Set in onCreate, which the framework calls before the other provider methods.
     */
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is reported for every URI, whatever the asset's real format.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri,
                                             String mode)
            throws FileNotFoundException {
        AssetFileDescriptor fd = null;
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(path == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            // openFd works only for assets stored uncompressed in the package; a compressed asset
            // raises IOException here and surfaces as FileNotFoundException.
            fd = assets.openFd(path);
        } catch(IOException ex) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        return fd;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri,
                                         String mode) {
        return null;
    }
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri,
                                                  String mimeTypeFilter,
                                                  Bundle opts)
            throws FileNotFoundException {
        AssetFileDescriptor fd = null;
        // Same lookup as openAssetFile; the MIME filter and options are not used.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(path == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            fd = assets.openFd(path);
        } catch(IOException ex) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        return fd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder) {
        AssetFileDescriptor fd = null;
        // Size stays 0 when the path is missing, opening fails or the asset is empty, and a zero
        // size drops the SIZE column instead of reporting 0.
        long size = 0;
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if(path != null) {
            try {
                fd = assets.openFd(path);
                if (fd != null) {
                    size = fd.getLength();
                    try {
                        // The descriptor is needed only for its length, so it is closed at once
                        // and a failure to close is ignored.
                        fd.close();
                    } catch (IOException ex) {
                        // do nothing
                    }
                }
            } catch(IOException ex) {
                // do nothing
            }
        }
        // Column and value arrays must stay in the same order. Projection, selection and sort
        // order are ignored, and one row is always returned, with the last path segment as both
        // DISPLAY_NAME and DATA.
        String[] columns = size == 0 ? new String[] {
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
            } : new String[] {
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
            };
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] objects;
        if(size == 0) {
            objects = new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        } else {
            objects = new Object[]{
                    uri.getLastPathSegment(),
                    size,
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }
        cursor.addRow(objects);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        return 0;
    }
}
