/*
 * Lays out a check-box group as one horizontal row. A disabled LInputView on the left serves as
 * the title, and an LBorderLinearLayout filling the remaining width holds one LCheckBox per
 * addItem call. Each box reports its changes back to this view, which clears the others in
 * single-check mode and then forwards the box id and user data to the registered listener. The
 * item styling setters only store values that addItem reads later, so they must be called before
 * adding the items they should affect. Most methods swallow exceptions and fall back to false, 0
 * or an empty list.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LCheckBox;
import com.quarador.android.widget.LInputView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义复选组件。
 */
public class CustomCheckBoxGroupView extends LBorderLinearLayout implements LCheckBox.OnLCheckBoxCheckedChangeListener
{
    public CustomCheckBoxGroupView(android.content.Context context)
    {
        super(context);
        // Fields declared further down still get their initializers before this body runs. So the
        // field's mContext = null does not undo this assignment, and init sees the context.
        mContext = context;
        init();
    }
    /**
     * Passed to each box added later through setCancle, and changed by setAllowCancle.
     */
    private boolean mIsCancel = true;
    public void setOnCustomCheckBoxGroupViewCheckedChangeListener(OnCustomCheckBoxGroupViewCheckedChangeListener listener)
    {
        this.mListener = listener;
    }
    /**
     * 设置标题视图是否显示。
     * @param show
     */
    public void showTitle(boolean show)
    {
        // The title and the item container exist only if init succeeded, so each of these setters
        // ignores the call when they are null.
        if(this.mTitleView != null)
        {
            this.mTitleView.setVisibility(show ? VISIBLE : GONE);
        }
    }
    /**
     * 设置标题的宽度。
     * @param w
     */
    public void setTitleWidth(int w)
    {
        if(this.mTitleView != null)
        {
            this.mTitleView.setTitleWidth(w);
        }
    }
    /**
     * 设置标题文本。
     * @param title
     */
    public void setTitleText(String title)
    {
        if(this.mTitleView != null)
        {
            this.mTitleView.setTitleText(title);
        }
    }
    /**
     * 设置标题文本颜色。
     * @param color
     */
    public void setTitleTextColor(int color)
    {
        if(this.mTitleView != null)
        {
            this.mTitleView.setTitleTextColor(color);
        }
    }
    /**
     * 当前标题文本，显示布局。
     * @param g
     */
    public void setTitleGravity(int g)
    {
        if(this.mTitleView != null)
        {
            this.mTitleView.setTitleGravity(g);
        }
    }
 
    public void setTitleTextSize(float size)
    {
        if(this.mTitleView != null)
        {
            this.mTitleView.setTextSize(size);
        }
    }
    /**
     * 设置标题后面的分隔线。
     * @param visible
     */
    public void setTitleSplitLineVisibility(boolean visible)
    {
        // The split line is the container's left border, which init starts hidden.
        if(mRightLayout != null)
        {
            this.mRightLayout.setBorderLeftVisibility(visible);
        }
    }
    /**
     * 设置最小高度
     * @param minHeight
     */
    public void setMinHeight(int minHeight)
    {
        // Zero or negative heights are ignored, leaving the current minimum in place.
        if(minHeight > 0)
        {
            if(this.mTitleView != null)
            {
                this.mTitleView.setMinHeight(minHeight);
            }
            if(this.mRightLayout != null)
            {
                this.mRightLayout.setMinimumHeight(minHeight);
            }
        }
    }
    /**
     * 设置内容布局显示方式。
     * @param g
     */
    public void setContentGravity(int g)
    {
        // Gravity is set on both the row and the item container, so it positions the title and the
        // container as well as the boxes inside the container.
        setGravity(g);
        if(mRightLayout != null)
        {
            this.mRightLayout.setGravity(g);
        }
    }
    @Override
    public void setEnabled(boolean enabled)
    {
        try{
            // Only the check boxes change state. This view's own enabled flag and the title are
            // not changed here.
            if(mRightLayout != null)
            {
                for(int i = 0; i < mRightLayout.getChildCount(); ++i)
                {
                    android.view.View view = mRightLayout.getChildAt(i);
                    if(view != null && view instanceof LCheckBox)
                    {
                        ((LCheckBox)view).setEnabled(enabled);
                    }
                }
            }
        }catch (Exception e)
        {

        }
    }
    /**
     * 设置显示图标大小。
     * @param size
     */
    public void setIconSize(int size)
    {
        this.mIconSize = size;
    }

    /**
     * Default 22, read by addItem, so a new size only affects boxes added after it is set.
     */
    private int mIconSize = 22;
    /**
     * When true, checking a box unchecks all the others in onLCheckBoxCheckedChange. Boxes that
     * are already checked are not changed by the setter itself.
     */
    private boolean mIsSingleCheck = false;
    /**
     *
     * 设置是否只能选择其中一项。
     */
    public void setSingleCheck(boolean isSingle)
    {
        this.mIsSingleCheck = isSingle;
    }
    /**
     * addItem applies the two icons only when both are non-zero. If either is left at 0, boxes
     * keep LCheckBox's own icons.
     */
    private int mIconCheckedResource = 0;
    private int mIconUncheckResource = 0;
    public void setIcon(int checkedIcon, int unCheckedIcon)
    {
        this.mIconCheckedResource = checkedIcon;
        this.mIconUncheckResource = unCheckedIcon;
    }
    /**
     * Any value that is not above zero, including the default -1, makes addItem use size 15.
     */
    private float mItemTextSize = -1;
    public void setContentItemTextSize(float size)
    {
        this.mItemTextSize = size;
    }

    /**
     * -1 makes addItem use the default gray #666666.
     */
    private int mItemTextColor = -1;
    public void setContentItemTextColor(int color)
    {
        this.mItemTextColor = color;
    }
    public void setAllowCancle(boolean cancle)
    {
        this.mIsCancel = cancle;
    }
    /**
     * 设置选中全部。
     * @param checked
     */
    public void setCheckedAll(boolean checked)
    {
        try{
            if(mRightLayout != null)
            {
                for(int i = 0; i < mRightLayout.getChildCount(); ++i)
                {
                    android.view.View view = mRightLayout.getChildAt(i);
                    if(view != null && view instanceof LCheckBox)
                    {
                        // Only boxes whose state differs are touched, so setChecked is never
                        // called on a box already in the wanted state.
                        if(((LCheckBox)view).getChecked() != checked)
                        {
                            ((LCheckBox)view).setChecked(checked);
                        }
                    }
                }
            }
        }catch (Exception e)
        {

        }
    }

    /**
     * 根据按钮ID，设置按钮是否选中。
     * @param id
     * @param checked
     */
    public void setCheckedById(int id, boolean checked)
    {
        try{
            if(mRightLayout != null)
            {
                // findViewById also searches nested views, and the instanceof check skips a match
                // that is not an LCheckBox.
                android.view.View view = mRightLayout.findViewById(id);
                if(view != null && view instanceof LCheckBox)
                {
                    if(((LCheckBox)view).getChecked() != checked)
                    {
                        ((LCheckBox)view).setChecked(checked);
                    }
                }
            }
        }catch (Exception e)
        {

        }
    }
    /**
     * 根据文本，设置按钮是否选中。
     * @param text
     * @param checked
     */
    public void setCheckedByText(String text, boolean checked)
    {
        try{
            if(mRightLayout != null)
            {
                for(int i = 0; i < mRightLayout.getChildCount(); ++i)
                {
                   android.view.View view = mRightLayout.getChildAt(i);
                   if(view != null && view instanceof LCheckBox)
                   {
                       // The text must match exactly. With duplicate labels, only the first box is
                       // changed, because of the break.
                       if(((LCheckBox)view).getText().equals(text))
                       {
                           if(((LCheckBox)view).getChecked() != checked)
                           {
                               ((LCheckBox)view).setChecked(checked);
                           }
                           break;
                       }
                   }
                }
            }
        }catch (Exception e)
        {

        }
    }
    /**
     * 根据自定义ID，获取当前按钮是否选中。
     * @param id
     */
    public boolean getCheckedById(int id)
    {
        try{
            if(mRightLayout != null)
            {
                android.view.View view = mRightLayout.findViewById(id);
                if(view != null && view instanceof LCheckBox)
                {
                    return ((LCheckBox)view).getChecked();
                }
            }
        }catch (Exception e)
        {

        }
        // False is returned alike for an unknown id, an id that is not a check box, and an
        // unchecked box.
        return false;
    }

    /**
     * 获取当前选中的ID标识。
     * 注意：
     *      如果获取到的为0。表示选中项无法找到
     * @return
     */
    public int getChecked()
    {
        int c = 0;
        try{
            if(mRightLayout != null)
            {
                for(int i = 0; i < mRightLayout.getChildCount(); ++i)
                {

                    // The cast assumes every child is an LCheckBox, which holds as long as
                    // children come only from addItem. The first checked box wins, so in
                    // multi-select mode any later checked ids are not returned.
                    LCheckBox rb = (LCheckBox)mRightLayout.getChildAt(i);
                    if(rb.getChecked())
                    {
                        c = rb.getId();
                        break;
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // 0 also results from an empty group or a caught error, so an item added with id 0 cannot
        // be told apart from having no selection.
        return c;
    }

    /**
     * 根据文本，获取按钮是否选中。
     * @param text
     */
    public boolean getCheckedByText(String text)
    {
        try{
            if(mRightLayout != null)
            {
                for(int i = 0; i < mRightLayout.getChildCount(); ++i)
                {
                   View view = mRightLayout.getChildAt(i);
                    if(view != null && view instanceof LCheckBox)
                    {
                        // Returns the state of the first box with exactly this text. False also
                        // means that no box has this text.
                        if(((LCheckBox)view).getText().equals(text))
                        {
                            return ((LCheckBox)view).getChecked();
                        }
                    }
                }
            }
        }catch (Exception e)
        {

        }
        return false;
    }
    /**
     * 获取所有选中的列表项
     */
    public List<LCheckBox> getCheckedItem(){
        List <LCheckBox> lCheckBoxList = new ArrayList<>();
        try {
            // Boxes come back in layout order, which is the order addItem added them.
            if(mRightLayout!=null && mRightLayout.getChildCount()>0){
                for(int i=0;i<mRightLayout.getChildCount();i++){
                    if(mRightLayout.getChildAt(i)!=null && mRightLayout.getChildAt(i) instanceof LCheckBox){
                        LCheckBox checkBox = (LCheckBox) mRightLayout.getChildAt(i);
                        if(checkBox!=null && checkBox.isChecked()){
                            lCheckBoxList.add(checkBox);
                        }
                    }
                }
            }
        }catch (Exception e) {

        }
        return lCheckBoxList;
    }
    private void init()
    {
        // With no context, init builds nothing and the title and container stay null, which the
        // null checks in the setters guard against.
        if(mContext == null)
        {
            return;
        }
        try{
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            {
                int color = android.graphics.Color.parseColor("#c7c7c7");
                setBorderColor(color);
                setBorderVisibility(false, false, false, false);
            }
            {
                mTitleView = new LInputView(mContext);
                if(mTitleView != null)
                {
                    mTitleView.setEnabled(false);
                    mTitleView.setTextSize(15);
                    mTitleView.setGravity(android.view.Gravity.CENTER);
                    int color = android.graphics.Color.parseColor("#c7c7c7");
                    mTitleView.setBorderColor(color);
                    mTitleView.setBorderVisibility(false, false, false, false);
                    addView(mTitleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            {
                mRightLayout = new LBorderLinearLayout(mContext);
                if(mRightLayout != null)
                {
                    int color = android.graphics.Color.parseColor("#c7c7c7");
                    mRightLayout.setBorderColor(color);
                    mRightLayout.setBorderVisibility(false, false, false, false);
                    mRightLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
                    mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Width 0 with weight 1 makes the container take all the width the title
                    // leaves. For example, a 400px row with a 100px title gives it 300px.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    addView(mRightLayout, layoutParams);
                }
            }
        }catch (Exception e)
        {

        }
    }
    public void setLOrientation(int type)
    {
        // Switches the item container between laying the boxes out in a row and in a column; for
        // example, LinearLayout.VERTICAL stacks them.
        mRightLayout.setOrientation(type);
    }
    public void addItem(int id, String text, Object userData)
    {
        try{
            // Null or empty text is ignored, so no box is created for it.
            if(text == null || "".equals(text))
            {
                return;
            }
            if(mContext != null && mRightLayout != null)
            {
                android.view.View view = mRightLayout.findViewById(id);
                // A duplicate id is ignored, so the first item added with an id keeps it, and a
                // second addItem with that id changes nothing.
                if(view != null)
                {
                    return;
                }
                LCheckBox radioButton = new LCheckBox(mContext);
                if(radioButton != null)
                {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    radioButton.setLayoutParams(layoutParams);
                    if(mIconCheckedResource != 0 && mIconUncheckResource != 0)
                    {
                        radioButton.setIcon(mIconCheckedResource, mIconUncheckResource);
                    }
                    radioButton.setId(id);
                    radioButton.setText(text);
                    radioButton.setTextSize(mItemTextSize > 0 ? mItemTextSize : 15.0f);
                    radioButton.setTextColor(mItemTextColor == -1 ? Color.parseColor("#666666") : mItemTextColor);
                    radioButton.setData(userData);
                    radioButton.setIconSize(this.mIconSize);
                    radioButton.setCancle(mIsCancel);
                    // Registering this view as the listener routes each box's changes through the
                    // single-check handling and on to mListener.
                    radioButton.setOnLCheckBoxCheckedChangeListener(this);
                    mRightLayout.addView(radioButton);
                }
            }
        }catch (Exception e)
        {
        }
    }

    private LInputView mTitleView;
    private LBorderLinearLayout mRightLayout;
    private Context mContext = null;
    private OnCustomCheckBoxGroupViewCheckedChangeListener mListener = null;

    public interface OnCustomCheckBoxGroupViewCheckedChangeListener
    {
        void onCustomCheckBoxGroupViewCheckedChange(View view, int id, boolean isCheck, Object userData);
    }

    @Override
    public void onLCheckBoxCheckedChange(View view, boolean isCheck, Object userData)
    {
        if(view != null)
        {
            try{
                // In single-check mode, a newly checked box clears all boxes and then rechecks
                // itself, so only that box stays checked. Unchecking is passed on untouched.
                if(mIsSingleCheck && isCheck)
                {
                    if(getCheckedById(view.getId()))
                    {
                        setCheckedAll(false);
                        setCheckedById(view.getId(), true);
                    }
                }
                if(this.mListener != null)
                {
                    // The listener receives this group view rather than the box, along with the
                    // box's id.
                    this.mListener.onCustomCheckBoxGroupViewCheckedChange(this, view.getId(), isCheck, userData);
                }
            }catch (Exception e)
            {

            }
        }

    }

}
