/*
 * Runs a short flow: onCreate shows a chooser dialog, and the chosen branch starts a camera or
 * gallery activity for a result. onActivityResult decodes and crops that picture into a new file,
 * then showCrop swaps in the confirmation layout. mCameraFile lives only from openCamera to
 * onActivityResult, which deletes it. mCropPath owns the cropped file until ok hands it to
 * receivers or cancel and back delete it. Every failure path ends in finish().
 */
package com.bradanix.apps.ui.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bradanix.apps.R;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.ui.activity.BaseActivity;
import com.bradanix.apps.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the gallery, crops it centred to a square,
 * writes the square as a JPEG under ui.photo.FileUtil's folder and shows it for confirmation.
 * "ok" broadcasts ACTION_SUCCESS with the file's absolute path in EXTRA_TEMP_PHOTO_PATH and
 * finishes; cancelling at any step finishes without a broadcast (and deletes the square).
 *
 * The camera writes to a file in that folder, handed to it through the manifest's FileProvider;
 * the gallery answers with a data Uri, read through the ContentResolver.
 */
public class OpenCameraOrGellaryActivity extends BaseActivity implements View.OnClickListener {

	public static final String ACTION_SUCCESS = "com.bazzarstar.apps.ui.photo.SUCCESS";
	public static final String EXTRA_TEMP_PHOTO_PATH = "extra_temp_photo_path";

	/**
	 * Request codes tell onActivityResult which Uri to read: the camera file or the gallery's
	 * returned data.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	/** Longest side decoded from the chosen picture. */
	private static final int MAX_DECODE_SIZE = 1600;
	/** Side of the cropped square. */
	private static final int CROP_SIZE = 800;

	/** Where the camera was asked to write. */
	private File mCameraFile;
	/** The cropped square waiting for confirmation. */
	private String mCropPath;
	/**
	 * Kept so onDestroy can dismiss it if it is still showing.
	 */
	private AlertDialog mChooser;

	/** Opens the screen; the result comes as the ACTION_SUCCESS broadcast. */
	public static void launchForCrop(Activity activity) {
		Intent intent = new Intent(activity, OpenCameraOrGellaryActivity.class);
		// No result code comes back; receivers must be registered for ACTION_SUCCESS through
		// YZBroadcast before the user confirms.
		activity.startActivity(intent);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_open_camera_or_album;
	}

	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showChooser();
	}

	private void showChooser() {
		// Item order matters: position 0 starts the camera and any other position starts the
		// gallery.
		String[] items = { "拍照", "从相册选择" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_list_item, items);
		mChooser = new AlertDialog.Builder(this)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							openCamera();
						} else {
							openGallery();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog finishes the screen; picking an item dismisses it
						// without a cancel, so the activity stays for the result.
						finish();
					}
				})
				.create();
		mChooser.show();
	}

	private void openCamera() {
		// A fresh file for each attempt; the camera app writes the full-size shot into it.
		mCameraFile = FileUtil.newPhotoFile(this, "camera_");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority must match the FileProvider declared in the manifest, and the folder must
		// be one it exposes, or getUriForFile throws. The grant flags on the next line let the
		// camera app write through that Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".photo", mCameraFile));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (!start(intent, REQUEST_CAMERA)) {
			ToastUtil.show(this, "没有可用的相机");
			finish();
		}
	}

	private void openGallery() {
		Intent pick = new Intent(Intent.ACTION_PICK);
		// Picks from external images only; the answer comes back as data.getData().
		pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		if (!start(pick, REQUEST_GALLERY)) {
			ToastUtil.show(this, "没有可用的相册");
			finish();
		}
	}

	/**
	 * No handler and a SecurityException both count as failure; the caller then shows a toast and
	 * finishes.
	 */
	private boolean start(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		} catch (SecurityException e) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		try {
			if (resultCode == RESULT_OK) {
				// Camera answers are read from this activity's own file through a file Uri,
				// gallery answers through the returned content Uri. A missing data intent throws
				// here and ends in the catch, as does any crop error.
				path = cropResult(requestCode == REQUEST_CAMERA ? Uri.fromFile(mCameraFile) : data.getData());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Runs whatever the outcome, so a cancelled or failed shot is removed too.
		if (mCameraFile != null) {
			// The raw shot is not needed once cropped.
			mCameraFile.delete();
		}
		if (path == null) {
			// Only a picture that was returned but could not be read gets the toast; a user cancel
			// finishes quietly.
			if (resultCode == RESULT_OK) {
				ToastUtil.show(this, "图片读取失败");
			}
			finish();
			return;
		}
		mCropPath = path;
		showCrop();
	}

	/** Reads the answered picture, crops it and writes the square; returns its path or null. */
	private String cropResult(Uri uri) throws Exception {
		Bitmap bitmap = decode(uri);
		if (bitmap == null) {
			return null;
		}
		// Cropping happens in memory first, so a file is created only for a readable picture.
		Bitmap square = cropSquare(bitmap);
		File file = FileUtil.newPhotoFile(this, "crop_");
		OutputStream out = new FileOutputStream(file);
		try {
			// Quality 90; a false compress returns null, which onActivityResult treats like an
			// unreadable picture.
			if (!square.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** Decodes the picture behind a content or file Uri, scaled down to MAX_DECODE_SIZE. */
	private Bitmap decode(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// The first pass reads only the dimensions; the stream cannot be rewound, so it is
			// opened a second time for the real decode.
			bounds.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int sample = 1;
			int longest = Math.max(bounds.outWidth, bounds.outHeight);
			// Halves until one more halving would drop the longest side below MAX_DECODE_SIZE. For
			// example, 4000×3000 gives sample 2 (about 2000×1500), 3000×2000 keeps 1, and unknown
			// bounds (-1) keep 1.
			while (longest / (sample * 2) >= MAX_DECODE_SIZE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Throwable e) {
			// Any error, out-of-memory included, yields null, so callers report an unreadable
			// picture.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** The centred square of the bitmap, at most CROP_SIZE wide. */
	private static Bitmap cropSquare(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		// The offsets centre the square. For example, 2000×1500 crops 1500×1500 from x 250, y 0,
		// then scales by 800/1500 to 800×800. A 600×900 source keeps 600×600 from y 150, unscaled.
		int side = Math.min(width, height);
		Matrix matrix = new Matrix();
		if (side > CROP_SIZE) {
			float scale = CROP_SIZE / (float) side;
			matrix.postScale(scale, scale);
		}
		return Bitmap.createBitmap(source, (width - side) / 2, (height - side) / 2, side, side, matrix, true);
	}

	private void showCrop() {
		// Replaces the current layout with the confirmation screen; the square is decoded again
		// from its file.
		setContentView(R.layout.fragment_image_crop);
		ImageView cropImg = (ImageView) findViewById(R.id.cropImg);
		cropImg.setImageBitmap(decode(Uri.fromFile(new File(mCropPath))));
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			Intent intent = new Intent();
			// The path travels in the copy that sendBroadcast makes; mCropPath is cleared so
			// nothing here deletes the file afterwards.
			intent.putExtra(EXTRA_TEMP_PHOTO_PATH, mCropPath);
			YZBroadcast.sendBroadcast(this, intent, ACTION_SUCCESS);
			mCropPath = null;
			finish();
		} else if (v.getId() == R.id.cancel) {
			discardCrop();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Deletes the square before leaving; before a crop exists mCropPath is null and nothing is
		// deleted.
		discardCrop();
		super.onBackPressed();
	}

	private void discardCrop() {
		if (mCropPath != null) {
			new File(mCropPath).delete();
			mCropPath = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing keeps its window from leaking when the
		// activity goes away first.
		if (mChooser != null && mChooser.isShowing()) {
			mChooser.dismiss();
		}
		super.onDestroy();
	}
}
