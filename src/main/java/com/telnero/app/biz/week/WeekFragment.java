/*
 * Shows a month plan with an English month title in a custom font and one cell per day, hiding
 * cells past the month's length. It also places a badge with today's number beside today's cell
 * and has four tiles that open GameDetailActivity. The badge is placed through the Handler:
 * message 1 starts a background thread that polls today's cell until it has a non-zero screen
 * position, then posts message 2. Message 2 computes margins from the cell's and badge's positions
 * and applies them with setLayout.
 */
package com.telnero.app.biz.week;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.util.IDHelper;
import com.bradanix.apps.ui.fragment.ActionBarFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeekFragment extends ActionBarFragment implements View.OnClickListener {

    @Override
    public Object getTitleString() {
        // A single space; onActivityCreated then sets the real title text on the action bar's
        // title view.
        return " ";
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_week;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "AdelleSemiBoldItalic.otf");
        // Locale.ENGLISH keeps the abbreviated month name in English whatever the device language.
        DateFormat df = new SimpleDateFormat("MMM", Locale.ENGLISH);
        String month = df.format(new Date());

        mActionBar.getTitleView().setText("══  Plan for " + month + ".  ══");
        mActionBar.getTitleView().setTypeface(typeface);

        // getDayOfMonth returns the number of days in the current month, so the cells past it
        // are hidden (the 31st in 30-day months, the 29th to 31st in a 28-day February).
        for (int day = getDayOfMonth() + 1; day <= 31; day++) {
            getView().findViewById(IDHelper.getViewID(mContext, "wk" + day)).setVisibility(View.INVISIBLE);
        }

        dayBadge = (TextView) getView().findViewById(R.id.main_num);
        todayCell = getView().findViewById(R.id.wk10);
        // Today's cell is looked up by the name "wk" plus the current day of month.
        todayCell = getView().findViewById(IDHelper.getViewID(mContext, "wk" + getDay()));

        {
            dayBadge.setText("" + getDay());
            // Starts the badge positioning sequence, since the cell may not have a screen position
            // yet at this point.
            handler.sendEmptyMessage(1);
        }

        View layout1 = getView().findViewById(R.id.layout1);
        View layout2 = getView().findViewById(R.id.layout2);
        View layout3 = getView().findViewById(R.id.layout3);
        View layout4 = getView().findViewById(R.id.layout4);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);

    }

    private TextView dayBadge;
    private View todayCell;

    /**
     * Built at field initialisation, so its messages run on the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // wait until today's cell has been laid out, then position the marker
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isRun = true;
                        // Loops without sleeping until both coordinates are non-zero, which it
                        // takes as the sign that the cell has been placed, then hands off to
                        // message 2.
                        while (isRun) {

                            int[] location = new int[2];
                            todayCell.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];

                            if (x != 0 && y != 0) {
                                int[] location1 = new int[2];
                                todayCell.getLocationOnScreen(location1);
                                int x1 = location1[0];
                                int y1 = location1[1];
                                handler.sendEmptyMessage(2);
                                isRun = false;
                            }
                        }
                    }
                }).start();
            } else if (msg.what == 2) {
                int[] location1 = new int[2];
                todayCell.getLocationOnScreen(location1);
                int x = location1[0];
                int y = location1[1];

                int[] location2 = new int[2];
                dayBadge.getLocationInWindow(location2);
                int x11 = location2[0];
                int y11 = location2[1];

                // The left margin is the cell's x plus 15, and the top margin is the cell's screen
                // y minus the badge's window y minus 10; e.g. a cell at (200, 600) and the badge
                // at y 400 give margins 215 and 190.
                setLayout(dayBadge, x + 15, y - y11 - 10);
            }
        }
    };

    public void setLayoutX(View view, int x, int y) {
        // Moves the view horizontally only: the left margin becomes x, the right becomes x plus
        // the width, top and bottom are kept, and y is ignored.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, margin.topMargin, x + margin.width, margin.bottomMargin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    public static void setLayout(View view, int x, int y) {
        // Copies the current width, height and margins, sets left and top to x and y and right and
        // bottom to x plus width and y plus height, then applies them as new RelativeLayout
        // params.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        System.out.println(">>>>" + margin.height + "  " + margin.width);
        margin.setMargins(x, y, (x + margin.width), y + margin.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    public static int getDay() {
        // Day of month, 1 to 31, from a calendar in the default locale and time zone.
        int datenum = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return datenum;
    }

    public static int getDayOfMonth() {
        // Actual maximum of DATE for the current month, so 28 to 31.
        int day = Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DATE);
        return day;
    }


    @Override
    public void onClick(View view) {
        // Tile n launches GameDetailActivity with an empty second argument, "n" as the third and
        // false as the fourth.
        switch (view.getId()) {
            case R.id.layout1:
                GameDetailActivity.launch(mContext, "", "1", false);
                break;
            case R.id.layout2:
                GameDetailActivity.launch(mContext, "", "2", false);
                break;
            case R.id.layout3:
                GameDetailActivity.launch(mContext, "", "3", false);
                break;
            case R.id.layout4:
                GameDetailActivity.launch(mContext, "", "4", false);
                break;
        }
    }
}
