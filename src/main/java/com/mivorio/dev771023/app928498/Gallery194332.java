/*
 * Shows a grid of image thumbnails taken from the app's assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set the image as wallpaper or to share it. onCreate
 * sizes square thumbnails from the display and hands them to PhotoAdapter, whose view holders send
 * taps back through onPhotoClicked and tag each menu item with the adapter position. Setting a
 * wallpaper first passes through a WRITE_EXTERNAL_STORAGE check, which may go through a rationale
 * dialog and onRequestPermissionsResult, before setAsWallpaper runs. setAsWallpaper copies the
 * asset to a public Pictures folder, resolves or inserts its MediaStore row and opens an "attach
 * data" chooser, or falls back to WallpaperManager. The wallpaperSetPending flag is shared with a
 * receiver registered for the whole activity lifetime, so the success toast appears only for
 * wallpapers this screen set directly.
 */
package com.mivorio.dev771023.app928498;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so that the adapter's view holders can route thumbnail taps back
 * to onPhotoClicked without holding the activity type.
 */
public class Gallery194332 extends MivorioActivity implements PhotoClickListener {

    /**
     * Created in onCreate, and only when the layout contains the recycler view.
     */
    PhotoAdapter photoAdapter;

    /* layout manager for the recycler view */
    protected RecyclerView.LayoutManager layoutManager;

    /* layout style. Change to 1 for grid layout or 0 for linear layout */
    private int layoutStyle = 1;

    /**
     * -1 means not fetched yet; onCreate fills it once from AdConfig.
     */
    int adSlotId = -1;

    /**
     * Static, so all instances share one helper; isParentReachable asks it with the "material"
     * key.
     */
    static private MivorioActivity.ParentNavigationHelper navigationHelper = new MivorioActivity.ParentNavigationHelper();

    static private boolean canSetWallpaper = false;

    static {
        // Evaluated once when the class loads. It gates the wallpaper menu item, the context-menu
        // listener registration and every call to setAsWallpaper.
        canSetWallpaper = !WallpaperSupport.isUnsupported();
    }

    /**
     * Not reassigned anywhere in this class, so the share item is always offered.
     */
    static private boolean canShare = true;

    private int selectedIndex = -1;

    /**
     * Set to true just before WallpaperManager.setStream and cleared on IOException or by
     * WallpaperChangeReceiver. The chooser path never sets it, so that path shows no success
     * toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for as long as the
     * activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    protected RecyclerView recyclerView;

    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and then passed to the
     * adapter.
     */
    private int thumbnailWidth = 0;

    private int columnCount = 0;

    /**
     * Written before any permission request, so PermissionRationaleListener can reuse the same
     * code and the result reaches the PERMISSION_REQUEST_SET_WALLPAPER branch.
     */
    int permissionRequestCode;

    private Uri saveAssetToPictures(int index, boolean forWallpaper) {
        Uri destUri = null;

        String assetPath = getPhotoPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // Extension taken from the last dot, for example "sunset.jpg" gives ".jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                // For a wallpaper copy only the base name is replaced: "sunset.png" becomes
                // "wallpaper.png", and uniqueFileUrl may then turn that into "wallpaper1.png".
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File imgFolder;
                // From FROYO onward the platform's public Pictures directory is used; older builds
                // build the same location from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imgFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Islamic Wallpapers");
                } else {
                    imgFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Islamic Wallpapers");
                }

                // The folder is created on the first save; later saves reuse it.
                if (!imgFolder.exists()) {
                    imgFolder.mkdirs();
                }

                String filePath = imgFolder.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileUrl(filePath, fileName, fileExtension);
                }

                if (filePath != null) {
                    destUri = Uri.parse(filePath);
                    if (destUri != null) {
                        File posixFile = new File(destUri.getPath());
                        if (posixFile != null) {
                            AssetFileDescriptor assetFileDescriptor;
                            try {
                                assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                                copyAssetStream(assetFileDescriptor, posixFile);

                                // sendBroadcast returns before the scan finishes, so the
                                // MediaStore row may not exist yet when setAsWallpaper queries for
                                // it; that case falls into its insert branch.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                                sendBroadcast(intent);
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                                // A partial copy must not reach MediaStore or the chooser.
                                posixFile.delete();
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            }
        }

        return destUri;
    }

    private static String uniqueFileUrl(String folder, String filename, String extension) {
        String uniqueFilename = filename + extension;
        File file = new File(folder, uniqueFilename);
        int fileCount = 0;
        while (file.exists()) {
            ++fileCount;
            uniqueFilename = filename + String.valueOf(fileCount) + extension;
            file = new File(folder, uniqueFilename);
        }

        return "file://" + folder + File.separator + uniqueFilename;
    }

    /**
     * Streams the asset into destFile in 8 KiB chunks and closes both streams in finally. Any
     * IOException, including one thrown on close, reaches the caller so it can delete the partial
     * file.
     */
    private static void copyAssetStream(AssetFileDescriptor assetStream, File destFile) throws IOException {
        OutputStream outStream = null;
        InputStream inStream = null;

        try {
            inStream = new BufferedInputStream(assetStream.createInputStream());

            outStream = new BufferedOutputStream(new FileOutputStream(destFile));

            byte[] buffer = new byte[8192];
            int dataLen;
            while ((dataLen = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, dataLen);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    // Closing the BufferedOutputStream flushes its last buffered bytes, so a
                    // failure here can also leave the file incomplete.
                    outStream.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
        }
    }

    /**
     * ACTION_WALLPAPER_CHANGED also fires for wallpapers changed elsewhere, so the toast shows
     * only while this screen has a direct set pending. The flag is then cleared so one set gives
     * one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Re-reads the Gallery194332_photo_files array on each call and returns "" for an empty entry.
     * index must lie inside the array. Thumbnails come from a separate array, and callers pass
     * adapter positions here, so the two arrays must list the same photos in the same order.
     */
    private String getPhotoPath(int index) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery194332_photo_files);
        if (!"".equals(photoFiles[index])) {
            path = "Gallery194332/gallery_928498_771023_194332/" + photoFiles[index];
        }

        return path;
    }

    /**
     * Sets photo number index as wallpaper. On GINGERBREAD or later, or when WallpaperFallback
     * requires it, the photo is saved and offered through a system chooser; otherwise the asset
     * stream goes straight to WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (!canSetWallpaper) {
            return;
        }

        // on older devices the wallpaper is set directly from the asset
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isRequired()) {
            if (canSetWallpaper) {
                String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    // canSetWallpaper is true at this point, so the copy is saved under the
                    // "wallpaper" base name.
                    Uri imgUri = saveAssetToPictures(index, canSetWallpaper);

                    File imgFile = new File(imgUri.getPath());

                    String absPath = imgFile.getAbsolutePath();

                    // Looks for an existing MediaStore image row whose DATA column equals the
                    // saved file's absolute path. If none exists but the file does, a row is
                    // inserted. If neither applies, uri stays null and the method ends without a
                    // message.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] { absPath }, null);
                    Uri uri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (imgFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absPath);

                        uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        // ATTACH_DATA with a MediaStore content Uri lets the user pick an app to
                        // apply the image with. The grant flags let that app open the row even
                        // though it does not own it.
                        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                        i.setDataAndType(uri, "image/*");
                        i.putExtra("mimeType", "image/*");
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException exception) {
                            // Taken only when no app handles the chooser intent; it shows
                            // WallpaperFallback if available, otherwise it sets the asset
                            // directly.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Raised before setStream because the change broadcast
                                            // can arrive once the wallpaper is applied, and the
                                            // receiver ignores it unless this flag is already
                                            // true.
                                            wallpaperSetPending = true;

                                            InputStream stream = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                // The asset stream is closed whether or not
                                                // setStream throws.
                                                stream.close();
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException nullException) {
                                }
                            }
                        }
                    }
                }
                // Both branches of the newer path end here, so the direct-set code below runs only
                // on older builds that do not need the fallback.
                return;
            }

            return;
        }

        // Older-build path: the wallpaper is set straight from the asset stream without copying it
        // to storage.
        String assetPath = getPhotoPath(index);
        if (assetPath != "") {
            try {
                // Same order as the fallback above: raise the flag first and clear it again if
                // opening or setting the stream fails.
                wallpaperSetPending = true;

                InputStream in = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(in);
                } finally {
                    in.close();
                }

                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void onPhotoClicked(int index) {
        try {
            // The detail activity is resolved by name at run time; if the class cannot be found,
            // the tap does nothing.
            Class contentForm = Class.forName("com.mivorio.dev771023.app928498.Gallery194332_Content");
            Intent intent = new Intent(this, contentForm);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Passes the tapped adapter position under the key "index_position".
            intent.putExtra("index_position", index);

            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException classNotFoundException) {
        }
    }

    /**
     * Static nested adapter, so it reads only the outer class's static flags. Each row shows one
     * square thumbnail loaded through AssetBitmapLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        private AssetBitmapLoader imageCache = null;

        /**
         * Thumbnails come from this array, while full-size paths come from
         * Gallery194332_photo_files.
         */
        int photoArrayId = R.array.Gallery194332_photo_index_files;

        Resources resources;

        private PhotoClickListener clickListener;

        /* the photo lists */
        String[] photoFiles;

        /* the side length of the thumbnails */
        private int thumbnailSize;

        /**
         * thumbSize is the side of each square thumbnail in pixels. listener receives taps from
         * every holder this adapter creates.
         */
        public PhotoAdapter(final Context context, int thumbSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);

            this.imageCache = AssetBitmapLoader.create(context);

            this.resources = context.getResources();
            photoFiles = this.resources.getStringArray(photoArrayId);

            thumbnailSize = thumbSize;

            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder abstractHolder, final int position) {
            final PhotoViewHolder holder = (PhotoViewHolder) abstractHolder;

            if (holder != null && holder.thumbnail != null) {
                // The asset path in the same folder layout that getPhotoPath uses. It serves both
                // as the cache key and as the view's tag.
                String loaderTag = "Gallery194332" + "/" + "gallery_928498_771023_194332" + "/" + photoFiles[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, loaderTag);
                // The tag records which asset this view is waiting for. When load returns null,
                // the view keeps both the tag and its current image.
                holder.thumbnail.setTag(loaderTag);

                BitmapDrawable imageDrawable = imageCache.load(loaderTag, task);
                if (imageDrawable != null) {
                    /* image was already cached so set it now */
                    holder.thumbnail.setImageDrawable(imageDrawable);
                    // Clearing the tag marks the view as already showing its final image.
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the same square size and the same click listener.
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener{
            private PhotoClickListener clickListener;

            /* the thumbnail view */
            ImageView thumbnail = null;

            public PhotoViewHolder(final View itemView, int imageSize, PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;

                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its items would be
                // shown.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square of imageSize by imageSize pixels. The LinearLayout params
                    // type matches a LinearLayout parent for the thumbnail in index_grid_entry.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null ) {
                    // getAdapterPosition may be RecyclerView.NO_POSITION (-1) while a layout is
                    // pending; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each item's id, and the group id encodes the action
                // (1 for wallpaper, 3 for share). onContextItemSelected decodes both.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Request code for the storage permission asked for before setting a wallpaper.
     */
    static final int PERMISSION_REQUEST_SET_WALLPAPER = 2;

    /**
     * Keeps the chosen position across the asynchronous permission dialog so the wallpaper can be
     * set once the permission is granted.
     */
    private int pendingPosition;

    /**
     * @inheritDoc
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Initialize the activity content view
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" key.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194332_activity_title);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position set in onCreateContextMenu. -1 means there is no
        // valid row, so the item is handed to the superclass.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                {
                    if (canSetWallpaper) {
                        // Saved before any dialog because the grant arrives later, in
                        // onRequestPermissionsResult or through PermissionRationaleListener.
                        permissionRequestCode = PERMISSION_REQUEST_SET_WALLPAPER;
                        pendingPosition = position;
                        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        // Stays true only if the permission is already granted. Otherwise
                        // setAsWallpaper runs later, after the grant.
                        boolean canSetWallpaperNow = true;
                        if (ContextCompat.checkSelfPermission(this, permission)
                                != PackageManager.PERMISSION_GRANTED) {
                            canSetWallpaperNow = false;
                            // When a rationale should be shown, the dialog's OK button makes
                            // PermissionRationaleListener issue the request; Cancel drops it.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                String rationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener callback =
                                        new PermissionRationaleListener(this);
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(rationale).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, callback).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{permission}, PERMISSION_REQUEST_SET_WALLPAPER);
                            }
                        }

                        if (canSetWallpaperNow) {
                            setAsWallpaper(pendingPosition);
                        }
                    }
                }
                break;
                case 2:
                // Group 2 is not added by the menu builder in this class; it is consumed without
                // action.
                break;
                case 3:
                {
                    if (canShare) {
                        Intent shareIntent = null;
                        if (canShare) {
                            // The share is always sent as image/jpeg, whatever the file's
                            // extension.
                            String imageType = "image/jpeg";
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType(imageType);

                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                // The photo is shared through a content Uri that appends the asset
                                // path to the FileAssetProvider authority, so nothing is copied to
                                // storage and no permission is needed.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://com.mivorio.dev771023.app928498.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                }
                break;
                default:
                    // Groups other than 1, 2 and 3 are left to the superclass, as are items with
                    // id -1.
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_SET_WALLPAPER:
            {
                // An empty grantResults array, which can happen when the request is interrupted,
                // is treated as a denial, and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the activity is created
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so that the pair covers the activity's
        // whole lifetime.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Fetched once; a value other than -1 is kept.
        if (adSlotId == -1) {
            adSlotId = AdConfig.getAdSlotId(this);
        }

        setToolbarTitle(R.string.Gallery194332_activity_title);

        // get a reference to the recyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Starts from a third of the shorter display side and rounds the column count up, then
            // spreads the width evenly. A 1080x1920 display gives min(360, 640) = 360 and 1080 /
            // 360 = 3 columns of 360. A 1000x700 display gives 233, then 1000 / 233 = 4, which is
            // below 4.29 and becomes 5, so the columns are 1000 / 5 = 200 pixels wide.
            thumbnailWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailWidth;
            if (columnCount < (double) display.getWidth() / thumbnailWidth) {
                ++columnCount;
            }
            thumbnailWidth = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // Anything other than 1 falls back to a single-column list; columnCount is used only
            // by the grid.
            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the final width, so columnCount thumbnails fit across the
            // display.
            photoAdapter = new PhotoAdapter(this, thumbnailWidth, this);

            if (layoutStyle == 1) {
                // The spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        findViewById(R.id.contentAdLayout);
        AdLoader.load();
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Repeats the ad request made at the end of onCreate.
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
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
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent class names come from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
