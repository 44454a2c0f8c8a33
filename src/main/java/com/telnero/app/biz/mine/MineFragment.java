/*
 * Shows the signed-in user's profile (name, age, sex icon, avatar and medal score) and opens other
 * screens when its rows are tapped. onActivityCreated looks up the views and makes this fragment
 * their click listener. onResume calls changeUi, so the labels are read again from
 * SharedPreferences each time the fragment comes back to the foreground. Tapping the avatar
 * registers broadcastReceiver and then opens the crop screen. When the success broadcast arrives,
 * the receiver unregisters itself, uploads the cropped file with the stored token through
 * EditHeadImg, and on success shows the local file as the new avatar.
 */
package com.telnero.app.biz.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.editheadImg.EditHeadImg;
import com.telnero.app.biz.babysetting.BabySettingActivity;
import com.telnero.app.biz.babyworks.BabyworksActivity;
import com.telnero.app.biz.feedback.FeedbackActivity;
import com.telnero.app.biz.gamelist.GameListActivity;
import com.telnero.app.biz.medallist.MedalListActivity;
import com.telnero.app.biz.setting.SettingActivity;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.ui.photo.OpenCameraOrGellaryActivity;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;

import java.io.File;

public class MineFragment extends ActionBarFragment implements View.OnClickListener {



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onActivityCreated runs after the view has been
        // created. It also runs before onResume, so the fields that changeUi uses are set before
        // it first reads them.
        View setting = getView().findViewById(R.id.setting);
        setting.setOnClickListener(this);
        mTv_name = (TextView) getView().findViewById(R.id.name);
        mTv_age = (TextView) getView().findViewById(R.id.age);
        mIv_sex = (ImageView) getView().findViewById(R.id.sex);
        mIv_head = (ImageView) getView().findViewById(R.id.head_img);
        mTv_xunzhang = (TextView) getView().findViewById(R.id.xunzhang);
        mIv_head.setOnClickListener(this);
        View mBtn_quit = getView().findViewById(R.id.quit);
        mBtn_quit.setOnClickListener(this);

        View layout1 = getView().findViewById(R.id.layout1);
        layout1.setOnClickListener(this);
        View layout2 = getView().findViewById(R.id.layout2);
        layout2.setOnClickListener(this);
        View layout10 = getView().findViewById(R.id.layout10);
        layout10.setOnClickListener(this);
        View layout3 = getView().findViewById(R.id.layout3);
        layout3.setOnClickListener(this);
        View layout4 = getView().findViewById(R.id.layout4);
        layout4.setOnClickListener(this);
        // name_id is only looked up here. Its visibility is set in onResume.
        name_id = (ImageView) getView().findViewById(R.id.name_id);
    }

    @Override
    public Object getTitleString() {
        return null;
    }


    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_age;
    private ImageView mIv_sex;
    private TextView mTv_xunzhang;

    /**
     * Registered only by the avatar click and removed after the first matching broadcast or in
     * onDestroy. The receiver therefore handles one photo pick at a time.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the crop-success action is handled. Any other action delivered to this receiver
            // is ignored.
            if (intent.getAction().equals("com.bazzarstar.apps.ui.photo.SUCCESS")) {
                final String path = intent.getStringExtra("extra_temp_photo_path");
                System.out.println("path>>>" + path);
                // The token comes from the same preferences store as the profile fields and is
                // sent with the upload.
                String token = SharedPreferencesUtil.getStringValue(mContext, "token");
                File file = new File(path);
                // Unregistering before the upload starts means a repeated broadcast from the same
                // pick cannot start a second upload. The user has to tap the avatar again to pick
                // another photo.
                YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
                new EditHeadImg(token, file).post(mContext, new ApiListener() {
                    @Override
                    public void success(ApiBase api) {
                        ImageUtil.displayRoundImage("file://" + path, mIv_head, 140);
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
    public void onResume() {
        super.onResume();
        // Re-reading here picks up values that other screens (for example SettingActivity) may
        // have changed while this fragment was paused.
        changeUi();
       // Uses the same "sexString" key that changeUi shows as the name. name_id is visible only
       // when that value is null or empty.
       String nickname= SharedPreferencesUtil.getStringValue(mContext,"sexString");
        if (TextUtils.isEmpty(nickname)){
            name_id.setVisibility(View.VISIBLE);
        }else{name_id.setVisibility(View.GONE);}
    }

    private ImageView name_id;
    private void changeUi() {
        String name = SharedPreferencesUtil.getStringValue(mContext,
                "sexString");
        // A missing name becomes "", so the label is cleared rather than keeping stale text.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        mTv_name.setText(name);
        String age = SharedPreferencesUtil.getStringValue(mContext,
                "age");
        mTv_age.setText(age);
        System.out.println("age>" + age);
        String sex = SharedPreferencesUtil.getStringValue(mContext,
                "sex");
        // Only "0" (compared ignoring case) selects the boy icon. Any other value, including a
        // missing one, shows the girl icon.
        if ("0".equalsIgnoreCase(sex)) {
            mIv_sex.setBackgroundResource(R.drawable.icon_boy);
        } else {
            mIv_sex.setBackgroundResource(R.drawable.icon_girl);
        }
        // 头像
        String head = SharedPreferencesUtil.getStringValue(mContext,
                "head_img_url");
        // With no stored URL the avatar is left as it is, which may be the layout default or a
        // just-uploaded local file.
        if (!TextUtils.isEmpty(head)) {
            ImageUtil.displayRoundImage(head, mIv_head, 140);
        }
        // 勋章
        String score = SharedPreferencesUtil.getStringValue(mContext,
                "score");
        // The medal label shows the stored "score" string exactly as saved.
        mTv_xunzhang.setText(score);

    }

    @Override
    public void onClick(View v) {
        // Each case starts exactly one screen. Clicks from ids without a case do nothing.
        switch (v.getId()) {
            case R.id.layout1:
                MedalListActivity.launch(mContext);
                break;
            case R.id.head_img:
                // The receiver is registered before the crop screen opens, so the success
                // broadcast is not missed.
                YZBroadcast.registerReceiver(mContext, broadcastReceiver,
                        "com.bazzarstar.apps.ui.photo.SUCCESS");
                OpenCameraOrGellaryActivity.launchForCrop(mContext);
                break;
            case R.id.layout2:
                BabyworksActivity.launch(mContext);
                break;
            case R.id.layout10:
                // The title text and "10" are passed to GameListActivity unchanged.
                GameListActivity.launch(mContext,"收藏","10");
                break;

            case R.id.setting:
                SettingActivity.launch(mContext);
                break;

            case R.id.layout3://宝宝设置
                BabySettingActivity.launch(mContext);
                break;

            case R.id.layout4://意见反馈
                FeedbackActivity.launch(mContext);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where a photo pick was started but no success broadcast ever arrived.
        YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_main;
    }
}
