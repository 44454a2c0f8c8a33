/*
 * Shows one work's image, description, date and game title, with the image sized to a square of
 * the screen width, and offers three share targets plus a right action-bar button. The right
 * button opens MyQinmiSettingActivity for result, and a 999/999 result closes the host activity.
 * The first share target draws the hidden copy s_lay into a bitmap, saves it and shares the saved
 * file; the other two share the image URL with a web link built from works_id or game_id. A
 * separate helper chain crops GameDetailFragment.bitmap below the bars, blurs it at quarter size
 * and sets it as the window background.
 */
package com.telnero.app.biz.myqinmidetail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.umeng.UmengShareBean;
import com.zennorix.umeng.UmengSocialShareHelper;
import com.telnero.app.R;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.gamedetail.GameDetailFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MyQinmidetailFragment extends ActionBarFragment implements
		View.OnClickListener {
	private TextView message;
	private ImageView pic;
	private TextView time;

	/**
	 * Capture bitmap shared between captureScreen, which creates and recycles it, and onDestroy,
	 * which recycles it if still held.
	 */
	private Bitmap bitmap;
	private ByteArrayOutputStream baos;
	private RelativeLayout s_lay;
	private ImageView s_img;
	/**
	 * Screen width in pixels, used as both width and height of pic and s_img.
	 */
	private int w;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bean = (BabyWorksInfo) getArguments().getSerializable("bean");
		message = (TextView) getView().findViewById(R.id.message);
		time = (TextView) getView().findViewById(R.id.time);
		pic = (ImageView) getView().findViewById(R.id.pic);
		// An empty or null description hides the text view instead of leaving a blank line.
		if (TextUtils.isEmpty(bean.works_description)) {
			message.setVisibility(View.GONE);
		} else {
			message.setText(bean.works_description);
		}

		time.setText(bean.add_time);
		ImageUtil.displayImage(bean.works_img_url, pic);
		w = ScreenUtil.getScreenWidth(mContext);
		UIUtil.setRelativeLayoutParams(pic, w, w);
		View pyquan = getView().findViewById(R.id.pyquan);
		View weixin = getView().findViewById(R.id.weixin);
		View weibo = getView().findViewById(R.id.weibo);
		pyquan.setOnClickListener(this);
		weixin.setOnClickListener(this);
		weibo.setOnClickListener(this);

		mActionBar.getTitleView().setText(bean.game_title);

		// 截图
		s_lay = (RelativeLayout) getView().findViewById(R.id.s_lay);
		s_img = (ImageView) getView().findViewById(R.id.s_img);
		UIUtil.setRelativeLayoutParams(s_img, w, w);
		ImageUtil.displayImage(bean.works_img_url, s_img);
		// INVISIBLE, unlike GONE, keeps s_lay in the layout, so it still has the size
		// captureScreen needs to draw it.
		s_lay.setVisibility(View.INVISIBLE);

	}

	/**
	 * 截图并分享到朋友圈
	 */
	private void captureScreen() {
		// The action runs synchronously on the calling thread through action.run, not posted to a
		// handler.
		Runnable action = new Runnable() {
			@Override
			public void run() {
				View cv = s_lay;

				try {
					// The bitmap matches s_lay; before layout its size is 0 and createBitmap
					// throws, which the catch logs, so nothing is shared.
					bitmap = Bitmap.createBitmap(cv.getWidth(),
							cv.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					cv.draw(canvas);
					baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					//保存截屏
					String url = ImageUtil.savePhoto(mContext, bitmap, true);
					UmengShareBean bean = new UmengShareBean();
					bean.imagePath = url;
					System.out.println("url:"+url);
					bean.title = "";
					bean.content = "";
					UmengSocialShareHelper help = UmengSocialShareHelper.getInstance();
					help.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, bean, null);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (baos != null)
							baos.close();
						// Recycling here and clearing the field lets onDestroy skip this bitmap;
						// the isRecycled check avoids recycling twice.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
							bitmap = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		try {
			action.run();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public Object getTitleString() {
		return " ";
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_mygamedetail;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pyquan:// 分享to朋友圈
			captureScreen();
			break;
		case R.id.weixin:
			UmengShareBean weixinBean = new UmengShareBean();
			weixinBean.title = this.bean.game_title;
			if(TextUtils.isEmpty(this.bean.works_description)){
				// With no description, the share text repeats the game title.
				weixinBean.content = weixinBean.title;
			}else{
				weixinBean.content = this.bean.works_description;
			}
			weixinBean.imageUrl = this.bean.works_img_url;
			weixinBean.webUrl = "http://www.share-host.example/telneRo/subject/weixinshare/picture.html?works_id="+this.bean.works_id;
			System.out.println(">>>"+weixinBean.imageUrl);
			System.out.println(">>>"+weixinBean.webUrl);
			System.out.println(">>>"+weixinBean.title);
			System.out.println(">>>>"+weixinBean.content);
			UmengSocialShareHelper help1 = UmengSocialShareHelper.getInstance();
			help1.postShare(mContext, SHARE_MEDIA.WEIXIN, weixinBean, null);
			break;
		case R.id.weibo:
			UmengShareBean weiboBean = new UmengShareBean();
			weiboBean.title = "";
			weiboBean.content = "#乐星球#";
			weiboBean.imageUrl = this.bean.works_img_url;
			weiboBean.webUrl = "http://203.0.113.10/telneRo/subject/weixinshare/index.html?game_id="+this.bean.game_id;
			UmengSocialShareHelper help2 = UmengSocialShareHelper.getInstance();
			help2.postShare(mContext, SHARE_MEDIA.SINA, weiboBean, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Work from the "bean" argument; onRightButtonClick may fill in its game_id before passing it
	 * to the settings sheet.
	 */
	private BabyWorksInfo bean;

	@Override
	public void initRightButton(Button rightButton) {
		super.initRightButton(rightButton);
		rightButton.setBackgroundResource(R.drawable.common_navbar_more);
		rightButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		// The second detail launch variant carries the game id separately as "id", which fills an
		// empty game_id here so the sheet and its broadcasts see it.
		if (TextUtils.isEmpty(bean.game_id)) {
			bean.game_id = getArguments().getString("id");
		}
		System.out.println(">>>>>game_id:" + bean.game_id);
		// "ids" is 0 when the detail screen was started without it; it is forwarded into the
		// sheet's "del_works" broadcast.
		int ids = getArguments().getInt("ids");
		MyQinmiSettingActivity.launch(mContext, bean, ids);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Same 999/999 rule as MyQinmidetailActivity: after a delete the sheet returns 999 and the
		// detail screen closes.
		if (requestCode == 999 && resultCode == 999) {
			mContext.finish();
		}
	}

	/**
	 * 获取状态栏和标题栏的高度
	 * 
	 * @return
	 */
	private int getOtherHeight() {
		// Returns frame.top plus contentTop minus frame.top, which equals contentTop; a status bar
		// of 48 and content top 144 give a title bar of 96 and a result of 144.
		Rect frame = new Rect();
		mContext.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int contentTop = mContext.getWindow()
				.findViewById(android.R.id.content).getTop();
		// statusBarHeight是上面所求的状态栏的高度
		int titleBarHeight = contentTop - statusBarHeight;
		return statusBarHeight + titleBarHeight;
	}

	private void applyBlur() {
		mContext.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		View view = mContext.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		// The snapshot is the static GameDetailFragment.bitmap, so that bitmap must already exist
		// when this runs.
		Bitmap snapshot = GameDetailFragment.bitmap;
		int barsHeight = getOtherHeight();
		// Removes the top barsHeight rows; a 1080x1920 snapshot with bars of 144 becomes
		// 1080x1776.
		Bitmap cropped = Bitmap.createBitmap(snapshot, 0, barsHeight, snapshot.getWidth(), snapshot.getHeight()
				- barsHeight);

		blur(cropped, view);
	}

	private Bitmap bmp;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bmp != null) {
			try {
				bmp.recycle();
				bmp = null;
			} catch (Exception e) {
			}
		}
		if (bitmap != null) {
			try {
				bitmap.recycle();
				bitmap = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 模糊背景图片
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void blur(Bitmap bkg, View view) {
		// Blurs at quarter size and scales back up. For example, 1080x1776 shrinks to 270x444, is
		// blurred, then grows back to 1080x1776. The blur therefore runs on a sixteenth of the
		// pixels and reaches about four times as far in the full image.
		long startMs = System.currentTimeMillis();
		float radius = 20;

		Bitmap overlay = small(bkg);

		// A mutable copy of the same config receives the blurred pixels through copyTo.
		Bitmap overlay2 = overlay.copy(overlay.getConfig(), true);

		RenderScript rs = RenderScript.create(mContext);

		Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay,
				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

		Allocation tmpAlloc = Allocation.createTyped(rs, overlayAlloc.getType());

		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));

		// Radius 20 stays within the 25 maximum that ScriptIntrinsicBlur accepts.
		theIntrinsic.setRadius(radius);
		theIntrinsic.setInput(overlayAlloc);
		theIntrinsic.forEach(tmpAlloc);

		tmpAlloc.copyTo(overlay2);

		overlay2 = big(overlay2);
		view.setBackground(new BitmapDrawable(getResources(), overlay2));
		// The RenderScript context is released only after the result has been copied out and set
		// as the background.
		rs.destroy();

		long endMs = System.currentTimeMillis();
		Log.d("blur", "blur take away:" + (endMs - startMs) + "ms");
	}

	private static Bitmap big(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(4f, 4f); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	private static Bitmap small(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(0.25f, 0.25f);
		// 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

}
