/*
 * Hosts the last registration step. launch forwards the phone, password and code as extras and
 * starts this activity for a result with request code 999. getContentFragment copies the three
 * extras into the fragment's arguments, and the fragment sets result 999 after a successful
 * registration before it finishes.
 */
package com.telnero.app.biz.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bradanix.apps.ui.activity.BaseActivity;

public class RegisterEndActivity extends BaseActivity {
	public static void launch(Activity context,String phone,String pwd,String code){
		Intent i = new Intent();
		i.setClass(context, RegisterEndActivity.class);
		i.putExtra("pwd", pwd);
		i.putExtra("code", code);
		i.putExtra("phone", phone);
		context.startActivityForResult(i, 999);
	}

	@Override
	public Fragment getContentFragment() {
		RegisterEndFragment f=new RegisterEndFragment();
		Bundle b=new Bundle();
		b.putString("pwd",getIntent().getStringExtra("pwd"));
		b.putString("code",getIntent().getStringExtra("code"));
		b.putString("phone",getIntent().getStringExtra("phone"));
		f.setArguments(b);
		return f;
	}
}
