/*
 * Shows the initial question list, lets the user send the answers, and then moves on. success
 * receives the Get_init_qa_for_user request made by getApi and hands its list to the adapter built
 * in getAdapter. Tapping send turns every item into a subject_id to isOk entry in one JSON object
 * and posts it with Set_user_point_by_qa; on success the end screen opens, on failure this screen
 * just closes. The right action-bar button closes the screen without sending.
 */
package com.telnero.app.biz.qaforuser;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.UpDownFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.R;
import com.telnero.app.api.get_init_qa_for_user.Get_init_qa_for_user;
import com.telnero.app.api.get_init_qa_for_user.model.QaBean;
import com.telnero.app.api.set_user_point_by_qa.Set_user_point_by_qa;
import com.telnero.app.biz.qaforuser.adapter.QaForAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QaForUserFragment extends UpDownFragment implements
		View.OnClickListener {

	@Override
	public Object getTitleString() {
		return "宝宝能做到吗?";
	}

	private QaForAdapter adapter;

	@Override
	public BZBaseAdapter getAdapter() {
		// Kept in a field because onClick reads the answered items back from it, so getAdapter
		// must have run before send is tapped.
		adapter = new QaForAdapter(mContext);
		return adapter;
	}

	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		mContext.finish();
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_list_view22;
	}

	@Override
	public ApiBase getApi() {
		return new Get_init_qa_for_user();
	}

	@Override
	public void success(ApiBase api) {
		super.success(api);
		Get_init_qa_for_user data = (Get_init_qa_for_user) api;
		onRefreshComplete(data.list);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START,
				BZPullToRefreshListView.PullStyle.MANUAL);
		mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.DISABLED,
				BZPullToRefreshListView.PullStyle.MANUAL);
		View send = getView().findViewById(R.id.send);
		send.setOnClickListener(this);

		// Only the right button is shown; tapping it finishes the activity through
		// onRightButtonClick, skipping the questions.
		mActionBar.getRightButton().setText("跳过");
		mActionBar.getRightButton().setVisibility(View.VISIBLE);
		mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:

			List<QaBean> list = adapter.getList();

			JSONObject answers = new JSONObject();
			for (int i = 0; i < list.size(); i++) {
				QaBean bean = list.get(i);
				try {
					// Keys and values are both strings built by concatenation, e.g. subject_id 12
					// with isOk true becomes "12":"true"; a repeated subject_id overwrites the
					// earlier entry.
					answers.put(bean.subject_id + "", bean.isOk + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			new Set_user_point_by_qa(answers.toString()).post(mContext,
					new ApiListener() {
						@Override
						public void success(ApiBase api) {
							// This screen finishes first, then QaForUserEndActivity is launched
							// with the same context.
							mContext.finish();
							QaForUserEndActivity.launch(mContext);
						}

						@Override
						public void failure(ApiBase api) {
							// A failed send only closes the screen; the end screen is not shown
							// and the answers are not sent again.
							mContext.finish();
						}
					});
			break;

		}
	}

}
