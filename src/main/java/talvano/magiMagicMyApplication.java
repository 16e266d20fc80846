/*
 * Process-wide holder for state that screens share through the static instance, which onCreate
 * sets: gallery buckets, selection and pending lists, paths, sizes and status flags. onCreate
 * initializes analytics, topic messaging, the ad network and the networking client. When external
 * storage may be written, it also scans MediaStore images twice: loadGalleryImages fills
 * bucketIdList and galleryByBucket, and an inline scan fills bucketIds and imagesByBucket. Both
 * scans walk images newest first, skip GIF paths and group the rest by bucket id.
 */
package talvano;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.androidnetworking.internal.ANImageLoader;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.internal.InternalNetworking;
import app.velranor.PreferencesHolder;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.PhotoItem;
import selrenix.womb.wombo.AppOpenManager;

public class magiMagicMyApplication extends Application {
	
	/**
	 * Bucket ids from the inline scan in onCreate, each listed once in first-seen order. Because
	 * rows arrive newest first, the bucket holding the newest image comes first. The list stays
	 * null when the storage permission is missing.
	 */
	public ArrayList<String> bucketIds;
	public ArrayList<String> bucketIdList;
	/**
	 * Maps a bucket id to its non-GIF images, newest first, each carrying its bucket's display
	 * name as folderName.
	 */
	public HashMap<String, ArrayList<PhotoItem>> imagesByBucket;

	/**
	 * Filled by loadGalleryImages and read by getImagesForBucket; null until the first scan runs.
	 */
	public HashMap<String, ArrayList<PhotoItem>> galleryByBucket;
	
	public boolean isSelectionMode = false;
	
	
	public ArrayList<PhotoItem> selectedItems;
	


	
	public String tempPath = "";
	public String lastPath = "";
	public String savedPath = "";
	
	public String fileName = "";

	public String selectedPath = "";
	
	/**
	 * Null until onCreate runs; activities read it after that point.
	 */
	public static magiMagicMyApplication instance;

	/**
	 * Sets defaults before onCreate: a selection limit of Integer.MAX_VALUE, a span of 1, a
	 * 540x960 screen size, zero offsets, empty strings and empty selected and pending lists.
	 */
	public magiMagicMyApplication() {
		selectedItems = new ArrayList<>();
		this.selectionLimit = Integer.MAX_VALUE;
		this.defaultSpan = 1;
		this.screenWidth = 540;
		this.screenHeight = 960;
		this.offsetX = 0;
		this.offsetY = 0;
		this.tempPath = "";
		this.lastPath = "";
		this.savedPath = "";
		this.fileName = "";
		this.selectedPath = "";
		this.currentBucketId = "";
		this.pendingItems = new ArrayList<>();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the static handle exists before any later step in onCreate runs.
		instance = this;
		new AppOpenManager(this);

		FirebaseAnalytics.getInstance(this);

		// Only a successful subscription is logged; a failed one produces no output.
		FirebaseMessaging.getInstance().subscribeToTopic("MagicalVideoStatusNews").addOnCompleteListener(task -> {
					if (task.isSuccessful())
							Log.w("FirebaseNotification", "Topic subscribe: MagicalVideoStatusNews");
				});
		// On failure, the exception is logged and the token is not read, because getResult would
		// have nothing to give.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
					if (!task.isSuccessful()) {
						Log.w("FBAudienceNetwork", "getInstanceId failed", task.getException());
						return;
					}
					Log.d("FirebaseNotification", task.getResult().getToken());
				});

		AudienceNetworkAds.initialize(this);
		AudienceNetworkAds.isInAdsProcess(this);
		InternalNetworking.setClientWithCache(getApplicationContext().getApplicationContext());
		ANRequestQueue.initialize();
		ANImageLoader.initialize();

		PreferencesHolder permissionChecker = new PreferencesHolder(this);

		// Storage permission is granted at install time below Android M
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| permissionChecker.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
					== PackageManager.PERMISSION_GRANTED)
		{
			// Fills bucketIdList and galleryByBucket; getImagesForBucket depends on this having
			// run.
			loadGalleryImages();
		}

			
		AudienceNetworkAds.initialize(this);
		AudienceNetworkAds.isInAdsProcess(this);
		InternalNetworking.setClientWithCache(getApplicationContext().getApplicationContext());
		ANRequestQueue.initialize();
		ANImageLoader.initialize();


		PreferencesHolder preferencesHolder = new PreferencesHolder(this);

		// Same permission rule as above. Without it, bucketIds and imagesByBucket stay null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| preferencesHolder.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
					== PackageManager.PERMISSION_GRANTED) {
			bucketIds = new ArrayList<>();
			imagesByBucket = new HashMap<>();

			// Five columns, no filter, sorted by DATE_TAKEN descending, so rows come newest first.
			Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA,
							MediaStore.Images.Media._ID,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
							MediaStore.Images.Media.BUCKET_ID,
							MediaStore.Images.Media.DATE_TAKEN},
					null,
					null,
					MediaStore.Images.Media.DATE_TAKEN + " DESC");

			// An empty result skips the loop and leaves both structures empty but not null.
			if (cursor.moveToFirst()) {
				int columnBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int columnBucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				String tempBucketId = cursor.getString(columnBucketId);

				do {

					PhotoItem imageInfo = new PhotoItem();
					imageInfo.imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// The suffix test is case-sensitive, so a path ending in ".GIF" is kept.
					// Example: rows A in bucket 1, B in bucket 2 and C in bucket 1 give bucketIds
					// [1, 2] and imagesByBucket {1: [A, C], 2: [B]}.
					if (!imageInfo.imagePath.endsWith(".gif")) {
						String bucketName = cursor.getString(columnBucketName);
						String bucketId = cursor.getString(columnBucketId);
						// contains does a linear search, which keeps each id once in the order it
						// was first seen.
						if (!bucketIds.contains(bucketId)) {
							bucketIds.add(bucketId);
						}
						ArrayList<PhotoItem> images = imagesByBucket.get(bucketId);
						if (images == null) {
							images = new ArrayList<>();
						}
						imageInfo.folderName = bucketName;
						images.add(imageInfo);
						// The put is needed for a newly created list. For an existing list it
						// stores the same reference again.
						imagesByBucket.put(bucketId, images);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

	}

	// Groups the external images, GIFs excluded, by their bucket id
	public void loadGalleryImages() {
		// Each call replaces both structures with new ones, so calling again rescans rather than
		// appends. Any exception is printed and keeps whatever was built before it.
		try {
			this.bucketIdList = new ArrayList<>();
			this.galleryByBucket = new HashMap<>();
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_TAKEN}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor.moveToFirst()) {
				int columnBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int columnBucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				// Taken from the first, newest row before the GIF check, so it can name the bucket
				// of a GIF.
				this.currentBucketId = cursor.getString(columnBucketId);
				do {
					PhotoItem photoItem = new PhotoItem();
					photoItem.imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					if (!photoItem.imagePath.endsWith(".gif")) {
						String bucketName = cursor.getString(columnBucketName);
						String bucketId = cursor.getString(columnBucketId);
						if (!this.bucketIdList.contains(bucketId)) {
							this.bucketIdList.add(bucketId);
						}
						ArrayList<PhotoItem> images = this.galleryByBucket.get(bucketId);
						if (images == null) {
							images = new ArrayList<>();
						}
						photoItem.folderName = bucketName;
						images.add(photoItem);
						this.galleryByBucket.put(bucketId, images);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored list itself for a known id, so changes made by the caller show up in
	 * galleryByBucket. An unknown id gets a new empty list that is not stored.
	 */
	public ArrayList<PhotoItem> getImagesForBucket(String bucketId)
	{
		ArrayList<PhotoItem> temp = (galleryByBucket).get(bucketId);
		if (temp == null)
			temp = new ArrayList<>();
		return temp;
	}

	public static boolean isEnabled = true;

	public static String statusPrefix = "Magic video status : ";
	/**
	 * Copies the reference when the class initializes, so a later change to statusPrefix does not
	 * change statusLabel.
	 */
	public static String statusLabel = statusPrefix;
	public static String statusText = "";
	public static int videoWidth = 480, videoHeight = 720;

	public int defaultSpan;


	public int offsetX;

	public int offsetY;

	public int screenHeight;

	public int screenWidth;
	public int selectionLimit;
	public static boolean isProcessing = false;

	public String currentBucketId;


	public ArrayList<PhotoItem> pendingItems;

	/**
	 * Positions at or beyond the list size are ignored. The removed item's imageCount drops by
	 * one; for example, 2 becomes 1.
	 */
	public void removePendingItemAt(int position) {
		if (position < this.pendingItems.size()) {
			PhotoItem item = this.pendingItems.remove(position);
			item.imageCount--;
		}
	}


	/**
	 * Returns false when there is no active network. Otherwise it returns true if that network is
	 * connected or still connecting.
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}


}
