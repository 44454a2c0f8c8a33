/*
 * Binds a list of material image URLs to rows that show the image, a 1-based number and the game
 * title shared by all rows. The download button and a long press on the image do the same thing:
 * load the full image and save it to the device, showing a toast if loading fails. The fragment
 * builds this adapter with the game title and passes in the URL list through setData.
 */
package com.telnero.app.biz.gamedetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.app.R;
import com.bradanix.apps.cache.ImageUtil;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;
import com.bradanix.apps.util.ScreenUtil;
import com.bradanix.apps.util.ToastUtil;
import com.bradanix.apps.util.UIUtil;

@SuppressLint("NewApi")
public class GameDetailMaterialAdapter extends BZBaseAdapter<String> {

    /**
     * Screen width in pixels, read once when the adapter is built and used as the width of each
     * image.
     */
    private int w;
    String title;
    public GameDetailMaterialAdapter(Context context, String title) {
        super(context);
        w = ScreenUtil.getScreenWidth(mContext);
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A new row is inflated and its views are cached in a ViewHolder stored as the row's tag.
        // A recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_material, null);
            viewHolder = new ViewHolder();
            viewHolder.imageview_sc = (ImageView) convertView.findViewById(R.id.imageview_sc);
            viewHolder.down = (ImageButton) convertView.findViewById(R.id.down);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String url = getItem(position);
        // The height keeps a 1754:1240 shape, with the multiply done before the integer divide.
        // For example, w = 1080 gives 1080 × 1240 = 1339200, and 1339200 / 1754 = 763 after the
        // remainder is dropped.
        UIUtil.setRelativeLayoutParams(viewHolder.imageview_sc, w, w*1240 / 1754);
        ImageUtil.displayRoundImage(url,viewHolder.imageview_sc,20);
        // Positions count from 0, so the first row shows "1".
        viewHolder.num.setText((position+1)+"");
        viewHolder.title.setText(title);

        // Listeners are set again on every bind because rows are recycled. url is captured per
        // bind, so the row saves its current URL.
        viewHolder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.loadImage(url, new ImageUtil.ImageLoadingListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ImageUtil.LoadingFailType failReason) {
                        ToastUtil.show(mContext, "保存失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Saves the loaded bitmap to the device. Only a failed load shows a toast;
                        // nothing is shown when loading starts or is cancelled.
                        ImageUtil.savePhoto(mContext, loadedImage, true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        });

        viewHolder.imageview_sc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ImageUtil.loadImage(url, new ImageUtil.ImageLoadingListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ImageUtil.LoadingFailType failReason) {
                        ToastUtil.show(mContext, "保存失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ImageUtil.savePhoto(mContext, loadedImage, true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // Returning false leaves the long press unhandled, so the view still treats the
                // gesture as not handled.
                return false;
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView imageview_sc;
        TextView num, title;
        ImageButton down;
    }
}
