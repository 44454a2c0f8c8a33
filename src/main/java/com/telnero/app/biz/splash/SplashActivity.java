/*
 * Splash screen that waits and then opens either the login screen or the main tabs, depending on
 * whether a "token" preference is stored. Without a token it waits 3 seconds. With a token it
 * first requests the daily mark and loads its cover image, then waits 1 second after a failed
 * request or after the load completes, fails or is cancelled. The activity is itself the Runnable
 * posted on mHandler: run calls goNext, finishes, and fades when launched with isScreen. A back
 * press removes the pending run.
 */
package com.telnero.app.biz.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.umeng.UmengStatisticalHelper;
import com.telnero.app.R;
import com.telnero.app.api.get_day_mark.get_day_mark;
import com.telnero.app.biz.registerlogin.RegistLoginActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.activity.BaseActivity;
import com.bradanix.apps.util.DateTimeUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;

public class SplashActivity extends BaseActivity implements Runnable {

    private ImageView mIvChannel;
    private TextView mTvChannelText;
    private ImageView mStartPic;
    /**
     * Zero hides the channel logo. A nonzero drawable id must already be set when onCreate reaches
     * the check, for example by a subclass field initializer.
     */
    protected int mChannelLogoId = 0;

    /**
     * With isScreen true, the fade is used both when the splash opens here and when it closes in
     * run.
     */
    public static void launch(Activity activity, boolean isScreen) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("isScreen", isScreen);
        activity.startActivity(intent);
        if (isScreen) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private boolean isScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        isScreen = getIntent().getBooleanExtra("isScreen", false);
        mIvChannel = (ImageView) findViewById(R.id.channel);
        mIvChannel.setVisibility(View.GONE);
        mTvChannelText = (TextView) findViewById(R.id.channel_text);
        if (mChannelLogoId != 0) {
            mIvChannel.setVisibility(View.VISIBLE);
            mTvChannelText.setVisibility(View.VISIBLE);
            mIvChannel.setImageResource(mChannelLogoId);
        }
        mStartPic = (ImageView) findViewById(R.id.start_pic);
        UmengStatisticalHelper umHelper = UmengStatisticalHelper.getInstance();
        umHelper.updateOnlineConfig(this);
        umHelper.getFeedbackAgent(this);
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        // TextUtils.isEmpty treats a missing (null) token and an empty one alike, so both take the
        // 3-second path.
        if (TextUtils.isEmpty(token)) {
            mHandler.postDelayed(this, 3000);
        } else {
            // Preload the daily cover image before moving on
            new get_day_mark().get(mContext, false, false, new ApiListener() {

                @Override
                public void success(ApiBase res) {
                    // The cast relies on the listener getting back the same get_day_mark request
                    // that was sent.
                    get_day_mark data = (get_day_mark) res;
                    String img = data.cover_img;
                    ImageUtil.loadImage(img, new ImageUtil.ImageLoadingListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, ImageUtil.LoadingFailType failType) {
                            System.out.println("failed");
                            // Stores true under "data" plus the current time as formatted by
                            // DateTimeUtil.format1 before moving on.
                            SharedPreferencesUtil.setValue(mContext, "data" + DateTimeUtil.format1(System.currentTimeMillis()), true);
                            mHandler.postDelayed(SplashActivity.this, 1000);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            System.out.println("complete");
                            System.out.println("url:" + imageUri);
                            mHandler.postDelayed(SplashActivity.this, 1000);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            System.out.println("canclled");
                            mHandler.postDelayed(SplashActivity.this, 1000);
                        }
                    });
                }

                @Override
                public void failure(ApiBase api) {
                    System.out.println("fai");
                    mHandler.postDelayed(SplashActivity.this, 1000);
                }
            });
        }
    }

    @Override
    public Fragment getContentFragment() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes any pending run so that leaving with back does not open the next screen later.
        mHandler.removeCallbacks(this);
    }

    /**
     * Created during construction on the main thread, so posted runs execute on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getContentView() {
        return R.layout.activitiy_splash;
    }

    @Override
    public void run() {
        // goNext reads the token again, so a token stored or cleared during the wait decides the
        // target.
        goNext();
        finish();
        // Called after finish so the fade applies to this closing transition; without isScreen,
        // the no-animation setting from goNext stays.
        if (isScreen) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public void goNext() {
        String token = SharedPreferencesUtil.getStringValue(mContext, "token");
        if (TextUtils.isEmpty(token)) {
            RegistLoginActivity.launch(mContext);
            this.overridePendingTransition(0, 0);
        } else {
            TabActivity.launch(mContext);
            this.overridePendingTransition(0, 0);
        }
    }
}
