package com.telnero.app.biz.gamemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telnero.app.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * A view that decodes the garten_bg_6 resource once, when it is built, and draws it at the
 * top-left corner on each onDraw. The static drawImage positions a bitmap by anchor flags.
 * drawZoomImage scales a bitmap about its top-left corner and then moves it.
 */
public class GameMapView extends View {

	public GameMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi();
	}

	public Bitmap readBitmapById(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// A failure while closing is ignored because the bitmap is already decoded.
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * 参数分别为：画布 对象，缩放图片，X的坐标，Y坐标，变化量，画笔
	 **/
	public void drawZoomImage(Canvas canvas, Bitmap bitmap, int x, int y, float ratio, Paint paint) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float newWidth = width * ratio;
		float newHeight = height * ratio;
		// These factors reduce to ratio itself, so the matrix scales by ratio and then moves the
		// top-left corner to (x, y).
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		matrix.postTranslate(x, y);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	// ===========静态属性区域===========//
	private static Paint paint_main = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿画笔
	public static final int BASELINE = 1;
	public static final int BOTTOM = 2;
	public static final int LEFT = 4;
	public static final int HCENTER = 64;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int VCENTER = 32;

	public static void drawImage(Canvas canvas, Bitmap img, int x, int y, int anchor) {
		// Anchor 0 means (x, y) is the top-left corner. Otherwise LEFT keeps x, HCENTER shifts by
		// half the width and anything else shifts by the full width; TOP, VCENTER and the rest
		// work the same way vertically. A 100x40 image anchored HCENTER|VCENTER at (50,50) is
		// drawn at (0,30).
		if (anchor != 0) {
			if ((anchor & LEFT) != 0) {
				x = x;
			} else if ((anchor & HCENTER) != 0) {
				x = x - img.getWidth() / 2;
			} else {
				x = x - img.getWidth();
			}

			if ((anchor & TOP) != 0) {
				y = y;
			} else if ((anchor & VCENTER) != 0) {
				y = y - img.getHeight() / 2;
			} else {
				y = y - img.getHeight();
			}
		}
		canvas.drawBitmap(img, x, y, null);
	}

	private Bitmap bg;

	private void initUi() {
		bg = readBitmapById(getContext(), R.drawable.garten_bg_6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// The background is drawn at its decoded size from the origin and is not scaled to the
		// view.
		drawImage(canvas, bg, 0, 0, 0);
		canvas.restore();
	}
}
