/*
 * Resolves one photo folder and caches it in sPhotoDir, guarded by the class lock so init and
 * lookups do not race. Every lookup checks the cached folder again and recreates it if it was
 * removed. newPhotoFile builds file names from a prefix plus the current time.
 */
package com.bradanix.apps.ui.photo;

import android.content.Context;

import com.bradanix.apps.application.BaseApplication;

import java.io.File;

/**
 * Folder for the photos taken or picked and cropped by OpenCameraOrGellaryActivity: "photo" in
 * the app's external cache (internal cache when there is no external storage).
 */
public class FileUtil {

	private static final String DIR_NAME = "photo";
	private static File sPhotoDir;

	private FileUtil() {
	}

	/** Creates the photo folder. */
	public static synchronized void init(Context context) {
		// Dropping the cache makes getPhotoDir choose again from this context.
		sPhotoDir = null;
		getPhotoDir(context);
	}

	public static synchronized File getPhotoDir(Context context) {
		// The cached folder is kept while it exists or can be made again; after a cache wipe,
		// mkdirs brings it back.
		if (sPhotoDir != null && (sPhotoDir.isDirectory() || sPhotoDir.mkdirs())) {
			return sPhotoDir;
		}
		Context c = context != null ? context : BaseApplication.getContext();
		if (c == null) {
			return null;
		}
		File base = c.getExternalCacheDir();
		File dir = base == null ? null : new File(base, DIR_NAME);
		// The external cache is used only when it is present and the folder can be made there;
		// otherwise the internal cache is used.
		if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
			dir = new File(c.getCacheDir(), DIR_NAME);
			dir.mkdirs();
		}
		sPhotoDir = dir;
		return dir;
	}

	/** A new, not yet existing file in the photo folder. */
	public static File newPhotoFile(Context context, String prefix) {
		File dir = getPhotoDir(context);
		// Unique per prefix and millisecond; the file is not created here but written by the
		// caller or the camera.
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}
}
