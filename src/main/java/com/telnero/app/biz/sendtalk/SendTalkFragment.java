/*
 * Collects free text for the item whose "id" the hosting activity put into the fragment arguments.
 * The action bar's right button is relabelled as submit, and tapping it posts the text with
 * feedback_for_topic. Once the request succeeds, the activity closes and a toast is shown.
 */
package com.telnero.app.biz.sendtalk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telnero.app.R;
import com.telnero.app.api.feedback_for_topic.feedback_for_topic;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.ToastUtil;

public class SendTalkFragment extends ActionBarFragment {
	public Object getTitleString() {
		return "你的想法";
	}

	public int getContentView() {
		return R.layout.fragment_sendtalk;
	}

	private EditText mEt;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActionBar.getRightButton().setText("提交");
		mActionBar.getRightButton().setVisibility(View.VISIBLE);
		// mEt is assigned only here, so onRightButtonClick depends on onActivityCreated having run
		// first.
		mEt = (EditText) getView().findViewById(R.id.ed);
	}

	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();
		// Only an empty string is rejected; text made only of spaces passes this check and is
		// sent.
		if (TextUtils.isEmpty(mEt.getText().toString())) {
			ToastUtil.show(mContext, "请输入内容");
			return;
		}
		
		String id=getArguments().getString("id");
		new feedback_for_topic(id, mEt.getText().toString())
				.post(mContext, new ApiListener() {
					public void success(ApiBase api) {
						mContext.finish();
						ToastUtil.show(mContext, "提交成功，我们将对您的评论进行审核");
					}

					public void failure(ApiBase api) {
						
					}
				});
	}

}
