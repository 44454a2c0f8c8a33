/*
 * Hosts MyGamedetailFragment and passes its launch extras on as fragment arguments. There are two
 * launch variants: one starts with a bean and an int id, the other with a bean, title, show flag
 * and string game id, and expects a result for request code 999. getContentFragment copies every
 * extra into the Bundle, using false, 0 or null for any that is missing. When a child screen
 * returns 999 for request 999, the activity finishes.
 */
package com.telnero.app.biz.mygamedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnero.app.api.getbabyworks.model.BabyWorksInfo;
import com.telnero.app.biz.HSActivity;

public class MyGamedetailActivity extends HSActivity {

    /**
     * This variant sets only "bean" and "ids", so the fragment receives show=false and null
     * "title" and "id".
     */
    public static void launch(Context context,BabyWorksInfo bean,int id) {
        Intent intent = new Intent();
                intent.setClass(context,MyGamedetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("ids", id);
        context.startActivity(intent);

    }
    /**
     * Needs an Activity because it uses startActivityForResult. The caller receives this screen's
     * result under request code 999.
     */
    public static void launch(Activity context,BabyWorksInfo bean,String title,boolean isShow,String gameId) {
        Intent intent = new Intent();
        intent.setClass(context,MyGamedetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("show", isShow);
        intent.putExtra("title", title);
        intent.putExtra("id", gameId);
        context.startActivityForResult(intent,999);

    }

    @Override
    public Fragment getContentFragment() {
        MyGamedetailFragment fragment=new MyGamedetailFragment();
        boolean isShow = getIntent().getBooleanExtra("show", false);
       Bundle bundle= new Bundle();
        bundle.putBoolean("show",isShow);
        bundle.putSerializable("bean", getIntent().getSerializableExtra("bean"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        // "id" is a String game id and "ids" is an int. They are separate keys with different
        // types.
        bundle.putString("id", getIntent().getStringExtra("id"));
        bundle.putInt("ids", getIntent().getIntExtra("ids",0));
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 999. Any other result leaves this screen open.
        if (requestCode == 999 && resultCode == 999) {
            mContext.finish();
        }
    }
}
