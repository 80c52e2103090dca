/*
 * Opens each full-screen photo pager at a chosen index and checks its pages and caption state, and
 * the wallpaper and share actions from both the options menu and a long-press on the photo. The
 * pager activity exposes pagerAdapter.fragmentRefs, and pages and currentPage read the live page
 * views from it. Because the map holds weak references, only fragments that are still alive and
 * have a view are counted. The current page is then found by matching its title text to the title
 * array at the pager's current item.
 */
package com.mivorio.dev771023.app928498;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Both full-screen photo pagers: pages, captions, wallpaper and share from menu and long-press. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    /**
     * Pager classes. The same index in GALLERIES gives the asset folder name used in share URIs.
     */
    private static final Class<?>[] PAGERS = {Gallery194330_Content.class, Gallery194332_Content.class};
    private static final String[] GALLERIES = {"Gallery194330", "Gallery194332"};
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Builds the pager with index_position set to the starting page, then idles the main looper so
     * posted page setup has run.
     */
    private static ActivityController<? extends MivorioActivity> controller(int g, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PAGERS[g]).putExtra("index_position", index);
        ActivityController<? extends MivorioActivity> controller =
                Robolectric.buildActivity(PAGERS[g].asSubclass(MivorioActivity.class), intent).setup();
        shadowOf(controller.get().getMainLooper()).idle();
        return controller;
    }

    private static PhotoViewPager pager(MivorioActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** The views of the live pages. */
    private static List<View> pages(MivorioActivity activity) {
        // A pager's adapter keeps weak references to its fragments. This reads them from whichever
        // of the two pager classes the activity is.
        Map<Integer, WeakReference<Fragment>> refs = activity instanceof Gallery194330_Content
                ? ((Gallery194330_Content) activity).pagerAdapter.fragmentRefs
                : ((Gallery194332_Content) activity).pagerAdapter.fragmentRefs;
        List<View> pages = new ArrayList<>();
        for (WeakReference<Fragment> ref : refs.values()) {
            // Skips fragments that were collected or have no view yet.
            if (ref.get() != null && ref.get().getView() != null) {
                pages.add(ref.get().getView());
            }
        }
        return pages;
    }

    private static View currentPage(MivorioActivity activity) {
        // Takes the title at the pager's current index and returns the live page that shows that
        // title.
        String title = activity.getResources().getStringArray(activity instanceof Gallery194330_Content
                ? R.array.Gallery194330_photo_titles : R.array.Gallery194332_photo_titles)[pager(activity).getCurrentItem()];
        for (View page : pages(activity)) {
            if (title.contentEquals(((TextView) page.findViewById(R.id.photo_title)).getText())) {
                return page;
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static int captionVisibility(View page) {
        return page.findViewById(R.id.caption_panel).getVisibility();
    }

    private static MenuItem longPressPhoto(MivorioActivity activity, int titleId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        currentPage(activity).findViewById(R.id.photo).createContextMenu(menu);
        // The photo's context menu must have exactly two items: wallpaper and share.
        assertEquals(2, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(titleId).contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item");
    }

    private static Intent chosen(MivorioActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pagerOpensAtTheIndexAndEveryPageShowsItsPhotoTitleAndCaption() throws Exception {
        for (int g = 0; g < PAGERS.length; g++) {
            MivorioActivity activity = controller(g, 1).get();
            assertEquals(1, pager(activity).getCurrentItem());
            // Opened at page 1, the pager keeps that page and the neighbours on each side alive,
            // so all three pages have views.
            assertEquals(3, pager(activity).getAdapter().getCount());
            String[] titles = activity.getResources().getStringArray(g == 0 ? R.array.Gallery194330_photo_titles : R.array.Gallery194332_photo_titles);
            String[] captions = activity.getResources().getStringArray(g == 0 ? R.array.Gallery194330_photo_captions : R.array.Gallery194332_photo_captions);

            List<View> pages = pages(activity);
            assertEquals(3, pages.size());
            assertTrue(Background.await(() -> {
                boolean loaded = true;
                for (View page : pages) {
                    loaded &= ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null;
                }
                return loaded;
            }));
            List<String> shown = new ArrayList<>();
            for (View page : pages) {
                String title = ((TextView) page.findViewById(R.id.photo_title)).getText().toString();
                // Each caption must be the one at the same index as its page's title.
                int i = java.util.Arrays.asList(titles).indexOf(title);
                assertEquals(captions[i], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
                shown.add(title);
            }
            assertTrue(shown.containsAll(java.util.Arrays.asList(titles)));

            // Moves to the last page and idles so the change has taken effect before the current
            // page is read.
            pager(activity).setCurrentItem(2);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(titles[2], ((TextView) currentPage(activity).findViewById(R.id.photo_title)).getText().toString());
        }
    }

    @Test
    public void captionsItemTogglesEveryLivePageAndSurvivesRecreation() {
        for (int g = 0; g < PAGERS.length; g++) {
            ActivityController<? extends MivorioActivity> controller = controller(g, 1);
            MivorioActivity activity = controller.get();
            // The captions item hides the caption panel on every live page.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
            for (View page : pages(activity)) {
                assertEquals(View.GONE, captionVisibility(page));
            }

            // Recreating the activity keeps both the current page and the hidden-caption state.
            controller.recreate();
            activity = controller.get();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(1, pager(activity).getCurrentItem());
            for (View page : pages(activity)) {
                assertEquals(View.GONE, captionVisibility(page));
            }
            // A page brought into view after recreation also starts with its caption hidden.
            pager(activity).setCurrentItem(2);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(View.GONE, captionVisibility(currentPage(activity)));

            // Selecting the item again shows the captions on every live page.
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
            for (View page : pages(activity)) {
                assertEquals(View.VISIBLE, captionVisibility(page));
            }
        }
    }

    @Test
    public void wallpaperFromTheMenuAndFromLongPressSetsTheCurrentPhoto() {
        // One provider serves both pagers and the copies are not deleted, so file names keep
        // counting up. The first pager writes wallpaper.jpg and wallpaper1.jpg, and the second
        // writes wallpaper2.jpg and wallpaper3.jpg.
        LegacyMediaProvider media = LegacyMediaProvider.install();
        for (int g = 0; g < PAGERS.length; g++) {
            MivorioActivity activity = controller(g, 2).get();
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
            // Without the permission, the menu action requests it with code 2.
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(activity).getNextStartedActivity();
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(null, shadowOf(activity).getNextStartedActivity());

            // The permission is granted before the granted result, so the copy can be written.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_ATTACH_DATA, chosen(activity).getAction());
            assertTrue(media.paths.get(media.paths.size() - 1).endsWith("/Islamic Wallpapers/wallpaper" + (g == 0 ? "" : "2") + ".jpg"));

            assertTrue(activity.onContextItemSelected(longPressPhoto(activity, R.string.photo_context_menu_wallpaper)));
            assertEquals(Intent.ACTION_ATTACH_DATA, chosen(activity).getAction());
            assertTrue(media.paths.get(media.paths.size() - 1).endsWith("/Islamic Wallpapers/wallpaper" + (g == 0 ? "1" : "3") + ".jpg"));
            // Takes the permission away again so the next pager starts without it and asks again.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        }
    }

    @Test
    public void shareFromTheMenuAndFromLongPressSendsTheCurrentPhoto() {
        String[] third = {"blue_triangle.jpg", "teal_ring.jpg"};
        for (int g = 0; g < PAGERS.length; g++) {
            MivorioActivity activity = controller(g, 2).get();
            // Built from the folder name, with the prefix cut off by substring(7) to give the
            // numeric suffix. For example, Gallery194330 gives
            // .../Gallery194330/gallery_928498_771023_194330/blue_triangle.jpg, the photo at page
            // 2.
            Uri expected = Uri.parse("content://com.mivorio.dev771023.app928498.provider.FileAssetProvider/"
                    + GALLERIES[g] + "/gallery_928498_771023_" + GALLERIES[g].substring(7) + "/" + third[g]);
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
            Intent send = chosen(activity);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));

            // A long-press on the current photo shares the same URI as the menu item.
            assertTrue(activity.onContextItemSelected(longPressPhoto(activity, R.string.photo_context_menu_share)));
            assertEquals(expected, chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void optionsMenuOffersCaptionsWallpaperAndShare() {
        for (int g = 0; g < PAGERS.length; g++) {
            MivorioActivity activity = controller(g, 0).get();
            // Fills a fake menu through onCreateOptionsMenu to check which items the pager
            // declares.
            org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            assertNotNull(menu.findItem(R.id.captions));
            assertNotNull(menu.findItem(R.id.set_as_wallpaper));
            // The share item must also carry an icon.
            assertNotNull(menu.findItem(R.id.share).getIcon());
        }
    }
}
