// Plain stand-in for the Umeng social SDK's UMImage: holds the picture's source (url, resource or
// bitmap).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
	private final String mUrl;
	private final int mResId;
	private final Bitmap mBitmap;

	public UMImage(Context context, String url) {
		this(url, 0, null);
	}

	public UMImage(Context context, int resId) {
		this(null, resId, null);
	}

	public UMImage(Context context, Bitmap bitmap) {
		this(null, 0, bitmap);
	}

	private UMImage(String url, int resId, Bitmap bitmap) {
		mUrl = url;
		mResId = resId;
		mBitmap = bitmap;
	}

	@Override
	public String toString() {
		if (mUrl != null) {
			return "UMImage[url=" + mUrl + "]";
		}
		if (mResId != 0) {
			return "UMImage[res=" + mResId + "]";
		}
		return "UMImage[bitmap=" + (mBitmap == null ? "null" : mBitmap.getWidth() + "x" + mBitmap.getHeight()) + "]";
	}
}
