/*
 * Password-recovery screen built on the registration layout: it hides the registration-only
 * section, relabels the submit button, and routes the code button and submit button through
 * onClick. Requesting a code checks the phone number, posts an SMS request and starts a 60-second
 * MyCount. That timer disables the button and shows the seconds left; a failed request or the end
 * of the countdown restores it. Submitting checks phone, code and password locally, posts them
 * together and closes the host activity on success. The countDown field is shared by the click
 * handler, the request callback, the timer and onDestroy.
 */
package com.telnero.app.biz.findpassword;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.findloginpass.FindLoginPass;
import com.telnero.app.api.sendmfsgforindpass.SendMsgForFindPass;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.DadaUtil;
import com.bradanix.apps.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

//***************************************
//**
//**找回密码
//***************************************
public class FindPasswordFragment extends ActionBarFragment implements View.OnClickListener{
	
	
	private EditText mEt_phoneNum;
	private EditText mEt_code;
	private EditText mEt_password;
	
	private TextView mBtn_code;
	
	
	@Override
	public int getContentView() {
		return R.layout.fragment_register;
	};
	
	/**
	 * Assigned each time a code is requested; read by the request's failure callback, by onFinish
	 * and by onDestroy.
	 */
	MyCount countDown;
	
	
	/**
	 * Keeps only the seconds-of-minute field of the remaining milliseconds, so 45300 ms becomes
	 * "45".
	 */
	public String setTime(Long time) {

		SimpleDateFormat sdf = new SimpleDateFormat("ss"); 
		return sdf.format(new Date(time));

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The layout is shared with registration, so the registration-only section is hidden here.
		this.getView().findViewById(R.id.register_layout).setVisibility(View.GONE);
		
		mEt_phoneNum = (EditText) this.getView().findViewById(R.id.editText1);
		mEt_code = (EditText) this.getView().findViewById(R.id.editText_pwd);
		mEt_password = (EditText) this.getView().findViewById(R.id.editText2);
		mBtn_code = (TextView)this.getView().findViewById(R.id.button_code);
		mBtn_code.setOnClickListener(this);
		Button register = (Button)this.getView().findViewById(R.id.register);
		register.setOnClickListener(this);
		register.setText("确定");
	}
	
	

	@Override
	public void onClick(View v) {
		String mobile = mEt_phoneNum.getText().toString();
		switch (v.getId()) {
		case R.id.button_code://验证码
			if(TextUtils.isEmpty(mobile)){
				ToastUtil.show(mContext, "请输入手机号");
				return;
			}
			if (!DadaUtil.isMobileNO(mobile)) {
				ToastUtil.show(mContext, "请输入真实的手机号");
				return;
			}
			new SendMsgForFindPass(mobile).post(mContext, new ApiListener() {
				
				@Override
				public void success(ApiBase api) {
					ToastUtil.show(mContext, "验证码发送成功");
				}
				@Override
				public void failure(ApiBase api) {
					countDown.cancel();
					mBtn_code.setText("获取验证码");
					mBtn_code.setBackgroundResource(R.drawable.btn_small_grey);
					mBtn_code.setEnabled(true);
				}
			});
			// Started right after the request is posted, without waiting for its result. It runs
			// 60 s in total and ticks every second, and the button stays disabled until onFinish
			// or the failure callback re-enables it.
			countDown = new MyCount(60000, 1000);
			countDown.start();
			mBtn_code.setEnabled(false);
			mBtn_code.setBackgroundResource(R.drawable.btn_small_cannot);
			break;
		case R.id.register://确定
			// Unlike the code request, submission checks only that the phone is non-empty, not its
			// format.
			if(TextUtils.isEmpty(mobile)){
				ToastUtil.show(mContext, "请输入手机号");
				return;
			}

			String code = mEt_code.getText().toString();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show(mContext, "请输入短信验证码");
				return;
			}
			String password = mEt_password.getText().toString();
			if (TextUtils.isEmpty(password)) {
				ToastUtil.show(mContext, "请输入密码");
				return;
			}
			// Only the lower bound of 6 characters is enforced here.
			if(password.length() < 6){
				ToastUtil.show(mContext, "请输入6~16位密码");
				return;
			}
			new FindLoginPass(mobile, password, code).post(mContext, new ApiListener() {
				
				@Override
				public void success(ApiBase api) {
					ToastUtil.show(mContext, api.getStatusMessage());
					// Finishing the host activity closes this screen after the server reports
					// success.
					mContext.finish();
				}

				@Override
				public void failure(ApiBase api) {
					
				}
			});
			break;
		default:
			break;
		}
	}

	class MyCount extends CountDownTimer{    
        public MyCount(long millisInFuture, long countDownInterval) {    
            super(millisInFuture, countDownInterval);    
        }    
        @Override    
        public void onFinish() {    
			countDown.cancel();
			mBtn_code.setText("获取验证码");
			mBtn_code.setBackgroundResource(R.drawable.btn_small_grey);
			mBtn_code.setEnabled(true);
        }    
        @Override    
        public void onTick(long millisUntilFinished) {    
            mBtn_code.setText(setTime(millisUntilFinished)+"s");    
        }    
    } 
	
	

	@Override
	public Object getTitleString() {
		return "找回密码";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown must not outlive the screen.
		if (countDown != null) countDown.cancel();
	}
	
}
