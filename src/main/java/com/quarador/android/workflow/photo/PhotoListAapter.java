/*
 * Feeds a list of image folders, one row per ImageFloder, showing a thumbnail of its first image,
 * its name and its image count. getView builds rows through PhotosItem and reuses them through
 * ViewHolder. On every bind it decodes the thumbnail on the calling thread with
 * getBitmapFromSDCardByPath, since this adapter keeps no cache. setmImageFloders only stores the
 * list and does not notify the list view.
 */
package com.quarador.android.workflow.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class PhotoListAapter extends BaseAdapter {

    private Context context;

    private List<ImageFloder> mImageFloders;



    public void setmImageFloders(List<ImageFloder> mImageFloders) {
        this.mImageFloders = mImageFloders;
    }

    public PhotoListAapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mImageFloders != null) {
            return mImageFloders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the ImageFloder itself, or null when no list is set.
        if (mImageFloders != null) {
            return mImageFloders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        PhotosItem photosItem;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            photosItem = new PhotosItem(context);
            convertView = photosItem;
            viewHolder.imageView = photosItem.imageView;
            viewHolder.photoName = photosItem.photoName;
            viewHolder.numText = photosItem.numText;
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if (mImageFloders != null) {
            // Recycled rows are fully rebound here, so the previous folder's thumbnail, name and
            // count are replaced.
            ImageFloder imageFloder = mImageFloders.get(position);
            if (imageFloder != null) {
                if(viewHolder.imageView!=null){
                    String path = imageFloder.getFirstImagePath();
                    // The decode runs each time a row is bound, including rows scrolled back into
                    // view.
                    Bitmap bitmap = getBitmapFromSDCardByPath(path);
                    viewHolder.imageView.setImageBitmap(bitmap);
                }
                if (viewHolder.photoName != null) {
                    viewHolder.photoName.setText(imageFloder.getName());
                }

                if (viewHolder.numText != null) {
                    // The count is shown with the suffix 张, for example 12张.
                    viewHolder.numText.setText(imageFloder.getCount()+"张");
                }
            }
        }
        return convertView;
    }


    /**
     * Row layout: a 100 dp square thumbnail on a framed background, then a vertical column of
     * white name and count text set 15 dp from it. The placeholder icon and default texts show
     * only until getView binds the row.
     */
    class PhotosItem extends LinearLayout{

        public ImageView imageView;
        public TextView photoName;
        public TextView numText;

        public PhotosItem(Context context) {
            super(context);
            initUI(context);
        }

        private void initUI(Context context){
            setOrientation(LinearLayout.HORIZONTAL);
            int value = Util.dip2px(context, 5);
            setPadding(value,value,value,value);
            setGravity(Gravity.CENTER_VERTICAL);

            //初始化Image
            imageView = new ImageView(context);
            // The uneven padding of 12, 9, 12 and 17 dp places the picture inside the frame drawn
            // by the background.
            imageView.setPadding(Util.dip2px(context, 12), Util.dip2px(context, 9), Util.dip2px(context, 12), Util.dip2px(context, 17));
            imageView.setImageResource(R.drawable.ic_launcher);
            //设置背景
            Drawable mDrawable = FrameworkManager.getInstance().getDrawable(context, "im_pic_dir.png", -1, -1);
            imageView.setBackgroundDrawable(mDrawable);
            addView(imageView, Util.dip2px(context, 100), Util.dip2px(context, 100));

            LinearLayout txts = new LinearLayout(context);
            txts.setOrientation(LinearLayout.VERTICAL);
            txts.setGravity(Gravity.CENTER);
            txts.setPadding(Util.dip2px(context, 15), 0, 0, 0);
            addView(txts, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            photoName = new TextView(context);
            photoName.setTextSize(14);
            photoName.setText("所有图片");
            photoName.setTextColor(Color.parseColor("#ffffff"));
            txts.addView(photoName,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            numText = new TextView(context);
            numText.setTextSize(13);
            numText.setText("0张");
            numText.setTextColor(Color.parseColor("#ffffff"));
            txts.addView(numText,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        }

    }

    class ViewHolder{
        public ImageView imageView;
        public TextView photoName;
        public TextView numText;
    }

    /**
     * Returns null for a null, empty or missing path and for any exception while opening or
     * decoding, so callers must accept a null bitmap.
     */
    private static Bitmap getBitmapFromSDCardByPath(String originalPath) {
        if (originalPath == null || originalPath.isEmpty()) return null;

        File file = new File(originalPath);
        if (!file.exists()) return null;

        FileInputStream fps = null;
        try {
            fps = new FileInputStream(originalPath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Gives the decoder a 100 KB scratch buffer.
            opts.inTempStorage = new byte[100 * 1024];
            // RGB_565 takes 2 bytes per pixel, and inSampleSize 4 keeps a quarter of each
            // dimension, so a 4000x3000 photo decodes to 1000x750, about 1.5 MB.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inSampleSize = 4;
            opts.inInputShareable = true;
            // The stream is closed in the finally block, including when decoding fails.
            return BitmapFactory.decodeStream(fps, null, opts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fps != null) {
                try {
                    fps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
