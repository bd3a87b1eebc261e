/*
 * Builds a horizontal bordered row that pairs a disabled LInputView, used as a title, with a
 * vertical column of LCheckBox options created by addItem. The icon, text and cancel setters only
 * store values in fields, and addItem reads them when it builds each checkbox, so they must be
 * called before the items are added. Each item added reports its changes back to this view. In
 * single-check mode the view clears the other items, then it forwards the id, the new state and
 * the attached data to the group listener. Items are looked up by view id or by exact text.
 * Exceptions are swallowed, and getters then fall back to false or an empty list.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LCheckBox;
import com.quarador.android.widget.LInputView;

import java.util.ArrayList;
import java.util.List;

/**
 *Desc:多选列表类型的CheckBox
 */

public class VCustomCheckBoxGroupView extends LBorderLinearLayout implements LCheckBox
        .OnLCheckBoxCheckedChangeListener {

    private LInputView      mTitleView           = null;
    /**
     * Copied into each checkbox through setCancle when addItem creates it, so changing it later
     * leaves existing items as they were.
     */
    private boolean         mIsCancel            = true;
    private boolean         mIsSingleCheck       = false;
    /**
     * Default icon size, applied to each new item in addItem.
     */
    private int             mIconSize            = 22;
    /**
     * -1 means unset; addItem falls back to 15 whenever this is not greater than zero.
     */
    private float           mItemTextSize        = -1;
    /**
     * -1 means unset and gives the gray #666666. Opaque white has the int value -1 too, so passing
     * it also yields the gray.
     */
    private int             mItemTextColor       = -1;
    private LBorderLinearLayout mRightLayout     = null;
    /**
     * 0 means no custom icon; addItem applies the custom pair only when both resources are
     * non-zero.
     */
    private int             mIconCheckedResource = 0;
    private int             mIconUncheckResource = 0;
    private Context mContext = null;
    private OnCustomCheckBoxGroupViewCheckedChangeListener mListener =
            null;

    public VCustomCheckBoxGroupView(Context context){
        super(context);
        mContext = context;
        init();
    }

    public void setOnCustomCheckBoxGroupViewCheckedChangeListener(OnCustomCheckBoxGroupViewCheckedChangeListener the_listener){
        mListener = the_listener;
    }

    /**
     * 是否显示标题
     */
    public void showTitle(boolean the_show){
        if(mTitleView != null){
            mTitleView.setVisibility(the_show ? VISIBLE : GONE);
        }
    }

    /**
     * 标题的宽度
     */
    public void setTitleWidth(int the_width){
        if(mTitleView != null){
            mTitleView.setTitleWidth(the_width);
        }
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(String the_title){
        if(mTitleView != null){
            mTitleView.setTitleText(the_title);
        }
    }

    /**
     * 标题文本颜色
     */
    public void setTitleTextColor(int the_color){
        if(mTitleView != null){
            mTitleView.setTitleTextColor(the_color);
        }
    }

    /**
     * 标题文本对齐方式
     */
    public void setTitleGravity(int the_gravity){
        if(mTitleView != null){
            mTitleView.setTitleGravity(the_gravity);
        }
    }

    /**
     * 标题文本大小
     */
    public void setTitleTextSize(float the_size){
        if(mTitleView != null){
            mTitleView.setTextSize(the_size);
        }
    }

    /**
     * 标题右侧边线是否显示
     */
    public void setTitleSplitLineVisibility(boolean the_show){
        if(mRightLayout != null){
            mRightLayout.setBorderLeftVisibility(the_show);
        }
    }

    /**
     * 设置最小高度
     */
    public void setMinHeight(int the_height){
        // Zero or negative heights are ignored; otherwise the title and the option column get the
        // same minimum height.
        if(the_height <= 0)
            return;

        if(mTitleView != null){
            mTitleView.setMinHeight(the_height);
        }

        if(mRightLayout != null){
            mRightLayout.setMinimumHeight(the_height);
        }
    }

    /**
     * 内容对齐方式
     */
    public void setContentGravity(int the_gravity){
        // Applied both to this row and to the option column, so the title and the options line up
        // the same way.
        setGravity(the_gravity);
        if(mRightLayout != null){
            mRightLayout.setGravity(the_gravity);
        }
    }

    /**
     * 是否允许选项响应事件
     */
    @Override
    public void setEnabled(boolean the_enable){
        // Only LCheckBox children of the option column are changed. super is not called, so this
        // row's own enabled flag and the always-disabled title stay as they were.
        try{
            if(mRightLayout != null){
                View view = null;
                for(int i = 0;i < mRightLayout.getChildCount();i++){
                    view = mRightLayout.getChildAt(i);
                    if(view != null && view instanceof LCheckBox){
                        ((LCheckBox)view).setEnabled(the_enable);
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * 设置icon的大小
     */
    public void setIconSize(int the_size){
        // Like the other item style setters below, this affects only items added after the call.
        mIconSize = the_size;
    }

    /**
     * 设置是否单选
     */
    public void setSingleCheck(boolean the_enable){
        // Read in onLCheckBoxCheckedChange on every change, so it applies at once to items that
        // already exist.
        mIsSingleCheck = the_enable;
    }

    /**
     * 设置自定icon图标
     */
    public void setIcon(int the_check_res,int the_uncheck_res){
        mIconCheckedResource = the_check_res;
        mIconUncheckResource = the_uncheck_res;
    }

    /**
     * 设置checkbox的字体大小
     */
    public void setContentItemTextSize(float the_size){
        mItemTextSize = the_size;
    }

    /**
     * 设置checkbox的字体颜色
     */
    public void setContentItemTextColor(int the_color){
        mItemTextColor = the_color;
    }

    /**
     * 是否允许取消选中状态
     */
    public void setAllowCancle(boolean the_enable){
        mIsCancel = the_enable;
    }

    /**
     * 选中/未选中 全部item
     */
    public void setCheckedAll(boolean the_selected){
        try{
            if(mRightLayout != null){
                View view = null;
                for(int i = 0;i < mRightLayout.getChildCount();i++){
                    view = mRightLayout.getChildAt(i);
                    if(view != null && view instanceof LCheckBox){
                        // Only boxes whose state differs from the target are set.
                        if(((LCheckBox)view).getChecked() != the_selected){
                            ((LCheckBox)view).setChecked(the_selected);
                        }
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * 设置指定ID的checkbox为选中/未选中状态
     * @param the_id 唯一值
     */
    public void setCheckedById(int the_id,boolean the_selected){
        try{
            if(mRightLayout != null){
                // Item ids are unique within the column, because addItem skips any id already
                // present.
                View view = mRightLayout.findViewById(the_id);
                if(view != null && view instanceof LCheckBox){
                    if(((LCheckBox)view).getChecked() != the_selected){
                        ((LCheckBox)view).setChecked(the_selected);
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * 设置指定文本的checkbox为选中/未选中状态
     * @param the_text 唯一值
     */
    public void setCheckedByText(String the_text,boolean the_selected){
        try{
            if(mRightLayout != null){
                View view = null;
                for(int i = 0;i < mRightLayout.getChildCount();i++){
                    view = mRightLayout.getChildAt(i);
                    if(view != null && view instanceof LCheckBox){
                        // The text must match exactly; only the first match is changed, and the
                        // loop then stops.
                        if(((LCheckBox)view).getText().equals(the_text)){
                            if(((LCheckBox)view).getChecked() != the_selected){
                                ((LCheckBox)view).setChecked(the_selected);
                            }
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * 获取指定ID的checkbox的状态(false = 未选中,true = 已选中)
     * @param the_id 唯一值
     */
    public boolean getCheckedById(int the_id){
        // Stays false when the id is missing, belongs to a view other than an LCheckBox, or an
        // exception occurs, so a missing item reads as unchecked.
        boolean result = false;
        try{
            if(mRightLayout != null){
                View view = mRightLayout.findViewById(the_id);
                if(view != null && view instanceof LCheckBox){
                    result = ((LCheckBox)view).getChecked();
                }
            }
        }catch (Exception e){
        }
        return result;
    }

    /**
     * 获取指定文本的checkbox的状态(false = 未选中,true = 已选中)
     * @param the_text 唯一值
     */
    public boolean getCheckedByText(String the_text){
        boolean result = false;

        try{
            if(mRightLayout != null){
                View view = null;
                for(int i = 0;i < mRightLayout.getChildCount();i++){
                    view = mRightLayout.getChildAt(i);
                    if(view != null && view instanceof LCheckBox){
                        if(((LCheckBox)view).getText().equals(the_text)){
                            result = ((LCheckBox)view).getChecked();
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        return result;
    }

    /**
     * 获取选中的CheckBox
     */
    public List<LCheckBox> getCheckedItem(){
        // A new list is built on each call; it is empty when no item is checked or the column has
        // no children.
        List<LCheckBox> result = new ArrayList<LCheckBox>();
        try{
            if(mRightLayout != null && mRightLayout.getChildCount() > 0){
                LCheckBox checkbox;
                for(int i=0; i < mRightLayout.getChildCount(); i++){
                    if(mRightLayout.getChildAt(i) != null && mRightLayout.getChildAt(i) instanceof LCheckBox){
                        checkbox = (LCheckBox)mRightLayout.getChildAt(i);
                        if(checkbox != null && checkbox.isChecked()){
                            result.add(checkbox);
                        }
                    }
                }
            }
        }catch (Exception e){ }
        return result;
    }

    /**
     * Runs once from the constructor. If the context is null or an exception is swallowed here,
     * the fields can stay null, which is why every setter null-checks mTitleView and mRightLayout.
     */
    private void init(){
        if(mContext == null)
            return;

        try{
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // One gray border color is shared by the row, the title and the column, and all their
            // borders start hidden.
            int borderColor = Color.parseColor("#c7c7c7");
            setBorderColor(borderColor);
            setBorderVisibility(false,false,false,false);

            mTitleView = new LInputView(mContext);
            if(mTitleView != null){
                // The title is disabled so that it only displays text.
                mTitleView.setEnabled(false);
                mTitleView.setTextSize(15);
                mTitleView.setGravity(Gravity.CENTER);
                mTitleView.setBorderColor(borderColor);
                mTitleView.setBorderVisibility(false,false,false,false);
                addView(mTitleView,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            }

            mRightLayout = new LBorderLinearLayout(mContext);
            if(mRightLayout != null){
                mRightLayout.setBorderColor(borderColor);
                mRightLayout.setBorderVisibility(false,false,false,false);
                mRightLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
                mRightLayout.setOrientation(LinearLayout.VERTICAL);
                // A width of 0 with weight 1 gives the option column all the width left after the
                // wrap-content title.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1.0f);
                addView(mRightLayout,params);
            }
        }catch (Exception e){ }
    }

    /**
     * 设置选项
     */
    public void addItem(int the_id,String the_item_title,Object the_data){
        try{
            // Items with a null or empty title are ignored.
            if(the_item_title == null || "".equals(the_item_title) || mContext == null || mRightLayout
                    == null)
                return;

            // A duplicate id is ignored, so the first item added with that id is kept.
            if(mRightLayout.findViewById(the_id) != null)
                return;

            LCheckBox checkbox = new LCheckBox(mContext);
            checkbox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            if(mIconCheckedResource != 0 && mIconUncheckResource != 0){
                checkbox.setIcon(mIconCheckedResource,mIconUncheckResource);
            }
            checkbox.setId(the_id);
            checkbox.setText(the_item_title);

            // For example, when no size was set (-1), the item gets 15.
            checkbox.setTextSize((mItemTextSize > 0) ? mItemTextSize : 15);
            checkbox.setTextColor((mItemTextColor == -1) ? Color.parseColor("#666666") :mItemTextColor);
            checkbox.setData(the_data);
            checkbox.setIconSize(mIconSize);
            checkbox.setCancle(mIsCancel);
            // Routes each item's changes through onLCheckBoxCheckedChange on this view.
            checkbox.setOnLCheckBoxCheckedChangeListener(this);
            mRightLayout.addView(checkbox);
        }catch (Exception e){
        }
    }

    /**
     * 有子项选中
     * @param the_checkbox
     * @param the_checked
     * @param the_data 选项附带的数据
     */
    @Override
    public void onLCheckBoxCheckedChange(View the_checkbox,boolean the_checked,Object the_data){
        if(the_checkbox !=  null){
            try{
                // Example in single-check mode: A is checked and the user checks B, so B reports
                // checked and reads as checked. setCheckedAll(false) clears A and B, then
                // setCheckedById rechecks B, which leaves only B checked. Uncheck events skip this
                // block and are only forwarded.
                if(mIsSingleCheck && the_checked && getCheckedById(the_checkbox.getId())){
                    setCheckedAll(false);
                    setCheckedById(the_checkbox.getId(),true);
                }

                if(mListener != null){
                    mListener.onCustomCheckBoxGroupViewCheckedChange(this,the_checkbox.getId(),
                            the_checked,the_data);
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Receives the group view, the item's id, its new state and the data object given to addItem.
     */
    public interface OnCustomCheckBoxGroupViewCheckedChangeListener{

        public void onCustomCheckBoxGroupViewCheckedChange(View the_customgroup,int the_id,boolean the_checked,Object the_data);
    }
}
