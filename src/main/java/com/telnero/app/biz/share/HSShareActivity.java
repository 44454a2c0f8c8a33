/*
 * Share sheet anchored to the bottom of a full-screen window. launch() passes a UmengShareBean and
 * a pic_num through startActivityForResult, and onCreate reads both. The circle and WeChat buttons
 * then post the bean through UmengSocialShareHelper and close the sheet on success. pic_num
 * chooses which fragment's static bitmap applyBlur crops, shrinks, blurs with RenderScript and
 * enlarges into the window background. It also chooses how the circle path rewrites the bean. Both
 * buttons mutate the same bean object, so title and content are saved in onCreate for the WeChat
 * path to restore.
 */
package com.telnero.app.biz.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.zennorix.umeng.UmengShareBean;
import com.zennorix.umeng.UmengSocialLoginHelper;
import com.zennorix.umeng.UmengSocialShareHelper;
import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.telnero.app.biz.babydesc.BabyDescFragment;
import com.telnero.app.biz.comment.CommentFragment;
import com.telnero.app.biz.gamedetail.GameDetailFragment;
import com.telnero.app.biz.qinmidetail.QinmiDetailFragment;
import com.telnero.app.biz.topiclist.TopicListFragment;
import com.telnero.app.biz.tuijian1.Tuijian1Fragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class HSShareActivity extends HSActivity implements View.OnClickListener {

	@Override
	public Fragment getContentFragment() {
		return null;
	}

	private RelativeLayout layout_main;
	private Bitmap bmp;

	public static void launch(Activity context, UmengShareBean bean, int pic_num) {
		Intent intent = new Intent();
		intent.setClass(context, HSShareActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("pic_num", pic_num);
		// Request code 999 identifies this sheet's result in the calling activity's
		// onActivityResult.
		context.startActivityForResult(intent, 999);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		getWindow().setGravity(Gravity.BOTTOM);
		bean = (UmengShareBean) getIntent().getSerializableExtra("bean");
		// Original title and content are kept apart from the bean, because the circle path
		// overwrites bean fields and the WeChat path restores from these.
		title = bean.title;
		content = bean.content;
		setContentView(R.layout.activity_share);
		layout_main = (RelativeLayout) findViewById(R.id.layout_main);
		layout_main.setOnClickListener(this);
		View pyquan = findViewById(R.id.pyquan);
		View weixin = findViewById(R.id.weixin);
		View weibo = findViewById(R.id.weibo);
		pyquan.setOnClickListener(this);
		weixin.setOnClickListener(this);
		weibo.setOnClickListener(this);
		applyBlur();
	}

	private UmengShareBean bean;

	private String title;
	private String content;

	public void onClick(View v) {
		final UmengSocialShareHelper share = UmengSocialShareHelper
				.getInstance();
		switch (v.getId()) {
		case R.id.layout_main:
			mContext.finish();
			break;
		case R.id.pyquan:
			// Rewrites the bean for the circle share by pic_num. A value of 1 or 6 puts the title
			// into content. A value of 5 moves a non-empty imagePath into content and empties
			// imagePath, or uses the title when imagePath is empty. A value of 10 empties content,
			// title, webUrl and imageUrl. A value of 4, any other value, and a missing extra (read
			// as 0) leave the bean unchanged.
			Runnable action1 = new Runnable() {

				@Override
				public void run() {
					int pic_num = getIntent().getIntExtra("pic_num", 0);
					if (pic_num == 1 || pic_num == 6) {
						bean.content = bean.title;
					} else {
						if (pic_num == 5) {
							if (TextUtils.isEmpty(bean.imagePath)) {
								bean.content = bean.title;
							} else {
								bean.content = bean.imagePath;
								bean.imagePath = "";
							}
						} else if (pic_num == 4) {
							bean.content = bean.content;
						} else if (pic_num == 10) {
							bean.content = "";
							bean.title="";
							bean.webUrl="";
							bean.imageUrl="";
						}else {
							bean.content = bean.content;
						}
					}
					share.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, bean,
							new UmengSocialShareHelper.ShareListener() {

								@Override
								public void success(SHARE_MEDIA platform) {
									mContext.finish();
								}

								@Override
								public void failure(SHARE_MEDIA platform) {

								}
							});
				}
			};

			// run() executes synchronously here, so this catch only covers exceptions thrown while
			// rewriting the bean or starting postShare. The failure callback does nothing and
			// leaves the sheet open.
			try {
				action1.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.weixin:
			Runnable action = new Runnable() {

				@Override
				public void run() {
					// Only title and content are restored; imagePath, webUrl and imageUrl keep
					// whatever an earlier circle click set on the same bean.
					bean.title = title;
					bean.content = content;
					int pic_num = getIntent().getIntExtra("pic_num", 0);
					if (pic_num == 10) {
						bean.content = "";
						bean.title="";
						bean.webUrl="";
						bean.imageUrl="";
					}
					share.postShare(mContext, SHARE_MEDIA.WEIXIN, bean,
							new UmengSocialShareHelper.ShareListener() {

								@Override
								public void success(SHARE_MEDIA platform) {
									mContext.finish();
								}

								@Override
								public void failure(SHARE_MEDIA platform) {
								}
							});
				}
			};

			try {
				action.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.weibo:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UmengSocialShareHelper.getInstance().onActivityResult(requestCode,
				resultCode, data);
		UmengSocialLoginHelper.getInstance().onActivityResult(requestCode,
				resultCode, data);
	}

	/**
	 * 获取状态栏和标题栏的高度之和
	 */
	private int getOtherHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// Example: frame.top 50 and a content top of 130 give 50 + (130 - 50) = 130, so the sum
		// always equals the content view's top.
		int contenttop = getWindow()
				.findViewById(android.R.id.content).getTop();
		int titleBarHeight = contenttop - statusBarHeight;
		return statusBarHeight + titleBarHeight;
	}

	private void applyBlur() {
		final View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		Bitmap cacheBitmap = GameDetailFragment.bitmap;

		int pic_num = getIntent().getIntExtra("pic_num", 0);
		// pic_num picks which fragment's static bitmap to blur; 2, 10 and any unlisted value keep
		// the GameDetailFragment bitmap chosen above.
		switch (pic_num) {
		case 0:
			cacheBitmap = GameDetailFragment.bitmap;
			break;
		case 1:
			cacheBitmap = Tuijian1Fragment.bitmap;
			break;
		case 3:
			cacheBitmap = CommentFragment.bitmap;
			break;
		case 4:
			cacheBitmap = BabyDescFragment.bitmap;
			break;
		case 5:
			cacheBitmap = QinmiDetailFragment.bitmap;
			break;
		case 6:
			cacheBitmap = TopicListFragment.bitmap;
			break;
		}

		int barsHeight = getOtherHeight();
		if (cacheBitmap != null) {
			// Cuts the top barsHeight rows off the capture; for example, a 1080x1920 bitmap with
			// barsHeight 130 becomes 1080x1790 starting at y=130. A barsHeight equal to or beyond
			// the bitmap height makes createBitmap throw.
			Bitmap bkg = Bitmap.createBitmap(cacheBitmap, 0, barsHeight,
					cacheBitmap.getWidth(), cacheBitmap.getHeight()
							- barsHeight);
			blur(bkg, view);
		} else {
			// Without a captured bitmap, the sheet gets the solid c0 color instead of a blur.
			layout_main.setBackgroundColor(mContext.getResources().getColor(
					R.color.c0));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bmp != null) {
			try {
				bmp.recycle();
				bmp = null;
			} catch (Exception e) {

			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void blur(Bitmap bkg, View view) {
		// Shrinks to a quarter, blurs, then scales back up by 4. Radius 20 therefore spreads over
		// roughly 80 pixels of the full image while only a sixteenth of the pixels are processed;
		// a 1080x1790 crop, for example, is blurred at about 270x448.
		long startMs = System.currentTimeMillis();

		float radius = 20;

		Bitmap smallBmp = small(bkg);

		Bitmap overlay = smallBmp.copy(smallBmp.getConfig(), true);

		RenderScript rs = RenderScript.create(this.mContext);

		Allocation inputAlloc = Allocation.createFromBitmap(rs, smallBmp,
				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

		Allocation outputAlloc = Allocation.createTyped(rs,
				inputAlloc.getType());

		// @TargetApi adds no runtime check; ScriptIntrinsicBlur needs API 17 and accepts radii
		// above 0 up to 25.
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));

		blur.setRadius(radius);

		blur.setInput(inputAlloc);

		blur.forEach(outputAlloc);

		outputAlloc.copyTo(overlay);

		overlay = big(overlay);
		view.setBackground(new BitmapDrawable(getResources(), overlay));

		// The RenderScript context is released only after copyTo has moved the blurred pixels into
		// the ordinary bitmap overlay.
		rs.destroy();

		Log.d("blurlog", "blur take away:"
				+ (System.currentTimeMillis() - startMs) + "ms");

	}

	private static Bitmap big(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(4f, 4f);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	private static Bitmap small(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(0.25f, 0.25f);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}
}
