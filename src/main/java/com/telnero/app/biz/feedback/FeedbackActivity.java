package com.telnero.app.biz.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.biz.HSActivity;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.ActionBarView;
import com.bradanix.apps.util.ToastUtil;
import com.bradanix.apps.util.Util;
import com.zennorix.umeng.UmengStatisticalHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * "意见反馈" (feedback) screen, layout activity_custom: the list of messages the user wrote, a text
 * field and a send button. There is no feedback service here: messages are kept in this app's
 * preferences, oldest first. Pulling the list down syncs the Umeng feedback agent (which has
 * no developer replies to fetch) and reloads.
 */
public class FeedbackActivity extends HSActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	private static final String PREFS = "feedback";
	private static final String KEY_MESSAGES = "messages";

	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	private SwipeRefreshLayout mRefresh;
	private ListView mList;
	private EditText mInput;
	private ReplyAdapter mAdapter;

	@Override
	public int getContentView() {
		return R.layout.activity_custom;
	}

	@Override
	public Fragment getContentFragment() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarView actionBar = (ActionBarView) findViewById(R.id.actionbar_title);
		actionBar.setTitle("意见反馈");
		actionBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mRefresh = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
		mRefresh.setOnRefreshListener(this);
		mList = (ListView) findViewById(R.id.fb_reply_list);
		mAdapter = new ReplyAdapter(this);
		mList.setAdapter(mAdapter);
		mInput = (EditText) findViewById(R.id.fb_send_content);
		findViewById(R.id.fb_send_btn).setOnClickListener(this);

		mAdapter.clear();
		mAdapter.setData(load());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Null when the agent could not be created; the local list is reloaded either way.
		UmengStatisticalHelper.getInstance().getFeedbackAgent(this);
		mAdapter.clear();
		mAdapter.setData(load());
		mAdapter.notifyDataSetChanged();
		mRefresh.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.fb_send_btn) {
			return;
		}
		String content = mInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(this, "请输入反馈内容");
			return;
		}
		Reply reply = new Reply(content, System.currentTimeMillis());
		List<Reply> all = load();
		all.add(reply);
		save(all);

		mAdapter.clear();
		mAdapter.setData(all);
		mAdapter.notifyDataSetChanged();
		mList.setSelection(mAdapter.getCount() - 1);
		mInput.setText("");
		Util.hideInput(this, mInput);
		ToastUtil.show(this, "感谢您的反馈");
	}

	private List<Reply> load() {
		List<Reply> list = new ArrayList<Reply>();
		String json = prefs().getString(KEY_MESSAGES, "[]");
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				list.add(new Reply(o.optString("content"), o.optLong("time")));
			}
		} catch (JSONException e) {
			// A damaged store reads as empty; the next message starts it afresh.
			list.clear();
		}
		return list;
	}

	private void save(List<Reply> list) {
		JSONArray array = new JSONArray();
		try {
			for (Reply r : list) {
				array.put(new JSONObject().put("content", r.content).put("time", r.time));
			}
		} catch (JSONException e) {
			return;
		}
		prefs().edit().putString(KEY_MESSAGES, array.toString()).apply();
	}

	private SharedPreferences prefs() {
		return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** One message the user sent. */
	static class Reply {
		final String content;
		final long time;

		Reply(String content, long time) {
			this.content = content;
			this.time = time;
		}
	}

	/** Rows of layout custom_fb_user_reply: the text and its date. */
	static class ReplyAdapter extends BZBaseAdapter<Reply> {
		private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);

		ReplyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.custom_fb_user_reply, parent, false);
			}
			Reply reply = getItem(position);
			((TextView) convertView.findViewById(R.id.fb_reply_content)).setText(reply.content);
			((TextView) convertView.findViewById(R.id.fb_reply_date)).setText(
					mFormat.format(new Date(reply.time)));
			return convertView;
		}
	}
}
