/*
 * Logs a named custom event to Umeng analytics for the given context.
 */
package com.zennorix.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 自定义事件统计
 */
public class UmengTools {
    public static void onEvent(Context context, String event){
        MobclickAgent.onEvent(context, event);
    }
}
