/*
 * First registration step: the user enters a phone number, requests an SMS code, then types the
 * code and a password. ValidationPhone checks the phone and code before RegisterEndActivity is
 * started with all three values. A text watcher keeps isCanRun in step with whether the phone
 * looks like a mobile number, and that flag gates the code button. Requesting a code starts a
 * 60-second MyCount that disables the button and shows the remaining seconds; either the timer's
 * finish or a failed send restores the button. The keyboard opens for the phone field shortly
 * after creation and is hidden on destroy.
 */
package com.telnero.app.biz.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.sendmsgforreg.SendMsgForReg;
import com.telnero.app.api.validationphone.ValidationPhone;
import com.telnero.app.biz.xyActivity.XyActivity;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.DadaUtil;
import com.bradanix.apps.util.ToastUtil;
import com.bradanix.apps.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterFragment extends ActionBarFragment implements View.OnClickListener{
	private EditText mEt_phoneNum;
	private EditText mEt_code;
	private EditText mEt_password;
	private TextView mBtn_code;
	/**
	 * True only while the phone field's current text passes DadaUtil.isMobileNO; the text watcher
	 * sets it.
	 */
	private boolean isCanRun=false;
	@Override
	public int getContentView() {
		return R.layout.fragment_register;
	}
	/**
	 * Formats a millisecond count as the seconds field of a Date, so 42000 gives "42". The
	 * countdown label uses this.
	 */
	public String setTime(Long time){
		SimpleDateFormat sdf = new SimpleDateFormat("ss");
		return sdf.format(new Date(time));
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Util.showInput(mContext, mEt_phoneNum);
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEt_phoneNum = (EditText) getView().findViewById(R.id.editText1);
		mEt_code = (EditText) getView().findViewById(R.id.editText_pwd);
		mEt_password = (EditText) getView().findViewById(R.id.editText2);
		mBtn_code = (TextView) getView().findViewById(R.id.button_code);
		mBtn_code.setOnClickListener(this);
		View xieyi = getView().findViewById(R.id.xieyi);
		xieyi.setOnClickListener(this);
		View findpwd = getView().findViewById(R.id.findpwd);
		findpwd.setOnClickListener(this);
		Button register = (Button) getView().findViewById(R.id.register);
		register.setOnClickListener(this);
		mEt_phoneNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = s.toString();
				System.out.println("tmp:"+phone);
				if(DadaUtil.isMobileNO(phone)){
					isCanRun=true;
					mBtn_code.setBackgroundResource(R.drawable.btn_small_grey);   
					mBtn_code.setTextColor(mContext.getResources().getColor(R.color.c66666));
				}else{
					isCanRun=false;
					mBtn_code.setBackgroundResource(R.drawable.btn_small_cannot);   
					mBtn_code.setTextColor(mContext.getResources().getColor(R.color.cccccc));
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Delayed 100 ms, so the keyboard request for the phone field runs after onActivityCreated
		// returns.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each hide runs in its own try with the exception ignored, so a failure on one field
		// still lets the others be hidden.
		try {
			Util.hideInput(mContext, mEt_phoneNum);
		} catch (Exception e) {}
		try {
			Util.hideInput(mContext, mEt_code);
		} catch (Exception e) {}
		try {
			Util.hideInput(mContext, mEt_password);
		} catch (Exception e) {}
	}


	@Override
	public void onClick(View v) {
		final String mobile=mEt_phoneNum.getText().toString();
		switch (v.getId()) {
		case R.id.xieyi:
			XyActivity.launch(mContext, 1+"");
			break;
		case R.id.findpwd:
			XyActivity.launch(mContext, 2+"");
			break;
		case R.id.button_code://获取验证码
			if(isCanRun){//手机号输入正确时候
				if (TextUtils.isEmpty(mobile)) {
					ToastUtil.show(mContext, "请输入手机号");
					return;
				}
				if (!DadaUtil.isMobileNO(mobile)) {
					ToastUtil.show(mContext, "请输入真实的手机号");
					return;
				}
				try {
					Util.hideInput(mContext, mEt_phoneNum);
				} catch (Exception e) {}
				try {
					Util.hideInput(mContext, mEt_code);
				} catch (Exception e) {}
				try {
					Util.hideInput(mContext, mEt_password);
				} catch (Exception e) {}
				// countDown is assigned right after this call; the failure handler cancels it and
				// restores the button so a new code can be requested.
				new SendMsgForReg(mobile).post(mContext, new ApiListener() {
					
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
				// Runs 60 000 ms with a tick every 1 000 ms. The button stays disabled until
				// onFinish or the send failure handler restores it.
				countDown = new MyCount(1000*60, 1000);
				countDown.start();//计时开始  
				mBtn_code.setEnabled(false);   
				mBtn_code.setBackgroundResource(R.drawable.btn_small_cannot);   
			}
			break;
		case R.id.register:
			if (TextUtils.isEmpty(mobile)) {
				ToastUtil.show(mContext, "请输入手机号");
				return;
			}
			final String code=mEt_code.getText().toString();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show(mContext, "请输入短信验证码");
				return;
			}
			final String password=mEt_password.getText().toString();
			if (TextUtils.isEmpty(password)) {
				ToastUtil.show(mContext, "请输入密码");
				return;
			}
			// Passwords shorter than six characters are rejected: five fails and six passes.
			if (password.length() <6) {
				ToastUtil.show(mContext, "请输入6~16位密码");
				return;
			}
			// The server checks the phone and code first, and only on success does the next screen
			// receive the phone, password and code. A failed check does nothing here.
			new ValidationPhone(mobile, code).post(mContext, new ApiListener() {
				
				@Override
				public void success(ApiBase api) {
					RegisterEndActivity.launch(mContext,mobile,password,code);
				
				}
				
				@Override
				public void failure(ApiBase api) {
					
				}
			});
			break;
		}
	}

	@Override
	public Object getTitleString() {
		return "注册";
	}
	/**
	 * Assigned on each code request. The MyCount callbacks and the send failure handler reach the
	 * running timer through this field.
	 */
	private MyCount countDown;
	class MyCount extends CountDownTimer {  
	    public MyCount(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);  
	    }  
	    @Override  
	    public void onFinish() {  
	    	// Cancels the timer and resets the button's text, background and enabled state to
	    	// their look before the request.
	    	countDown.cancel();   
	    	mBtn_code.setText("获取验证码");   
	    	mBtn_code.setBackgroundResource(R.drawable.btn_small_grey);
	    	mBtn_code.setEnabled(true);   
	    }  
	  
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	    	// Shows the remaining seconds with an "s" suffix, about once per second.
	    	mBtn_code.setText(setTime(millisUntilFinished)+"s");  
	    }  
	} 
}
