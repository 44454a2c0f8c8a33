/*
 * Binds each collection work to a card row: author name and round avatar, description, add time,
 * game title, a like heart and a large cover picture. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, then rebinds every field from the WorksBean at that position.
 * The heart follows is_like_work; tapping it posts a Like_topic request that flips the value, and
 * either outcome calls notifyDataSetChanged so the card is drawn again from the bean. The only
 * state shared between calls is the context and the screen width read once in the constructor.
 */
package com.telnero.app.biz.topiclist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_works_list_for_collection.modle.WorksBean;
import com.telnero.app.api.like_topic.Like_topic;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class TopicListAdapter extends ArrayAdapter<WorksBean>
{
    /**
     * Used to inflate rows; the like requests use the adapter's own getContext().
     */
    private Context context;
    /**
     * Read once at construction and used to size every cover picture.
     */
    private int screenWidth;
    
    /**
     * The resource id is handed to ArrayAdapter, but rows here are inflated from
     * R.layout.item_topic in getView.
     */
    public TopicListAdapter(Context context, int resource)
    {
        super(context, resource);
        this.context = context;
        
        screenWidth = ScreenUtil.getScreenWidth(context);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row: inflate one and look up its views
        // once. Recycled rows bring their holder back through the tag, so findViewById runs only
        // for new rows.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, null);
            
            viewHolder.name = (TextView)convertView.findViewById(R.id.name);
            viewHolder.msg = (TextView)convertView.findViewById(R.id.msg);
            viewHolder.head = (ImageView)convertView.findViewById(R.id.head);
            viewHolder.pic = (ImageView)convertView.findViewById(R.id.pic);
            viewHolder.msg2 = (TextView)convertView.findViewById(R.id.msg2);
            viewHolder.msg3 = (TextView)convertView.findViewById(R.id.msg3);
            
            viewHolder.pic_l = (LinearLayout)convertView.findViewById(R.id.pic_l);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.like);
            
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        final WorksBean bean = getItem(position);
        viewHolder.name.setText(bean.nickname);
        
        viewHolder.msg.setText(bean.works_description);
        // The literal text "null", in any case, is shown as a blank. Writing the blank back into
        // the bean means later binds of the same item no longer match this check.
        if(bean.add_time.equalsIgnoreCase("null"))
        {
            bean.add_time = " ";
        }
        viewHolder.msg2.setText(bean.add_time);
        // Same "null" rule for the game title, but here the bean is left unchanged.
        if(bean.game_title.equalsIgnoreCase("null"))
        {
            viewHolder.msg3.setText(" ");
        }
        else
        {
            viewHolder.msg3.setText(bean.game_title);
        }
        
        
        //爱心控制开始
        System.out.println("111111>>>>>"+ position + "    " + bean.is_like_work);
        
        // "" = like not available, "0" = not liked, "1" = liked
        if(bean.is_like_work.equalsIgnoreCase(""))
        {
            // INVISIBLE keeps the heart's space in the layout, so the card does not shift when
            // likes are unavailable.
            viewHolder.like.setVisibility(View.INVISIBLE);
            
        }else if(bean.is_like_work.equalsIgnoreCase("0"))
        {
            viewHolder.like.setVisibility(View.VISIBLE);
            viewHolder.like.setBackgroundResource(R.drawable.card_like1);
            // The listener is set on every bind because the row may be recycled from another item;
            // the bean captured here is the one for this position.
            viewHolder.like.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    
                    // Asks to like the work. On success the bean becomes "1", and the rebind shows
                    // card_like2 with the unlike listener. On failure the bean stays "0", and the
                    // rebind restores the unliked heart.
                    new Like_topic(bean.works_id, "1").post(getContext(), new ApiListener()
                    {
                        
                        @Override
                        public void success(ApiBase api)
                        {
                            bean.is_like_work = "1";
                            notifyDataSetChanged();
                        }
                        
                        @Override
                        public void failure(ApiBase api)
                        {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            
        }else if(bean.is_like_work.equalsIgnoreCase("1"))
        {
            viewHolder.like.setBackgroundResource(R.drawable.card_like2);
            viewHolder.like.setVisibility(View.VISIBLE);
            viewHolder.like.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    
                    // Mirror of the like branch: posts "0", and on success the rebind shows
                    // card_like1 again.
                    new Like_topic(bean.works_id, "0").post(getContext(), new ApiListener()
                    {
                        
                        @Override
                        public void success(ApiBase api)
                        {
                            bean.is_like_work = "0";
                            notifyDataSetChanged();
                        }
                        
                        @Override
                        public void failure(ApiBase api)
                        {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
        //爱心控制结束
        
        ImageUtil.displayRoundImage(bean.head_img_url, viewHolder.head, 100);
        
        
        // The listener only logs start and completion; it takes no action on progress, failure or
        // cancel.
        ImageUtil.displayImage(bean.works_img_url, viewHolder.pic, new ImageUtil.ImageLoadingListener()
        {
            
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total)
            {
                
            }
            
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                System.out.println("start");
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, ImageUtil.LoadingFailType failType)
            {
                
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                System.out.println("end>>>>>>>>>>>>>>>");
            }
            
            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                
            }
        });
        
        // Both sizes are screenWidth - 100, which makes the picture square; on a 1080-pixel-wide
        // screen that is 980 by 980. CENTER_CROP then scales the image to cover the square and
        // trims the overflow.
        UIUtil.setLinearLayoutParams(viewHolder.pic, screenWidth - 100, screenWidth - 100);
        viewHolder.pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return convertView;
    }
    
    /**
     * Holds the row's looked-up views so that recycled rows skip findViewById; one instance is
     * created per inflated row.
     */
    public class ViewHolder
    {
        ImageView pic;
        ImageView head;
        TextView name;
        TextView msg;
        TextView msg2;
        TextView msg3;
        
        LinearLayout pic_l;
        ImageView like;
        
    }
}
