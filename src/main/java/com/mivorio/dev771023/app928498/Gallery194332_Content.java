/*
 * Shows the photos bundled as app assets in a swipeable full-screen pager, and lets the user
 * toggle captions, set a photo as wallpaper or share it. PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry of the photo-file string array and keeps weak references by
 * position, so a caption toggle can reach every live page. Wallpaper requests from the options or
 * context menu go through checkStoragePermissionAndSet, then onRequestPermissionsResult, then
 * setAsWallpaper. setAsWallpaper copies the asset to Pictures, finds or inserts its MediaStore row
 * and opens a "set as" chooser, or else streams the asset to WallpaperManager. The
 * wallpaperPending flag is shared with a receiver, registered in onCreate and unregistered in
 * onDestroy, that confirms the change with a toast.
 */
package com.mivorio.dev771023.app928498;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import android.support.v7.app.AlertDialog;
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
 * Implements the page-change listener so that onPageSelected and onPageScrolled can push the
 * current caption state into pages as they come into view.
 */
public class Gallery194332_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int currentIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the starting intent.
     */
    private boolean useIntentIndex = true;
    /**
     * False when WallpaperSupport.isUnsupported(); gates the wallpaper menu entries and
     * setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
    private boolean shareEnabled = true;
    /**
     * Starting caption state; when false, onCreateOptionsMenu also removes the captions toggle.
     */
    private boolean captionsDefault = true;
    /**
     * Static, so one helper is shared by every instance of this activity; used only by
     * isParentReachable.
     */
    private static MivorioActivity.ParentNavigationHelper navigationHelper = new MivorioActivity.ParentNavigationHelper();


    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();

    /**
     * Set to 2 by checkStoragePermissionAndSet and matched by case 2 in
     * onRequestPermissionsResult; the direct request path passes the literal 2, so both must
     * change together.
     */
    private int storagePermissionRequestCode;

    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver, so the success toast only follows changes this activity started.
     */
    private boolean wallpaperPending = false;


    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The change broadcast also fires for wallpapers set by other apps; the flag filters
            // those out and is reset so only one toast shows per request.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    private Uri copyAssetToPictures(int position, boolean wallpaperAsset) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri imageUri = Uri.parse(assetPath);
            if (imageUri != null) {
                String photoFileName = imageUri.getLastPathSegment();
                // The extension keeps its dot: "dome.png" gives ".png".
                String fileType = photoFileName.substring(photoFileName.lastIndexOf("."));
                // Wallpaper copies are renamed but keep their extension: "dome.png" becomes
                // "wallpaper.png", then "wallpaper1.png" once that file exists.
                if (wallpaperAsset) {
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        fileType = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoFileName = "wallpaper";
                    }
                    else {
                        photoFileName = "wallpaper";
                        fileType = ".jpg";
                    }
                }
                else {
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoFileName = "image";
                        fileType = ".jpg";
                    }
                }
                File picturesFolder;
                // From API 8 the public Pictures directory is asked for; older devices build the
                // same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Islamic Wallpapers");
                }
                else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Wallpapers");
                }
                // The folder is created on first use.
                if (!picturesFolder.exists()) picturesFolder.mkdirs();
                String newFileName = picturesFolder.getAbsolutePath();
                if (newFileName != null) {
                    newFileName = uniqueFileUri(newFileName, photoFileName, fileType);
                }
                Uri fileUri = null;
                File destinationFile = null;
                if (newFileName != null) {
                    fileUri = Uri.parse(newFileName);
                    if (fileUri != null) {
                        destinationFile = new File(fileUri.getPath());
                    }
                }
                if (destinationFile != null) {

                    AssetFileDescriptor assetFile = null;
                    try {
                        AssetManager am = getResources().getAssets();
                        assetFile = am.openFd(assetPath);
                        copyAssetToFile(assetFile, destinationFile);
                        // Without this scan the new file may not show in MediaStore or galleries;
                        // setAsWallpaper inserts a row itself if the scan has not finished.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy must not reach MediaStore or the chooser.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returned on failure too; the deleted file makes imageFile.exists() false in
                // setAsWallpaper.
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri (String destPath, String filename, String extension)
    {
        int count = 0;
        String fullName = filename + extension;
        File newFile = new File(destPath, fullName);

        while(newFile.exists())
        {
            count++;
            fullName = filename + count + extension;
            newFile = new File(destPath, fullName);
        }
        return "file://" + destPath + File.separator + fullName;
    }

    /**
     * If storage write permission is already granted, the wallpaper is set for the current page at
     * once. Otherwise it either shows a rationale dialog whose OK button asks again, or asks
     * directly. The answer arrives in onRequestPermissionsResult.
     */
    private void checkStoragePermissionAndSet() {
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                final DialogInterface.OnClickListener permissionRequestListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick
                            (DialogInterface dialog, int id) {
                        // Only the positive button requests permission; Cancel matches no case,
                        // and the dialog just closes with nothing set.
                        switch (id) {
                            case Dialog.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery194332_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequestCode);
                                return;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, permissionRequestListener)
                        .setNegativeButton(android.R.string.cancel, permissionRequestListener)
                        .create().show();


            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Uses the page on screen now, not the currentIndex field.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Case 2 must match storagePermissionRequestCode and the literal used in the direct
        // request.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Reads the current page when the answer comes back, which is the page shown
                    // while the user answered the prompt.
                    setAsWallpaper(pager.getCurrentItem());

                }
                return;
            }

            default:
                // Other request codes belong to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    /**
     * Field initialisers run in declaration order, and captionsDefault is declared above, so this
     * starts true; onCreate and onRestoreInstanceState then overwrite it.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * instantiateItem returns the fragment the FragmentManager already holds for that position, or
     * creates it through getItem, and records its weak reference. The range check turns calls such
     * as position + 1 on the last page into no-ops.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean updateImmediately) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (frag != null) {
                frag.setCaptionsVisible(visible, updateImmediately);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViewById below relies on the layout from setContentView() being in place once this
        // returns.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery194332_activity_title);

        if (savedInstanceState != null) {
            // A bundle without the key restores captions as visible.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsVisible = captionsDefault;
        }

        // Must run before the adapter is used, because getItem passes bitmapLoader into every
        // fragment.
        bitmapLoader = AssetBitmapLoader.create(this);
        // The receiver must be registered before any wallpaper request can set wallpaperPending.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperSetReceiver, filter);

        // The adapter must exist before setAdapter and before any caption update, which all go
        // through it.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());


        pager = findViewById(R.id.pager);
        // 16 dp of gap between pages, converted to pixels: at density 2.0 this is 32 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);

        pager.setAdapter(pagerAdapter);
        // Page callbacks come back to this activity to keep captions in sync.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int newIndex = -1;
            if (extras != null)
                newIndex = extras.getInt("index_position", newIndex);
            // -1 means the extra was missing, and the pager stays on page 0; otherwise it jumps
            // there without animation.
            if (newIndex != -1) {
                pager.setCurrentItem(newIndex, false);
            }
        }

        // The ad layout is looked up before the ad loader runs
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    protected void setContentView() {
        // The photo_main layout has to supply the views looked up in onCreate, pager and
        // contentAdLayout.
        setContentView(R.layout.photo_main);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned versions: UnpinnedNoImage gives
        // PinnedNoImage. Any other id is returned unchanged.
        int overridesId = super.getDetailOverridesResId();
        if (overridesId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (overridesId == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        return overridesId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperSetReceiver);
    }


    /**
     * Returns "" when the position is outside the array or its entry is empty; callers test for
     * "". Otherwise the entry gets the asset folder as a prefix: entry "p1.jpg" gives
     * "Gallery194332/gallery_928498_771023_194332/p1.jpg".
     */
    private String getPhotoAssetPath(int position) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery194332_photo_files);
        if (position >= 0 && position < photoFiles.length) {
            if (!"".equals(photoFiles[position])) {
                assetPath = "Gallery194332/gallery_928498_771023_194332/" + photoFiles[position];
            }
        }
        return assetPath;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids 1 and 3 are the keys onContextItemSelected switches on.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Created in onCreate; getItem hands this same instance to every page fragment.
     */
    private AssetBitmapLoader bitmapLoader = null;

    /**
     * On API 9+, or when WallpaperFallback.isRequired(), the photo is copied to Pictures, found or
     * registered in MediaStore, and offered to a "set as" chooser. Otherwise the asset is streamed
     * straight to WallpaperManager.
     */
    private void setAsWallpaper(int currentIndex) {
        if (!wallpaperEnabled) return;

        // From API 9, or when WallpaperFallback.isRequired(), the saved copy goes to a "set as"
        // chooser; only older devices stream the asset straight to WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isRequired()) {
            // Hand the saved image to a "set as" chooser
            if (wallpaperEnabled) {
                String assetPath = getPhotoAssetPath(currentIndex);
                if (assetPath != "") {
                    // wallpaperEnabled is true here, so the copy is named "wallpaper" plus the
                    // asset's extension.
                    Uri imageUri = copyAssetToPictures(currentIndex, wallpaperEnabled);
                    File imageFile = new File(imageUri.getPath());
                    Uri contentUri = null;
                    String filePath = imageFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path.
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);
                    // An existing row gives its content Uri from _ID. Otherwise, if the file is on
                    // disk because the asynchronous scan has not indexed it yet, a row is inserted
                    // by hand.
                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed on both branches, after the Uri has been read.
                    if (cur != null) {
                        cur.close();
                    }
                    // Null when neither lookup nor insert gave a Uri, for example after a failed
                    // copy; then nothing happens and no message is shown.
                    if (contentUri != null) {

                        // ACTION_ATTACH_DATA with an image type lists the apps that can use the
                        // picture, such as wallpaper or contact-photo pickers. The grant flags let
                        // the chosen app open the content Uri.
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            getActivityTitleForAnalytics();
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException anf) {
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                            } else {

                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Set before setStream so that the change broadcast
                                            // this call triggers produces the success toast.
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(assetPath);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                // The stream is closed in finally even when
                                                // setStream throws.
                                                wallpaperManager.setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            // Cleared so that a later wallpaper change by another
                                            // app does not show a success toast.
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // Swallow
                                }

                            }
                        }
                    }
                }
            }
        } else {
            // Set the wallpaper directly from the asset
            String assetPath = getPhotoAssetPath(currentIndex);
            // Same sequence as the fallback branch above: flag, stream, close, and reset the flag
            // on failure.
            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same "CaptionState" key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate, so the value read there is set again from the same bundle.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        // The newly selected page takes the current caption state.
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194332_activity_title);
    }

    @Override
    public void onPageScrolled(int position,
                                 float positionOffset, int positionOffsetPixels) {
        // During a swipe both this page and its right neighbour are partly visible, so both are
        // updated. Past the last page, the range check makes the second call a no-op.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The visible page updates immediately; other live fragments are updated without
                // the immediate flag. Pages created later take the state from getItem, which reads
                // captionsVisible.
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                updateFragmentCaptions(currentItem, captionsVisible, true);
                // fragmentRefs only has entries for positions instantiated so far; missing or
                // cleared references leave frag null, and those pages are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != currentItem) {
                        if (frag != null) {
                            frag.setCaptionsVisible(captionsVisible, false);
                        }
                    }
                }
                return true;

            case R.id.set_as_wallpaper:
                // The wallpaper is set only after the permission check has passed.
                checkStoragePermissionAndSet();
                return true;

            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The inflated menu holds the captions and wallpaper items, which are removed when
            // their features are off; the share item is added in code below.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            // Pinned to the action bar with its own icon rather than left in the overflow.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = pager.getCurrentItem();
        // Every context action works on the page currently shown.
        if (currentItem != -1)
        {
            // Group ids come from onCreateContextMenu: 1 sets the wallpaper, 3 shares. Group 2 is
            // consumed with no action, and any other group goes to the base class.
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        checkStoragePermissionAndSet();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled)
                    {
                        Intent chooser = createShareIntent(currentItem);
                        if (chooser != null)
                        {
                            startActivity(chooser);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Builds an ACTION_SEND of type image/jpeg, whatever the file's extension, wrapped in a
     * chooser. The stream is a content Uri on the app's asset provider whose path is the asset
     * path, for example ".../FileAssetProvider/Gallery194332/gallery_928498_771023_194332/p1.jpg".
     * Returns null when sharing is off or the position has no asset.
     */
    private Intent createShareIntent(int currentItem) {
        if (shareEnabled) {
            Intent myIntent = null;
            if (shareEnabled) {
                myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("image/jpeg");
                String assetPath = getPhotoAssetPath(currentItem);
                if (assetPath != "") {
                    Uri shareUri = Uri.parse("content://com.mivorio.dev771023.app928498.provider.FileAssetProvider/" + assetPath);
                    myIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                } else {
                    myIntent = null;
                }
            }
            if (myIntent != null) {
                myIntent = Intent.createChooser(myIntent, getString(R.string.share_using));
            }
            return myIntent;
        }
        return null;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. Errors are printed and rethrown, so
     * copyAssetToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            int n;
            while ((n = is.read(buffer))
                    != -1) {
                os.write(buffer, 0, n);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                // Closing the buffered output writes out its last bytes; a failure here is
                // rethrown like a copy failure.
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Repeats the ad layout lookup and load from onCreate when the base class asks for a
        // delayed ad load.
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    /**
     * A FragmentStatePagerAdapter, so fragments for far-off pages are destroyed and their state
     * saved. The page count is the length of the photo-file array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. The references are weak so the map never keeps a destroyed
         * fragment alive, which is why entries can read back as null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            Resources res = getResources();
            if (res != null)
            {
                // Three parallel arrays indexed by page position; titles and captions need at
                // least as many entries as photoFiles, since getCount is taken from photoFiles.
                String[] photoFiles = res.getStringArray(R.array.Gallery194332_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery194332_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery194332_photo_captions);
                if (photoFiles != null && titles != null && captions != null) {
                    // captionsVisible is read when the fragment is created, so new pages match the
                    // latest toggle.
                    return PhotoViewerFragment.newInstance("Gallery194332/gallery_928498_771023_194332/" + photoFiles[position],
                            titles[position],
                            captions[position], captionsVisible, bitmapLoader);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Gallery194332_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment already held for this position or creates one through getItem.
            Object fragmentObject = super.instantiateItem(container, position);

            if (fragmentObject != null) {
                // save the appropriate reference depending on position
                PhotoViewerFragment frag = (PhotoViewerFragment) fragmentObject;
                // Any older reference for this position is cleared before it is replaced.
                WeakReference<Fragment> refToDestroy = fragmentRefs.get(position);
                if (refToDestroy != null) {
                    refToDestroy.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return fragmentObject;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but its map entry stays, so later lookups see a null
            // fragment.
            WeakReference<Fragment> fragment = fragmentRefs.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

    }
}
