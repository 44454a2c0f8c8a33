/*
 * Activity whose only content is BabyOwnerFragment; the static launch starts it from any Context
 * with an explicit intent.
 */
package com.telnero.app.biz.babyowner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnero.app.biz.HSActivity;

public class BabyOwnerListActivity extends HSActivity {
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BabyOwnerListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Fragment getContentFragment() {
        return new BabyOwnerFragment();
    }
}
