// Plain stand-in for the Umeng feedback SDK's conversation screen: its title and one line saying
// that feedback is sent nowhere here. Built in code (no resources).
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		TextView title = new TextView(this);
		title.setText("意见反馈");
		title.setTextSize(18);
		root.addView(title);
		TextView line = new TextView(this);
		line.setText("这里的意见反馈不会发送到任何地方。");
		root.addView(line);
		setContentView(root);
	}
}
