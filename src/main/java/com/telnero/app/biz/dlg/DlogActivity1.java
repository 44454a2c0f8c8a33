/*
 * Shows a full-window notice of a finished task, with the passed title and score, the stored
 * avatar and a line that changes with the father flag. It offers two share targets, WEIXIN_CIRCLE
 * and WEIXIN. launch puts the values into the intent. onCreate shows them, and onClick reads url
 * and img back from the same intent when it builds the share bean. A successful share closes the
 * screen, and so does a tap on the background or on button1.
 */
package com.telnero.app.biz.dlg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.umeng.UmengShareBean;
import com.zennorix.umeng.UmengSocialShareHelper;
import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;

public class DlogActivity1 extends HSActivity implements View.OnClickListener {

	/**
	 * One bean is reused across clicks, and each share overwrites its title, content, webUrl and
	 * imageUrl.
	 */
	private UmengShareBean sharebean = new UmengShareBean();
	ImageView image;
	String title;

	public static void launch(Context context,boolean father, String fen, String title,
			String url, String img) {
		Intent intent = new Intent();
		intent.setClass(context, DlogActivity1.class);
		intent.putExtra("fen", fen);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("img", img);
		intent.putExtra("father", father);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Whatever content super.onCreate may have set is replaced by this layout.
		setContentView(R.layout.fragment_dlg1);
		TextView titleView = (TextView) findViewById(R.id.title);
		TextView msg = (TextView) findViewById(R.id.msg);
		TextView msg2 = (TextView) findViewById(R.id.msg2);
		ImageView head = (ImageView) findViewById(R.id.head);
		View main_layout = findViewById(R.id.main_layout);
		main_layout.setOnClickListener(this);
		image = (ImageView)findViewById(R.id.img);
		View button1 = findViewById(R.id.button1);
		button1.setOnClickListener(this);

		title = getIntent().getStringExtra("title");
		titleView.setText(title);
		String score = getIntent().getStringExtra("fen");
		msg.setText(score);
		String nickname = SharedPreferencesUtil.getStringValue(mContext,
				"sexString");
		// TextUtils.isEmpty is true for null too, so a missing value adds nothing instead of the
		// text "null" to the greeting.
		if (TextUtils.isEmpty(nickname)) {
			nickname = "";
		}
		ImageUtil.displayRoundImage(SharedPreferencesUtil.getStringValue(
				mContext, "head_img_url"), head, 150);
		// Defaults to true when the extra is absent, though launch always puts it.
		boolean father = getIntent().getBooleanExtra("father", true);
		if(father){
			msg2.setText("恭喜" + nickname + "爸爸刚刚完成任务");
		}else{
			msg2.setText("恭喜" + nickname + "妈妈刚刚完成任务");
		}

		View pyquan = findViewById(R.id.pyquan);
		View weixin = findViewById(R.id.weixin);
		pyquan.setOnClickListener(this);
		weixin.setOnClickListener(this);
	}

	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public int getContentView() {
		return R.layout.activity_base2;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pyquan:
			final UmengSocialShareHelper share = UmengSocialShareHelper
					.getInstance();
			Runnable shareToMoments = new Runnable() {
				@Override
				public void run() {
					// Example: a title of "Run" becomes "Run|乐星球" as the share title, while the
					// content stays "Run".
					sharebean.title = title + "|乐星球";
					sharebean.content = title;
					String url = getIntent().getStringExtra("url");
					String img = getIntent().getStringExtra("img");
					sharebean.webUrl = url;
					sharebean.imageUrl = img;
					share.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
							sharebean, new UmengSocialShareHelper.ShareListener() {
								@Override
								public void success(SHARE_MEDIA platform) {
									
									// Only success closes the screen. failure does nothing, so the
									// user can try again or close it.
									mContext.finish();
								}

								@Override
								public void failure(SHARE_MEDIA platform) {
								}
							});
				}
			};
			// Runs at once on the click's thread. An exception is printed, and the screen stays
			// open.
			try {
				shareToMoments.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.weixin:
			final UmengSocialShareHelper share2 = UmengSocialShareHelper
					.getInstance();
			Runnable shareToChat = new Runnable() {
				@Override
				public void run() {
					sharebean.title = title + "|乐星球";
					sharebean.content = title;
					String url = getIntent().getStringExtra("url");
					String img = getIntent().getStringExtra("img");
					sharebean.webUrl = url;
					sharebean.imageUrl = img;
					share2.postShare(mContext, SHARE_MEDIA.WEIXIN,
							sharebean, new UmengSocialShareHelper.ShareListener() {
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
				shareToChat.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A tap on the background layout or on button1 closes the screen without sharing.
		case R.id.main_layout:
		case R.id.button1:
			mContext.finish();
			break;
		}

	}
}
