/*
 * Builds a header view with a CommonTitleView title bar on top, whose popup holds the two 转公文
 * items, and a horizontal bar of action buttons below it. initUI creates every child view once,
 * from the constructor, and then regEvent registers this object as the click listener of the
 * buttons and of the title view. Each button click first closes the title popup and then passes
 * the matching integer constant to the one registered OnCustomHeadLayoutBtnClickListener.
 * Title-view events are forwarded with their own code unchanged. Callers shape the header
 * afterwards through the text and visibility setters.
 */
package com.quarador.standard.phone.module.baseflow.plugins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.standard.phone.widget.CommonTitleView;

/**
 * Implements both listener interfaces itself, so regEvent can pass this to the buttons and to the
 * title view, and one onClick compares the clicked view by identity to pick a constant.
 */
public class CustomHeadLayout extends LinearLayout implements CommonTitleView.OnCommonTitleLayoutBtnClickListener, View.OnClickListener
{
    /**
     * These ids are what the outer listener receives. Bar and popup buttons send exactly one of
     * them, while title-view events arrive with whatever code CommonTitleView sends.
     */
    public static final int SzgzBtnId = 1100005;//设置关注
    public static final int XztBtnId = 1100006;//小纸条
    public static final int ReturnBtnId = 1100007;//退回
    public static final int RecoveryBtnId = 1100010;//回收
    public static final int BlgcBtnId = 1100004;//办理过程
    public static final int BackBtnId = 11000011;//退文
    //带表单和不带表单转公文
    public static final int UnTableBtnId = 1100009;//不带表单转公文
    public static final int TableBtnId = 1100008;//带表单转公文
    //小圆点画笔
    private Paint paint;

    /**
     * Must be non-null before initUI runs, because initUI returns at once on null and would leave
     * every view field null.
     */
    private Context mContext;
    /**
     * Second row under the title. setBtnLayoutVisibility shows or hides this whole row, and the
     * per-button setters act on the wrapper layouts inside it.
     */
    private LinearLayout mBtnLayout;
    private LinearLayout mSzgzBtnLayout;
    private TextView     mSzgzBtn;

    private LinearLayout mBlgcBtnLayout;
    private TextView     mBlgcBtn;

    private LinearLayout mXztBtnLayout;
    private TextView     mXztBtn;

    private LinearLayout  mReturnBtnLayout;
    private TextView  mReturnBtn;
    /**
     * Created first in initUI. Both the popup items and the title-bar callbacks depend on it.
     */
    private CommonTitleView mCommonTitleView;
    //带表单和不带表单转公文
    private TextView mUnTableBtn;
    private TextView mTableBtn;

    private LinearLayout  mBackBtnLayout;
    private TextView mBackBtn;

    private LinearLayout  mRecoveryBtnLayout;
    private TextView  mRecoveryBtn;



    /**
     * Holds only one listener, and each call to the setter replaces it. While it is null, clicks
     * still close the popup but nothing else happens.
     */
    private OnCustomHeadLayoutBtnClickListener mOnCustomHeadLayoutBtnClickListener;

    /**
     * btntype is one of the constants above for the header's own buttons, or a code passed through
     * unchanged from CommonTitleView.
     */
    public interface OnCustomHeadLayoutBtnClickListener
    {
        public void OnCustomHeadLayoutBtnClick(int btntype);
    }

    /**
     * Only a Context constructor exists, so all views are built in code here rather than inflated
     * from XML attributes.
     */
    public CustomHeadLayout(Context context)
    {
        super(context);

        mContext = context;

        //1.初始化UI
        initUI();
    }

    public void setOnCustomHeadLayoutBtnClickListener(OnCustomHeadLayoutBtnClickListener onCustomHeadLayoutBtnClickListener)
    {
        mOnCustomHeadLayoutBtnClickListener = onCustomHeadLayoutBtnClickListener;
    }

    public void setTitleValue(String title_value)
    {
        mCommonTitleView.setTitle(title_value);
    }

    /**
     * 设置整个布局的显示状态
     * @param atu : VISIBLE,INVISIBLE,GONE
     */
    public void setBtnLayoutVisibility(int atu)
    {
        // Each setter checks its target for null because initUI swallows exceptions, so a view can
        // stay unbuilt. In that case the call is silently ignored.
        if (mBtnLayout != null)
            mBtnLayout.setVisibility(atu);
    }

    /**
     * 设置 "设置关注" 按钮的名称
     */
    public void setSzgzBtnText(String szgzBtnText)
    {
        if (mSzgzBtn != null)
            mSzgzBtn.setText(szgzBtnText);
    }

    /**
     * 设置 "办理过程" 按钮显示状态
     */
    public void setBlgcBtnVisibility(int blgcBtn)
    {
        if (mBlgcBtnLayout != null)
            mBlgcBtnLayout.setVisibility(blgcBtn);
    }

    /**
     * 设置 "设置关注" 按钮显示状态
     */
    public void setSzgzBtnVisibility(int szgz)
    {
        if (mSzgzBtnLayout != null)
            mSzgzBtnLayout.setVisibility(szgz);
    }

    /**
     * 设置 "小纸条" 按钮显示状态
     */
    public void setXztBtnVisibility(int xzt)
    {
        if (mXztBtnLayout != null)
            mXztBtnLayout.setVisibility(xzt);
    }

    /**
     * 设置 "退回" 按钮显示状态
     */
    public void setReturnBtnVisibility(int back)
    {
        if (mReturnBtnLayout != null)
            mReturnBtnLayout.setVisibility(back);
    }

    /**
     * 设置 "退文" 按钮显示状态
     */
    public void setBackBtnVisibility(int type)
    {
        if (mBackBtnLayout != null)
            mBackBtnLayout.setVisibility(type);
    }

    /**
     * 设置 "回收" 按钮显示状态
     */
    public void setRecoveryBtnVisibility(int type)
    {
        if (mRecoveryBtnLayout != null)
            mRecoveryBtnLayout.setVisibility(type);
    }

    /**
     * 设置 "带表单转公文" 按钮显示状态
     */
    public void setTableBtnVisibility(int type)
    {
        // This changes only the popup item itself. The title's popup button is not updated until
        // setTitlePopBtnVisible is called.
        if (mTableBtn != null)
            mTableBtn.setVisibility(type);
    }

    /**
     * 设置 "不带表单转公文" 按钮显示状态
     */
    public void setUnTableBtnVisibility(int type)
    {
        if (mUnTableBtn != null)
            mUnTableBtn.setVisibility(type);
    }

    /**
     * 设置图标更多按钮是否隐藏
     * @param visible
     */
    public void setTitlePopBtnVisible(int visible)
    {
        // Reads the current visibility of the two popup items, so call the two 转公文 setters before
        // this one. If neither item is VISIBLE, the pop button is forced to GONE whatever was
        // requested. For example, with both items GONE, a request for VISIBLE still hides it.
        if (mCommonTitleView != null){
            int table = mTableBtn.getVisibility();
            int unTable = mUnTableBtn.getVisibility();
            if (table == View.VISIBLE ||unTable == View.VISIBLE ){
                mCommonTitleView.setTitlePopBtnVisibile(visible);
            }else{
                mCommonTitleView.setTitlePopBtnVisibile(View.GONE);

            }
        }
    }

    /**
     * Builds the view tree in a fixed order: the title view with its popup items, then the button
     * bar, then the listeners. Any exception stops the build and is caught below, so views after
     * the failing step stay null.
     */
    private void initUI()
    {
        if (mContext == null) return;
        int strokeWidth = Util.dip2px(mContext, 1);
        try
        {
            // Vertical orientation stacks the title view above the button bar in the order they
            // are added.
            this.setOrientation(VERTICAL);
            //1.初始化标题部分
            mCommonTitleView = new CommonTitleView(mContext);
            if (mCommonTitleView != null)
            {
                mCommonTitleView.setTitle("公文处理");
                // The pop button starts hidden. It is only shown later through
                // setTitlePopBtnVisible.
                mCommonTitleView.setTitlePopBtnVisibile(View.GONE);
                this.addView(mCommonTitleView);

                //弹出集合
                LinearLayout popBtnView = new LinearLayout(mContext);
                // The popup container is handed to the title view before it is filled. Items added
                // below still appear because the same LinearLayout instance is passed.
                mCommonTitleView.addPopItemView(popBtnView);
                popBtnView.setOrientation(VERTICAL);
                popBtnView.setGravity(Gravity.CENTER_HORIZONTAL);
                popBtnView.setBackgroundColor(Color.parseColor("#f5f5f5"));

                // Both popup items are built without the red dot, so the dot branch of
                // getPopItemView is not used here.
                mTableBtn = getPopItemView(false);
                if(mTableBtn != null){
                    mTableBtn.setText("带表单转公文");
                    LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    popBtnView.addView(mTableBtn,btnParams);
                }

                mUnTableBtn = getPopItemView(false);
                if(mUnTableBtn != null){
                    mUnTableBtn.setText("不带表单转公文");
                    LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    popBtnView.addView(mUnTableBtn,btnParams);
                }
            }
            // Each bar button sits inside its own centring wrapper. The wrapper is what the
            // visibility setters hide, so a hidden button's space goes with it.
            mBtnLayout = new LinearLayout(mContext);
            if (mBtnLayout != null)
            {
                mBtnLayout.setOrientation(HORIZONTAL);

                mBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
                mBtnLayout.setBackgroundColor(Color.parseColor("#ECF7FF"));
                // The bar fills the width and is a fixed 50 dp high. Every button inside is a
                // fixed 80 by 35 dp.
                this.addView(mBtnLayout, LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 50));

                int btnWidth = Util.dip2px(mContext, 80);
                int btnHeight = Util.dip2px(mContext, 35);

                //初始化 办理过程
                mBlgcBtnLayout = new LinearLayout(mContext);
                if (mBlgcBtnLayout != null)
                {
                    mBlgcBtnLayout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Every wrapper has weight 1 and wrap-content width, so visible wrappers share
                    // the bar's leftover width equally. GONE wrappers take no share, which
                    // respaces the remaining buttons.
                    btnParams.weight = 1;

                    mBtnLayout.addView(mBlgcBtnLayout, btnParams);

                    mBlgcBtn = getItemView(false);
                    if(mBlgcBtn != null){
                        mBlgcBtn.setText("办理过程");
                        mBlgcBtnLayout.addView(mBlgcBtn, btnWidth, btnHeight);
                    }
                }

                //初始化 设置关注
                mSzgzBtnLayout = new LinearLayout(mContext);
                if (mSzgzBtnLayout != null)
                {
                    mSzgzBtnLayout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    btnParams.weight = 1;

                    mBtnLayout.addView(mSzgzBtnLayout, btnParams);

                    mSzgzBtn = getItemView(false);
                    if(mSzgzBtn != null){
                        mSzgzBtn.setText("设置关注");
                        mSzgzBtnLayout.addView(mSzgzBtn, btnWidth, btnHeight);
                    }

                }

                //初始化 小纸条
                mXztBtnLayout = new LinearLayout(mContext);
                if (mXztBtnLayout != null)
                {
                    // Only 办理过程 and 设置关注 start visible. 小纸条, 退回, 回收 and 退文 start GONE until a
                    // caller shows them.
                    mXztBtnLayout.setVisibility(GONE);
                    mXztBtnLayout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    btnParams.weight = 1;

                    mBtnLayout.addView(mXztBtnLayout, btnParams);

                    // 小纸条 is the only button built with the red dot.
                    mXztBtn = getItemView(true);
                    if(mXztBtn != null){
                        mXztBtn.setText("小纸条");
                        mXztBtnLayout.addView(mXztBtn, btnWidth, btnHeight);
                    }

                }
                //初始化 退回
                mReturnBtnLayout = new LinearLayout(mContext);
                if (mReturnBtnLayout != null)
                {
                    mReturnBtnLayout.setVisibility(GONE);
                    mReturnBtnLayout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    btnParams.weight = 1;

                    mBtnLayout.addView(mReturnBtnLayout, btnParams);

                    mReturnBtn = getItemView(false);
                    if(mReturnBtn != null){
                        mReturnBtn.setText("退回");
                        mReturnBtnLayout.addView(mReturnBtn, btnWidth, btnHeight);
                    }
                }
                //初始化 回收
                mRecoveryBtnLayout = new LinearLayout(mContext);
                if (mRecoveryBtnLayout != null)
                {
                    mRecoveryBtnLayout.setVisibility(GONE);
                    mRecoveryBtnLayout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    btnParams.weight = 1;

                    mBtnLayout.addView(mRecoveryBtnLayout, btnParams);

                    mRecoveryBtn = getItemView(false);
                    if(mRecoveryBtn != null){
                        mRecoveryBtn.setText("回收");
                        mRecoveryBtnLayout.addView(mRecoveryBtn, btnWidth, btnHeight);
                    }
                }
                //初始化 退文
                mBackBtnLayout = new LinearLayout(mContext);
                if (mBackBtnLayout != null)
                {
                    mBackBtnLayout.setVisibility(GONE);
                    mBackBtnLayout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    btnParams.weight = 1;

                    mBtnLayout.addView(mBackBtnLayout, btnParams);

                    mBackBtn = getItemView(false);
                    if(mBackBtn != null){
                        mBackBtn.setText("退文");
                        mBackBtnLayout.addView(mBackBtn, btnWidth, btnHeight);
                    }
                }

            }

            // Runs only after every view has been created. The null checks inside it skip any view
            // that failed to build.
            regEvent(true);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Passing true registers this object on each button and on the title view. Passing false
     * passes null to the same setters to detach them. Only true is used here.
     */
    private void regEvent(boolean b)
    {

        if (mReturnBtn != null){
            mBackBtn.setOnClickListener(b ? (View.OnClickListener) this : null);
        }

        if (mCommonTitleView != null){
            // The title view's events go to OnCommonTitleLayoutBtnClick below, which forwards them
            // to the outer listener.
            mCommonTitleView.setOnCommonTitleLayoutBtnClickListener(b ? (CommonTitleView.OnCommonTitleLayoutBtnClickListener) this : null);
        }
        if (mBlgcBtn != null){
            mBlgcBtn.setOnClickListener(b ? (View.OnClickListener) this : null);
        }
        if (mSzgzBtn != null){
            mSzgzBtn.setOnClickListener(b ? (View.OnClickListener) this : null);
        }
        if (mXztBtn != null){
            mXztBtn.setOnClickListener(b ? (View.OnClickListener) this : null);
        }
        if (mReturnBtn != null){
            mReturnBtn.setOnClickListener(b ? (View.OnClickListener) this : null);
        }
        if (mRecoveryBtn != null){
            mRecoveryBtn.setOnClickListener(b ? (View.OnClickListener) this : null);
        }
        if (mTableBtn != null){
            mTableBtn.setOnClickListener(b ? (View.OnClickListener) this : null);
        }
        if (mUnTableBtn != null){
            mUnTableBtn.setOnClickListener(b ? (View.OnClickListener) this : null);
        }

    }


    /**
     *
     * @param little : 是否需要小圆点
     */
    private TextView getPopItemView(boolean little) {

        TextView item = null;
        try
        {
            int strokeWidth = Util.dip2px(mContext, 1);

            // When little is true, an anonymous TextView subclass draws a dot over its normal
            // content after super.onDraw. Otherwise a plain TextView is created.
            if(little){
                item = new TextView(mContext){

                    @Override
                    protected void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        // The Paint is shared through the outer paint field. It is created lazily
                        // on the first draw by any dotted view and then reconfigured on every
                        // draw.
                        if (paint == null){
                            paint = new Paint();
                        }
                        paint.setAntiAlias(true);
                        paint.setColor(Color.parseColor("#FF6666"));
                        paint.setStyle(Paint.Style.FILL);
                        paint.setStrokeWidth(1);
                         // The dot is drawn 35 one-dp steps to the right of the horizontal centre
                         // and 10 steps down, with a radius of 2.5 steps. Each step is the pixel
                         // value of 1 dp, so the positions round differently from converting 35 dp
                         // directly.
                         canvas.drawCircle(getMeasuredWidth() / 2 + 35 * strokeWidth, 10 * strokeWidth, (float) (2.5 * strokeWidth), paint);
                    }
                };
            }else{
                item = new TextView(mContext);
            }
            if (item != null)
            {
                // The padding is 8 times the one-dp pixel value on every side. The grey background
                // matches the popup container's colour.
                int padding = 8*strokeWidth;
                item.setPadding(padding,padding,padding,padding);
                item.setTextSize(UIManager.getInstance().FontSize15);
                item.setTextColor(Color.parseColor("#666666"));
                item.setBackgroundColor(Color.parseColor("#f5f5f5"));
                item.setGravity(Gravity.CENTER);
            }
        }
        catch (Exception e)
        {
        }
        return item;
    }

    /**
     * Builds a bar button with the same optional dot as getPopItemView. Returns null if an
     * exception is thrown during creation.
     */
    private LTextViewBg getItemView(boolean little)
    {
        LTextViewBg textView = null;
        try
        {
            if(little){
                textView = new LTextViewBg(mContext){

                    @Override
                    protected void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        if (paint == null){
                            paint = new Paint();
                        }
                        paint.setAntiAlias(true);
                        paint.setColor(Color.parseColor("#FF6666"));
                        paint.setStyle(Paint.Style.FILL);
                        paint.setStrokeWidth(1);
                        // The dot offsets are converted from dp one at a time here: 35 dp right of
                        // the centre, 10 dp down, radius 2.5 dp. The dot therefore keeps the same
                        // place relative to the text at any screen density.
                        canvas.drawCircle(getMeasuredWidth() / 2 + Util.dip2px(CustomHeadLayout.this.mContext,35),Util.dip2px(CustomHeadLayout.this.mContext,10),Util.dip2px(CustomHeadLayout.this.mContext,2.5f),paint);
                    }
                };
            }else{
                textView = new LTextViewBg(mContext);
            }
            if (textView != null)
            {
                textView.setPadding(Util.dip2px(mContext,5), Util.dip2px(mContext,2), Util.dip2px(mContext,5), Util.dip2px(mContext,3));
                textView.setTextSize(UIManager.getInstance().FontSize15);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setGravity(Gravity.CENTER);
                int r = Util.dip2px(mContext, 4);
                int fillColorNomal = Color.parseColor("#FFFFFF");
                int fillColorPressed = Color.parseColor("#F2F2F2");

                // All eight entries of this array are set to the same value r, which is the 4 dp
                // pixel value.
                float[] radius = new float[8];
                radius[0] = r;
                radius[1] = r;
                radius[2] = r;
                radius[3] = r;
                radius[4] = r;
                radius[5] = r;
                radius[6] = r;
                radius[7] = r;

                int fillstrokeWidth = Util.dip2px(mContext, 0.5f);
                int strokeColor = Color.parseColor("#DCDCDC");

                // White is used for the normal state. The same light grey is passed for the four
                // other colour arguments, with a 0.5 dp grey stroke.
                textView.setBackgroundColor2(fillColorNomal, fillColorPressed, fillColorPressed, fillColorPressed, fillColorPressed, radius, fillstrokeWidth, strokeColor);
            }
        }
        catch (Exception e)
        {
        }
        return textView;
    }

    /**
     * 关闭弹出框
     */
    public void dismissPopDialog() {
        // Called at the start of every onClick, so any button press, in the popup or on the bar,
        // closes the popup first.
        if (mCommonTitleView != null) {
            mCommonTitleView.PopItemdismiss();
        }
    }

    @Override
    public void onClick(View view)
    {
        dismissPopDialog();
        // The clicked view is compared by reference with each stored button, and only the first
        // match sends its id. A view that matches none of them only closes the popup.
        if (view == mBlgcBtn)
        {
            if (mOnCustomHeadLayoutBtnClickListener != null){
                mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(BlgcBtnId);
            }
        }
        else if (view == mBackBtn)
        {
            // Like the other branches this one checks the listener for null, so clicking
            // 退文 before a listener is set does nothing.
            if (mOnCustomHeadLayoutBtnClickListener != null){
                mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(BackBtnId);
            }
        }
        else if (view == mSzgzBtn)
        {
            if (mOnCustomHeadLayoutBtnClickListener != null)
                mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(SzgzBtnId);
        }
        else if (view == mXztBtn)
        {
            if (mOnCustomHeadLayoutBtnClickListener != null){
                mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(XztBtnId);
            }
        }
        else if (view == mReturnBtn)
        {
            if (mOnCustomHeadLayoutBtnClickListener != null){
                mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(ReturnBtnId);
            }
        }
        else if (view == mRecoveryBtn)
        {
            if (mOnCustomHeadLayoutBtnClickListener != null){
                mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(RecoveryBtnId);
            }
        }
        else if (view == mTableBtn)
        {
            if (mOnCustomHeadLayoutBtnClickListener != null){
                mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(TableBtnId);
            }
        }
        else if (view == mUnTableBtn)
        {
            if (mOnCustomHeadLayoutBtnClickListener != null){
                mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(UnTableBtnId);
            }
        }

    }

    @Override
    public void OnCommonTitleLayoutBtnClick(int btntype)
    {
        // Passes btntype through unchanged, so the outer listener must also handle whatever codes
        // CommonTitleView sends.
        if (mOnCustomHeadLayoutBtnClickListener != null)
            mOnCustomHeadLayoutBtnClickListener.OnCustomHeadLayoutBtnClick(btntype);
    }
}
