/*
 * Hosts the intimacy task list screen. launch packs type and old_id into the intent extras, and
 * getContentFragment copies both into the fragment's arguments, where the fragment and its adapter
 * read them.
 */
package com.telnero.app.biz.qinmilist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class QinmiListActivity extends HSActivity{
	public static void launch(Context context,String type,String old_id){
		Intent intent = new Intent();
		intent.setClass(context, QinmiListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("old_id", old_id);

		context.startActivity(intent);
	}
	@Override
	public Fragment getContentFragment() {
		QinmiListFragment f=new QinmiListFragment();
		Bundle b=new Bundle();
		b.putString("type", getIntent().getStringExtra("type"));
		b.putString("old_id",getIntent().getStringExtra("old_id"));
		f.setArguments(b);
		return f;
	}

}
