/*
 * Drives a pull-to-refresh home feed. onActivityCreated sets up the action bar, the title font and
 * a pull header that counts down to the end of the current task period, and it may first send the
 * user to a guide or a daily mood screen. Every onResume starts the index request built by getApi.
 * success hands its titleBean list to the list, closes paging, and shows and caches the returned
 * date as the title, which getTitleString reads back on the next start. The static date helpers
 * compute the days and hours that the header shows.
 */
package com.telnero.app.biz.newhome;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.UpDownFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.R;
import com.telnero.app.api.get_list_for_index.Get_list_for_index;
import com.telnero.app.biz.daymark.DayMarkActivity;
import com.telnero.app.biz.newhome.adapter.NewHomeAadapter;
import com.telnero.app.biz.taskInterest.TaskInterestActivity;
import com.telnero.app.biz.week.WeekActivity;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;
import com.bradanix.apps.util.DateTimeUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewHome extends UpDownFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START, BZPullToRefreshListView.PullStyle.AUTO);
        mActionBar.getLeftButton().setVisibility(View.INVISIBLE);//不需要头像显示

        typeface = Typeface.createFromAsset(mContext.getAssets(),
                "AdelleSemiBoldItalic.otf");

        mActionBar.getRightButton().setBackgroundResource(R.drawable.index_nav_calendar);
        mActionBar.getRightButton().setVisibility(View.VISIBLE);

        getTimeLeftText();
        // The sub-header is parsed as HTML, so the <b> tags from getTimeLeftText render bold, e.g. "
        // 有<b>8</b>天<b>6</b>小时 ".
        mPullRefreshListView.getLoadingLayoutProxy().setSubHeaderText(Html.fromHtml(" 有" + getTimeLeftText() + " "));
        mPullRefreshListView.getLoadingLayoutProxy()
                .setPullLabel("距离任务结束还");
        mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel(
                "距离任务结束还");


        // showlog1 works as a one-shot flag: it is cleared before the guide opens, so the guide
        // appears once. On later starts the mood screen opens unless today's "data"+date key is
        // already true.
        boolean ishow = SharedPreferencesUtil.getBooleanValue(mContext, "showlog1");
        if (ishow) {// 去指南界面
            SharedPreferencesUtil.setValue(mContext,
                    "showlog1", false);

            TaskInterestActivity.launch(mContext);
        } else {
            // 去心情记录
            boolean isOk = SharedPreferencesUtil.getBooleanValue(mContext,
                    "data"
                            + DateTimeUtil.format1(System.currentTimeMillis()));

            if (isOk == false) {// 去心情记录
                DayMarkActivity.launch(mContext);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including returns from the activities launched here, so the
        // list and title stay current.
        onNetStart();
    }

    /**
     * Builds the HTML countdown for the pull header. The hours count down to the next midnight in
     * UTC+8: at 18:30 there, 24 h minus 18.5 h leaves 5.5 h, and integer division plus one shows
     * 6. The days come from getLastDay, which uses the device calendar.
     */
    private String getTimeLeftText() {
        // one hour in milliseconds
        long hour = 1000 * 60 * 60;
        long now = System.currentTimeMillis();
        long nowInUtc8 = now + hour * 8;
        long leftTime = nowInUtc8 % (24 * hour);

        leftTime = (24 * hour) - leftTime;
        System.out.printf("%02d小时%02d分\n", leftTime / hour,
                (leftTime % hour / (60 * 1000)));

        return "<b>" + getLastDay() + "</b>天<b>" + (leftTime / hour + 1)
                + "</b>小时";
    }

    /**
     * Counts the days left in the current week, Monday first and today included. Sunday maps to 7
     * and other days to DAY_OF_WEEK minus one, then 8 minus that is returned, so Monday gives 7
     * and Sunday gives 1. When the day is not below maxDay minus 7, it returns the days left in
     * the month instead, e.g. 30 − 25 = 5.
     */
    public static int dayForWeek() {
        Calendar c = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        int maxDay = cal.getActualMaximum(Calendar.DATE);
        System.out.println("本月:" + maxDay);

        int day = c.get(Calendar.DAY_OF_MONTH);
        System.out.println("今天是：" + day);

        c.setTime(new Date(System.currentTimeMillis()));
        int today = 0;

        if (maxDay - 7 > day) {
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                today = 7;
            } else {
                today = c.get(Calendar.DAY_OF_WEEK) - 1;
            }
            today = 7 - today + 1;
        } else {

            today = maxDay - day;
        }

        return today;
    }

    public static int getDay() {
        Calendar cal = Calendar.getInstance();
        int datenum = cal.get(Calendar.DATE);
        return datenum;

    }

    /**
     * Length of the current month, 28 to 31.
     */
    public static int getDayOfMonth() {
        int day = 0;
        Calendar c = Calendar.getInstance(Locale.CHINA);
        day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * Returns the days left until the end of the current 7-day block of the month; the blocks end
     * on days 7, 14, 21 and the month's last day. On the 10th, 10 exceeds 7 but not 14, so the
     * result is 14 − 10 = 4. On the 30th of a 31-day month the fourth block applies and gives 1.
     */
    public static int getLastDay() {
        int today = getDay();
        int days = getDayOfMonth();
        int day = days - today;
        int daysLeft = 0;
        // 日期天数存放在一个数组中
        int[] dayNum = new int[] { 0, 0, 0, 0 };
        // 利用循环结构，实现7-14，14-21，21-28，28-30/31的功能
        for (int i = 1; i <= 5; i++) {
            dayNum[i - 1] = i * 7; // 7-14，14-21，21-28
            // Written on every pass, so when i is 4 the 28 just stored is replaced by the month
            // length before the comparison. Since today never exceeds the month length, the loop
            // breaks by then.
            dayNum[3] = days; // 28-30/31

            if (today <= dayNum[i - 1]) {
                daysLeft = dayNum[i - 1] - today;
                break;
            }

        }

        return daysLeft;
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();

        WeekActivity.launch(mContext);
    }

    @Override
    public Object getTitleString() {
        String week = "";
        // Reads the date cached by success, so a restart shows the last known title before the
        // request returns; a blank value becomes a single space.
        week = SharedPreferencesUtil.getStringValue(mContext,
                "week");
        if (TextUtils.isEmpty(week)) {
            week = " ";
        }
        return week;
    }

    NewHomeAadapter adapter;
    private Typeface typeface;

    @Override
    public BZBaseAdapter getAdapter() {
        // A new adapter is made on each call and kept in the field.
        adapter = new NewHomeAadapter(mContext);
        return adapter;
    }

    @Override
    public void onPreNetStart() {

    }

    @Override
    public ApiBase getApi() {

        // A fresh request object is built for each load.
        return new Get_list_for_index();
    }

    @Override
    public void success(ApiBase api) {
        super.success(api);
        Get_list_for_index rsp = (Get_list_for_index) api;
        this.onRefreshComplete(rsp.bean.titleBean);
        // The home feed is one page: end the list so the footer loads nothing more.
        mPullRefreshListView.setLoadNoData();
        // The title shows the server date, and the same value is saved under "week" for
        // getTitleString.
        mActionBar.getTitleView().setText(rsp.bean.date);
        // typeface is loaded in onActivityCreated, which runs before onResume starts the request.
        mActionBar.getTitleView().setTypeface(typeface);

        SharedPreferencesUtil.setValue(mContext,
                "week", rsp.bean.date);
    }
}
