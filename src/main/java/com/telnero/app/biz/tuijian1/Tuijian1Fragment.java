/*
 * Shows a special topic's contents as a pull-to-refresh list and lets the user share the topic.
 * getAdapter, getApi and success override the UpDownFragment base: they supply a Tuijian1Adapter,
 * build a Get_desc_for_special_topic request from the "id" argument, and handle its response.
 * success hands the topic's content to the list and keeps the topic bean. Sharing reads that bean
 * and snapshots the screen into the static bitmap, which onDestroy recycles.
 */
package com.telnero.app.biz.tuijian1;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.zennorix.umeng.UmengShareBean;
import com.handmark.pulltorefresh.UpDownFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telnero.app.R;
import com.telnero.app.api.get_desc_for_special_topic.Get_desc_for_special_topic;
import com.telnero.app.api.get_desc_for_special_topic.model.SpecialBean;
import com.telnero.app.biz.share.HSShareActivity;
import com.telnero.app.biz.tuijian1.adapter.Tuijian1Adapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.ui.view.BZPullToRefreshListView;

public class Tuijian1Fragment extends UpDownFragment
{
    /**
     * Null until the first successful load; each later success replaces it.
     */
    private SpecialBean mBean;
    public static Bitmap bitmap;
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // Only pull-down from the top is enabled, in AUTO style.
        mPullRefreshListView.setBabytreeRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START, BZPullToRefreshListView.PullStyle.AUTO);
        
        String name = getArguments().getString("title");
        
        // The title argument appears between two decorative bars; a null argument would show as
        // the text "null" through string concatenation.
        mActionBar.getTitleView().setText("══  " + name + "  ══");
        
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "AdelleSemiBoldItalic.otf");
        mActionBar.getTitleView().setTypeface(typeface);
        mActionBar.getRightButton().setBackgroundResource(R.drawable.icon_share);
        mActionBar.getRightButton().setVisibility(View.VISIBLE);

        
    }
    
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Frees the snapshot's pixels and clears the static field; any exception from recycle is
        // ignored.
        if(bitmap != null)
        {
            try
            {
                bitmap.recycle();
                bitmap = null;
            }catch(Exception e)
            {
                
            }
        }
    }


    @Override
    public void onRightButtonClick()
    {
        super.onRightButtonClick();
        // mBean is set only in success: before the topic has loaded, or after it failed, there is
        // nothing to share yet.
        if (mBean == null)
        {
            return;
        }
        
        String id = getArguments().getString("id");
        
        // Snapshot of the current screen for the share page
        View view;
        view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        bitmap = view.getDrawingCache();
        // Kept as a copy, and the view's own cache is dropped: the next tap draws the screen
        // afresh, and onDestroy recycles only this snapshot.
        if (bitmap != null)
            bitmap = bitmap.copy(bitmap.getConfig(), false);
        view.setDrawingCacheEnabled(false);
        
        // The share text comes from the loaded topic bean, not from the fragment arguments.
        UmengShareBean shareBean = new UmengShareBean();
        shareBean.title = mBean.title;
        shareBean.content = mBean.desc;
        shareBean.imageUrl = mBean.cover_img;
        System.out.println(">>>>" + shareBean.title);
        System.out.println(">>>>>" + shareBean.content);
        
        shareBean.webUrl = "http://www.app-share.example/telneRo/subject/shiningstar/index.php?id=" + id;
        
        HSShareActivity.launch(mContext, shareBean, 1);
    }
    
    @Override
    public Object getTitleString()
    {
        return " ";
    }
    
    /**
     * A fresh Tuijian1Adapter is returned on each call.
     */
    @Override
    public BZBaseAdapter getAdapter()
    {
        return new Tuijian1Adapter(mContext);
    }
    
    /**
     * Built anew on each call from the "id" argument, so every refresh asks for the same topic.
     */
    @Override
    public ApiBase getApi()
    {
        String id = getArguments().getString("id");
        return new Get_desc_for_special_topic(id);
    }
    
    @Override
    public void success(ApiBase api)
    {
        // super.success runs first. Then the topic's content list goes to onRefreshComplete, and
        // the bean is kept so sharing becomes possible.
        super.success(api);
        
        Get_desc_for_special_topic rsp = (Get_desc_for_special_topic)api;
        onRefreshComplete(rsp.bean.content);
        mBean = rsp.bean;
    }
    
}
