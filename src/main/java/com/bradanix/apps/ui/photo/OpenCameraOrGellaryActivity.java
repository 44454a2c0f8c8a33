package com.bradanix.apps.ui.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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
 * The photo app answers through onActivityResult: its data Uri (content or file) is read through
 * the ContentResolver; for the camera, the output Uri passed in MediaStore.EXTRA_OUTPUT (a
 * MediaStore row, or a file under ui.photo.FileUtil's folder before Android 7), or, when none
 * could be made, the small bitmap in the "data" extra.
 */
public class OpenCameraOrGellaryActivity extends BaseActivity implements View.OnClickListener {

	public static final String ACTION_SUCCESS = "com.bazzarstar.apps.ui.photo.SUCCESS";
	public static final String EXTRA_TEMP_PHOTO_PATH = "extra_temp_photo_path";

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	/** Longest side decoded from the chosen picture. */
	private static final int MAX_DECODE_SIZE = 1600;
	/** Side of the cropped square. */
	private static final int CROP_SIZE = 800;

	private static final String STATE_OUTPUT_URI = "output_uri";
	private static final String STATE_OUTPUT_IN_STORE = "output_in_store";
	private static final String STATE_WAITING = "waiting";
	private static final String STATE_CROP_PATH = "crop_path";

	/** Where the camera was asked to write; null if it was not given a place. */
	private Uri mOutputUri;
	/** mOutputUri is a MediaStore row (kept in the gallery) rather than a temp file. */
	private boolean mOutputInStore;
	/** A photo app was started and its answer is pending. */
	private boolean mWaiting;
	/** The cropped square waiting for confirmation. */
	private String mCropPath;
	/** The picture was read from mOutputUri (so a gallery row made for it is kept). */
	private boolean mUsedOutput;
	private AlertDialog mChooser;

	/** Opens the screen; the result comes as the ACTION_SUCCESS broadcast. */
	public static void launchForCrop(Activity activity) {
		Intent intent = new Intent(activity, OpenCameraOrGellaryActivity.class);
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
		if (savedInstanceState != null) {
			mOutputUri = savedInstanceState.getParcelable(STATE_OUTPUT_URI);
			mOutputInStore = savedInstanceState.getBoolean(STATE_OUTPUT_IN_STORE);
			mWaiting = savedInstanceState.getBoolean(STATE_WAITING);
			mCropPath = savedInstanceState.getString(STATE_CROP_PATH);
		}
		if (mCropPath != null && new File(mCropPath).isFile()) {
			showCrop();
		} else if (!mWaiting) {
			showChooser();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE_OUTPUT_URI, mOutputUri);
		outState.putBoolean(STATE_OUTPUT_IN_STORE, mOutputInStore);
		outState.putBoolean(STATE_WAITING, mWaiting);
		outState.putString(STATE_CROP_PATH, mCropPath);
	}

	private void showChooser() {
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
						finish();
					}
				})
				.create();
		mChooser.show();
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mOutputUri = createCameraOutput();
		if (mOutputUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		if (!start(intent, REQUEST_CAMERA)) {
			discardCameraOutput();
			ToastUtil.show(this, "没有可用的相机");
			finish();
		}
	}

	/**
	 * A place the camera app may write to: a temp file before Android 7 (file Uris may not leave
	 * the app after that), else a new MediaStore row; null when neither can be had.
	 */
	private Uri createCameraOutput() {
		if (Build.VERSION.SDK_INT < 24) {
			File file = FileUtil.newPhotoFile(this, "camera_");
			if (file != null) {
				mOutputInStore = false;
				return Uri.fromFile(file);
			}
			return null;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			if (Build.VERSION.SDK_INT >= 29) {
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
			}
			Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri != null) {
				mOutputInStore = true;
				return uri;
			}
		} catch (Exception e) {
			// No permission to add to the gallery: the camera returns a small picture instead.
		}
		return null;
	}

	private void discardCameraOutput() {
		if (mOutputUri == null) {
			return;
		}
		try {
			if (mOutputInStore) {
				getContentResolver().delete(mOutputUri, null, null);
			} else if (mOutputUri.getPath() != null) {
				new File(mOutputUri.getPath()).delete();
			}
		} catch (Exception e) {
			// nothing to clean
		}
		mOutputUri = null;
	}

	private void openGallery() {
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		if (start(pick, REQUEST_GALLERY)) {
			return;
		}
		Intent content = new Intent(Intent.ACTION_GET_CONTENT);
		content.setType("image/*");
		content.addCategory(Intent.CATEGORY_OPENABLE);
		if (!start(content, REQUEST_GALLERY)) {
			ToastUtil.show(this, "没有可用的相册");
			finish();
		}
	}

	private boolean start(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
			mWaiting = true;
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
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
			return;
		}
		mWaiting = false;
		if (resultCode != RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				discardCameraOutput();
			}
			finish();
			return;
		}
		String path = null;
		try {
			path = cropResult(requestCode, data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (requestCode == REQUEST_CAMERA && (!mOutputInStore || !mUsedOutput)) {
			// A raw temp shot is not needed once cropped, nor a gallery row the camera left empty.
			discardCameraOutput();
		}
		if (path == null) {
			ToastUtil.show(this, "图片读取失败");
			finish();
			return;
		}
		mCropPath = path;
		showCrop();
	}

	/** Reads the answered picture, crops it and writes the square; returns its path or null. */
	private String cropResult(int requestCode, Intent data) throws Exception {
		Uri dataUri = data != null ? data.getData() : null;
		Bitmap bitmap = null;
		int rotation = 0;
		if (dataUri != null) {
			bitmap = decode(dataUri);
			rotation = bitmap == null ? 0 : rotationOf(dataUri);
			mUsedOutput = bitmap != null && dataUri.equals(mOutputUri);
		}
		if (bitmap == null && requestCode == REQUEST_CAMERA && mOutputUri != null) {
			bitmap = decode(mOutputUri);
			rotation = bitmap == null ? 0 : rotationOf(mOutputUri);
			mUsedOutput = bitmap != null;
		}
		if (bitmap == null && data != null && data.getExtras() != null) {
			Object small = data.getExtras().get("data");
			if (small instanceof Bitmap) {
				bitmap = (Bitmap) small;
			}
		}
		if (bitmap == null) {
			return null;
		}
		Bitmap square = cropSquare(bitmap, rotation);
		File file = FileUtil.newPhotoFile(this, "crop_");
		if (file == null) {
			return null;
		}
		OutputStream out = new FileOutputStream(file);
		try {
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
			bounds.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int sample = 1;
			int longest = Math.max(bounds.outWidth, bounds.outHeight);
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

	/** Degrees a camera picture must be turned, from its EXIF data (Android 7 and later). */
	private int rotationOf(Uri uri) {
		if (Build.VERSION.SDK_INT < 24) {
			return 0;
		}
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return 0;
			}
			android.media.ExifInterface exif = new android.media.ExifInterface(in);
			int orientation = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION,
					android.media.ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case android.media.ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case android.media.ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case android.media.ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Throwable e) {
			return 0;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** The centred square of the bitmap, turned by rotation and at most CROP_SIZE wide. */
	static Bitmap cropSquare(Bitmap source, int rotation) {
		int width = source.getWidth();
		int height = source.getHeight();
		int side = Math.min(width, height);
		Matrix matrix = new Matrix();
		if (side > CROP_SIZE) {
			float scale = CROP_SIZE / (float) side;
			matrix.postScale(scale, scale);
		}
		if (rotation != 0) {
			matrix.postRotate(rotation);
		}
		return Bitmap.createBitmap(source, (width - side) / 2, (height - side) / 2, side, side, matrix, true);
	}

	private void showCrop() {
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
		if (mChooser != null && mChooser.isShowing()) {
			mChooser.dismiss();
		}
		super.onDestroy();
	}
}
