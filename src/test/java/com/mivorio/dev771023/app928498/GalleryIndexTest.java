/*
 * Drives the two photo index screens through Robolectric the way a user would and checks what each
 * one starts, writes or shows. Every test loops over both gallery classes. The wallpaper tests
 * install LegacyMediaProvider first, because the screen looks up and inserts MediaStore rows by
 * file path. The long-press helper builds a context menu from a grid cell, and the test then
 * passes the chosen item to onContextItemSelected. Files copied into the shared Pictures folder
 * outlive a test, so some tests delete them to keep the file names that later steps expect.
 */
package com.mivorio.dev771023.app928498;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Both photo index screens, as a user works them: grid, tap, long-press wallpaper and share. */
@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * The two gallery screen classes. The same index in FIRST_PHOTOS gives that screen's first
     * photo.
     */
    private static final Class<?>[] GALLERIES = {Gallery194330.class, Gallery194332.class};
    /**
     * Asset paths of the photo at position 0 in each gallery. They are used to compare the bytes
     * of the wallpaper copy and to build the expected share URI.
     */
    private static final String[] FIRST_PHOTOS = {"Gallery194330/gallery_928498_771023_194330/red_circle.jpg",
            "Gallery194332/gallery_928498_771023_194332/orange_star.jpg"};
    /**
     * The storage permission that the wallpaper action checks and requests.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Shared application context, used to grant or deny permissions, read assets and send
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates, starts and resumes the screen, then idles the main looper so work posted during
     * setup has run before the test looks at the grid.
     */
    private static MivorioActivity open(Class<?> gallery) {
        MivorioActivity activity = (MivorioActivity) Robolectric.buildActivity(gallery.asSubclass(MivorioActivity.class)).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * The grid is the view with id recycler. DetachingRecyclerView must be a RecyclerView subclass
     * for this cast to hold.
     */
    private static RecyclerView grid(MivorioActivity activity) {
        return activity.findViewById(R.id.recycler);
    }

    /** Long-presses the cell and picks the menu item with that title. */
    private static MenuItem longPress(MivorioActivity activity, int position, int titleId) {
        // Needs a laid-out view holder at that position, or this throws NullPointerException.
        // Positions 0 to 2 are used, which matches the three cells the grid shows.
        View cell = grid(activity).findViewHolderForAdapterPosition(position).itemView;
        // The cell's own context-menu listener fills this menu, the same way a real long-press
        // would.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        cell.createContextMenu(menu);
        String title = activity.getString(titleId);
        for (int i = 0; i < menu.size(); i++) {
            // Compares text with contentEquals because menu titles are CharSequence and may not be
            // String.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        // Fails the test when the cell offers no item with that title.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Checks that the started intent is a chooser and unwraps the intent it offers, so the caller
     * can assert on the real action.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Public Pictures folder plus the subfolder that wallpaper copies are written to.
     */
    private static File wallpaperFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Islamic Wallpapers");
    }

    /**
     * Reads a packaged asset in full, to compare it byte for byte with a copied file.
     */
    private byte[] asset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void gridShowsEveryThumbnailInWholeSpacedColumns() throws Exception {
        for (Class<?> gallery : GALLERIES) {
            MivorioActivity activity = open(gallery);
            RecyclerView grid = grid(activity);
            // The screen must use DetachingRecyclerView, whose adapter release is checked in the
            // last test.
            assertTrue(grid instanceof DetachingRecyclerView);
            assertEquals(3, grid.getAdapter().getItemCount());
            assertEquals(3, grid.getChildCount());

            // A thumbnail counts as loaded only when it has a drawable and its tag is null. The
            // whole check fails if Background.await reports false.
            assertTrue(gallery.getSimpleName() + " thumbnails", Background.await(() -> {
                boolean loaded = true;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
                    loaded &= thumbnail.getDrawable() != null && thumbnail.getTag() == null;
                }
                return loaded;
            }));

            // The span count comes from the GridLayoutManager and sets the expected cell width.
            int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
            ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            // Cell width is the screen width divided by the column count, rounded down. For
            // example, 320 pixels over 3 columns gives 106.
            assertEquals(width / columns, thumbnail.getLayoutParams().width);
            // After rounding down, the unused width must be less than one pixel per column. For
            // example, 320 minus 3 × 106 is 2, which is below 3.
            assertTrue(width - columns * thumbnail.getLayoutParams().width < columns);
            assertEquals(1, grid.getItemDecorationCount());
            // A positive gap between the right edge of the first cell and the left edge of the
            // second shows that the one item decoration adds spacing.
            assertTrue(grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight() > 0);
        }
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        Class<?>[] pagers = {Gallery194330_Content.class, Gallery194332_Content.class};
        for (int g = 0; g < GALLERIES.length; g++) {
            MivorioActivity activity = open(GALLERIES[g]);
            // Taps the third cell. The pager intent must carry that cell's position.
            grid(activity).getChildAt(2).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(pagers[g].getName(), started.getComponent().getClassName());
            // The pager reads the starting page from the index_position extra. It is 2 here, and
            // -1 stands for a missing extra.
            assertEquals(2, started.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersSetAs() throws Exception {
        // With the permission granted up front, the wallpaper action copies the photo at once and
        // no request is made.
        shadowOf(app).grantPermissions(WRITE);
        for (int g = 0; g < GALLERIES.length; g++) {
            // A fresh provider for each gallery, so its row ids begin again at 1.
            LegacyMediaProvider media = LegacyMediaProvider.install();
            MivorioActivity activity = open(GALLERIES[g]);
            // The first pick writes wallpaper.jpg. A second pick while that file exists writes
            // wallpaper1.jpg, so existing copies are never overwritten.
            for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
                assertTrue(activity.onContextItemSelected(longPress(activity, 0, R.string.photo_context_menu_wallpaper)));
                File copy = new File(wallpaperFolder(), name);
                assertArrayEquals(asset(FIRST_PHOTOS[g]), Files.readAllBytes(copy.toPath()));
                Intent setAs = chosen(shadowOf(activity).getNextStartedActivity());
                assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
                assertEquals("image/*", setAs.getType());
                // The data URI ends with the id returned by insert, which is the provider's row
                // count. For example, the second copy gets .../media/2.
                assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + media.paths.size(), setAs.getData().toString());
                // The newest MediaStore row holds the absolute path of the copy just written.
                assertEquals(copy.getAbsolutePath(), media.paths.get(media.paths.size() - 1));
                assertTrue((setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            }
            // Clears the folder so the next gallery's first copy is named wallpaper.jpg again.
            Arrays.stream(wallpaperFolder().listFiles()).forEach(File::delete);
        }
    }

    @Test
    public void wallpaperReusesTheMediaStoreRowOfItsCopy() {
        LegacyMediaProvider media = LegacyMediaProvider.install();
        // Seeds a row for wallpaper.jpg, so the path lookup finds id 1 before any insert happens.
        media.paths.add(new File(wallpaperFolder(), "wallpaper.jpg").getAbsolutePath());
        shadowOf(app).grantPermissions(WRITE);
        for (Class<?> gallery : GALLERIES) {
            MivorioActivity activity = open(gallery);
            activity.onContextItemSelected(longPress(activity, 0, R.string.photo_context_menu_wallpaper));
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1",
                    chosen(shadowOf(activity).getNextStartedActivity()).getData().toString());
            // The row count stays at 1: the existing row was reused and no second row was
            // inserted.
            assertEquals(1, media.paths.size());
            // Deleting the copy lets the next gallery write wallpaper.jpg again and match the same
            // seeded row.
            new File(wallpaperFolder(), "wallpaper.jpg").delete();
        }
    }

    @Test
    public void wallpaperWithoutPermissionAsksAndGoesOnOnlyWhenGranted() {
        LegacyMediaProvider.install();
        for (Class<?> gallery : GALLERIES) {
            MivorioActivity activity = open(gallery);
            activity.onContextItemSelected(longPress(activity, 1, R.string.photo_context_menu_wallpaper));
            // With no permission, the action asks for it with request code 2 instead of copying.
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
            // Drains anything the permission request left in the started-activity queue, so the
            // null checks below test only the result callbacks.
            shadowOf(activity).getNextStartedActivity();

            // A denied result starts nothing.
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(activity).getNextStartedActivity());
            // An empty grant array, as when the request is cancelled, also starts nothing.
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Only a granted result goes on to the copy and the set-as chooser.
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(activity).getNextStartedActivity()).getAction());
        }
    }

    @Test
    public void rationaleDialogOkRequestsThePermissionAgain() {
        // Makes the app show its rationale dialog instead of requesting the permission straight
        // away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (Class<?> gallery : GALLERIES) {
            MivorioActivity activity = open(gallery);
            activity.onContextItemSelected(longPress(activity, 0, R.string.photo_context_menu_wallpaper));
            // No request has been made while the dialog is open.
            assertNull(shadowOf(activity).getLastRequestedPermission());
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            // The negative button closes the dialog without requesting the permission.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertNull(shadowOf(activity).getLastRequestedPermission());

            activity.onContextItemSelected(longPress(activity, 0, R.string.photo_context_menu_wallpaper));
            dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button requests WRITE_EXTERNAL_STORAGE with request code 2.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        }
    }

    @Test
    public void withNoAppForSetAsTheWallpaperIsSetDirectlyOrByTheFallback() throws Exception {
        LegacyMediaProvider.install();
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, starting an intent that no installed app can handle fails.
        // This makes the set-as chooser unusable.
        shadowOf(app).checkActivities(true);
        for (Class<?> gallery : GALLERIES) {
            MivorioActivity activity = open(gallery);
            activity.onContextItemSelected(longPress(activity, 0, R.string.photo_context_menu_wallpaper));
            // Nothing is started. The app instead hands the bitmap to WallpaperManager, which
            // stores it as the system wallpaper.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

            // The wallpaper-changed broadcast makes the screen show its success toast once.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // A second broadcast shows no toast, so the success message is tied to the first
            // change only.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(activity.getMainLooper()).idle();
            assertNull(ShadowToast.getLatestToast());
        }

        // Registers an app that handles ACTION_SET_WALLPAPER. From then on, the action launches
        // that intent rather than setting the bitmap itself.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.wallpaper";
        picker.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        for (Class<?> gallery : GALLERIES) {
            MivorioActivity activity = open(gallery);
            activity.onContextItemSelected(longPress(activity, 0, R.string.photo_context_menu_wallpaper));
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void shareOffersThePhotoThroughTheProvider() {
        for (int g = 0; g < GALLERIES.length; g++) {
            MivorioActivity activity = open(GALLERIES[g]);
            assertTrue(activity.onContextItemSelected(longPress(activity, 0, R.string.photo_context_menu_share)));
            Intent send = chosen(shadowOf(activity).getNextStartedActivity());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            // Sharing points at the asset through the app's file provider, using the asset path as
            // the URI path. No storage permission is needed.
            assertEquals(Uri.parse("content://com.mivorio.dev771023.app928498.provider.FileAssetProvider/" + FIRST_PHOTOS[g]),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void gridDropsItsAdapterWhenTheScreenCloses() {
        ActivityController<Gallery194330> controller = Robolectric.buildActivity(Gallery194330.class).setup();
        RecyclerView grid = grid(controller.get());
        assertNotNull(grid.getAdapter());
        // Runs the screen down through pause, stop and destroy. DetachingRecyclerView then has no
        // adapter and is no longer attached.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
        assertFalse(grid.isAttachedToWindow());
    }
}
