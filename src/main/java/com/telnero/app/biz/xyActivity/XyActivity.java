/*
 * Shows one of two fixed text pages, picked by the "type" extra that launch puts on the intent.
 * The activity hosts XyFragment, which reads that same extra back through its context to set both
 * the title and the body text.
 */
package com.telnero.app.biz.xyActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.bradanix.apps.ui.fragment.ActionBarFragment;

//用户协议和隐私政策
public class XyActivity extends HSActivity {
	public static void launch(Context context,String type) {
		Intent i=new Intent();
		i.setClass(context, XyActivity.class);
		i.putExtra("type", type);
		context.startActivity(i);

	}
	@Override
	public Fragment getContentFragment() {
		return new XyFragment();
	}
	public static class XyFragment extends ActionBarFragment {

		@Override
		public Object getTitleString() {
			// Type "1", in any letter case, gives the user-agreement title; every other value
			// gives the privacy-policy title.
			return this.mContext.getIntent().getStringExtra("type").equalsIgnoreCase("1")?"用户协议":"隐私政策";
		}
		@Override
		public int getContentView() {
			return R.layout.fragment_text;
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			TextView text=(TextView) getView().findViewById(R.id.text);
			// This is the same test as the title, so the body always matches it: "1" shows the
			// xieyi string, anything else the yinsi string.
			if(this.mContext.getIntent().getStringExtra("type").equalsIgnoreCase("1")){
				text.setText(mContext.getResources().getString(R.string.xieyi));	
			}else{
				text.setText(mContext.getResources().getString(R.string.yinsi));
			}
			
		}
	}
	
}
