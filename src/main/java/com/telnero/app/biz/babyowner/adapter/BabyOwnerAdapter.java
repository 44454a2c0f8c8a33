/*
 * Binds each baby task to a row whose cover image and two overlay layouts are sized to the screen
 * width. Rows show the skill title, open the task's detail screen when tapped, and show the full
 * marker only for one task type.
 */
package com.telnero.app.biz.babyowner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_baby_desc.modle.BabyDescBean;
import com.telnero.app.biz.babydesc.BabyDescAcricity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class BabyOwnerAdapter extends BZBaseAdapter<BabyDescBean> {
    /**
     * Field initializers run after the super constructor, so mContext here holds whatever
     * BZBaseAdapter's constructor stored.
     */
    private int w = ScreenUtil.getScreenWidth(mContext);

    public BabyOwnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final BabyDescBean bean = getItem(position);
        ViewHolder mViewHolder;
        // Holder pattern: lookups and sizing happen once per inflated row, and recycled rows reuse
        // the holder from the tag.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_baby_2, null);
            mViewHolder.bg = (ImageView) view.findViewById(R.id.bg);
            mViewHolder.title = (TextView) view.findViewById(R.id.title);
            mViewHolder.layout1 = view.findViewById(R.id.layout1);
            mViewHolder.layout2 = view.findViewById(R.id.layout2);
            mViewHolder.full = view.findViewById(R.id.full);
            // Height is 0.4 of the screen width and truncated by the int cast; a 1080-pixel-wide
            // screen gives 432-pixel-tall blocks.
            UIUtil.setRelativeLayoutParams(mViewHolder.bg, w, (int) (0.4f * w));
            UIUtil.setRelativeLayoutParams(mViewHolder.layout1, w, (int) (0.4f * w));
            UIUtil.setRelativeLayoutParams(mViewHolder.layout2, w, (int) (0.4f * w));
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        ImageUtil.displayImage(bean.baby_task_info.cover_img, mViewHolder.bg);
        mViewHolder.title.setText(bean.baby_skill_title);
        // INVISIBLE hides layout1 on every bind while still keeping its space in the layout.
        mViewHolder.layout1.setVisibility(View.INVISIBLE);
        // A fresh listener is set on every bind so a recycled row opens the task of the bean it
        // now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BabyDescAcricity.launch(mContext, bean.task_id);

            }
        });
        // Both branches set visibility, so a recycled row never keeps the previous row's marker;
        // types is compared to "1" ignoring case.
        if(bean.task_info.types.equalsIgnoreCase("1")){
            mViewHolder.full.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.full.setVisibility(View.GONE);
        }
        return view;
    }

    public class ViewHolder {
        public ImageView bg;
        public TextView title;
        public View layout1;
        public View layout2;
        public View full;
    }
}
