/*
 * Registers FileAssetProvider under its authority and uses it through a content resolver, as
 * another app would. A shared photo's row gives its file name, byte size and JPEG type, and
 * opening it yields the asset's exact bytes. A missing asset still gets a row with name and type
 * but no size, and opening it fails with the app's localized message. Inserts, updates and deletes
 * change nothing.
 */
package com.mivorio.dev771023.app928498;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The provider the shared photos reach other apps through, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * A content URI is this authority followed by an asset path, so AUTHORITY + PHOTO names the
     * PHOTO asset.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev771023.app928498.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery194332/gallery_928498_771023_194332/teal_ring.jpg";

    private ContentResolver resolver() {
        // Each test registers the provider again, so the resolver routes this authority to it.
        Robolectric.setupContentProvider(FileAssetProvider.class, "com.mivorio.dev771023.app928498.provider.FileAssetProvider");
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Reads the asset directly, giving the bytes and length that the provider's answers are
     * checked against.
     */
    private static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void sharedPhotoIsDescribedAndOpened() throws Exception {
        ContentResolver resolver = resolver();
        Uri uri = Uri.parse(AUTHORITY + PHOTO);
        byte[] expected = asset(PHOTO);

        // A null projection still yields the display name, size and mime_type columns.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("teal_ring.jpg", row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
             InputStream in = fd.createInputStream()) {
            // The descriptor's length sizes the buffer, and one read must fill it.
            byte[] read = new byte[(int) fd.getLength()];
            assertEquals(read.length, in.read(read));
            assertArrayEquals(expected, read);
        }
        // A typed open asking for any image type gets the same asset.
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(expected.length, fd.getLength());
        }
    }

    @Test
    public void missingAssetHasNoSizeAndFailsToOpenWithTheLocalizedMessage() {
        ContentResolver resolver = resolver();
        Uri uri = Uri.parse(AUTHORITY + "Gallery194330/missing.jpg");
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The size column is left out entirely rather than given a value, while the name and
            // type still come from the path.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow("mime_type")));
        }
        // The expected message is the unable_to_open_file string with the URI filled in.
        String message = RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri);
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void writesChangeNothing() {
        ContentResolver resolver = resolver();
        Uri uri = Uri.parse(AUTHORITY + PHOTO);
        // insert returns no URI, and update and delete report zero rows.
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
