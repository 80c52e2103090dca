/*
 * A content provider that stands in for the MediaStore and keeps inserted rows as a list of file
 * paths. A row's id is its position in the list plus one. Queries answer only the exact path
 * lookup used by the app, and insert returns the new row's URI. Tests read paths to see which
 * files were registered, and in what order.
 */
package com.mivorio.dev771023.app928498;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the MediaStore as a device gives it to an app on legacy storage (targetSdk 28),
 * where rows are found and inserted by their file path. Robolectric's own media provider refuses
 * the file path column.
 */
final class LegacyMediaProvider extends ContentProvider {
    /**
     * Row ids map to positions: the path at index 0 is row 1. There is no delete, so ids stay
     * stable within a test.
     */
    final List<String> paths = new ArrayList<>();

    /**
     * Registers this instance under the MediaStore authority in place of Robolectric's provider,
     * and returns it so the test can inspect paths.
     */
    static LegacyMediaProvider install() {
        LegacyMediaProvider provider = new LegacyMediaProvider();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // Answers only when the selection is exactly the data column followed by "=? ", trailing
        // space included, and the path is known. Otherwise the cursor is empty. For example, with
        // paths holding one file, a lookup of that file returns id 1.
        if ((MediaStore.MediaColumns.DATA + "=? ").equals(selection) && paths.contains(selectionArgs[0])) {
            cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the path and returns the new size as the row id. For example, a third insert
        // returns .../3.
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        // Type lookups return null.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update change nothing and report 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
