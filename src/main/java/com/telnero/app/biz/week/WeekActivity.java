/*
 * Opens a screen whose content is a WeekFragment, started through launch from a given context.
 */
package com.telnero.app.biz.week;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class WeekActivity extends HSActivity {

    public static void launch(Context context) {

        Intent intent = new Intent();
        intent.setClass(context, WeekActivity.class);

        context.startActivity(intent);
    }

    @Override
    public Fragment getContentFragment() {
        // A new fragment instance is created on every call.
        return new WeekFragment();
    }
}
