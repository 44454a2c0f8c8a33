/*
 * Shows a full-width message window whose text comes from the str extra and whose confirm action
 * depends on the type extra. Both layout_ok and btn_ok run the same handler. Type 1 opens
 * BabyListAcitivty before closing; any other type, including the default 0 that the no-argument
 * launch produces, only closes.
 */
package com.telnero.app.biz.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.telnero.app.biz.babylist.BabyListAcitivty;

public class LockActivity extends HSActivity implements OnClickListener{
	int type;
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LockActivity.class);
		context.startActivity(intent);
	}
	public static void launch(Context context,String message,int type) {
		Intent intent = new Intent();
		intent.setClass(context, LockActivity.class);
		intent.putExtra("str", message);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.fragment_lock);
		// A missing type extra falls back to 0 through the default argument, and the catch also
		// sets 0 if reading the extras throws.
		try{
			type=getIntent().getIntExtra("type",0);
		}catch(Exception e){
			type=0;
		}
		
		TextView msg = (TextView) findViewById(R.id.msg);
		// Any exception while reading or showing the message is swallowed, so the text view keeps
		// its inflated content.
		try{
			String str = getIntent().getStringExtra("str");
			msg.setText(str);
		}catch(Exception e){
			
		}
		View layout_ok = findViewById(R.id.layout_ok);
		layout_ok.setOnClickListener(this);
		View btn_ok = findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	@Override
	public Fragment getContentFragment() {
		return null;
	}

	/**
	 * Overrides getContentView to return activity_base2, while onCreate separately sets
	 * fragment_lock as the content.
	 */
	@Override
	public int getContentView() {
		return R.layout.activity_base2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_ok:
		case R.id.btn_ok:
			switch (type) {
			case 1:
				BabyListAcitivty.launch(mContext, false);
				mContext.finish();
				break;

			default:
				mContext.finish();
				break;
			}
			break;
		default:
			break;
		}
		
	}
	
}
