/*
 * Sets up the process-wide Universal-Image-Loader singleton and routes every display, load and
 * cache request through it. loader() runs init() lazily when the application did not. Each display
 * method builds fresh DisplayImageOptions from options() and hands view, options and an optional
 * Adapter to the loader. Adapter turns the library's callbacks and FailReason into this class's
 * own listener and LoadingFailType, so listeners get no library types. savePhoto works on bitmaps
 * outside the loader and shares only the application-context fallback.
 */
package com.bradanix.apps.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bradanix.apps.R;
import com.bradanix.apps.application.BaseApplication;
import com.bradanix.apps.util.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Image loading and caching facade over Universal-Image-Loader: memory cache plus a disk cache in
 * the app's cache folder ("uil-images"), which getFileSize measures and clearDiscCache empties.
 * Accepts http(s), file://, content:// and drawable:// addresses; a null or empty address shows
 * the default image (if one is given) and never throws.
 */
public class ImageUtil {

	/** Why a load failed (the loader's FailReason.FailType). */
	public enum LoadingFailType {
		/**
		 * Names must match FailReason.FailType's constants exactly, because Adapter maps by name
		 * with valueOf, which throws IllegalArgumentException for a name missing here.
		 */
		IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
	}

	/**
	 * Load events. Each load ends with exactly one of failed, complete or cancelled, called on
	 * the main thread.
	 */
	public interface ImageLoadingListener {
		void onProgressUpdate(String imageUri, View view, int current, int total);

		void onLoadingStarted(String imageUri, View view);

		void onLoadingFailed(String imageUri, View view, LoadingFailType failType);

		void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

		void onLoadingCancelled(String imageUri, View view);
	}

	/**
	 * Subfolder of getCacheDir(); init compares the loader's disk cache directory with it to
	 * decide whether an existing setup can be kept.
	 */
	private static final String CACHE_DIR = "uil-images";

	private ImageUtil() {
	}

	/**
	 * Base for every request: memory and disk caching on, and EXIF orientation applied when
	 * decoding. A new builder on each call means per-call additions such as showImageOnLoading
	 * never reach other requests.
	 */
	private static DisplayImageOptions.Builder options() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true);
	}

	public static void init(Context context) {
		if (context == null) {
			return;
		}
		// The application context keeps the loader from holding on to an activity.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		File cacheDir = new File(app.getCacheDir(), CACHE_DIR);
		ImageLoader loader = ImageLoader.getInstance();
		// An initialised loader is kept only if it writes to this exact folder and the folder
		// still exists; for example, after the cache folder was deleted isDirectory() is false, so
		// the loader is destroyed and rebuilt.
		if (loader.isInited()) {
			DiskCache cache = loader.getDiskCache();
			if (cache != null && cacheDir.equals(cache.getDirectory()) && cacheDir.isDirectory()) {
				return;
			}
			// Set up for another application instance (or its folder is gone): start again.
			loader.destroy();
		}
		// Created before UnlimitedDiskCache is built, so the cache has a folder to write into.
		cacheDir.mkdirs();
		// Loader threads run two below normal priority. LIFO serves the newest request first, such
		// as rows just scrolled into view. Memory keeps one size per URI, and disk files are named
		// by the MD5 of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options().build())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Empties the memory cache and shuts the loader down; the next loader() call initialises it
	 * again, and the disk files stay.
	 */
	public static void terminate() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.destroy();
		}
	}

	/** The loader, initialised on first use if the application did not do it. */
	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// A null view context falls back to BaseApplication.getContext(); when that is null
			// too, init returns early and this method returns null, which callers answer by
			// returning (loadImage also reports UNKNOWN).
			init(context != null ? context : BaseApplication.getContext());
		}
		return loader.isInited() ? loader : null;
	}

	public static void displayImage(String url, ImageView view) {
		display(url, view, options().build(), null);
	}

	public static void displayImage(String url, ImageView view, int defaultResId) {
		// One resource stands in while loading, for a null or empty url, and after a failure.
		display(url, view, options().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).build(), null);
	}

	public static void displayImage(String url, ImageView view, ImageLoadingListener listener) {
		display(url, view, options().build(), listener);
	}

	/** Shows the image with its corners rounded by radius pixels (head images: fully round). */
	public static void displayRoundImage(String url, ImageView view, int radius) {
		// The rounding is done by the displayer when the image is shown, not in the cached bitmap.
		display(url, view, options()
				.displayer(new RoundedBitmapDisplayer(radius)).build(), null);
	}

	private static void display(String url, ImageView view, DisplayImageOptions options,
			ImageLoadingListener listener) {
		if (view == null) {
			return;
		}
		ImageLoader loader = loader(view.getContext());
		if (loader == null) {
			return;
		}
		// Without a listener no adapter is passed, so nothing hears progress or results; otherwise
		// the same Adapter serves as both the result listener and the progress listener.
		Adapter adapter = listener == null ? null : new Adapter(listener);
		loader.displayImage(url, view, options, adapter, adapter);
	}

	/** Loads a bitmap without a view (at most screen size). */
	public static void loadImage(String url, ImageLoadingListener listener) {
		// With no view to take a context from, initialisation can only use the application
		// context.
		ImageLoader loader = loader(null);
		if (loader == null) {
			if (listener != null) {
				listener.onLoadingFailed(url, null, LoadingFailType.UNKNOWN);
			}
			return;
		}
		Adapter adapter = listener == null ? null : new Adapter(listener);
		// The null target size leaves sizing to the loader; the bitmap reaches only the listener
		// and is not kept here.
		loader.loadImage(url, null, options().build(), adapter, adapter);
	}

	/**
	 * Writes the bitmap as a JPEG into the app's pictures folder and returns its absolute path
	 * (null on failure). With notify, the picture is also added to the gallery and a toast tells
	 * the user where it went (or that saving failed).
	 */
	public static String savePhoto(Context context, Bitmap bitmap, boolean notify) {
		// Falls back to the application context; with none at all nothing is written and no toast
		// is shown.
		if (context == null) {
			context = BaseApplication.getContext();
		}
		if (context == null) {
			return null;
		}
		String path = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			// Uses the app-specific external pictures folder when external storage is available,
			// otherwise a Pictures folder under the internal files directory.
			File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null) {
				dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
			}
			dir.mkdirs();
			// Named by the current time in milliseconds.
			File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// Quality 95 of 100; path is set only when compress reports success, so a failed
				// encode still returns null.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
					path = file.getAbsolutePath();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing is best effort; a failure here does not change the returned path.
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
				}
			}
		}
		if (notify) {
			if (path != null) {
				// Gallery registration comes before the toast and never throws out of
				// addToGallery.
				addToGallery(context, path);
				ToastUtil.show(context, context.getString(R.string.save_photo_to_local));
			} else {
				ToastUtil.show(context, "保存失败");
			}
		}
		return path;
	}

	private static void addToGallery(Context context, String path) {
		try {
			// insertImage copies the file into the media store; if that throws, the media scanner
			// is asked to index the file where it lies instead.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), path,
					new File(path).getName(), null);
		} catch (Throwable e) {
			// No storage permission or no media store: the file stays in the app's folder.
			try {
				MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
			} catch (Throwable ignored) {
			}
		}
	}

	/** Size of the disk cache in megabytes, e.g. "1.2M" or "0M". */
	public static String getFileSize(Context context) {
		// Goes through loader(), so even a size query initialises the loader on first use.
		ImageLoader loader = loader(context);
		long bytes = 0;
		if (loader != null) {
			DiskCache cache = loader.getDiskCache();
			if (cache != null) {
				bytes = sizeOf(cache.getDirectory());
			}
		}
		// Locale.US forces a '.' decimal separator. For example, 1,572,864 bytes is 1.5 and gives
		// "1.5M", and 0 bytes gives "0M". 50,000 bytes (about 0.048) is raised to 0.1 and gives
		// "0.1M", so a non-empty cache never reads as zero.
		DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		double mb = bytes / (1024.0 * 1024.0);
		if (bytes > 0 && mb < 0.1) {
			mb = 0.1;
		}
		return format.format(mb) + "M";
	}

	/**
	 * Recursive sum of file lengths; a missing file counts as 0, and a folder whose listFiles()
	 * returns null adds nothing.
	 */
	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** Deletes the disk cache now (and the memory cache with it). */
	public static void clearDiscCache() {
		// Empties both caches, so the next display of any url goes back to its source.
		ImageLoader loader = loader(null);
		if (loader != null) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}

	/** Passes the loader's events on to an ImageLoadingListener. */
	private static class Adapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener,
			ImageLoadingProgressListener {

		/**
		 * Never null: display and loadImage build an Adapter only for a non-null listener.
		 */
		private final ImageLoadingListener mListener;

		Adapter(ImageLoadingListener listener) {
			mListener = listener;
		}

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			mListener.onProgressUpdate(imageUri, view, current, total);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			mListener.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// A missing reason or type stays UNKNOWN; otherwise the type is mapped by constant
			// name, so FailType.IO_ERROR becomes LoadingFailType.IO_ERROR.
			LoadingFailType type = LoadingFailType.UNKNOWN;
			if (failReason != null && failReason.getType() != null) {
				type = LoadingFailType.valueOf(failReason.getType().name());
			}
			mListener.onLoadingFailed(imageUri, view, type);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			mListener.onLoadingComplete(imageUri, view, loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			mListener.onLoadingCancelled(imageUri, view);
		}
	}
}
