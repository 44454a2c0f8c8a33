/*
 * Binds the home feed's TitleBean rows to five card layouts chosen by each bean's main_list_type:
 * a section title, a game banner, a task card with progress, a recommendation card with several
 * card types, and a plain tappable card. On first use, getView inflates a layout and caches its
 * views in a ViewHolder. On every call it then casts the bean to the subclass for its type, fills
 * in text and images, sizes banners from the screen width, and sets a click listener that launches
 * the matching screen. The recommendation card's heart posts a like toggle and, on success, flips
 * the bean's state and redraws the list.
 */
package com.telnero.app.biz.newhome.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_list_for_comment.modle.CommentBean;
import com.telnero.app.api.get_list_for_index.TitleBean;
import com.telnero.app.api.get_list_for_index.list0.Title_list;
import com.telnero.app.api.get_list_for_index.list1.new_game_list;
import com.telnero.app.api.get_list_for_index.list2.Qimin_task;
import com.telnero.app.api.get_list_for_index.list3.Peekaboo_recommend;
import com.telnero.app.api.like_collections.Like_collections;
import com.telnero.app.biz.babydesc.BabyDescAcricity;
import com.telnero.app.biz.babylist.BabyListAcitivty;
import com.telnero.app.biz.comment.CommentActivity;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.qinmidetail.QinmiDetailActivity;
import com.telnero.app.biz.topiclist.TopicListActivity;
import com.telnero.app.biz.tuijian1.Tuijian1Activity;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.UIUtil;

public class NewHomeAadapter extends BZBaseAdapter<TitleBean> {
    private boolean isShow = true;

    public NewHomeAadapter(Context context) {
        super(context);
        // Field initializers run after super(context) and before this body, so mShowAnimation
        // already exists here and w has already been read using the context.
        mShowAnimation.setDuration(500);

        typeface = Typeface.createFromAsset(mContext.getAssets(),
                "AdelleSemiBoldItalic.otf");
    }

    /**
     * Screen width in pixels, read once; the banner heights below are derived from it.
     */
    private int w = ScreenUtil.getScreenWidth(mContext);

    @Override
    public int getViewTypeCount() {
        // One view type for each main_list_type from 0 to 4. ListView requires getItemViewType to
        // stay below this count, so a new card type needs both a higher count and a case in
        // getView.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {

        TitleBean bean = getItem(position);
        // Returning the bean's own type means ListView passes getView only recycled views inflated
        // for that same type, so the holder's type-specific fields are present on reuse.
        return bean.main_list_type;
    }

    /**
     * Slides a view in from one full own width to the left into its place; the constructor sets
     * its duration to 500 ms.
     */
    private TranslateAnimation mShowAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

    private Typeface typeface;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TitleBean bean = getItem(position);
        ViewHolder viewHolder = null;

        // Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            switch (bean.main_list_type) {
            case 0:
                convertView = mInflater.inflate(R.layout.item_found_0, null);

                break;
            case 1:
                convertView = mInflater.inflate(R.layout.item_found, null);
                viewHolder.full = (ImageView) convertView
                        .findViewById(R.id.full);
                break;

            case 2:

                convertView = mInflater.inflate(R.layout.item_found_1, null);
                viewHolder.layout_jindu = convertView
                        .findViewById(R.id.layout_jindu);

                viewHolder.jindu = (TextView) convertView
                        .findViewById(R.id.jindu);
                viewHolder.jindu2 = (TextView) convertView
                        .findViewById(R.id.jindu2);
                viewHolder.progressbar_jindu = (ProgressBar) convertView
                        .findViewById(R.id.progressbar_jindu);
                viewHolder.mengceng = (RelativeLayout) convertView
                        .findViewById(R.id.mengceng);
                viewHolder.full = (ImageView) convertView
                        .findViewById(R.id.full);
                break;
            case 3:
                convertView = mInflater.inflate(R.layout.item_found_3, null);

                viewHolder.say = (TextView) convertView.findViewById(R.id.say);
                viewHolder.xin = (ImageView) convertView.findViewById(R.id.xin);
                viewHolder.xq = (TextView) convertView.findViewById(R.id.xq);

                break;
            case 4:
                convertView = mInflater.inflate(R.layout.item_found_10, null);

                break;

            default:
                break;

            }

            // The shared IDs are looked up in every layout. Where a layout lacks one, findViewById
            // returns null and that holder field stays null, so each case below touches only views
            // its layout has.
            viewHolder.imgbg = (ImageView) convertView
                    .findViewById(R.id.imgbg);

            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.message2 = (TextView) convertView
                    .findViewById(R.id.message2);

            viewHolder.title2 = (TextView) convertView.findViewById(R.id.title2);

            viewHolder.message = (TextView) convertView
                    .findViewById(R.id.message);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
            viewHolder.head_1 = (TextView) convertView
                    .findViewById(R.id.head_1);
            viewHolder.head_2 = (TextView) convertView
                    .findViewById(R.id.head_2);
            viewHolder.line = convertView.findViewById(R.id.line);

            // head_2 is dereferenced for every layout, so every inflated layout must contain that
            // ID.
            viewHolder.head_2.setTypeface(typeface);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        switch (bean.main_list_type) {
        case 0:

            // Section title rows set only the name and icon, with no click listener.
            Title_list title = (Title_list) bean;
            viewHolder.title2.setText(title.title_name);
            ImageUtil.displayImage(title.title_icon, viewHolder.imgbg);

            break;

        case 1:// 游戏通栏
            final new_game_list game_list = (new_game_list) bean;

            ImageUtil.displayImage(game_list.game_img_url, viewHolder.imgbg,
                    R.drawable.discover_mask);
            // The height is about half the width plus 100 px: for w = 1080, 541.44 + 100 truncates
            // to 641.
            UIUtil.setRelativeLayoutParams(viewHolder.imgbg, w,
                    (int) (w * 0.50133336f + 100.0f));
            viewHolder.title.setText(game_list.subject_title);
            viewHolder.message.setText(game_list.game_title);

            /**
             * 标签处理
             */
            viewHolder.full.setVisibility(View.GONE);
            // The badge is hidden first because the row may be recycled from another game. It
            // shows only when task_info.types is "1"; a missing task_info or types leaves it
            // hidden.
            try {
                if (game_list.task_info.types.equalsIgnoreCase("1")) {
                    viewHolder.full.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {

            }

            String name = "";
            try {
                // Joins at most the first four tag names with " | ", e.g. "A | B | C | D". A null
                // list or tag is swallowed, and whatever was joined so far is shown.
                for (int i = 0; i < game_list.tag_ids.size() && i < 4; i++) {
                    if (i == 0) {
                        name = game_list.tag_ids.get(i).name;
                    } else {
                        name += " | " + game_list.tag_ids.get(i).name + "";
                    }
                }

            } catch (Exception e) {

            }

            viewHolder.message2.setText(name);

            // Each bind replaces the listener, so a tap opens the game of the bean now shown.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameDetailActivity.launch(mContext, game_list.game_id);
                }
            });

            break;
        case 2:

            final Qimin_task qinmi = (Qimin_task) bean;
            ImageUtil.displayImage(qinmi.task.cover_img_url, viewHolder.imgbg,
                    R.drawable.discover_mask);
            // Cover and dark overlay share one size, 0.4 of the width: 432 px for w = 1080.
            UIUtil.setRelativeLayoutParams(viewHolder.imgbg, w,
                    (int) (w * 0.4f));
            UIUtil.setRelativeLayoutParams(viewHolder.mengceng, w,
                    (int) (w * 0.4f));
            viewHolder.title.setText(qinmi.tag_title);
            viewHolder.message.setText(qinmi.task.title);

            // Baby tasks hide the progress block and other tasks show it, though the parse below
            // may hide it again.
            if (qinmi.tag_type.equalsIgnoreCase("baby_task")) {
                viewHolder.layout_jindu.setVisibility(View.GONE);
            } else {
                viewHolder.layout_jindu.setVisibility(View.VISIBLE);
            }
            viewHolder.jindu.setText("进度： " + qinmi.task.task_info.done_num + "/"
                    + qinmi.task.task_info.need_done);
            viewHolder.jindu2.setText("已完成： " + qinmi.task.task_info.all_done_num
                    + "次");
            /**
             * 标签处理
             */
            viewHolder.full.setVisibility(View.GONE);
            try {
                // The done badge compares the two counts as strings, so it shows when done_num and
                // need_done are the same text.
                if (qinmi.task.task_info.done_num
                        .equalsIgnoreCase(qinmi.task.task_info.need_done)) {
                    viewHolder.full.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {

            }

            // need_done becomes the bar's maximum and done_num its progress; if either is not an
            // integer, the whole progress block is hidden.
            try {
                Integer max = Integer.parseInt(qinmi.task.task_info.need_done);
                viewHolder.progressbar_jindu.setMax(max);
                Integer now = Integer.parseInt(qinmi.task.task_info.done_num);
                viewHolder.progressbar_jindu.setProgress(now);
            } catch (Exception e) {
                viewHolder.layout_jindu.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Baby tasks open the baby list; other tasks open the task detail with task_id
                    // and the card's id.
                    if (qinmi.tag_type.equalsIgnoreCase("baby_task")) {
                        BabyListAcitivty.launch(mContext, true);
                    } else {
                        QinmiDetailActivity.launch(mContext, qinmi.task_id,
                                true, qinmi.id);
                    }

                }
            });
            break;
        case 3:// 通栏水花

            final Peekaboo_recommend recommend = (Peekaboo_recommend) bean;
            ImageUtil.displayImage(recommend.cover_img, viewHolder.imgbg,
                    R.drawable.discover_mask);
            // Uses the same height rule as the game banner.
            UIUtil.setRelativeLayoutParams(viewHolder.imgbg, w,
                    (int) (w * 0.50133336f + 100.0f));

            viewHolder.head_1.setText(recommend.title);
            viewHolder.head_2.setText("══  " + recommend.water_name + "  ══");
            viewHolder.head_2.setVisibility(View.VISIBLE);
            viewHolder.head_1.setVisibility(View.VISIBLE);
            // Recommendation cards show the header icon and both header lines and hide the plain
            // title.
            viewHolder.head.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.GONE);
            ImageUtil.displayImage(recommend.water_icon, viewHolder.head);// 水花icon

            // All three action icons start hidden and at most one is shown below, depending on
            // card_type, because a recycled row may carry another card's icon.
            viewHolder.say.setVisibility(View.INVISIBLE);
            viewHolder.xin.setVisibility(View.INVISIBLE);
            viewHolder.xq.setVisibility(View.INVISIBLE);
            // Likewise the row's tap: a card_type none of the branches below knows opens nothing.
            convertView.setOnClickListener(null);

            /**
             * 通过的类型来区分分别的展示效果
             */

            if (recommend.card_type.equalsIgnoreCase("special_topic")) {
                // Special topics show the xq marker and open the recommendation screen for this id
                // and water name.
                viewHolder.xq.setVisibility(View.VISIBLE);

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Tuijian1Activity.launch(mContext, recommend.id,
                                recommend.water_name);

                    }
                });

            } else if (recommend.card_type.equalsIgnoreCase("works_1")) {
                viewHolder.xin.setVisibility(View.VISIBLE);
                // An is_like_collections value of "0" shows the not-liked heart; any other value
                // shows the liked one.
                if (recommend.is_like_collections.equalsIgnoreCase("0")) {
                    viewHolder.xin
                            .setBackgroundResource(R.drawable.card_cell_dislike);
                } else {
                    viewHolder.xin
                            .setBackgroundResource(R.drawable.card_cell_like);
                }

                // The request sends the current like state. Nothing local changes until it
                // succeeds, so on failure the heart keeps its old look.
                viewHolder.xin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 喜欢的接口
                        new Like_collections(recommend.id,
                                recommend.is_like_collections).post(mContext,
                                false, false, new ApiListener() {

                                    @Override
                                    public void success(ApiBase api) {
                                        // Flips the stored state between "0" and "1";
                                        // notifyDataSetChanged then redraws the row with the other
                                        // heart drawable.
                                        if (recommend.is_like_collections
                                                .equalsIgnoreCase("0")) {
                                            recommend.is_like_collections = "1";
                                        } else {
                                            recommend.is_like_collections = "0";
                                        }
                                        notifyDataSetChanged();

                                    }

                                    @Override
                                    public void failure(ApiBase api) {

                                    }
                                });
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The row tap opens the topic list titled with the same framed water name
                        // shown in head_2.
                        TopicListActivity.launch(mContext, recommend.id,
                                "══  " + recommend.water_name + "  ══");

                    }
                });

                // Returning here has the same effect as breaking, since nothing else runs after
                // the switch.
                return convertView;

            } else if (recommend.card_type.equalsIgnoreCase("topic")) {
                // Topic cards show the say icon.
                viewHolder.say.setVisibility(View.VISIBLE);

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommentBean tmp = new CommentBean();
                        tmp.head_img_url = recommend.cover_img;
                        tmp.id = recommend.title + "";
                        tmp.content = recommend.desc;
                        tmp.type = 0;

                        // The comment screen is opened with only the card id and water name.
                        CommentActivity.launch(mContext, recommend.id,
                                recommend.water_name);
                    }
                });

            }
            break;
        case 4:
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 4 binds no content; its row only opens the detail for the bean's
                    // main_id.
                    BabyDescAcricity.launch(mContext, bean.main_id);
                }
            });

            break;

        default:
            // Any other type shows its number in the title.
            viewHolder.title.setText(bean.main_list_type + " ");
            break;

        }

        return convertView;

    }

    /**
     * Caches view lookups for each row; fields whose IDs a layout lacks stay null.
     */
    public class ViewHolder {

        TextView title2;

        TextView title;
        TextView message;
        ImageView head;
        ImageView imgbg;
        ImageView xin;
        View layout_jindu;
        RelativeLayout mengceng;
        ProgressBar progressbar_jindu;
        TextView jindu;
        TextView jindu2;
        TextView message2;
        TextView head_1;
        TextView head_2;
        TextView say;
        TextView xq;
        ImageView full;
        View line;

    }

}
