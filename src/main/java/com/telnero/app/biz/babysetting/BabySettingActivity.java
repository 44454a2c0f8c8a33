/*
 * Activity whose only content is BabySettingFragment; the static launch starts it with an explicit
 * intent from an Activity.
 */
package com.telnero.app.biz.babysetting;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class BabySettingActivity extends HSActivity{
    public static void launch(Activity context){
        Intent intent = new Intent();
        intent.setClass(context,BabySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Fragment getContentFragment() {
        return new BabySettingFragment();
    }
}
