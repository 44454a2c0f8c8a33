/*
 * Shows a phone-and-password login screen inside an action-bar fragment, checks that both fields
 * are filled, posts them through AppLogin and, on success, returns result code 999 to the hosting
 * activity, finishes it and starts push setup. A handler message, posted with a delay when the
 * view is ready, opens the soft keyboard on the phone field. A second link opens password
 * recovery.
 */
package com.telnero.app.biz.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.applogin.AppLogin;
import com.telnero.app.biz.findpassword.FindPasswordActivity;
import com.telnero.app.push.HSPushService;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.ToastUtil;
import com.bradanix.apps.util.Util;

public class LoginFragment extends ActionBarFragment implements View.OnClickListener {
	private EditText mEt_phone;
	private EditText mEt_pwd;
	private Button mBtn_login;
	private TextView mBtn_resetPwd;

	/**
	 * Only message code 2 is handled, and it shows the soft keyboard for the phone field;
	 * onActivityCreated posts it after 100 ms, and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				Util.showInput(mContext, mEt_phone);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view fields are filled here, after the layout named by getContentView has been
		// inflated; onClick and the handler rely on them being set.
		mEt_phone = (EditText) getView().findViewById(R.id.editText1);
		mEt_pwd = (EditText) getView().findViewById(R.id.editText2);
		mBtn_login = (Button) getView().findViewById(R.id.login);
		mBtn_login.setOnClickListener(this);

		mBtn_resetPwd = (TextView) getView().findViewById(R.id.findpwd);
		mBtn_resetPwd.setOnClickListener(this);

		// INVISIBLE rather than GONE hides the right action-bar button but keeps the space it
		// takes in the bar.
		mActionBar.getRightButton().setVisibility(View.INVISIBLE);

		// The keyboard request goes through the handler with a 100 ms delay instead of running
		// now, so it happens after this lifecycle call has returned.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object getTitleString() {
		return "登录";
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_login;
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	public void initRightButton(Button rightButton) {
		super.initRightButton(rightButton);
	}

	@Override
	public void initLeftButton(Button leftButton) {
		super.initLeftButton(leftButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:

			String phone = mEt_phone.getText().toString();
			String password = mEt_pwd.getText().toString();

			// An empty phone or password shows a toast and returns without sending a request; only
			// emptiness is checked, so input of spaces alone still passes.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(mContext, "请输入手机号");
				return;
			}

			if (TextUtils.isEmpty(password)) {
				ToastUtil.show(mContext, "请输入密码");
				return;
			}

			// Each hideInput call has its own try, so an exception on one field blocks neither the
			// other field nor the login request below.
			try {
				Util.hideInput(mContext, mEt_phone);
			} catch (Exception e) {
			}

			try {
				Util.hideInput(mContext, mEt_pwd);
			} catch (Exception e) {
			}

			new AppLogin(phone, password).post(mContext, new ApiListener() {
				@Override
				public void success(ApiBase api) {
					// Result code 999 tells the caller that login succeeded; push initialisation
					// still runs after finish(), because finish only schedules the activity's
					// teardown.
					mContext.setResult(999);
					mContext.finish();
					// 登录成功,初始化推送
					HSPushService.initGT(mContext);
				}

				// Nothing is done on failure, so the screen stays open and both fields keep their
				// input for another try.
				@Override
				public void failure(ApiBase api) {
				}
			});
			break;
		case R.id.findpwd:
			FindPasswordActivity.launch(mContext);
			break;
		default:
			break;
		}
	}
}
