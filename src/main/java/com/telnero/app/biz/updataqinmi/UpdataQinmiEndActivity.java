/*
 * Shows a full-screen page where the user picks one of three radio options and sends it as a play
 * status for a works item. launch puts the item and a title into the Intent, and onCreate unpacks
 * them, shows the title and wires the close and submit views to onClick. The radio listener keeps
 * the choice in play_status and flags isCanEnd. onClick sends UploadGamePlayStatus only after a
 * choice exists, and finishes only when the server reports success.
 */
package com.telnero.app.biz.updataqinmi;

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

public class UpdataQinmiEndActivity extends HSActivity implements View.OnClickListener{

	private RadioGroup mGradioGroup;
	private LinearLayout end_layout;
	/**
	 * False until the first check arrives, so submit taps before then are ignored.
	 */
	private boolean isCanEnd;
	private Button end;
	/**
	 * Defaults to "1" and takes "1", "2" or "3" from the checked button; any other checked id
	 * leaves it unchanged.
	 */
	private String play_status="1";
	private BabyWorksInfo bean;
	/**
	 * The keys used here, "bean" and "title", are the ones onCreate reads back.
	 */
	public static void launch(Context context, BabyWorksInfo bean,String title) {
		Intent intent = new Intent();
		intent.setClass(context, UpdataQinmiEndActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stretches the window to the parent's full width and height.
		getWindow().setLayout(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(R.layout.fragment_updataend);
	    // Read once here; onClick uses only its works_id.
	    bean =  (BabyWorksInfo) getIntent().getSerializableExtra("bean");
		String title =  getIntent().getStringExtra("title");
		View close = findViewById(R.id.close);
		close.setOnClickListener(this);
		end = (Button) findViewById(R.id.end);
		end.setOnClickListener(this);
		end_layout = (LinearLayout) findViewById(R.id.end_layout);
		// The layout and the button share a single submit branch.
		end_layout.setOnClickListener(this);
		TextView jianyi = (TextView) findViewById(R.id.jianyi);
		jianyi.setText(title);
		
		//有什么进步
		mGradioGroup = (RadioGroup) findViewById(R.id.radioGroup);		
		mGradioGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				// Every check sets the submit area's background to common_btn_white and allows
				// submission.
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
			// Leaves the page without sending a status.
			mContext.finish();
			break;
		// Falls through, so end_layout behaves like the end button.
		case R.id.end_layout:
		case R.id.end:{
			//完成
			if(isCanEnd){
				// The stored "token" preference goes with works_id and play_status in the request.
				String token = SharedPreferencesUtil.getStringValue(mContext, "token");
				new UploadGamePlayStatus(token, bean.works_id, play_status).post(mContext, new ApiListener(){
					@Override
					public void success(ApiBase api) {
						ToastUtil.show(mContext, api.getStatusMessage());
						// The page finishes only on success; on failure it stays open and another
						// tap retries.
						mContext.finish();
					}
					@Override
					public void failure(ApiBase api) {
					}});
			}
		}
			break;
		}
	}
}
