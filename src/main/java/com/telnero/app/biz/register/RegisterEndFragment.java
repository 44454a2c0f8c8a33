/*
 * Collects the baby's birthday and sex for the last registration step, then posts Register with
 * the phone, password and code received from RegisterEndActivity. The date picker opens on its own
 * shortly after creation and again when the birthday field is tapped. The request is only sent
 * once a birthday is set. On success the activity returns result 999, finishes and sets the
 * showlog1 preference to true.
 */
package com.telnero.app.biz.register;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.register.Register;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;

import java.util.Calendar;
import java.util.Locale;

public class RegisterEndFragment extends ActionBarFragment implements
		View.OnClickListener {

	private TextView mTv_birday;
	private TextView mTv_boy;
	private TextView mTv_girl;
	private Button mBtn_register;
	/**
	 * Stays empty until a date is picked, and the register click refuses to post while it is
	 * empty.
	 */
	private String birthday = "";
	/**
	 * Defaults to "0", which matches the boy option. Tapping girl sets "1", and tapping boy sets
	 * it back.
	 */
	private String sex = "0";
	private String pwd;
	private String code;
	private String phone;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pwd=getArguments().getString("pwd");
		code=getArguments().getString("code");
		phone=getArguments().getString("phone");
		mTv_birday = (TextView) getView().findViewById(R.id.birday);
		mTv_birday.setOnClickListener(this);
		mTv_boy = (TextView) getView().findViewById(R.id.boy);
		mTv_girl = (TextView) getView().findViewById(R.id.girl);
		mTv_boy.setOnClickListener(this);
		mTv_girl.setOnClickListener(this);
		mBtn_register = (Button) getView().findViewById(R.id.register);
		mBtn_register.setOnClickListener(this);
		// Sent to the handler with a 100 ms delay, so the picker opens after onActivityCreated has
		// returned rather than inside it.
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessageDelayed(msg, 100);

	}

	@Override
	public Object getTitleString() {
		return "宝宝信息";
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_registerend;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birday:
			pickBirthday();
			break;
		case R.id.boy:

			mTv_boy.setTextColor(mContext.getResources().getColor(
					R.color.c88ddee));
			mTv_boy.setBackgroundResource(R.drawable.btn_line_blue);
			mTv_girl.setTextColor(mContext.getResources()
					.getColor(R.color.dddddd));
			mTv_girl.setBackgroundResource(R.drawable.btn_line_grey);
			sex = "0";
			break;
		case R.id.girl:
			mTv_boy.setTextColor(mContext.getResources().getColor(
					R.color.dddddd));
			mTv_boy.setBackgroundResource(R.drawable.btn_line_grey);
			mTv_girl.setTextColor(mContext.getResources()
					.getColor(R.color.ddaabb));
			mTv_girl.setBackgroundResource(R.drawable.btn_line_pink);
			sex = "1";
			break;
		case R.id.register:
			if (TextUtils.isEmpty(birthday)) {
				ToastUtil.show(mContext, "请选择宝宝的出生日期");
				return;
			}
			new Register(phone,pwd,code,sex,birthday).post(mContext, new ApiListener() {
				
				@Override
				public void success(ApiBase api) {
					mContext.setResult(999);
					mContext.finish();
					SharedPreferencesUtil.setValue(mContext, "showlog1",true);
				}
				
				@Override
				public void failure(ApiBase api) {
					
				}
			});
			break;
		}

	}
	private void pickBirthday() {
		// The dialog starts on the current date in the default locale.
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		DatePickerDialog dpd = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1. The parts are not
						// zero-padded, so year Y, monthOfYear 0, day 5 becomes Y-1-5.
						birthday = year + "-" + (monthOfYear+1) + "-"
								+ dayOfMonth;
						mTv_birday.setText(birthday);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Only what = 2 is handled, and it opens the picker scheduled from onActivityCreated.
			switch (msg.what) {
			case 2:
				pickBirthday();
				break;
			}
		}
	};
}
