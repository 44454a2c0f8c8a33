// Plain stand-in for the Umeng feedback SDK's conversation screen: a list of the messages the
// user wrote, a text field and a send button. Built in code (no resources); the messages are kept
// in this app's preferences and sent nowhere.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConversationActivity extends Activity {
	private final List<String> mMessages = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private EditText mInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(this);
		title.setText("意见反馈");
		title.setTextSize(18);
		title.setPadding(24, 24, 24, 24);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ListView list = new ListView(this);
		load();
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mMessages);
		list.setAdapter(mAdapter);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		mInput = new EditText(this);
		mInput.setHint("请输入您的意见");
		bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private void send() {
		String text = mInput.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		mMessages.add(time + "  " + text);
		save();
		mAdapter.notifyDataSetChanged();
		mInput.setText("");
		Toast.makeText(this, "已保存在本机", Toast.LENGTH_SHORT).show();
	}

	private void load() {
		String json = FeedbackAgent.prefs(this).getString(FeedbackAgent.KEY_MESSAGES, "[]");
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				mMessages.add(array.getString(i));
			}
		} catch (JSONException e) {
			mMessages.clear();
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		for (String m : mMessages) {
			array.put(m);
		}
		FeedbackAgent.prefs(this).edit().putString(FeedbackAgent.KEY_MESSAGES, array.toString()).apply();
	}
}
