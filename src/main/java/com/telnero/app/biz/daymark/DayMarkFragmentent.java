/*
 * Shows a full-screen daily card whose title, text, author, date and cover come from the
 * get_day_mark request started in onActivityCreated. The success callback stores the fields, then
 * changeUi loads the cover and fills two copies of the card only after the image arrives: the
 * visible one and a hidden one under main_v. A failed request or a failed cover load finishes the
 * activity. A swipe up on mBtn also finishes it. The share button draws the hidden copy into a
 * bitmap, saves it and opens the share screen. The public string fields are the state that the
 * callback writes and that changeUi and captureScreen later read.
 */
package com.telnero.app.biz.daymark;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.umeng.UmengShareBean;
import com.telnero.app.R;
import com.telnero.app.api.get_day_mark.get_day_mark;
import com.telnero.app.biz.share.HSShareActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.DateTimeUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class DayMarkFragmentent extends ActionBarFragment implements
		View.OnClickListener {

	@Override
	public Object getTitleString() {
		return null;
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_daymark;
	}

	private ImageView mbg, mbg2;
	private TextView mtitle, mtitle2;
	private TextView mcontent, mcontent2;
	private TextView mtime, mtime2;
	private TextView mauthor, mauthor2;
	private ImageView mBtn;
	private View loadingView;
	private Typeface typeface;
	// These stay null until the success callback runs, so a share tap before that builds a bean
	// with null texts.
	public String title, content, send_day, cover_img, author, day;
	private ByteArrayOutputStream baos;
	private View main_v;
	// Holds the latest capture. captureScreen's finally recycles it and sets it back to null.
	private Bitmap bitmap;
	// Y of the last ACTION_DOWN on mBtn, in pixels, compared against the ACTION_UP position.
	private int touchStartY = 0;
	public String share_url;

	private void changeUi() {
		// The texts are set only in onLoadingComplete, so the loading view stays up until the
		// cover is ready and the card appears all at once.
		ImageUtil.loadImage(cover_img,
				new ImageUtil.ImageLoadingListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							ImageUtil.LoadingFailType failType) {
						System.out.println("failed");
						// Stores true under "data" plus the formatted current time, the same key a
						// swipe-up writes, before closing. A failed request closes without writing
						// it.
						SharedPreferencesUtil.setValue(mContext,
								"data" + DateTimeUtil.format1(System.currentTimeMillis()),
								true);
						mContext.finish();

					}

					@Override
					public void onLoadingComplete(String url, View view,
							Bitmap loadedImage) {
						System.out.println("complete");
						System.out.println("url:" + url);
						// Both the visible card and the hidden copy get the same values, so the
						// shared capture matches what is on screen.
						loadingView.setVisibility(View.GONE);
						mtitle.setText(title);
						mcontent.setText(content);
						mauthor.setText("——" + author);
						ImageUtil.displayImage(cover_img, mbg);
						mtime.setText(day);
						mtitle2.setText(title);
						mcontent2.setText(content);
						mauthor2.setText("——" + author);
						ImageUtil.displayImage(cover_img, mbg2);
						mtime2.setText(day);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mbg = (ImageView) getView().findViewById(R.id.bg);
		mtitle = (TextView) getView().findViewById(R.id.title);
		mcontent = (TextView) getView().findViewById(R.id.content);
		mtime = (TextView) getView().findViewById(R.id.time);
		mauthor = (TextView) getView().findViewById(R.id.author);
		mBtn = (ImageView) getView().findViewById(R.id.btn);
		loadingView = getView().findViewById(R.id.v);
		typeface = Typeface.createFromAsset(this.mContext.getAssets(),
				"AdelleSemiBoldItalic.otf");
		mtime.setTypeface(typeface);
		View mShare = getView().findViewById(R.id.share);
		mShare.setOnClickListener(this);

		// 用于分享截图的布局，保持不可见
		main_v = getView().findViewById(R.id.main_v);
		// INVISIBLE still measures and lays the view out, so it has a real width and height when
		// captureScreen draws it; GONE would leave both at zero.
		main_v.setVisibility(View.INVISIBLE);
		// 以下为第二个布局待加入属性
		mbg2 = (ImageView) getView().findViewById(R.id.bg2);
		mtitle2 = (TextView) getView().findViewById(R.id.title2);
		mcontent2 = (TextView) getView().findViewById(R.id.content2);
		mtime2 = (TextView) getView().findViewById(R.id.time2);
		mauthor2 = (TextView) getView().findViewById(R.id.author2);
		mtime2.setTypeface(typeface);

		mBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_DOWN is what keeps the ACTION_UP of the same gesture
				// coming to this listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					System.out.println("up");
					// Example: down at y=900 and up at y=650 gives 250, which is over 200, so the
					// activity closes. Up at y=800 gives only 100 and is ignored.
					if (touchStartY - event.getY() > 200) {
						SharedPreferencesUtil.setValue(mContext, "data" + DateTimeUtil
								.format1(System.currentTimeMillis()), true);
						mContext.finish();
						return false;
					}
					break;
				}
				return true;
			}
		});

		new get_day_mark().get(mContext, false, false, new ApiListener() {

			@Override
			public void success(ApiBase api) {
				get_day_mark data = (get_day_mark) api;
				title = data.title;
				content = data.content;
				cover_img = data.cover_img;
				send_day = data.send_day;
				author = data.author;
				day = data.day;
				share_url = data.share_url;
				System.out.println("url2:" + cover_img);
				// changeUi runs only on success.
				changeUi();
			}

			@Override
			public void failure(ApiBase api) {
				// Nothing to show, and back is ignored here: the screen closes.
				mContext.finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			System.out.println("开启分享");
			captureScreen();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// bitmap is normally already null here because captureScreen's finally clears it. The
			// empty catch absorbs the exception that recycle then throws.
			bitmap.recycle();
			bitmap = null;
		} catch (Exception e) {

		}
	}

	// The Runnable is run directly, on the thread of the click, so capture, save and launch all
	// finish before onClick returns.
	private void captureScreen() {
		Runnable action = new Runnable() {
			@Override
			public void run() {
				View view = main_v;
				try {
					// A zero width or height makes createBitmap throw. The catch below prints that
					// exception and no share screen opens.
					bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					view.draw(canvas);
					baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					String imagePath = ImageUtil.savePhoto(mContext, bitmap,
							true);

					UmengShareBean sharebean = new UmengShareBean();
					// The saved file path carries the screenshot, while imageUrl and webUrl pass
					// the cover and share link from the request.
					sharebean.imagePath = imagePath;
					sharebean.title = title;
					sharebean.content = content;
					sharebean.webUrl = share_url;
					sharebean.imageUrl = cover_img;
					HSShareActivity.launch(mContext, sharebean, 10);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs after HSShareActivity.launch returns, so the bitmap is recycled
					// and cleared on every path, success or failure.
					try {
						if (baos != null) {
							baos.close();
						}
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
