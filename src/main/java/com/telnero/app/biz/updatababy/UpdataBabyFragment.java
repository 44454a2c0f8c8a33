/*
 * Publishes a local image with a caption. The fragment arguments supply the work id, a local file
 * path and a title. The image is previewed from that path, and a counter shows how many of 140
 * characters are left while the user types. The action bar's right button ("发布") uploads the file
 * and caption with the stored token. On success it opens the returned work's detail screen,
 * broadcasts "change_games" with the new bean, hides the keyboard and closes the host activity.
 */
package com.telnero.app.biz.updatababy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.api.uploadbaby.UploadBaby;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.Util;

import java.io.File;

public class UpdataBabyFragment extends ActionBarFragment {
	/**
	 * The counter shows this limit minus the typed length, e.g. 25 characters show 115.
	 */
	private int size = 140;
	private EditText mEd_message;
	private TextView mTv_size;
	private String id;
	private String url;
	
	@Override
	public Object getTitleString() {
		return "上传图片";
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_updatagame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		id = getArguments().getString("id");
		url = getArguments().getString("url");
		String title = getArguments().getString("title");
		mActionBar.getTitleView().setText(title);
		
		ImageView pic = (ImageView) getView().findViewById(R.id.pic);
		ImageUtil.displayImage("file://" + url, pic);
		
		mEd_message = (EditText) getView().findViewById(R.id.message);
		// The watcher reads mTv_size, which is assigned a few lines below. This works because the
		// callback fires only on later edits.
		mEd_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				if (!TextUtils.isEmpty(str)) {
					mTv_size.setText("" + (size - str.length()));
					// Only the right button's text color changes between two resources. The button
					// is never disabled, so an empty caption can still be posted.
					mActionBar.getRightButton().setTextColor(mContext.getResources().getColor(R.color.c66dd77));
				} else {
					// With empty text the counter shows the full 140.
					mTv_size.setText("" + size);
					mActionBar.getRightButton().setTextColor(mContext.getResources().getColor(R.color.c33333));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mTv_size = (TextView) getView().findViewById(R.id.size);
		Util.showInput(mContext, mEd_message);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		String token = SharedPreferencesUtil.getStringValue(mContext, "token");
		String description = mEd_message.getText().toString();
		File file = new File(url);
		new UploadBaby(token,id, description, file).post(mContext, new ApiListener() {
			@Override
			public void success(ApiBase api) {
				UploadBaby data = (UploadBaby) api;
				BabyWorksInfo bean = data.bean;
				String title = getArguments().getString("title");
				System.out.println(">>>>>>"+id);
				// Opens the detail screen for the uploaded work, passing its bean, the title, a
				// true flag and the work id.
				MyGamedetailActivity.launch(mContext, bean, title, true,id);
				Intent it = new Intent();
				// Receivers of "change_games" get the new bean, with "close" set to false.
				it.putExtra("close", false);
				it.putExtra("bean", bean);
				YZBroadcast.sendBroadcast(mContext, it,"change_games"); 
				// The keyboard is hidden before the activity finishes, so it does not stay open on
				// the next screen.
				Util.hideInput(mContext, mEd_message);
				mContext.finish();
			}

			@Override
			public void failure(ApiBase api) {
				
			}
		});
		
	}

	@Override
	public void initRightButton(Button rightButton) {
		super.initRightButton(rightButton);
		// Sets the right button's label and makes it visible, since onRightButtonClick is the only
		// path to the upload.
		rightButton.setText("发布");
		rightButton.setVisibility(View.VISIBLE);
	}
}
