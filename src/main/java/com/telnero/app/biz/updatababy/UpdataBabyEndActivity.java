/*
 * Lets the user choose one of three play statuses for a BabyWorksInfo passed in through launch,
 * then posts that choice with the stored token. Checking a radio button records the status as "1",
 * "2" or "3" and sets isCanEnd. Until then, taps on the end button or its layout do nothing. On
 * success the server's status message is shown as a toast and the screen closes.
 */
package com.telnero.app.biz.updatababy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.api.uploadgameplaystatus.UploadGamePlayStatus;
import com.telnero.app.biz.HSActivity;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;

public class UpdataBabyEndActivity extends HSActivity implements View.OnClickListener {

	private RadioGroup mGradioGroup;
	private Button end;
	private BabyWorksInfo bean;
	/**
	 * Stays false until a radio button is checked and gates the upload in onClick.
	 */
	private boolean isCanEnd;
	private String play_status = "1";
	private LinearLayout end_layout;

	/**
	 * The extra keys "bean" and "title" must match the ones onCreate reads back. The bean is read
	 * with getSerializableExtra.
	 */
	public static void launch(Context from, BabyWorksInfo item, String title) {
		Intent it = new Intent();
		it.setClass(from, UpdataBabyEndActivity.class);
		it.putExtra("bean", item);
		it.putExtra("title", title);
		from.startActivity(it);
	}
	 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT); 
		setContentView(R.layout.fragment_updataend);
		bean = (BabyWorksInfo) getIntent().getSerializableExtra("bean");
		String title = getIntent().getStringExtra("title");
		View close = findViewById(R.id.close);
		close.setOnClickListener(this); 
		end = (Button) findViewById(R.id.end);
		end.setOnClickListener(this);
		end_layout = (LinearLayout) findViewById(R.id.end_layout);
		end_layout.setOnClickListener(this);
		
		TextView jianyi = (TextView) findViewById(R.id.jianyi);
		jianyi.setText(title);
		mGradioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mGradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The background change is the visible cue that the end action is now enabled.
				end_layout.setBackgroundResource(R.drawable.common_btn_white);

				isCanEnd = true;
				switch (checkedId) {
				case R.id.buttn_1:
					play_status = "1";
					break;
				case R.id.buttn_2:
					play_status = "2";
					break;
				case R.id.buttn_3:
					play_status = "3";
					break;
				}
			}
		});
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
		case R.id.close:
			mContext.finish();
			break;
		case R.id.end:
		case R.id.end_layout :
			// Both the button and its surrounding layout reach here, so a tap on either posts the
			// same request.
			if(isCanEnd){
				String token = SharedPreferencesUtil.getStringValue(mContext, "token");
				new UploadGamePlayStatus(token, bean.works_id, play_status).post(mContext, new ApiListener() {
					@Override
					public void success(ApiBase api) {
						ToastUtil.show(mContext, api.getStatusMessage());
						mContext.finish();
					}
					// Failure is ignored and the screen stays open, so the user can tap again.
					@Override
					public void failure(ApiBase api) {
					
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
