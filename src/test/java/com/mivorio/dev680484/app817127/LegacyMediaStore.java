/*
 * A fake media store that keeps inserted file paths in a list. insert appends a path and answers
 * its id; query looks a path up and answers that id in an _ID column. Ids are the list index plus
 * one, so the first path inserted is 1.
 */
package com.mivorio.dev680484.app817127;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store as an app that targets SDK 28 sees it: rows are registered by their
 * file path (_data), which Robolectric's own media store refuses.
 */
public class LegacyMediaStore extends ContentProvider {
    final List<String> paths = new ArrayList<>();

    static LegacyMediaStore install() {
        return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
        // Only selectionArgs[0] is read, as the path; uri, projection and selection are ignored. A
        // path inserted twice is found at its first id.
        int id = paths.indexOf(selectionArgs[0]);
        if (id >= 0) {
            // No row is added when the path is unknown, giving an empty cursor.
            cursor.addRow(new Object[] {id + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // size() after the add equals the new index plus one, matching the ids that query returns.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
