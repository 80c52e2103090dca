/*
 * Serves files from the app's assets through content URIs. The URI path, minus its leading slash,
 * names the asset. query returns one row with the name, the size when known, and a JPEG MIME type.
 * The open methods return the asset's file descriptor, and insert, update and delete change
 * nothing.
 */
package com.mivorio.dev771023.app928498;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Formats the localized error string with the URI through the application singleton, not this
     * provider's context.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // The other methods read assets through this manager, so none of them works before
        // onCreate has run.
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        long len = 0;
        // For example, a path of "/images/a.jpg" gives the asset name "images/a.jpg".
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                // openFd throws an IOException when it cannot open the asset, for example when it
                // is missing; len then stays 0.
                AssetFileDescriptor fd = this.assetManager.openFd(filename);
                if (fd != null) {
                    len = fd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once and a
                        // failure to close is ignored.
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }
        String[] cols;

        if (len == 0) { // Leave out the size column when the length is unknown.
            cols = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            cols = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }

        MatrixCursor c = new MatrixCursor(cols);
        Object[] values;
        // The row order must match cols; both the display name and _data get the last path
        // segment, for example "a.jpg".
        if (len == 0) {
            Object[] shortRow = new Object[3];
            shortRow[0] = uri.getLastPathSegment();
            shortRow[1] = "image/jpeg";
            shortRow[2] = uri.getLastPathSegment();
            values = shortRow;
        } else {
            Object[] fullRow = new Object[4];
            fullRow[0] = uri.getLastPathSegment();
            fullRow[1] = Long.valueOf(len);
            fullRow[2] = "image/jpeg";
            fullRow[3] = uri.getLastPathSegment();
            values = fullRow;
        }

        c.addRow(values);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns no descriptor for any URI; reads of an asset go through the asset-file methods
        // below.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Uses the same path-to-asset mapping as query; if openFd fails, the method throws
        // FileNotFoundException with the localized message.
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assetManager.openFd(filename);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so this behaves exactly like openAssetFile.
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assetManager.openFd(filename);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, so insert stores nothing and returns null, and update and
        // delete report zero rows.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
