/*
 * Feeds a GridView with the images of one folder. Each cell shows a thumbnail and, when selected,
 * a check-mark badge and a dark overlay. The full path, mDirPath + "/" + file name, is the key for
 * selection, the view tag and the image cache, so mDirPath and images must be set before the grid
 * shows. Taps toggle that path in mSelectedImage within the mode and the maximum, report the new
 * count through the handler and refresh the grid.
 */
package com.quarador.android.workflow.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarador.android.util.Util;
import com.quarador.android.widget.LRelativeLayoutView;

import java.util.LinkedList;
import java.util.List;

/**
 * 对指定图片文件夹中的图片滑行渲染
 */

public class PhotoAdapter extends BaseAdapter {
    // 图片的唯一ID
    private static final int IMAGE_ID = Util.generateViewId();

    //上下文
    private Context context;

    //选中的图片集合
    public List<String> mSelectedImage;

    //文件夹路径
    private String mDirPath;

    //图片集合
    private List<String> images;

    //当前加载得拍照的列表
    private GridView gridView;

    //处理器
    private Handler handler;

    //模式:单选:1  多选: 2
    private int mode = 2;

    //最大数量
    private int maxSelectPhotoNum = 5;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setmDirPath(String mDirPath) {
        this.mDirPath = mDirPath;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Returns the live list, so callers see later taps; after onDestory it is null.
     */
    public List<String> getmSelectedImage() {
        return mSelectedImage;
    }

    /**
     * Only mode 1 means single choice; any other value selects several, bounded by
     * maxSelectPhotoNum.
     */
    public PhotoAdapter(Context context,int mode,int maxSelectPhotoNum,GridView mGridView) {
        this.context = context;
        mSelectedImage = new LinkedList<>();
        this.mode = mode;
        this.maxSelectPhotoNum = maxSelectPhotoNum;
        this.gridView = mGridView;
    }

    @Override
    public int getCount() {
        if (images != null) {
            return images.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (images != null && images.size() > position) {
            return images.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            PhotoItem photoItem = new PhotoItem(context);
            viewHolder.imageView = photoItem.imageView;
            viewHolder.selectIcon = photoItem.selectIcon;
            convertView = photoItem;
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With no list, the recycled cell comes back unbound, for example after onDestory.
        if(images==null)return convertView;

        // Selection state is reapplied on every bind because a recycled cell may still carry the
        // look of another path.
        final String fileName =  images.get(position);

        //刷新当前背景
        if (mSelectedImage.contains(mDirPath + "/" + fileName)) {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
            viewHolder.imageView.setColorFilter(null);
        }

        // The tag records which path this cell now wants; a recycled cell gets a new tag, so a
        // late result for its old path finds no view.
        viewHolder.imageView.setTag(mDirPath + "/" + fileName);
        ImageLoaderManager.getInstance().loadBitmap(viewHolder.imageView, mDirPath + "/" + fileName, new OnImageDownLoadFinishListener() {
            @Override
            public void onFinish(Bitmap bitmap, String address) {
                if(gridView!=null){
                    // Looking the view up by tag keeps a result out of a cell that now shows
                    // another image; clearing the tag afterwards prevents a second match.
                    ImageView imageView = (ImageView) gridView.findViewWithTag(address);
                    if(imageView!=null){
                        imageView.setImageBitmap(bitmap);
                        imageView.setTag("");
                    }

                }
            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + fileName)) {
                    mSelectedImage.remove(mDirPath + "/" + fileName);
                } else{
                    //如果数量是单张
                    if(mode==1){
                        // In single mode the previous choice is removed first, so with a limit of
                        // at least 1 the new path replaces it.
                        if(mSelectedImage!=null && mSelectedImage.size()>=1){
                            mSelectedImage.remove(0);
                        }
                    }
                    //已达到最大数目图片
                    if(mSelectedImage!=null && mSelectedImage.size()>=maxSelectPhotoNum){
                        // Example: with a limit of 5 and five paths already chosen, a sixth tap
                        // shows this toast and returns before the handler message and the refresh.
                        Toast.makeText(context,"一次最多只能选择"+maxSelectPhotoNum+"张",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedImage.add(mDirPath + "/" + fileName);
                }
                //通过回调机制将当前选中的图片个数传递到上层
                if(handler!=null){
                    // The receiver gets what = 200 and the current selection count in arg1.
                    Message message = new Message();
                    message.what = 200;
                    message.arg1 = mSelectedImage.size();
                    handler.sendMessage(message);
                }
                // Rebinding all visible cells updates the tapped cell and, in single mode, the
                // cell that lost its selection.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * Cell layout: a centre-cropped image filling the width, and a 20 dp square DrawHookView
     * pinned top right with 3 dp margins. The square size matters because DrawHookView centres on
     * its width.
     */
    class PhotoItem extends LRelativeLayoutView {

        public ImageView imageView;

        public DrawHookView selectIcon;

        public PhotoItem(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            int transparent = Color.parseColor("#00000000");
            int value = Util.dip2px(context, 1);
            setPadding(value, value, value, value);
            setBackgroundColor(transparent, transparent, transparent, transparent, transparent, 0, Util.dip2px(context, 1), Color.parseColor("#E0E0E0"));

            imageView = new ImageView(context);
            imageView.setId(IMAGE_ID);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The height is fixed at 100 dp.
            addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 100));

            selectIcon = new DrawHookView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    Util.dip2px(context, 20), Util.dip2px(context, 20));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.rightMargin = Util.dip2px(context, 3);
            lp.topMargin = Util.dip2px(context, 3);
            addView(selectIcon, lp);
        }
    }

    class ViewHolder {
        public ImageView imageView;
        public DrawHookView selectIcon;
    }

    /**
     * Drops references, so getCount returns 0 and getView returns unbound cells; the selection
     * list is dropped too, so read it before calling this.
     */
    public void onDestory(){
        context=null;
        images=null;
        handler=null;
        mSelectedImage=null;
        mDirPath=null;
    }

}
