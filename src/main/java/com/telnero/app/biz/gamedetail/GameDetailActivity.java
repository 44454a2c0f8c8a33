/*
 * Opens the game detail screen and passes the launch extras to a GameDetailFragment as its
 * arguments. Each launch overload fills a subset of the "id", "week", "show" and "dlg" extras, and
 * getContentFragment copies them into the fragment's Bundle.
 */
package com.telnero.app.biz.gamedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.telnero.app.biz.HSActivity;

/**
 * 游戏详情页
 */
public class GameDetailActivity extends HSActivity {

    /**
     * Opens the screen by game id only, with "show" false and no "week" or "dlg", so the fragment
     * loads by id and allows the task to be marked.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, GameDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("show", false);
        context.startActivity(intent);
    }

    public static void launch(Context context, String id, String week, boolean show) {
        Intent intent = new Intent();
        intent.setClass(context, GameDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("week", week);
        intent.putExtra("show", show);
        context.startActivity(intent);
    }

    public static void launch(Context context, String id, String week, boolean show, String dlg) {
        Intent intent = new Intent();
        intent.setClass(context, GameDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("week", week);
        intent.putExtra("show", show);
        intent.putExtra("dlg", dlg);
        context.startActivity(intent);
    }

    @Override
    public Fragment getContentFragment() {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", getIntent().getStringExtra("id"));
        // "week" is only copied when it is non-empty, so the fragment reads null for it and falls
        // back to loading by id.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("week")))
            bundle.putString("week", getIntent().getStringExtra("week"));
        // A missing "show" extra becomes false. "dlg" is copied even when it is null.
        bundle.putBoolean("show", getIntent().getBooleanExtra("show", false));
        bundle.putString("dlg", getIntent().getStringExtra("dlg"));
        fragment.setArguments(bundle);
        return fragment;
    }
}
