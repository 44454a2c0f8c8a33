/*
 * Launch activity that runs the inherited splash screen, then passes mContext to
 * HSPushService.initGT once super.onCreate has finished.
 */
package com.telnero.app;

import android.os.Bundle;

import com.telnero.app.biz.splash.SplashActivity;
import com.telnero.app.push.HSPushService;

public class MainActivity extends SplashActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HSPushService.initGT(mContext);
	}

}
