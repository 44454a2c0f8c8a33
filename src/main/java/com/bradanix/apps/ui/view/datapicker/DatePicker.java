/*
 * Shows year, month and day wheels in a PopupWindow and keeps the wheels' ranges consistent with
 * the chosen date. The constructor inflates the popup and installs default adapters. The view then
 * reports scroll events to one of two inner listeners, chosen by setDateTimePickerMode, which
 * forward them to the caller's listener. In normal mode the end of a scroll resizes the day wheel
 * to the picked month. In limit mode it rebuilds all three wheels so that nothing later than
 * mLimitCalendar can be chosen, which requires setLimitCalendar to have been called first.
 */
package com.bradanix.apps.ui.view.datapicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradanix.apps.R;
import com.bradanix.apps.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.Range;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DatePicker {
    private Activity mContext;
    private PopupWindow mPop;
    private DatePickerView datePickerView;
    /**
     * Current adapters for the three wheels. The limit-mode refresh methods replace some of them
     * and then pass all three to initAdapter together, so each field must stay set between
     * refreshes.
     */
    private DateNumericAdapter yearAdapter,monthAdapter, dayAdapter;

    /**
     * The caller's listener may be null; every forwarding call checks it.
     */
    private OnDatePickerChangeListener onDatePickerChangeListenerOuter;

    /** 日期格式 */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);// 日期格式
    /**
     * Default wheel spans: years 1900 to the current year, months 1 to 12, days 1 to 31.
     */
    final Range defYearRange = new Range(1900,Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR),Calendar.YEAR);
    final Range defMonthRange = new Range(1, 12,Calendar.MONTH);
    final Range defDayRange = new Range(1,31,Calendar.DAY_OF_MONTH);

    public DatePicker(Activity context,OnDatePickerChangeListener onDatePickerChangeListener) {
        mContext = context;
        onDatePickerChangeListenerOuter = onDatePickerChangeListener;
        initPopWindow();
    }

    /**
     * Used in normal mode. Start and changing events pass straight through, and on scroll end the
     * day wheel is first resized to the month under the new time, so the caller's onChangeEnd sees
     * the updated wheel.
     */
    private OnDatePickerChangeListener onDatePickerChangeListenerNormalInner = new OnDatePickerChangeListener() {
        @Override
        public void onChanging(DatePickerView datePicker, long currTimeMills) {
            if (onDatePickerChangeListenerOuter != null){
                onDatePickerChangeListenerOuter.onChanging(datePicker, currTimeMills);
            }
        }

        @Override
        public void onChangeStart(DatePickerView datePicker, long currTimeMills) {
            LogUtil.d("onChangeStart变动"+currTimeMills);
            if (onDatePickerChangeListenerOuter != null){
                onDatePickerChangeListenerOuter.onChangeStart(datePicker, currTimeMills);
            }
        }

        @Override
        public void onChangeEnd(final DatePickerView datePicker, final long currTimeMills) {
            LogUtil.d("onChangeEnd变动" +
                    " onDatePickerChangeListenerNormalInner " +logTime(currTimeMills));

            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTimeInMillis(currTimeMills);// 设置当前时间

            refresh4Normal(datePicker, c, 0);

            if (onDatePickerChangeListenerOuter != null){
                onDatePickerChangeListenerOuter.onChangeEnd(datePicker, currTimeMills);
            }
        }
    };

    /**
     * Used in limit mode. It forwards events like the normal listener, but on scroll end it
     * rebuilds the year, month and day wheels against mLimitCalendar before the caller is told.
     */
    private OnDatePickerChangeListener onDatePickerChangeListenerLimitInner = new OnDatePickerChangeListener() {
        @Override
        public void onChanging(DatePickerView datePicker, long currTimeMills) {
            if (onDatePickerChangeListenerOuter != null){
                onDatePickerChangeListenerOuter.onChanging(datePicker, currTimeMills);
            }
        }

        @Override
        public void onChangeStart(DatePickerView datePicker, long currTimeMills) {
            LogUtil.d("onChangeStart变动"+currTimeMills);
            if (onDatePickerChangeListenerOuter != null){
                onDatePickerChangeListenerOuter.onChangeStart(datePicker, currTimeMills);
            }
        }

        @Override
        public void onChangeEnd(final DatePickerView datePicker, final long currTimeMills) {
            LogUtil.d("onChangeEnd变动 "
                    + "****************************************************************************************");

            LogUtil.d("onChangeEnd变动" +
                    " onDatePickerChangeListenerLimitInner " +logTime(currTimeMills));

            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTimeInMillis(currTimeMills);// 设置当前时间

            // Limit mode has no default bound, so a scroll end before setLimitCalendar fails here
            // rather than refreshing against a null limit.
            if (mLimitCalendar == null){
                throw new IllegalArgumentException("使用限制模式需要指定限制日期（需要显示的最迟日期）");
            }
            refresh4Limit(datePicker, mLimitCalendar, c, currTimeMills);

            if (onDatePickerChangeListenerOuter != null){
                onDatePickerChangeListenerOuter.onChangeEnd(datePicker, currTimeMills);
            }
        }
    };

    long mPregnancyMills = System.currentTimeMillis();
    private Calendar mLimitCalendar;


    /*刷新逻辑*/
    //--设置不限制日期情况下日期联动，主要是年份和月份导致日期发生变化
    void refresh4Normal(DatePickerView datePicker, Calendar calendarScrollTo,long timeMills) {
        refreshDayByMonth(datePicker, calendarScrollTo, timeMills);
    }


    //--设置不限制日期情况下日期联动，主要是月份导致日期发生变化
    void refreshDayByMonth(DatePickerView datePicker, Calendar calendarScrollTo, long timeMills) {
        // When no calendar is given, one is built from timeMills; the normal listener always
        // passes a calendar, so there the 0 it sends is never read.
        if (calendarScrollTo == null){
            calendarScrollTo = Calendar.getInstance(Locale.CHINA);//日期
            calendarScrollTo.setTimeInMillis(timeMills);
        }
        // getActualMaximum follows month length and leap years: a calendar in February 2023 gives
        // 28, so the day wheel becomes 1 to 28, and February 2024 gives 29.
        int maxDays = calendarScrollTo.getActualMaximum(Calendar.DAY_OF_MONTH);
        datePicker.getWheelView4Day().setViewAdapter(new DateNumericAdapter(mContext, new Range(1, maxDays,Calendar.DAY_OF_MONTH)));
        // The wheels are then scrolled to the calendar's date, with the year span kept at the
        // default start and end.
        datePicker.refreshItemsScrollTo(calendarScrollTo, new Range(defYearRange.start, defYearRange.end, -1));
    }

    //--在设置限制情况下，使用
    void refreshMonthByYear(DatePickerView datePicker,Calendar calendarLimit, Calendar calendarPicker,final long timeMills) {
        //拿到限制日期的月份以及天数
        int limitYear = calendarLimit.get(Calendar.YEAR);
        int limitMonth = calendarLimit.get(Calendar.MONTH);
        int limitDay = calendarLimit.get(Calendar.DATE);

        //拿到选择月份
        int pickerYear = calendarPicker.get(Calendar.YEAR);
        int pickerMonth = calendarPicker.get(Calendar.MONTH);
        int pickerDay = calendarPicker.get(Calendar.DATE);

        // In the limit year the month wheel stops at the limit month. With a limit of 2020-03-15
        // (Calendar.MONTH 2), a pick in 2020 gives months 1 to 3 and a pick in 2019 gives 1 to 12.
        // Calendar.MONTH counts from 0, hence the +1.
        if(pickerYear == limitYear) {
            //如果滚动的年份是和最晚限制的年份是一致的，就进入
            Range rangeMonth = new Range(defMonthRange.start,limitMonth + 1, Calendar.MONTH);
            monthAdapter = new DateNumericAdapter(mContext, rangeMonth);
        }else {
            //这里使用默认月份，而不添加 最晚限制日期
            monthAdapter = new DateNumericAdapter(mContext, defMonthRange);
        }
        // Only the month adapter is replaced here; the year and day adapters are reinstalled as
        // the fields currently hold them.
        datePicker.initAdapter(yearAdapter, monthAdapter, dayAdapter);
    }
    
    //刷新逻辑
    public void refreshDaysByMonth(DatePickerView datePicker, Calendar calendarLimit, Calendar calendarPicker, final long timeMills) {
        //拿到限制日期的月份以及天数，三个指标是 年 月 日
        //--拿到限制日期年月日
        int limitYear = calendarLimit.get(Calendar.YEAR);
        int limitMonth = calendarLimit.get(Calendar.MONTH);
        int limitDay = calendarLimit.get(Calendar.DATE);
        LogUtil.d("限制(限制)月份 --init-- " + limitYear + " == " + (limitMonth + 1) + " == " + limitDay);

        int pickerYear = calendarPicker.get(Calendar.YEAR);
        int pickerMonth = calendarPicker.get(Calendar.MONTH);
        int pickerDay = calendarPicker.get(Calendar.DATE);
        LogUtil.d("限制(选择)月份 --init-- " + pickerYear + " == " + (pickerMonth + 1) + " == " + pickerDay);

        // Days are capped only when both the year and the month equal the limit's. With limit
        // 2020-03-15, a pick in March 2020 gives days 1 to 15 and a pick in February 2020 gives 1
        // to 29.
        if(pickerYear == limitYear && pickerMonth == limitMonth) {
            //如果滚动的月份是和最晚限制的月份是一致的，就进入
            //这时候使用最大天数为限制天数
            Range rangeDay = new Range(defDayRange.start,limitDay,Calendar.DAY_OF_MONTH);
            dayAdapter = new DateNumericAdapter(mContext, rangeDay);
            LogUtil.d("限制月份 获取限制天数 = " + limitDay +" == " + rangeDay);
            // This call installs adapters capped at the full limit date directly on
            // datePickerView; the initAdapter call at the end of this method then installs the
            // field adapters on the same view.
            setLimitCalendar(mLimitCalendar, true);//校验滑动
        }else {
            //这里使用默认天数，而不添加 最晚限制日期
            int maxDays = calendarPicker.getActualMaximum(Calendar.DAY_OF_MONTH);
            Range rangeDay = new Range(defDayRange.start,maxDays, Calendar.DAY_OF_MONTH);
            dayAdapter = new DateNumericAdapter(mContext, rangeDay);

            LogUtil.d("限制月份 获取正常天数 = " + maxDays +" == " + rangeDay);
        }
        datePicker.initAdapter(yearAdapter, monthAdapter, dayAdapter);
    }

    /*
     *刷新逻辑
     * 1、通用刷新
     * 	（1）月份落在 当前月份有几天
     * 2、限制刷新
     * 	（1）在不能选择的月份范围内，需要刷新天，不刷新月
     * 	（2）在不能选择的年份范围内，需要刷新月，不刷新年
     */
    private void refresh4Limit(DatePickerView datePicker, Calendar calendarLimit, Calendar calendarPicker, final long timeMills) {
        //--刷新天数需要 1、月 + 天 的大小
        LogUtil.d("限制刷新-----ssssssssssssssssssssssssssssssssssssssssssssssssssss--------------------");

        //拿到年月日
        int limitYear = calendarLimit.get(Calendar.YEAR);
        int limitMonth = calendarLimit.get(Calendar.MONTH);
        int limitDay = calendarLimit.get(Calendar.DATE);

        // Starts from adapters capped at every part of the limit date. With limit 2020-03-15 that
        // gives years 1900 to 2020, months 1 to 3 and days 1 to 15. The two calls below then widen
        // the month and day wheels when the picked year or month lies before the limit; the year
        // wheel stays capped.
        Range rangeYear = new Range(defYearRange.start,limitYear, Calendar.YEAR);
        yearAdapter = new DateNumericAdapter(mContext, rangeYear);

        Range rangeMonth = new Range(defMonthRange.start,limitMonth + 1, Calendar.MONTH);
        monthAdapter = new DateNumericAdapter(mContext, rangeMonth);

        Range rangeDay = new Range(defDayRange.start,limitDay, Calendar.DAY_OF_MONTH);
        dayAdapter = new DateNumericAdapter(mContext, rangeDay);

        // 1、拿到最晚限制 限制年
        refreshMonthByYear(datePicker, calendarLimit, calendarPicker, timeMills);

        // 这里一起刷新 -->> refreshMonthByYear 中的刷新已经没有作用了
        refreshDaysByMonth(datePicker, calendarLimit, calendarPicker, timeMills);

        // refresh runs once, after both adapter swaps are done.
        datePicker.refresh();
    }

    /**
     * Switching mode only changes which inner listener the view reports to; the wheels keep their
     * current ranges until the next scroll end. datePickerView must be non-null, which it is not
     * after distory until a show method rebuilds the popup.
     */
    public void setDateTimePickerMode(boolean isLimit){
        if (isLimit){
            // 切换为需要限制的
            LogUtil.d("已经切换为限制模式");
            datePickerView.setDatePickerChangeListener(onDatePickerChangeListenerLimitInner);
        }else {
            LogUtil.d("已经切换为正常模式");
            datePickerView.setDatePickerChangeListener(onDatePickerChangeListenerNormalInner);
        }
    }

    // 格式化
    public static String logTime(long timeMills){
        // Used only for log output; a time prints as year-month-day, such as 2020-03-15.
        return FORMAT.format(new Date(timeMills));
    }

    /**
     * 初始化datepicker弹窗
     */
    private void initPopWindow(){

        View view = mContext.getLayoutInflater().inflate(R.layout.pop_for_date, null);

        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The pop_for_date layout must contain a DatePickerView with id datePicker, or the cast
        // fails.
        datePickerView = (DatePickerView) view.findViewById(R.id.datePicker);
        // Normal mode is the default until setDateTimePickerMode(true) is called.
        setDateTimePickerMode(false);

        // The day wheel starts at 1 to 31 whatever the month, and is narrowed only after the first
        // scroll end.
        yearAdapter = new DateNumericAdapter(mContext, defYearRange);
        monthAdapter = new DateNumericAdapter(mContext, defMonthRange);
        dayAdapter = new DateNumericAdapter(mContext, defDayRange);
        datePickerView.initAdapter(yearAdapter, monthAdapter, dayAdapter);

        // The picker opens on today's date.
        datePickerView.refreshItemsScrollTo(Calendar.getInstance(Locale.CHINA), defYearRange);

        mPop.setFocusable(true);// 加上这个popupwindow中的listview才可以接收点击事件
        mPop.update();//刷新状态
        mPop.setBackgroundDrawable(new BitmapDrawable());// 必须设置 否则 不能 结束

    }

    public DatePickerView getDataPickerView(){
        return datePickerView;
    }

    /**
     * Stores the limit and immediately rebuilds all wheels against it as if today were picked. The
     * 0 passed for timeMills is never read by the limit refresh methods. Scroll ends still respect
     * the limit only after setDateTimePickerMode(true).
     */
    public void setLimitCalendar(Calendar limitCalendar){
        mLimitCalendar = limitCalendar;
        refresh4Limit(datePickerView, mLimitCalendar, Calendar.getInstance(Locale.CHINA), 0);//选择日期不变，滑动到限制日期
    }

    /**
     * With isFirst false, only the limit is stored. With isFirst true, the view gets adapters
     * capped at the limit's year, month and day. These are built as locals, so the adapter fields
     * are left unchanged.
     */
    public void setLimitCalendar(Calendar limitCalendar, boolean isFirst){
        mLimitCalendar = limitCalendar;
        if (isFirst){
            LogUtil.d("第一次刷新 -- setLimitCalendar true");
            //--刷新最大值 ，调用这里，是作为首次加载，各自的数值显示到最大值
            //拿到年月日
            int limitYear = limitCalendar.get(Calendar.YEAR);
            int limitMonth = limitCalendar.get(Calendar.MONTH);
            int limitDay = limitCalendar.get(Calendar.DATE);

            Range rangeYear = new Range(defYearRange.start,limitYear, Calendar.YEAR);
            DateNumericAdapter yearAdapter = new DateNumericAdapter(mContext, rangeYear);

            Range rangeMonth = new Range(defMonthRange.start,limitMonth + 1, Calendar.MONTH);
            DateNumericAdapter monthAdapter = new DateNumericAdapter(mContext, rangeMonth);

            Range rangeDay = new Range(defDayRange.start,limitDay, Calendar.DAY_OF_MONTH);
            DateNumericAdapter dayAdapter = new DateNumericAdapter(mContext, rangeDay);
            datePickerView.initAdapter(yearAdapter, monthAdapter, dayAdapter);
        }
    }

    public void showAtLocation(View parent){
        // A null popup, as after distory, is rebuilt before showing; the popup then sits at the
        // bottom of parent's window.
        if(mPop == null){
            initPopWindow();
        }
        mPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    public void showAsDropDown(View anchor){
        if(mPop == null){
            initPopWindow();
        }
        // The popup is shown 20 pixels below the anchor, with its left edge aligned to it.
        mPop.showAsDropDown(anchor, 0, 20);
    }

    public void dismiss(){
        // Dismissing keeps the popup and view references, so a later show call reuses the same
        // wheels and selection.
        if(mPop != null){
            mPop.dismiss();
        }
    }

    /**
     * Dismisses a showing popup and clears the references; the show methods build a new popup and
     * view afterwards.
     */
    public void distory(){
        if(mPop != null){
            mPop.dismiss();
            mPop = null;
        }
        if(datePickerView != null){
            datePickerView = null;
        }
    }

    /**
     * 数字格式的适配器
     */
    public static class DateNumericAdapter extends NumericWheelAdapter {

        // Values
        public Range range;
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;
        int limit = 10;

        /**
         * Constructor
         * @param context the current context
         * @param range
         */
        public DateNumericAdapter(Context context, Range range) {
            // "%02d" pads values to two digits, so month 3 shows as "03"; four-digit years print
            // unchanged.
            super(context, range.start, range.end, "%02d");
            this.range = range;
            // The item whose index equals range.currItem is the one drawn highlighted.
            currentValue = range.currItem;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the item whose index matches currentValue gets the highlight text colour; every
            // item gets the sans-serif typeface.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // currentItem records the index before the superclass builds the view, so
            // configureTextView, when it runs during that build, compares this item's index.
            currentItem = index;
            return super.getItem(index, convertView, parent);
        }

    }
}
