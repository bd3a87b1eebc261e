/*
 * Builds a hidden horizontal footer bar with three buttons. Save and send each have an icon and a
 * label; read is a single image. Thin divider views separate them. The constructor runs initUI,
 * which creates and styles the children and then registers this view as the click listener for all
 * three buttons. Clicks become the public integer ids and go to the one listener set through
 * setOnCustomFootLayoutBtnClickListener. The setters guard against fields left null if initUI
 * stopped partway.
 */
package com.quarador.standard.phone.module.baseflow.plugins;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;

public class CustomFootLayout extends LBorderLinearLayout implements View.OnClickListener {

    private LinearLayout mReadBtn;
    private LinearLayout mSaveBtn;
    private LinearLayout mSendBtn;
    /**
     * Kept so that child views can be created and dip sizes converted after the constructor
     * returns.
     */
    private Context mContext;
    private TextView mSendBtnTextView;
    private TextView saveBtnView;
    private OnCustomFootLayoutBtnClickListener mClickListener;

    /**
     * Ids passed to onCustomFootLayoutBtnClick, so listeners can tell which button was pressed
     * without holding references to the views.
     */
    public static final int ReturnBtnId = 1010001;
    public static final int SaveBtnId = 1010002;
    public static final int SendBtnId = 1010003;
    public static final int ReadBtnId = 1010004;

    /**
     * initUI must run here, because every setter below and onClick depend on the views it creates.
     */
    public CustomFootLayout(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public void setSendBtnTextView(String text) {
        if (mSendBtnTextView != null) {
            this.mSendBtnTextView.setText(text);
        }
    }

    public void setSaveBtnView(String text) {
        if (mSendBtnTextView != null) {
            this.saveBtnView.setText(text);
        }
    }

    public void setOnCustomFootLayoutBtnClickListener(OnCustomFootLayoutBtnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Takes the View visibility constants (VISIBLE, INVISIBLE, GONE) and passes them straight to
     * the button container.
     */
    public void setSendBtnVisibility(int visible) {
        if (mSendBtn != null) {
            mSendBtn.setVisibility(visible);
        }
    }

    public void setSendBtnText(String text) {
        if (mSendBtnTextView != null) {
            mSendBtnTextView.setText(text);
        }
    }

    /**
     * Replaces the send button's icon and label with the 120 by 40 dip read image. After this,
     * mSendBtnTextView refers to a detached view, so setSendBtnText no longer changes what is
     * shown. It has no null check, so it must only run after initUI has created mSendBtn.
     */
    public void setSendBtnStyle() {
        mSendBtn.removeAllViews();
        // vl is the pixel size of one dip, and every size here is a multiple of it, so with a vl
        // of 2 the image is 240 by 80 pixels.
        int vl = Util.dip2px(mContext, 1.0f);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_baseflow_read_icon.png", 0, 0));
        mSendBtn.addView(imageView, 120 * vl, 40 * vl);
    }

    public void setSendBtnEnabled(boolean enabled) {
        if (mSendBtn != null) {
            mSendBtn.setEnabled(enabled);
        }
    }

    public void setSaveBtnVisibility(int visible) {
        if (mSaveBtn != null) {
            mSaveBtn.setVisibility(visible);
        }
    }

    public void setSaveBtnEnabled(boolean enabled) {
        if (mSaveBtn != null) {
            mSaveBtn.setEnabled(enabled);
        }
    }

    public void setReadBtnVisibility(int visible) {
        if (mReadBtn != null) {
            mReadBtn.setVisibility(visible);
        }
    }

    public void setReadBtnEnabled(boolean enabled) {
        if (mReadBtn != null) {
            mReadBtn.setEnabled(enabled);
        }
    }

    /**
     * Any exception skips the remaining steps, including regEvent. The buttons created after the
     * failing step stay null, which is why the setters check for null and why a partial failure
     * leaves a bar that does not react to clicks.
     */
    private void initUI() {
        try {
            final int vl = Util.dip2px(mContext, 1.0f);
            setBorderVisibility(false, true, false, false);
            setBorderColor(Color.parseColor("#dcdcdc"));
            setStrokeWidth(0.5f);
            setOrientation(LinearLayout.HORIZONTAL);
            setBackgroundColor(Color.parseColor("#f5f5f5"));
            // The bar starts hidden, so the owner must make it visible before it can be used.
            setVisibility(View.GONE);
            setGravity(Gravity.CENTER_VERTICAL);
            View view1 = new View(mContext);
            view1.setBackgroundColor(Color.parseColor("#e5e5e5"));
            // A 1 by 20 dip divider before the save button.
            addView(view1, 1 * vl, 20 * vl);
            mSaveBtn = new LinearLayout(mContext);
            if (mSaveBtn != null) {
                mSaveBtn.setGravity(Gravity.CENTER);
                mSaveBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                LinearLayout.LayoutParams deleteLP = new LayoutParams(LayoutParams.WRAP_CONTENT, 40 * vl);
                // Weight 1 is given to each of the three buttons, so they share the leftover width
                // evenly on top of their wrapped content.
                deleteLP.weight = 1;
                deleteLP.topMargin = 10 * vl;
                deleteLP.bottomMargin = 10 * vl;
                deleteLP.leftMargin = 10 * vl;
                deleteLP.rightMargin = 10 * vl;
                addView(mSaveBtn, deleteLP);

                ImageView btn_return_img = new ImageView(mContext);
                btn_return_img.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_baseflow_save_icon.png", 0, 0));
                mSaveBtn.addView(btn_return_img, 18 * vl, 18 * vl);

                saveBtnView = new TextView(mContext);
                if (saveBtnView != null) {
                    saveBtnView.setPadding(5 * vl, 0, 0, 0);
                    saveBtnView.setText("保存");
                    saveBtnView.setTextSize(UIManager.getInstance().FontSize16);
                    saveBtnView.setTextColor(Color.parseColor("#2296e7"));
                    mSaveBtn.addView(saveBtnView);
                }
            }

            View v = new View(mContext);
            v.setBackgroundColor(Color.parseColor("#e5e5e5"));
            // A narrower divider of half a dip between save and send.
            addView(v, Util.dip2px(mContext, 0.5f), 20 * vl);

            mSendBtn = new LinearLayout(mContext);
            if (mSendBtn != null) {
                mSendBtn.setGravity(Gravity.CENTER);
                mSendBtn.setBackgroundColor(Color.parseColor("#2296e7"));
                LayoutParams deleteLP = new LayoutParams(LayoutParams.WRAP_CONTENT, 40 * vl);
                deleteLP.weight = 1;
                deleteLP.topMargin = 10 * vl;
                deleteLP.bottomMargin = 10 * vl;
                deleteLP.leftMargin = 10 * vl;
                deleteLP.rightMargin = 10 * vl;
                addView(mSendBtn, deleteLP);
                ImageView btn_return_img = new ImageView(mContext);
                btn_return_img.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_baseflow_send_icon 2.png", 0, 0));
                mSendBtn.addView(btn_return_img, 18 * vl, 18 * vl);
                mSendBtnTextView = new TextView(mContext);
                if (mSendBtnTextView != null) {
                    mSendBtnTextView.setPadding(5 * vl, 0, 0, 0);
                    mSendBtnTextView.setText("发送");
                    mSendBtnTextView.setTextSize(UIManager.getInstance().FontSize16);
                    mSendBtnTextView.setTextColor(Color.parseColor("#ffffff"));
                    mSendBtn.addView(mSendBtnTextView);
                }
            }

            // Unlike save and send, the read button has no margins or background, so its 40 dip
            // image fills the bar height without padding.
            mReadBtn = new LinearLayout(mContext);
            if (mReadBtn != null) {
                mReadBtn.setGravity(Gravity.CENTER);
                LayoutParams mSendBtnParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 40 * vl);
                mSendBtnParam.weight = 1;
                addView(mReadBtn, mSendBtnParam);

                ImageView imageView = new ImageView(mContext);
                imageView.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_baseflow_read_icon.png", 0, 0));
                mReadBtn.addView(imageView, 120 * vl, 40 * vl);
            }
            // Listeners are attached only after all three buttons exist, so onClick never sees a
            // button it cannot match.
            regEvent(true);
        } catch (Exception e) {
            // initialization errors are ignored
        }
    }

    /**
     * With true this view handles clicks on every non-null button; with false the listeners are
     * cleared.
     */
    private void regEvent(boolean flag) {
        if (mSaveBtn != null) {
            mSaveBtn.setOnClickListener(flag ? this : null);
        }
        if (mSendBtn != null) {
            mSendBtn.setOnClickListener(flag ? this : null);
        }
        if (mReadBtn != null) {
            mReadBtn.setOnClickListener(flag ? this : null);
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            if (v == mReadBtn) {
                mClickListener.onCustomFootLayoutBtnClick(ReadBtnId);
            } else if (v == mSaveBtn) {
                mClickListener.onCustomFootLayoutBtnClick(SaveBtnId);
            } else if (v == mSendBtn) {
                // The send button disables itself before notifying the listener, so repeated taps
                // cannot send twice. It stays disabled until the caller re-enables it, for example
                // with setSendBtnEnabled(true).
                mSendBtn.setEnabled(false);
                mClickListener.onCustomFootLayoutBtnClick(SendBtnId);
            }
        }
    }

    /**
     * Receives one of ReadBtnId, SaveBtnId or SendBtnId for each handled click.
     */
    public interface OnCustomFootLayoutBtnClickListener {
        public abstract void onCustomFootLayoutBtnClick(int btnId);
    }

}
