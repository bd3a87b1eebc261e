/*
 * Builds an alert dialog entirely in code: a white rounded card holding a title, a 1dp divider, a
 * message and an optional row of equal-weight buttons. Each button carries its position in the
 * btns argument as its tag. A click passes that position to OnClickCustomDialogListener and then
 * dismisses the dialog. The getters and the setAllBtn and setTextColorByIndex methods let callers
 * restyle the views after construction.
 */
package com.quarador.android.workflow.lworkflowitem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;

public class LCustomDialog extends Dialog {
    private TextView msgText;
    private LLinearLayoutView btnLayout;
    private LTextViewBg titleText;
    private View line;
    private OnClickCustomDialogListener onClickCustomDialogListener;

    /**
     * Every btns entry must be a String or null, since init casts each one; null or empty entries
     * produce no button.
     */
    public LCustomDialog(Context context, String tittle, String message, Object... btns) {
        super(context, R.style.framework_quarador_alertdialog);
        init(context, tittle, message, btns);
    }

    public View getLine() {
        return line;
    }

    public LTextViewBg getTitleText() {
        return titleText;
    }

    public TextView getMsgText() {
        return msgText;
    }

    /**
     * Does nothing when the dialog was built without buttons, because btnLayout is then null.
     */
    public void setAllBtnTextSize(float size) {
        if (btnLayout == null) return;
        if (btnLayout.getChildCount() <= 0) return;
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            LTextViewBg L = (LTextViewBg) btnLayout.getChildAt(i);
            if (L == null) continue;
            L.setTextSize(size);
        }
    }

    public void setAllBtnTextColor(int color) {
        if (btnLayout == null) return;
        if (btnLayout.getChildCount() <= 0) return;
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            LTextViewBg L = (LTextViewBg) btnLayout.getChildAt(i);
            if (L == null) continue;
            L.setTextColor(color);
        }
    }

    /**
     * index counts created buttons, not btns positions: with btns {"OK", "", "Cancel"} there are
     * two children, so index 1 recolors Cancel even though clicking Cancel reports 2.
     */
    public void setTextColorByIndex(int index, int color) {
        if (index < 0) return;
        if (btnLayout == null) return;
        if (btnLayout.getChildCount() <= index) return;
        LTextViewBg textViewBg = (LTextViewBg) btnLayout.getChildAt(index);
        if (textViewBg != null) {
            textViewBg.setTextColor(color);
        }
    }

    public void init(Context context, String tittle, String message, Object... btns) {
        // r, from Util.dip2px(context, 10), is the single corner radius reused for the card, the
        // title and the button row.
        float r = Util.dip2px(context, 10);
        int whilte = Color.parseColor("#ffffff");

        LLinearLayoutView linearLayoutView = new LLinearLayoutView(context);
        linearLayoutView.setBackgroundColor(whilte, whilte, whilte, whilte, whilte, r, 0, whilte);
        linearLayoutView.setOrientation(LLinearLayoutView.VERTICAL);

        int p = Util.dip2px(context, 12);
        titleText = new LTextViewBg(context);

        titleText.setPadding(0, p, 0, p);
        titleText.setText(tittle);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(UIManager.getInstance().FontSize16);
        // Only the first four radius values are set, so the title rounds the card's top corners
        // and keeps its bottom edge square against the divider.
        titleText.setBackgroundColor2(whilte, whilte, whilte, whilte, whilte, new float[]{r, r, r, r, 0f, 0f, 0f, 0f}, 0, whilte);
        LinearLayout.LayoutParams titleLayoutPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutView.addView(titleText, titleLayoutPrams);

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DADADA"));
        linearLayoutView.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));

        msgText = new TextView(context);
        msgText.setText(message);
        msgText.setTextSize(UIManager.getInstance().FontSize15);
        msgText.setTextColor(Color.BLACK);
        msgText.setGravity(Gravity.CENTER);
        msgText.setMinHeight(Util.dip2px(context, 105));
        msgText.setPadding(p, p, p, p);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutView.addView(msgText, mLayoutParams);

        // btnLayout stays null when no buttons are requested, which the restyling methods check
        // for.
        if (null != btns && btns.length > 0) {
            btnLayout = new LLinearLayoutView(context);
            int linear = Color.parseColor("#DADADA");
            // The gray row background shows through the 1dp top padding and the 1dp left margins
            // between buttons, drawing the separator lines.
            btnLayout.setBackgroundColor2(linear, linear, linear, linear, linear, new float[]{0f, 0f, 0f, 0f, r, r, r, r}, 0, linear);
            btnLayout.setOrientation(LLinearLayoutView.HORIZONTAL);
            btnLayout.setPadding(0, Util.dip2px(context, 1), 0, 0);
            linearLayoutView.addView(btnLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < btns.length; i++) {
                // Skipped entries still advance i, so tags keep the btns position rather than the
                // child position.
                String text = (String) btns[i];
                if (null == text || text.isEmpty()) continue;
                LTextViewBg textViewBg = new LTextViewBg(context);
                textViewBg.setTag(i);
                textViewBg.setText(text);
                textViewBg.setGravity(Gravity.CENTER);
                textViewBg.setTextColor(Color.BLACK);
                textViewBg.setTextSize(UIManager.getInstance().FontSize15);

                // Weight 1 lets every button take a share of the row's spare width; each button is
                // a fixed 40dp tall.
                LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 40));
                mLayoutParams2.weight = 1f;
                if (i != 0) mLayoutParams2.leftMargin = Util.dip2px(context, 1);
                // round only the outer bottom corners of the first and last buttons
                float[] pp = null;
                // The choice uses btns.length, not the count of created buttons: with three
                // entries, i 0 rounds only the last value pair, i 2 only the fifth and sixth
                // values, and i 1 stays square.
                if (btns.length == 1) {
                    if (i == 0) {
                        pp = new float[]{0f, 0f, 0f, 0f, r, r, r, r};
                    }
                } else {
                    if (i == 0) {
                        pp = new float[]{0f, 0f, 0f, 0f, 0f, 0f, r, r};
                    } else if (btns.length - 1 == i) {
                        pp = new float[]{0f, 0f, 0f, 0f, r, r, 0f, 0f};
                    } else {
                        pp = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
                    }
                }
                textViewBg.setBackgroundColor2(whilte, whilte, whilte, whilte, whilte, pp, 0, whilte);
                btnLayout.addView(textViewBg, mLayoutParams2);

                textViewBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == v) return;
                        Object tag = v.getTag();
                        if (null != tag) {
                            // The tag is always the Integer set from i, so unboxing yields the
                            // btns position.
                            int index = (int) tag;
                            if (null != onClickCustomDialogListener) {
                                onClickCustomDialogListener.onClick(LCustomDialog.this, index);
                            }
                        }
                        // The dialog closes after every button click, whether or not a listener is
                        // set.
                        dismiss();
                    }
                });
            }
        }

        // If Util.getScreenWidth returns 1080, the content is 756 wide; the int cast drops any
        // fraction.
        double width = Util.getScreenWidth(context) * 0.7;
        setContentView(linearLayoutView, new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public interface OnClickCustomDialogListener {
        public void onClick(Dialog dialog, int index);
    }

    /**
     * The listener is read at click time, so it can be set after the dialog is built or shown.
     */
    public void setOnClickCustomDialogListener(OnClickCustomDialogListener l) {
        onClickCustomDialogListener = l;
    }
}
