/*
 * Wraps Umeng analytics, feedback and update-check calls behind one lazily created helper.
 * onResume and onPause log a page start and end under the screen's class name and pass the
 * lifecycle event on, so they are meant to be called as a pair from the same screen. The feedback
 * methods build a FeedbackAgent, sync it and open its page. Update checks either let the SDK show
 * its own dialog or hand the result to an UpdateListener; the two modes share static SDK settings,
 * and each call resets them.
 */
package com.zennorix.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Map;

/**
 * 友盟统计
 */
public class UmengStatisticalHelper {

    private UmengStatisticalHelper() {
    }

    public static UmengStatisticalHelper getInstance() {
        return UmengHelperInstance.instance;
    }

    private static class UmengHelperInstance {
        private static final UmengStatisticalHelper instance = new UmengStatisticalHelper();
    }

    /**
     * 更新配置
     */
    public void updateOnlineConfig(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }

    /**
     * 获取反馈代理，出错时返回null。
     */
    public FeedbackAgent getFeedbackAgent(Context context) {
        FeedbackAgent agent;
        try {
            agent = new FeedbackAgent(context);
            // 最好在启动反馈页面之前调用sync()，以初始化"开发者已回复"标记
            agent.sync();
        } catch (Exception e) {
            agent = null;
        }
        return agent;
    }

    /**
     * 联系我们 。
     */
    public void startFeedbackActivity(Context context, Map<String, String> contact) {
        try {
            // Any exception raised in this block is swallowed, so a failure leaves the feedback
            // page unopened and gives the caller no signal.
            FeedbackAgent agent = getFeedbackAgent(context);
            // 设置用户联系方式
            if (contact != null) {
                // A null contact map skips this step, and the agent is synced and opened without
                // new user info.
                UserInfo info = new UserInfo();
                info.setContact(contact);
                agent.setUserInfo(info);
            }
            agent.sync();
            agent.startFeedbackActivity();
        } catch (Exception e) {
        }
    }

    /**
     * 页面停留
     */
    public void onResume(Context context){
        try {
            // The simple class name labels the page, and onPause uses the same name, so start and
            // end match when both get the same screen. Exceptions are swallowed so that a tracking
            // failure does not propagate into the lifecycle method.
            MobclickAgent.onPageStart(context.getClass().getSimpleName());
            MobclickAgent.onResume(context);
        } catch (Exception e) {
        }
    }

    public void onPause(Context context){
        try {
            MobclickAgent.onPageEnd(context.getClass().getSimpleName());
            MobclickAgent.onPause(context);
        } catch (Exception e) {
        }
    }

    /**
     * 检查更新。
     */
    public void update(Context context) {
        // Undoes what a listener check set: the dialog pops up again and no listener is told.
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.update(context);
    }

    /**
     * 检查更新，不自动弹窗，结果交给listener处理。
     */
    public void update(final Context context,final UpdateListener listener){
        // This setting and the listener below are set through static calls rather than per call,
        // so they apply until the next check: update(context) sets them back.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Statuses 0 to 3 map to yes, no or one of two error messages; any other status
                // matches no case and the listener gets no call.
                switch (updateStatus) {
                    case 0: // has update
                        if (listener != null) listener.yes(updateInfo);
                        break;
                    case 1: // has no update
                        if (listener != null) listener.no();
                        break;
                    case 2: // none wifi
                        if (listener != null) listener.erro("没有WIFI连接，只在WIFI下更新");
                        break;
                    case 3: // time out
                        if (listener != null) listener.erro("超时");
                        break;
                }
            }
        });
        UmengUpdateAgent.update(context);
    }
    /**
     * 提示更新
     */
    public void showUpdateDialog(Context context, UpdateResponse updateInfo){
        // The manual step after UpdateListener.yes, because a listener check turns off the SDK's
        // automatic dialog.
        UmengUpdateAgent.showUpdateDialog(context, updateInfo);
    }

    public interface UpdateListener {
        void yes(UpdateResponse updateInfo);

        void no();

        void erro(String msg);
    }
}
