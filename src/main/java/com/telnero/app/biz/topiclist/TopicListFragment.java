/*
 * Shows one collection's works as a swipeable card stack with a share button. onActivityCreated
 * reads the "id" and "title" arguments, styles the action bar and requests the collection's works
 * list. Only when that request succeeds is the adapter filled and attached to the stack, and the
 * collection's title, cover image and description are kept for sharing. A share tap snapshots the
 * screen into the static bitmap and opens the share page, and onDestroy recycles that snapshot.
 * The guide screen opens whenever the "guide_4" preference reads false.
 */
package com.telnero.app.biz.topiclist;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.zennorix.umeng.UmengShareBean;
import com.telnero.app.R;
import com.telnero.app.api.get_works_list_for_collection.Get_works_list_for_collection;
import com.telnero.app.biz.guide.GuideActivity4;
import com.telnero.app.biz.share.HSShareActivity;
import com.wenchao.cardstack.CardStack;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.SharedPreferencesUtil;

public class TopicListFragment extends ActionBarFragment
{
    private CardStack mCardStack;
    private TopicListAdapter mAdapter;
    
    /**
     * Made visible only once the works list has loaded.
     */
    private View tmp_layout;
    
    /**
     * These stay null until the request succeeds; onRightButtonClick treats a null title as
     * nothing to share.
     */
    public String title;
    public String cover_img;
    public String desc;

    /**
     * Static, so the snapshot outlives this fragment instance until onDestroy recycles it; each
     * share tap assigns a new snapshot.
     */
    public static Bitmap bitmap;
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mCardStack = (CardStack)getView().findViewById(R.id.container);
        tmp_layout = getView().findViewById(R.id.tmp_layout);
        
        final String id = getArguments().getString("id");
        
        // Resource id 0 is passed because TopicListAdapter.getView inflates item_topic itself.
        mCardStack.setStackMargin(20);
        mAdapter = new TopicListAdapter(mContext, 0);
        
        String text = getArguments().getString("title");
        mActionBar.getTitleView().setText(text);
        
        
        // The title font is loaded from the app's assets each time the fragment is created.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "AdelleSemiBoldItalic.otf");
        mActionBar.getTitleView().setTypeface(typeface);
        
        // On failure nothing happens, so the stack stays empty and title stays null, which keeps
        // sharing off.
        new Get_works_list_for_collection(id).get(mContext, false, false, new ApiListener()
        {
            
            @Override
            public void success(ApiBase api)
            {
                Get_works_list_for_collection data = (Get_works_list_for_collection)api;
                
                // Items are added before the adapter is attached, so the stack gets the full list
                // on its first binding.
                mAdapter.addAll(data.list);
                mCardStack.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                
                title = data.title;
                cover_img = data.cover_img;
                desc = data.desc;
                
                tmp_layout.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void failure(ApiBase api)
            {
                
            }
        });
        
        mActionBar.getRightButton().setBackgroundResource(R.drawable.icon_share);
        mActionBar.getRightButton().setVisibility(View.VISIBLE);
        
        
        boolean isShow = SharedPreferencesUtil.getBooleanValue(mContext, "guide_4");
        if(!isShow)
        {
            GuideActivity4.launch(mContext);
        }
    }
    
    @Override
    public Object getTitleString()
    {
        // A single space; the visible title is set on the title view from the "title" argument in
        // onActivityCreated.
        return " ";
    }
    
    @Override
    public int getContentView()
    {
        return R.layout.fragment_topiclist;
    }
    
    @Override
    public void onDestroy()
    {
        // Recycling frees the snapshot's pixels, and clearing the field lets it be collected; any
        // exception from recycle is ignored.
        super.onDestroy();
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
        // title, desc and cover_img come with the collection: nothing to share before it has
        // loaded, or after it failed.
        if(title == null)
        {
            return;
        }
        
        String id = getArguments().getString("id");
        {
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

            
            UmengShareBean shareBean = new UmengShareBean();
            shareBean.title = title;
            shareBean.content = desc;
            shareBean.imageUrl = cover_img;
            // The share link carries the collection id taken from the fragment arguments.
            shareBean.webUrl = "http://www.app-share.example/telneRo/subject/beautiful/index.php?id=" + id;
            
            HSShareActivity.launch(mContext, shareBean, 6);
        }
    }

    
}
