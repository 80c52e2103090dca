/*
 * Shows a swipeable gallery of photos packaged as app assets, one fragment per page, and lets the
 * user toggle captions, share the current photo or set it as wallpaper. The photo list comes from
 * a string-array resource, and the pager adapter, getPhotoPath and the share and wallpaper actions
 * all index into it by pager position. Caption visibility lives in captionState, survives
 * recreation through the saved-instance bundle, and is pushed to fragments on page changes and on
 * toggling. A wallpaper request first passes the storage permission check, then either streams the
 * asset to WallpaperManager or exports it to public storage and opens a "set as" chooser; a
 * receiver for wallpaper-changed broadcasts reports success while a request is pending.
 */
package com.mivorio.dev771023.app928498;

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
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnPageChangeListener so the pager, wired up in onCreate, reports page selection and
 * scrolling back to the activity, which keeps the visible fragments' captions in step with
 * captionState.
 */
public class Gallery194330_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * The only request code this activity answers in onRequestPermissionsResult; any other code is
     * passed to the superclass.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    int selectedIndex = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent
     * instead of at page 0.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance; when false, the wallpaper menu item and context entry are
     * removed and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the captions toggle; it also seeds captionState when
     * no saved state exists.
     */
    private boolean captionsEnabled = true;

    private boolean wallpaperPending = false;   // true while a requested wallpaper change awaits confirmation

    /**
     * Field initializers run in declaration order, so captionsEnabled is already set when this
     * copy is taken.
     */
    private boolean captionState = captionsEnabled;   // hold show/hide caption state over subsequent instances of fragment
    /**
     * Created in onCreate and handed to every fragment built in PhotoPagerAdapter.getItem.
     */
    private AssetBitmapLoader bitmapLoader = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; it only reacts while wallpaperPending
     * is true.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();   // to verify wallpaper changed successfully, listen for broadcasts when it happens

    private Uri exportImageFile(int index, boolean isWallpaper) {
        final String fileName = getPhotoPath(index);
        if (fileName != "") {
            final Uri assetUri = Uri.parse(fileName);
            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();     // get filename from source URI
                // For a last segment such as "sunset.jpg" this yields ".jpg", the text from the
                // final dot onward.
                String extension = assetName.substring(assetName.lastIndexOf("."));   // extension including '.'
                // Wallpaper exports keep the asset's extension but replace the base name, so
                // "sunset.png" is written as wallpaper.png, or wallpaper1.png and so on when that
                // name is taken.
                if (isWallpaper) {
                    if ((assetName != null) && (!"".equals(assetName))) {
                        extension = assetName.substring(assetName.lastIndexOf("."));
                        assetName = "wallpaper";    // default for wallpaper file name
                    } else {
                        assetName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if ((assetName == null) || ("".equals(assetName))) {
                    assetName = "image";
                    extension = ".jpg";
                }
                Uri outUri = null;
                File fout = null;
                File dir = null;
                // FROYO is the first level offering getExternalStoragePublicDirectory; older
                // levels build the same Pictures path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Islamic Wallpapers");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Wallpapers");
                }
                // Created on the first export; later exports reuse the folder.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String uriString = dir.getAbsolutePath();
                if (uriString != null) {
                    uriString = buildUniqueFileUri(uriString, assetName, extension);
                }
                if (uriString != null) {
                    outUri = Uri.parse(uriString);
                    if (outUri != null) {
                        fout = new File(outUri.getPath());
                    }
                }
                if (fout != null) {
                    try {
                        // openFd only works for an asset stored uncompressed in the package;
                        // otherwise it throws an IOException, which the catch below handles.
                        final AssetFileDescriptor assetFd = getResources().getAssets().openFd(fileName);
                        copyAssetToFile(assetFd, fout);
                        // The scan broadcast lets MediaStore index the new file, which
                        // setAsWallpaper then looks up by path.
                        final Intent intentToBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
                        sendBroadcast(intentToBroadcast);
                        return outUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy must not reach MediaStore or the chooser.
                        fout.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return outUri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String path, String baseName, String extension) {
        int counter = 0;
        File f = new File(path, baseName + extension);
        while (f.exists()) {
            f = new File(path, baseName + ++counter + extension);
        }
        return "file://" + path + File.separator + f.getName();
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending; each pending request
     * gets one success toast, and later broadcasts are ignored until the next request.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set before the rationale dialog is shown and read by its OK handler, so that request reaches
     * the same result case as a direct request.
     */
    private int permissionRequestCode;

    /**
     * Common entry for the menu and context-menu wallpaper actions. With the permission already
     * granted it sets the current page as wallpaper at once; otherwise it requests the permission,
     * directly or after a rationale dialog, and onRequestPermissionsResult continues the work.
     * Cancelling the dialog ends the flow with no further action.
     */
    private void ensureStoragePermission()
    {
        // The direct request's code, so a request made from the rationale dialog lands in the
        // same result case.
        permissionRequestCode = PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // True when the user has denied the permission before without choosing not to be asked
            // again, so an explanation is shown first.
            if (ActivityCompat.
                    shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // inform user
                final String msg = Gallery194330_Content.this.getString(R.string.file_save_permission_request);
                // One listener serves both buttons and tells them apart by the which argument.
                final DialogInterface.OnClickListener guardedGrant = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // permission approved, request it
                                ActivityCompat.requestPermissions(Gallery194330_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // do nothing
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, guardedGrant)
                        .setNegativeButton(android.R.string.cancel, guardedGrant)
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // permission already set
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * A grant sets the page that is current when the result arrives, which may differ from the
     * page shown at request time. Only the first result is checked because exactly one permission
     * is requested; a denial returns silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Sets the photo at the given index as wallpaper.
     * Before SDK 9 the asset is streamed to the WallpaperManager directly, unless the fallback is required;
     * otherwise the image is copied to the public pictures folder and offered to a "set as" chooser.
     */
    private void setAsWallpaper(int index)
    {
        if (wallpaperEnabled)  {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.isRequired()) {
                final String fileName = getPhotoPath(index);
                if (fileName != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows is
                        // reported by the receiver, and cleared on failure so a later unrelated
                        // change produces no toast.
                        wallpaperPending = true;
                        final InputStream imageStream = getResources().getAssets().open(fileName);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    final String assetPath = getPhotoPath(index);    // relative to asset folder
                    if (assetPath != "") {
                        final Uri imageUri = exportImageFile(index, wallpaperEnabled);   // copy asset to external storage for ACTION_ATTACH_DATA
                        final File imageFile = new File(imageUri.getPath());
                        final String imageFilePath = imageFile.getAbsolutePath();
                        Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media._ID}, Images.Media.DATA + "=? ", new String[]{imageFilePath}, null);
                        Uri uri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            final int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
                            uri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            final ContentValues values = new ContentValues();
                            values.put(Images.Media.DATA, imageFilePath);

                            uri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both the found and the not-found paths.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uri != null) {
                            // ACTION_ATTACH_DATA with an image type offers every app that can use
                            // an image; the grant flags give the chosen app access to the content
                            // Uri.
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            final Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK starts the chooser in its own task rather than on this
                            // activity's stack.
                            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(wallpaperIntent);
                            }
                            catch(ActivityNotFoundException e) {
                                // With no activity for the chooser, WallpaperFallback is shown
                                // when available; otherwise the asset is streamed to
                                // WallpaperManager exactly as on the pre-SDK-9 path.
                                if (WallpaperFallback.isAvailable()) {
                                    // no app found to handle the chooser
                                    WallpaperFallback.show(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                final InputStream imageStream = getResources().getAssets().open(assetPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(imageStream);
                                                } finally {
                                                    imageStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            }
                                            catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch(NullPointerException npe) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Streams the asset into fout in 8 KB chunks. read returns the count actually read, so a final
     * short chunk of, say, 3000 bytes writes exactly 3000, and -1 ends the loop. Both streams are
     * closed in finally, and closing the buffered output also flushes its last buffered bytes.
     * Exceptions are rethrown so exportImageFile can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File fout) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte [8192];
            int read;

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(fout));
            read = 0;
            while ((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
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
                throw e;
            }
        }
    }
    /**
     * Applies caption visibility to the fragment at position, with or without a fade. Positions
     * outside the adapter are skipped, which covers position + 1 from onPageScrolled on the last
     * page. The adapter's instantiateItem returns the fragment already held for that position or
     * builds one through getItem, and records it in fragmentRefs.
     */
    private void refreshFragmentAt(int position, boolean showCaption, boolean fadeBackground
    ) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaption, fadeBackground);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // nothing to do
    }

    /**
     * A page was selected in the view pager (slid left or right to previous/next page)
     */
    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        refreshFragmentAt(position, captionState, false);
    }

    /**
     * Handle scroll from one page to another without animating captions
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a swipe is in progress both the page at position and the one at position + 1 are
        // partly visible; swiping from page 3 to 4 reports position 3 with an offset between 0 and
        // 1, so pages 3 and 4 are both refreshed without a fade.
        refreshFragmentAt(position, captionState, false);
        refreshFragmentAt(position + 1, captionState, false);
    }

    /**
     * An inner class so getItem can read the activity's captionState and bitmapLoader at the
     * moment each fragment is built. fragmentRefs maps positions to weak references so the caption
     * toggle can reach live fragments without keeping destroyed ones reachable.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer,WeakReference<Fragment>> fragmentRefs = new HashMap<Integer,WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the length of the files array; getItem indexes the titles and
            // captions arrays by the same position, so they must be at least as long.
            return getResources().getStringArray(R.array.Gallery194330_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object instance = super.instantiateItem(container, position);

            if (instance != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) instance;
                // A fragment instantiated again for a position replaces the previous reference.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();    // assist garbage collection
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }
            return instance;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays after destruction, but its cleared reference returns null, so
            // the caption-toggle loop skips that position.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();    // make destroyed fragment eligible for garbage collection

            }
        }

        @Override
        public Fragment getItem(int i) {

            // Builds the fragment for page i from the i-th entries of the files, titles and
            // captions arrays, under the same asset folder prefix that getPhotoPath uses, starting
            // with the current captionState.
            Resources r = getResources();
            if (r != null) {
                String[] imageFiles = r.getStringArray(R.array.Gallery194330_photo_files);
                String[] imageTitles = r.getStringArray(R.array.Gallery194330_photo_titles);
                String[] imageCaptions = r.getStringArray(R.array.Gallery194330_photo_captions);
                if (imageFiles != null && imageTitles != null && imageCaptions != null) {
                    return PhotoViewerFragment.newInstance("Gallery194330/gallery_928498_771023_194330/" + imageFiles[i], imageTitles[i], imageCaptions[i], captionState, bitmapLoader);
                }
            }
            return null;
        }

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
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery194330_activity_title);
        // A saved bundle without the key yields true; a fresh launch uses captionsEnabled.
        captionState = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled);
        bitmapLoader = AssetBitmapLoader.create(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(wallpaperReceiver, filter);    // unregistered in onDestroy

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels; at a density of 2.0 that is 32 px.
        pager.setPageMargin ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            // find photo index from intent extras
            Bundle b = this.getIntent().getExtras();
            int selectedIndex = -1;
            if (b != null) {
                selectedIndex = b.getInt("index_position",-1);
            }
            if (selectedIndex != -1) {
                // Jumps without animation; the adapter is set just above, so the index refers to
                // its pages.
                pager.setCurrentItem(selectedIndex, false);
            }
        }

        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Stores captionState under "CaptionState", read back in onCreate and onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Reads the same key with the same default true as onCreate, before the superclass restore
        // runs.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Removes the captions and wallpaper items when those features are off, and adds a Share item
     * with the R.id.share id that onOptionsItemSelected handles, shown as an action when the
     * toolbar has room.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // add Share button to menu if enabled
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }}
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Entries are told apart by group id, 1 for wallpaper and 3 for share, since every item id is
     * 0; onContextItemSelected switches on the group for that reason.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Actions apply to the page currently shown in the pager.
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    return true;
                }
                // Group 2 has no entry in onCreateContextMenu; it is consumed without action.
                case 2: {
                    return true;
                }

                case 3: {
                    if (this.shareEnabled) {
                        final Intent shareIntent = createShareIntent(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    private Intent createShareIntent(int index) {
        Intent shareIntent  = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                final String fileName = getPhotoPath(index);
                if (fileName != "") {
                    final Uri uri = Uri.parse("content://" + "com.mivorio.dev771023.app928498" + ".provider." + "FileAssetProvider" + "/" + fileName);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.captions:
            {
                // The current page changes with a fade; other live pages change without animation.
                // Pages not yet built take the new state from getItem.
                captionState = !captionState;
                int position = pager.getCurrentItem();  // the page being viewed gets an animated caption change
                refreshFragmentAt(position, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    final PhotoViewerFragment f;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        f = (PhotoViewerFragment) ref.get();
                    } else {
                        f = null;
                    }
                    // Skips the current page, already refreshed with animation, and positions
                    // whose fragment has been collected or cleared.
                    if ((i != position) && (f != null)) {   // apply caption visibility state change to other pages without animation
                        f.setCaptionsVisible(captionState, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                ensureStoragePermission();
                return true;
            }
            case R.id.share: {
                final Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delegates to the shared static helper with the "material" argument.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    /**
     * One helper instance is shared by every instance of this activity.
     */
    private static MivorioActivity.ParentNavigationHelper parentChecker = new MivorioActivity.ParentNavigationHelper();

    @Override
    public String[] getParentClassNamesArray() {
        // Class names read from a resource array, used by the base activity for parent navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Replaces each unpinned detail style with its pinned counterpart: unpinned with background
     * image becomes pinned with background image, unpinned without image becomes pinned without
     * image; any other style is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int res = super.getDetailOverridesResId();
        if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            res = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (res == R.style.DetailOverrides_UnpinnedNoImage) {
            res = R.style.DetailOverrides_PinnedNoImage;
        }
        return res;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Also the toolbar title set in onCreate.
        return getString(R.string.Gallery194330_activity_title);
    }

    /**
     * Maps a pager index to its asset path, such as "Gallery194330/gallery_928498_771023_194330/"
     * followed by the array entry. Out-of-range indexes, including -1, and blank entries yield an
     * empty string, which callers test before opening the asset.
     */
    private String getPhotoPath(int index) {
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery194330_photo_files);
        final String folder = "Gallery194330/gallery_928498_771023_194330/";
        String result = "";
        if ((index >= 0) && (index < photoFiles.length) &&
                !"".equals(photoFiles[index])) {
            result = folder + photoFiles[index];
        }
        return result;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

}
