/*
 * Edit screen for the baby's name, sex, birthday and head image, backed by values in shared
 * preferences. The form is filled from preferences, and every edit is compared with a baseline
 * (main_birthday, main_sex, main_name) to decide whether the save button is armed. Saving posts
 * PerfectData with the stored token and the form values, then reloads the baseline from
 * preferences. Tapping the head image opens a crop picker whose result arrives as a broadcast,
 * which triggers an EditHeadImg upload. The receiver is registered in onActivityCreated and
 * unregistered in onDestroy.
 */
package com.telnero.app.biz.babysetting;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.editheadImg.EditHeadImg;
import com.telnero.app.api.perfectdata.PerfectData;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.photo.OpenCameraOrGellaryActivity;
import com.bradanix.apps.ui.swipe.SwipeRefreshScrollFragment;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;
import com.bradanix.apps.util.Util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BabySettingFragment extends SwipeRefreshScrollFragment implements View.OnClickListener {

    private TextView mTv_boy;
    private TextView mTv_girl;
    private ImageView mIv_head_img;
    private TextView baby_birthday;
    private TextView baby_birthday_sub;
    private EditText baby_name;
    /**
     * Working copies of the form values; sex holds "0" for boy and "1" for girl once changeUi has
     * run.
     */
    private String birthday = "";
    private String sex = "0";
    private String name = "";
    /**
     * Gates both the save request in onRightButtonClick and the form refill in onResume.
     */
    private boolean isCanSend = false;
    /**
     * Baseline that edits are compared against, case-insensitively, to tell whether anything
     * changed.
     */
    private String main_birthday;
    private String main_sex;
    private String main_name;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIv_head_img = (ImageView) getView().findViewById(R.id.head_img);
        baby_birthday = (TextView) getView().findViewById(R.id.baby_birthday);
        baby_name = (EditText) getView().findViewById(R.id.baby_name);
        // The cursor stays hidden until the field is tapped, which the listener below turns on.
        baby_name.setCursorVisible(false);
        baby_birthday_sub = (TextView) getView().findViewById(R.id.baby_birthday_sub);
        baby_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baby_name.setCursorVisible(true);
            }
        });
        // The baseline comes from the same preference keys that changeUi reads, and sex is
        // normalised as changeUi does, so a freshly loaded screen counts as unchanged.
        main_birthday = SharedPreferencesUtil.getStringValue(mContext, "birthday");
        main_sex = "0".equalsIgnoreCase(SharedPreferencesUtil.getStringValue(mContext, "sex")) ? "0" : "1";
        // The baby's name is kept under the "sexString" key, the same key changeUi and the save
        // callback read.
        main_name = SharedPreferencesUtil.getStringValue(mContext, "sexString");
        View layout1 = getView().findViewById(R.id.linearlayout1);
        layout1.setOnClickListener(this);

        View layout2 = getView().findViewById(R.id.layout2);
        layout2.setOnClickListener(this);

        View layout10 = getView().findViewById(R.id.layout10);
        layout10.setOnClickListener(this);

        mTv_boy = (TextView) getView().findViewById(R.id.boy);
        mTv_girl = (TextView) getView().findViewById(R.id.girl);
        mTv_boy.setOnClickListener(this);
        mTv_girl.setOnClickListener(this);

        // changeUi runs before the TextWatcher is attached, so this first setText does not pass
        // through the change check.
        changeUi();
        baby_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               String str = s.toString();
                name = str;
                System.out.println("name:"+name);
                if(!TextUtils.isEmpty(str)){
                    // The button is armed only for a non-empty name and at least one field
                    // differing from the baseline; with baseline name "Lily", typing "lily" still
                    // leaves it disarmed because of the case-insensitive match.
                    if(main_birthday.equalsIgnoreCase(birthday) && main_name.equalsIgnoreCase(name) && main_sex.equalsIgnoreCase(sex)){
                        setCanSend(false);
                    }else{
                        setCanSend(true);
                    }
                }else{
                    setCanSend(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The action string must match the one onReceive checks, or the upload never starts.
        YZBroadcast.registerReceiver(mContext, broadcastReceiver,
                "com.bazzarstar.apps.ui.photo.SUCCESS");

    }

    @Override
    public Object getTitleString() {
        return "宝宝信息";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Armed edits (made before the photo picker opened, say) are kept, not refilled.
        if (!isCanSend)
            changeUi();//设置ui
    }

    /**
     * Reloads name, birthday and sex from preferences, overwriting any unsaved edits held in the
     * fields.
     */
    private void changeUi() {
        name = SharedPreferencesUtil.getStringValue(mContext,"sexString");
        baby_name.setText(name);
        baby_name.setSelection(baby_name.getText().toString().length());
        birthday = SharedPreferencesUtil.getStringValue(mContext, "birthday");
        System.out.println("baby_birthday>>>" + birthday);
        // An empty birthday clears the text but leaves baby_birthday_sub's visibility as it was.
        if (TextUtils.isEmpty(birthday)) {
            baby_birthday.setText("");
        }else{
            baby_birthday.setText(birthday);
            baby_birthday_sub.setVisibility(View.VISIBLE);
        }
        sex = SharedPreferencesUtil.getStringValue(mContext, "sex");
        // Any stored sex other than "0", empty included, is shown as girl and normalised to "1".
        if ("0".equalsIgnoreCase(sex)) {
            mTv_boy.setTextColor(mContext.getResources().getColor(R.color.c88ddee));
            mTv_boy.setBackgroundResource(R.drawable.btn_line_blue);
            mTv_girl.setTextColor(mContext.getResources().getColor(R.color.dddddd));
            mTv_girl.setBackgroundResource(R.drawable.btn_line_grey);
            sex = "0";
        } else {
            mTv_boy.setTextColor(mContext.getResources().getColor(R.color.dddddd));
            mTv_boy.setBackgroundResource(R.drawable.btn_line_grey);
            mTv_girl.setTextColor(mContext.getResources().getColor(R.color.ddaabb));
            mTv_girl.setBackgroundResource(R.drawable.btn_line_pink);
            sex = "1";
        }
        String head = SharedPreferencesUtil.getStringValue(mContext,"head_img_url");
        // The head image is drawn only when a URL is stored; otherwise the view keeps whatever it
        // already shows.
        if(!TextUtils.isEmpty(head)){
            ImageUtil.displayRoundImage(head,mIv_head_img,140);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout1:
                // The cropped image comes back through the broadcast registered in
                // onActivityCreated, not through an activity result.
                OpenCameraOrGellaryActivity.launchForCrop(mContext);
                break;
            case R.id.layout10:
                // The field is overwritten with the stored value, so a date picked but not saved
                // does not block a second pick.
                birthday = SharedPreferencesUtil.getStringValue(mContext, "birthday");
                // the birthday can only be picked while none is stored
                if (!TextUtils.isEmpty(birthday)) {
                    return;
                }
                pickBirthday();
                break;
            case R.id.boy:
                mTv_boy.setTextColor(mContext.getResources().getColor(R.color.c88ddee));
                mTv_boy.setBackgroundResource(R.drawable.btn_line_blue);
                mTv_girl.setTextColor(mContext.getResources().getColor(R.color.dddddd));
                mTv_girl.setBackgroundResource(R.drawable.btn_line_grey);
                sex = "0";
                // && binds tighter than ||, so this disarms when the name is empty or when all
                // three fields equal the baseline.
                if(TextUtils.isEmpty(name) || main_birthday.equalsIgnoreCase(birthday) && main_name.equalsIgnoreCase(name) && main_sex.equalsIgnoreCase(sex)){
                    setCanSend(false);
                }else{
                    setCanSend(true);
                }
                break;
            case R.id.girl:
                mTv_boy.setTextColor(mContext.getResources().getColor(R.color.dddddd));
                mTv_boy.setBackgroundResource(R.drawable.btn_line_grey);
                mTv_girl.setTextColor(mContext.getResources().getColor(R.color.ddaabb));
                mTv_girl.setBackgroundResource(R.drawable.btn_line_pink);
                sex = "1";
                // Same check as for boy, run after sex is set so the comparison uses the new
                // value.
                if(TextUtils.isEmpty(name) || main_birthday.equalsIgnoreCase(birthday) && main_name.equalsIgnoreCase(name) && main_sex.equalsIgnoreCase(sex)){
                    setCanSend(false);
                }else{
                    setCanSend(true);
                }
                break;
        }

    }

    /**
     * No request is made here; onRefresh only reloads the form from preferences.
     */
    @Override
    public ApiBase getApi() {
        return null;
    }

    @Override
    public void onRefresh() {
        changeUi();
        // The spinner is closed after a fixed 1000 ms so the pull gesture shows some feedback.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public int getScrollContentView() {
        return R.layout.fragment_babysetting;
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("com.bazzarstar.apps.ui.photo.SUCCESS")) {
                // The cropped file's path arrives as an extra and is also used below to show the
                // local copy.
                final String tempFilePath = intent.getStringExtra("extra_temp_photo_path");
                System.out.println("path>>>" + tempFilePath);
                String token = SharedPreferencesUtil.getStringValue(mContext, "token");
                File file = new File(tempFilePath);
                new EditHeadImg(token, file).post(mContext, new ApiListener() {
                    @Override
                    public void success(ApiBase api) {
                        ImageUtil.displayRoundImage("file://" + tempFilePath, mIv_head_img, 140);
                        ToastUtil.show(mContext, api.getStatusMessage());
                    }

                    @Override
                    public void failure(ApiBase api) {

                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the receiver does not outlive the
        // fragment.
        YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
    }

    /**
     * Opens a date picker seeded from the stored birthday parsed as yyyy-MM-dd, or from today when
     * it cannot be parsed.
     */
    private void pickBirthday() {
        DatePickerDialog datePickerDialog;
        int year = 0;
        int monthOfYear = 0;
        int dayOfMonth = 0;
        Calendar today = Calendar.getInstance(Locale.getDefault());
        // onClick only gets here when the stored birthday is empty, so the parse normally fails
        // and the dialog opens on today.
        birthday = SharedPreferencesUtil.getStringValue(mContext, "birthday");
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(birthday);
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd");
            year = Integer.parseInt(sdf0.format(date));
            monthOfYear = Integer.parseInt(sdf1.format(date));//month从0-11,自动加1设置，
            dayOfMonth = Integer.parseInt(sdf2.format(date));
            System.out.println("年份为：" + year);
            System.out.println("月份为：" + monthOfYear);
            System.out.println("日为：" + dayOfMonth);
        } catch (ParseException e) {
            e.printStackTrace();
            year = today.get(Calendar.YEAR);
            // The +1 makes both branches hold a 1-12 month, which is why the dialog gets
            // monthOfYear-1; a stored month "03" becomes 3 and is passed as 2, March.
            monthOfYear = today.get(Calendar.MONTH) + 1;
            dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        }
        datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The text is built without zero padding, so picking the seventh day of March
                // gives a value ending in "-3-7", not yyyy-MM-dd; it is compared as text with
                // main_birthday.
                birthday = year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth;
                baby_birthday.setText(birthday);
                if(TextUtils.isEmpty(name) || main_birthday.equalsIgnoreCase(birthday) && main_name.equalsIgnoreCase(name) && main_sex.equalsIgnoreCase(sex)){
                    setCanSend(false);
                }else{
                    setCanSend(true);
                }
            }
        }, year, monthOfYear-1, dayOfMonth);
        datePickerDialog.show();
    }

    /**
     * Only the button colour changes; the isCanSend flag is what actually allows or blocks saving.
     */
    private void setCanSend(boolean canSend) {
        Button button = mActionBar.getRightButton();
        if (canSend) {
            button.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
        } else {
            button.setTextColor(mContext.getResources().getColor(R.color.c33333));
        }
        isCanSend = canSend;
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        // When not armed, the tap does nothing beyond the base class handling.
        if (isCanSend) {
            String token = SharedPreferencesUtil.getStringValue(mContext, "token");
            // The name is read again from the field so the request carries exactly what is shown.
            name = baby_name.getText().toString();
            Util.hideInput(mContext, baby_name);
            new PerfectData(token, name, sex, birthday).post(mContext, new ApiListener() {
                @Override
                public void success(ApiBase api) {
                    ToastUtil.show(mContext, api.getStatusMessage());
                    // The baseline is reread from preferences after success; sex is taken here
                    // without the "0"/"1" mapping used in onActivityCreated.
                    main_birthday = SharedPreferencesUtil.getStringValue(mContext, "birthday");
                    main_sex = SharedPreferencesUtil.getStringValue(mContext, "sex");
                    main_name = SharedPreferencesUtil.getStringValue(mContext, "sexString");
                    setCanSend(false);
                }

                @Override
                public void failure(ApiBase api) {

                }
            });
        }
    }

    @Override
    public void initRightButton(Button rightButton) {
        super.initRightButton(rightButton);
        // The button is always visible and labelled; setCanSend only recolours it to show whether
        // a save will happen.
        rightButton.setText("保存");
        rightButton.setVisibility(View.VISIBLE);
    }
}
