/*
 * Lets the user post a local image with a caption. onActivityCreated reads "id" and "url" from the
 * arguments, shows the image from that file path and opens the keyboard. A TextWatcher keeps a
 * remaining-characters counter and the right button's colour in step with the caption. Tapping the
 * "发布" button uploads the token, id, caption and file through UploadWorks. On success it opens
 * MyGamedetailActivity for the returned item, broadcasts "change_games" with that item, hides the
 * keyboard and finishes the host activity.
 */
package com.telnero.app.biz.updatagame;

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
import com.telnero.app.api.uploadworks.UploadWorks;
import com.telnero.app.biz.mygamedetail.MyGamedetailActivity;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.Util;

import java.io.File;

public class UpdataGameFragment extends ActionBarFragment{
	
	private EditText mEd_message;
	/**
	 * The counter's starting value: it shows size minus the caption length, so 25 characters shows
	 * 115. Nothing here limits input, so text longer than 140 shows a negative number.
	 */
	private int size = 140;
	private TextView mTv_size;
	private String url;
	private String id;
	@Override
	public Object getTitleString() {
		return "上传作品";
	}
	
	@Override
	public int getContentView() {
		return R.layout.fragment_updatagame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must hold "id" and "url"; "title" is read only after a successful upload.
		id = getArguments().getString("id");
		url = getArguments().getString("url");
		ImageView pic = (ImageView) getView().findViewById(R.id.pic);
		ImageUtil.displayImage("file://"+url, pic);
		mEd_message = (EditText) getView().findViewById(R.id.message);
		mEd_message.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				if(!TextUtils.isEmpty(str)){
					// For example, "hello" shows 135. Non-empty text turns the button c66dd77, and
					// empty text resets the counter to 140 and the colour to c33333.
					mTv_size.setText((size - str.length()) + "");
					mActionBar.getRightButton().setTextColor(mContext.getResources().getColor(R.color.c66dd77));
				}else{
					mTv_size.setText(size + "");
					mActionBar.getRightButton().setTextColor(mContext.getResources().getColor(R.color.c33333));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}});
		// Must be assigned before any text change reaches the watcher, which writes to mTv_size.
		mTv_size = (TextView) getView().findViewById(R.id.size);
		// Opens the soft keyboard on the caption field.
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
		// The upload is sent even with an empty caption; the button colour is the only cue.
		File file = new File(url);
		new UploadWorks(token, id, description, file).post(mContext, new ApiListener(){
			@Override
			public void success(ApiBase api) {
				UploadWorks data = (UploadWorks) api;
				BabyWorksInfo bean = data.bean;//上传成功的 作品对象
				String title = getArguments().getString("title");
				System.out.println(">>>>>>"+id);
				// Opens the detail page for the uploaded item, passing the title, true and the
				// same id.
				MyGamedetailActivity.launch(mContext, bean, title, true,id);
				Intent it = new Intent();
				// Receivers of "change_games" get the new item with "close" set to false.
				it.putExtra("close", false);
				it.putExtra("bean", bean);
				YZBroadcast.sendBroadcast(mContext, it, "change_games");
				// The keyboard is hidden before the host activity finishes.
				Util.hideInput(mContext, mEd_message);
				mContext.finish();
			}
			@Override
			public void failure(ApiBase api) {
				
			}});
	}
	
	@Override
	public void initRightButton(Button rightButton) {
		super.initRightButton(rightButton);
		rightButton.setText("发布");
		rightButton.setVisibility(View.VISIBLE);
	}
}
