/*
 * Shows a grid of image thumbnails loaded from the app's assets, and lets the user open one, set
 * it as wallpaper or share it. Tapping a thumbnail starts a companion content activity with the
 * tapped index. A long press builds a context menu whose item ids are adapter positions. Before
 * setting a wallpaper, the activity asks for write-storage permission, storing the position so the
 * permission callback can resume the work. Setting a wallpaper either streams the asset straight
 * into WallpaperManager or copies it to the public Pictures folder and offers a "set as" chooser.
 * The wallpaperPending flag is shared with a broadcast receiver, which shows a success toast when
 * the system reports a wallpaper change.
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

public class Gallery194330 extends MivorioActivity implements PhotoClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    /**
     * Request code passed to requestPermissions from the rationale dialog; it is set to 2, the
     * only code onRequestPermissionsResult handles itself.
     */
    int pendingPermissionCode;
    
    
    /**
     * Stays -1 until onCreate reads it from AdConfig.
     */
    int adSlotId = -1;

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;
	
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
	/**
	 * Both flags are fixed once per process in the static block below; the view holder reads them
	 * to decide which context menu entries to build.
	 */
	private static final boolean canShare;
	private static final boolean canSetWallpaper;
	private static final MivorioActivity.ParentNavigationHelper parentHelper = new MivorioActivity.ParentNavigationHelper();

	/**
	 * Carries the adapter position from the context menu to onRequestPermissionsResult, which runs
	 * after the permission dialog closes.
	 */
	private int selectedPosition;

    
	static {
		canShare = true;
		// Wallpaper actions are offered unless WallpaperSupport.isUnsupported() reports true.
		canSetWallpaper = !WallpaperSupport.isUnsupported();
	}

	/**
	 * Both are computed in onCreate from the display size before the adapter is built; zero means
	 * not computed yet.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	  
   /**
	 * Using methods: (File saving methods.)
	 * getPhotoPath(int)
	 * private static String uniqueFileUri(String folder, String fileName, String extension)
	 * private static void copyStream(AssetFileDescriptor from, File destinationFile)
	 */
    private Uri copyAssetToPictures(int index, boolean forWallpaper) {
    	final File picturesDir;
    	String destinationDir; 
    	String destinationFileUri; 
    	Uri destinationUri = null;
    	
    	// An empty string here means the array entry for this index is blank, and nothing is
    	// copied.
    	String currentFilenameUri = getPhotoPath(index);
    	if(currentFilenameUri!="") {
    	
			Uri currentFileUri = Uri.parse(currentFilenameUri);
			if (currentFileUri == null) return null;
	    	String currentFilename = currentFileUri.getLastPathSegment();
	    	
	    	// split filenames into name and extension.
	    	String filename_base = "image";
	    	String filename_extension = ".jpg";
	    	
	    	filename_extension = currentFilename.substring(currentFilename.lastIndexOf("."));
	
	    	// The extension always comes from the source name, so a PNG asset stays a .png file in
	    	// Pictures.
	    	if(forWallpaper) {
	    		filename_base = "wallpaper";
	    		filename_extension = ".jpg";
	    		if(currentFilename !=null && !"".equals(currentFilename)) {
	    			filename_extension = currentFilename.substring(currentFilename.lastIndexOf("."));
	    		}
	    	}
	    	else {
	    		filename_base = "image";
	    		filename_extension = ".jpg";
	    		if(currentFilename !=null && !"".equals(currentFilename)) {
	    			filename_extension = currentFilename.substring(currentFilename.lastIndexOf("."));
	    			filename_base = currentFilename;
	    		}
	    	}

		// Copy file to new location.
    	int currentapiVersion = Build.VERSION.SDK_INT;
    	// Froyo added getExternalStoragePublicDirectory; older builds assemble the same Pictures
    	// path by hand under the external storage root.
    	if (currentapiVersion >= Build.VERSION_CODES.FROYO) {
		    picturesDir = new File(android.os.Environment.getExternalStoragePublicDirectory(
		    	     android.os.Environment.DIRECTORY_PICTURES), File.separator + "Islamic Wallpapers"); 
    	}
    	else {
    		picturesDir = new File(android.os.Environment.getExternalStorageDirectory() +
    			       File.separator + "Pictures" + File.separator + "Islamic Wallpapers");
    	}
    	
    	// mkdirs creates any missing parent folders as well, so the copy below has a directory to
    	// write into.
    	if (!picturesDir.exists()) picturesDir.mkdirs(); 
		destinationDir = picturesDir.getAbsolutePath();

		// uniqueFileUri checks the disk, so an earlier copy is never overwritten.
		if(destinationDir!=null) destinationFileUri = uniqueFileUri(destinationDir, filename_base, filename_extension);
		else destinationFileUri = null;
		
		if(destinationFileUri!=null) {
			destinationUri = Uri.parse(destinationFileUri);
			File destinationFile = null;
			if(destinationUri!=null) { 
				destinationFile = new File(destinationUri.getPath());
			}
			
			if (destinationFile != null) {
				try {
					// openFd needs the asset to be stored uncompressed in the package; a
					// compressed asset makes it throw IOException, which lands in the catch below.
					copyStream(getResources().getAssets().openFd(currentFilenameUri), destinationFile);
			        // Tell the media scanner about the new file.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
			    	
			        return destinationUri;
			        
				} catch (IOException e) {
					e.printStackTrace();
					// A partial copy must not reach MediaStore or the chooser.
					destinationFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
    	}
    	
      return destinationUri;
    }

    // Returns a file URI for a name which does not already exist in folder. 
    // Appends sequential numbers until a unique filename is found.
    private static String uniqueFileUri(String folder, String fileName, String extension) {
        // Tries name+extension first, then name1, name2 and so on. For example, with wallpaper.jpg
        // and wallpaper1.jpg present, the loop stops at sequence 2 and returns wallpaper2.jpg.
        int sequence = 0;
        File fileTest;
    	String fileTestName = fileName+extension;
    	fileTest = new File(folder, fileTestName);
    	while(fileTest.exists()) {
    		sequence++;
    		// Create filename with sequence number appended.
    		fileTestName = fileName+sequence+extension;
        	fileTest = new File(folder, fileTestName);
    	}
    	// The folder path is not encoded, so callers use Uri.getPath on the result to get back the
    	// plain file path.
    	return "file://"+folder+File.separator+fileTestName;
    }

	private static void copyStream(AssetFileDescriptor from, File destinationFile) throws IOException {
    	// Copies in 8 KB chunks until read returns -1 at end of stream, so the whole asset is
    	// copied whatever its size.
    	byte[] buffer = new byte[8192];
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(from.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int len;
            while ((len = inputStream.read(buffer)) != -1) {
	                outputStream.write(buffer, 0, len);
	            }
        }
        catch(IOException e) {
        	e.printStackTrace();
        	throw e;
        }
        finally {
            // Both streams are closed in finally, so the file handle is released on success and on
            // failure, and a close error is thrown to the caller like a copy error.
            try {
	            if (inputStream != null) {
	            	inputStream.close();
	            }
	            if (outputStream != null) {
	            	outputStream.close();
	            }
            }
            catch(IOException e) {
            	e.printStackTrace();
            	throw e;
            }
        }
    }
    
    /**
     * Maps a position to the path of its full-size asset under the gallery asset folder, or to ""
     * when that array entry is blank. The index must lie inside the photo_files array, and
     * positions from the thumbnail array are used directly, so the two arrays are expected to be
     * parallel.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery194330_photo_files);
    	if(!"".equals(photoFiles[index])) return "Gallery194330/gallery_928498_771023_194330/"+photoFiles[index];
    	else return "";
    }

	/**
	 * Has two routes. Below Gingerbread, when WallpaperFallback.isRequired() is false, the asset
	 * is streamed directly into WallpaperManager. Otherwise the asset is copied to Pictures, given
	 * a MediaStore content URI and offered through a "set as" chooser. If no activity accepts the
	 * chooser, it falls back to WallpaperFallback or to the direct stream.
	 */
	private void setWallpaper(int index) {
		if(canSetWallpaper) {
		
	    	int currentapiVersion = Build.VERSION.SDK_INT;
	    	// On this route the method always returns before the chooser code below.
	    	if (currentapiVersion < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isRequired()) {
				if (canSetWallpaper)
				{
					String wallpaperFileResource = getPhotoPath(index);
					if(wallpaperFileResource!="") {
						InputStream is;
						try {
							// The flag is raised before setStream, because the WALLPAPER_CHANGED
							// broadcast can arrive as soon as the write completes.
							wallpaperPending = true;
							is = getResources().getAssets().open(wallpaperFileResource);
							WallpaperManager wm = WallpaperManager.getInstance(this);
							try {
								wm.setStream(is);
							} finally {
								is.close();
							}
							getActivityTitleForAnalytics();
							return;
						} catch(IOException e) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
		    	return;
	    	}
	    	
	    	// Alternative method:
				if (canSetWallpaper)
				{
					
					// Copy file to new location.
					String wallpaperAssetResource = getPhotoPath(index);
					if(wallpaperAssetResource!="") {
						// canSetWallpaper is true inside this branch, so the copy always gets the
						// "wallpaper" base name.
						Uri result = copyAssetToPictures(index, canSetWallpaper);

						Uri photoUri = null;
					    File file = new File(result.getPath());
					    String filePathName = file.getAbsolutePath();
					    String[] projection = { MediaStore.Images.Media._ID };
					    // Looks up an existing MediaStore row by its file path, because the scan
					    // started in copyAssetToPictures may already have indexed the file; if
					    // not, the row is inserted by hand below.
					    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[] {filePathName}, null);
					    if (cursor != null && cursor.moveToFirst()) {
					        int id = cursor.getInt(cursor
					                .getColumnIndex(MediaStore.MediaColumns._ID));
					        photoUri = Uri.withAppendedPath(
					                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					                Integer.toString(id));
					    } 
					    else if (file.exists()) {
					        // The row is inserted only when the copied file actually exists on
					        // disk, so MediaStore never gets a row for a missing file.
					        ContentValues values = new ContentValues();
					        values.put(MediaStore.Images.Media.DATA, filePathName);
					        photoUri = getContentResolver().insert(
					                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					    }
					    // The cursor is closed on every path, including when the row was inserted
					    // instead of found.
					    if (cursor != null) cursor.close();
					    
						if(photoUri!=null) {
			    	        // ATTACH_DATA with an image type makes the system list apps that can
			    	        // use the picture, such as wallpaper or contact-photo pickers; the URI
			    	        // grant flags let the chosen app open the content URI.
			    	        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			    	        intent.setDataAndType(photoUri, "image/*");
			    	        intent.putExtra("mimeType", "image/*");
			    	        intent.addFlags(
			    	                Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    	        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			    	        // The chooser route never sets wallpaperPending, so a change made
			    	        // through another app brings no success toast from this activity.
			    	        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	        getActivityTitleForAnalytics();
			    	        try {
			    	        	startActivity(chooser);
			    	        	return;
			    	        } 
							catch (ActivityNotFoundException e) {
								// No activity can take the image, so fall back.
		        				if(WallpaperFallback.isAvailable()) {
		        					// If no activity can take the image, WallpaperFallback is
		        					// tried first; the direct WallpaperManager stream is used only
		        					// when it reports itself unavailable.
		        					WallpaperFallback.show(this);
		        				}
			        			else {
			        				try {
										// Raised before the write, as on the pre-Gingerbread
										// route, so the receiver can confirm the change.
										wallpaperPending = true;
										String wallpaperAssetPath = getPhotoPath(index);
										if(wallpaperAssetPath!="") {
											InputStream is;
											try {
												is = getResources().getAssets().open(wallpaperAssetPath);
												WallpaperManager wm = WallpaperManager.getInstance(this);
												try {
													wm.setStream(is);
												} finally {
													is.close();
												}
												getActivityTitleForAnalytics();
											} catch(IOException eFormat) {
					
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
			        				}
			        				catch(NullPointerException npe) {
			        					// Ignored; the wallpaper is left unchanged.
			        				}
								}
			    	        	return;
			    	        }
					    } 
					}
					else {
						return;
					}
				}
		}
	}
	

   /**
    * Binds one square thumbnail per entry of the index-image array; clicks and context menus are
    * passed back through the PhotoClickListener given to the constructor.
    */
   public static final class GalleryAdapter extends RecyclerView.Adapter {
    	Resources resources;
    	String[] photoFiles;
		private int thumbnailSize;
		private final LayoutInflater inflater;
		private PhotoClickListener clickListener;
        private AssetBitmapLoader imageCache = null;
    	/**
    	 * Thumbnails come from this array, while wallpaper and share actions read the full-size
    	 * array through getPhotoPath with the same position.
    	 */
    	int photoFilesArrayId = R.array.Gallery194330_photo_index_files;

   	/**
   	 * Holds one grid cell. A click reports the cell's adapter position, and a long press builds
   	 * the context menu whose item ids carry that position.
   	 */
   	public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
   		ImageView thumbnail = null;
   		private PhotoClickListener listener;

   		public ThumbnailViewHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {
      	  super(view);
      	  listener = clickListener;

      	  view.setOnClickListener(this);
      	  // The context menu listener is registered only when at least one action is available, so
      	  // no empty menu is ever shown.
      	  if(canSetWallpaper || canShare) view.setOnCreateContextMenuListener(this);
      	  
          thumbnail = view.findViewById(R.id.thumbnail);
          // The image is forced to a thumbnailSize square, so every cell matches the column width
          // computed in onCreate.
          if(thumbnail!=null)
        	  thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
   		}
   		

   		public void onClick(View view) {
   			if (listener != null) {
   				// getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is
   				// being rebound; the value is passed on as is.
   				int position = getAdapterPosition();
   				listener.onPhotoClicked(position);
   			}
   		}
   		
   		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
   			// The position becomes the menu item id, and onContextItemSelected reads it back as
   			// the image index; the group id picks the action: Menu.FIRST for wallpaper, Menu.FIRST
   			// + 2 for share.
   			int position = getAdapterPosition();
   			
			menu.setHeaderTitle(R.string.photo_context_menu_title);
			if(canSetWallpaper) menu.add(Menu.FIRST, position, 0, R.string.photo_context_menu_wallpaper);
			if(canShare) menu.add(Menu.FIRST + 2, position, 0, R.string.photo_context_menu_share);
		}
   	}

    /**
     * Reads the thumbnail name array once, so getItemCount and binding rely on that fixed array
     * for the adapter's lifetime.
     */
    public GalleryAdapter(final Context context, int thumbnailSize, PhotoClickListener itemClickedListener) {
            inflater = LayoutInflater.from(context);
            imageCache = AssetBitmapLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId); // Index images; the full images come from Gallery194330_photo_files.
            this.thumbnailSize = thumbnailSize;
            this.clickListener = itemClickedListener;
    }
    
    @Override
    public int getItemCount() {
    	return photoFiles.length;
    }
    
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
		if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
			// Thumbnail entries are relative names; the prefix is the same asset folder that
			// getPhotoPath uses for full-size images.
			String assetFile = photoFiles[position];
			assetFile = "Gallery194330/gallery_928498_771023_194330/" + assetFile;

			// Store the file location in the tag while the image loads.
			final ThumbnailLoadTask task = new ThumbnailLoadTask(thumbnailHolder.thumbnail,assetFile);
			thumbnailHolder.thumbnail.setTag(assetFile);
			// A non-null result is shown at once and the tag is cleared; a null result leaves the
			// tag set and the image to the task passed in.
			BitmapDrawable drawable = imageCache.load(assetFile, task);
			if (drawable != null) {
				thumbnailHolder.thumbnail.setImageDrawable(drawable);
				thumbnailHolder.thumbnail.setTag(null);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Every cell uses the same layout, so viewType is ignored.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
		return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
	}
    }
    
    @Override
    public final void onPhotoClicked(int index)
    {
    	try {
			String packageName = "com.mivorio.dev771023.app928498";
			// The target class is found by name at run time, so a missing Gallery194330_Content
			// class only makes the tap do nothing.
			Class<?> targetClass = Class.forName(packageName + ".Gallery194330" + "_Content");
	        final Intent intent = new Intent(this, targetClass);
	        // CLEAR_TOP reuses an existing content activity in the task rather than stacking
	        // another copy on top of it.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.putExtra("index_position", index);
	        ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
			// No content activity; nothing to open.
		}
    }
    
    
	/**
	 * 1 selects the grid layout in onCreate; 0 or any other value selects a single-column list.
	 */
	private int layoutMode = 1; 
    private int pendingIndex = -1;
    
    public void onBackPressed() {
        super.onBackPressed();
	}
    
    @Override
    protected boolean isParentReachable() {
		return parentHelper.isParentReachable(this, "material");
	}

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery194330_activity_title);
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
   }
   
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
        return false;
    }

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Code 2 is the write-storage request made from the wallpaper menu item; other codes
            // go to the superclass.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	
                	// Runs only when the first permission was granted; a denial or a cancelled
                	// dialog (empty arrays) leaves the wallpaper unchanged.
                	setWallpaper(selectedPosition);
                } 
                return;
            }

		 	default: {
		 		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		 	}
        }
    }

    /**
     * Dispatches on the group id set in onCreateContextMenu, using the item id as the image index;
     * an id of -1 came from a holder without a position and goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        final int menuItemIndex = item.getItemId();
        if( menuItemIndex != -1 ) {
			switch(item.getGroupId()) {
				case Menu.FIRST:
					if(canSetWallpaper) {
						// setWallpaper runs right away only when the permission is already held;
						// otherwise it runs later from onRequestPermissionsResult, using the
						// stored selectedPosition.
						this.pendingPermissionCode = 2;
						selectedPosition = menuItemIndex; // Stored so that setWallpaper can run from onRequestPermissionsResult.
			    		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
			                   != PackageManager.PERMISSION_GRANTED) {
			    		    
						    // When the user has already declined once, a dialog explains the
						    // request first; only its OK button requests the permission, and
						    // Cancel drops the action.
						    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						
								// Show an explanation to the user before requesting the permission again.
								DialogInterface.OnClickListener setWallpaperPermission = new DialogInterface.OnClickListener() {

							        @Override
							        public void onClick(DialogInterface dialog, int which) {
							            switch (which){
							            
							            case DialogInterface.BUTTON_POSITIVE:
							            	ActivityCompat.requestPermissions(Gallery194330.this,
								                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								                    Gallery194330.this.pendingPermissionCode);
							                break;

							            case DialogInterface.BUTTON_NEGATIVE:
											break;
							            }
							        }
							    };
								
								
								String message = getString(R.string.file_save_permission_request);
								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								
							    builder.setMessage(message).setPositiveButton(android.R.string.ok, setWallpaperPermission).setNegativeButton(android.R.string.cancel, setWallpaperPermission).create().show();
							    return true;
						    }
						
					        // No explanation needed, we can request the permission.
					        ActivityCompat.requestPermissions(this,
		                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							// Returning true marks the item as handled even though the wallpaper
							// is set later, in the permission callback.
							return true;
						}

						// Permission has already been granted.
						setWallpaper(selectedPosition);
					}
					break;
				// No menu entry uses this group, so it does nothing and reports the item as
				// handled.
				case Menu.FIRST + 1:
					break;
				case Menu.FIRST + 2:
					if(canShare) { 
								
						Intent shareIntent = null;
					
						if(canShare) {
	
							
							shareIntent = new Intent(android.content.Intent.ACTION_SEND); 
							shareIntent.setType("image/jpeg");
							
							// The share URI names the full-size asset through the app's own
							// content provider, so the receiving app reads it without any file
							// copy.
							String shareAsset = getPhotoPath(menuItemIndex); 
							if(shareAsset!="") { 
													
								// The MIME type is fixed to image/jpeg whatever the asset's
								// extension.
								shareIntent.putExtra(Intent.EXTRA_STREAM, 
										Uri.parse("content://com.mivorio.dev771023.app928498.provider.FileAssetProvider/" 
													+ shareAsset)); 
													
								shareIntent = Intent.createChooser(shareIntent, 
									getString(R.string.share_using)); 
							} 
							else { 
								shareIntent = null; 
							} 
						}
		
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					// Share always reports the item as handled, even when the asset entry was
					// blank and nothing was started.
					return true;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		} 
	    else {
			return super.onContextItemSelected(item);
		}
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		IntentFilter filter;

		// Paired with unregisterReceiver in onDestroy; the receiver reacts only while
		// wallpaperPending is set.
		filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		// -1 means the ad slot id has not been read yet.
		if(adSlotId == -1) adSlotId = AdConfig.getAdSlotId(this);
		
		setToolbarTitle(R.string.Gallery194330_activity_title);
	    
		recyclerView = findViewById(R.id.recycler);
		
		if(recyclerView != null)
		{ 
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// Fit whole columns across the screen width.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/thumbnailSize;
			
			// If the integer division dropped a remainder, one more column is added, and the size
			// is then shrunk so the columns fill the width exactly. For example, on a 1000 x 1500
			// display, min(333, 500) = 333 gives 3 columns, but 1000/333.0 is about 3.003, so
			// there are 4 columns of 1000/4 = 250 pixels.
			if(columnCount < (double)display.getWidth()/thumbnailSize) columnCount+=1;
			thumbnailSize = display.getWidth()/columnCount;
	
			recyclerView.setHasFixedSize(true);
			

			// The grid uses the columnCount from above; the list layout ignores it.
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager); 
			adapter = new GalleryAdapter(this, thumbnailSize, this);
			
			// Spacing is added only between grid cells, not in the list layout.
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		findViewById(R.id.contentAdLayout);
		AdLoader.load();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	protected void onStart() {

		// Call the superclass method first.
		super.onStart();
	}
	
	@Override
	protected void onStop() {

		// Call the superclass method first.
		super.onStop();
	}

	@Override
    public void onDestroy()
    {
        super.onDestroy();
 		// Undoes the registration made in onCreate; unregistering a receiver that was never
 		// registered would throw IllegalArgumentException.
 		unregisterReceiver(wallpaperReceiver);
    }
	
	@Override public void onDelayedAdLoad() {
	    super.onDelayedAdLoad();
	    findViewById(R.id.contentAdLayout);
	    AdLoader.load();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		
		// Call the superclass method first.
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		// Call the superclass method first.
		super.onPause();
	}
	
	private final class WallpaperReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Shows the toast only for a change this activity started, then clears the flag so
			// that later changes from other apps stay silent.
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
