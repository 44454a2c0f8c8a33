/*
 * Opens the detail screen for one work in one of two ways. One uses a plain startActivity with an
 * "ids" value. The other starts for result 999 with "show", "title" and "id" extras. In both cases
 * the extras are handed to a MyQinmidetailFragment as its arguments, and a 999 result for request
 * 999 closes this screen too.
 */
package com.telnero.app.biz.myqinmidetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.HSActivity;

public class MyQinmidetailActivity extends HSActivity {

	public static void launch(Context context, BabyWorksInfo bean,int id) {
		Intent intent = new Intent();
		intent.setClass(context, MyQinmidetailActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("ids", id);
		context.startActivity(intent);
	}

	public static void launch(Activity context, BabyWorksInfo bean,
			String title, boolean isShow, String gameId) {
		Intent intent = new Intent();
		intent.setClass(context, MyQinmidetailActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("show", isShow);
		intent.putExtra("title", title);
		intent.putExtra("id", gameId);
		context.startActivityForResult(intent, 999);
	}

	@Override
	public Fragment getContentFragment() {
		MyQinmidetailFragment f = new MyQinmidetailFragment();
		// Extras the chosen launch variant did not set arrive as false, null or 0; the first
		// launch, for example, leaves "title" and "id" null and "show" false.
		boolean show = getIntent().getBooleanExtra("show", false);
		Bundle bundle = new Bundle();
		bundle.putBoolean("show", show);
		bundle.putSerializable("bean", getIntent().getSerializableExtra("bean"));
		bundle.putString("title", getIntent().getStringExtra("title"));
		bundle.putString("id", getIntent().getStringExtra("id"));
		bundle.putInt("ids", getIntent().getIntExtra("ids", 0));
		f.setArguments(bundle);
		return f;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 999/999 closes; a child that finishes without setResult returns
		// RESULT_CANCELED, so this screen stays.
		if (requestCode == 999 && resultCode == 999) {
			mContext.finish();
		}
	}

}
