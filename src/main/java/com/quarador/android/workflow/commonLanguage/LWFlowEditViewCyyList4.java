/*
 * Builds a horizontally scrollable strip with a label and two buttons, and each button opens a
 * dialog that lists phrases from one of two fragments. Choosing a non-empty phrase closes the
 * dialog and passes the text to the inherited onSelectedItemListener. init must run before
 * getView, because the scroll view is only created there. The buttons respond only while
 * onSaveBtnListener is set, and the dialog takes its client name from the inherited clentName.
 */
package com.quarador.android.workflow.commonLanguage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;

public class LWFlowEditViewCyyList4 extends LWFlowEditViewCyyFather {
    /**
     * Root view handed out by getView. It stays null until init has run.
     */
    private HorizontalScrollView cyyScrollView = null;

    public LWFlowEditViewCyyList4(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // The view is built first so that everything regEvent might touch already exists.
        this.initView();
        this.regEvent(true);
    }

    private void initView() {
        this.cyyScrollView = new HorizontalScrollView(superContext);
        // Lets the vertical child stretch to the scroll view's full width when its buttons are
        // narrower than the screen.
        this.cyyScrollView.setFillViewport(true);

        LinearLayout parentView = new LinearLayout(superContext);
        parentView.setOrientation(LinearLayout.VERTICAL);
        this.cyyScrollView.addView(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout buttonLayout = new LinearLayout(superContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        parentView.addView(buttonLayout, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(superContext, 44));

        TextView cyyTitle = new TextView(superContext);
        ViewGroup.LayoutParams lp;
        LinearLayout.LayoutParams lll1;
        cyyTitle.setText("常用语:");
        cyyTitle.setGravity(Gravity.CENTER_VERTICAL);
        cyyTitle.setTextColor(Color.BLACK);
        cyyTitle.setTextSize(UIManager.getInstance().FontSize18);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonLayout.addView(cyyTitle, lp);

        // Buttons are 36 dp tall when equipmentType is 0 and 30 dp otherwise, converted to pixels
        // just below.
        int height = equipmentType == 0 ? 36 : 30;

        height = Util.dip2px(superContext, height);

        int margin = Util.dip2px(superContext, 5);
        // One fill colour is shared by both buttons, and each button also gets a 5 dp corner value
        // and a 1-wide grey border.
        int bgColor = Color.parseColor("#F0F0F0");

        int padings = Util.dip2px(superContext, 3);
        LTextViewBg cyyPerson = new LTextViewBg(superContext);
        cyyPerson.setTextSize(UIManager.getInstance().FontSize18);
        cyyPerson.setTextColor(Color.parseColor("#AA000000"));
        cyyPerson.setSingleLine(true);
        cyyPerson.setGravity(Gravity.CENTER);
        cyyPerson.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, Util.dip2px(superContext, 5), 1, Color.parseColor("#bbbbbb"));
        cyyPerson.setText("常用批示语");
        cyyPerson.setPadding(padings, 0, padings, 0);
        lll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        lll1.setMargins(margin, 0, 0, 0);
        buttonLayout.addView(cyyPerson, lll1);
        cyyPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no save listener set, the tap does nothing and no dialog opens.
                if (onSaveBtnListener != null) {
                    showCYYList(0);
                }
            }
        });

        LTextViewBg cyyMore = new LTextViewBg(superContext);
        cyyMore.setTextSize(UIManager.getInstance().FontSize14);
        cyyMore.setTextColor(Color.parseColor("#AA000000"));
        cyyMore.setSingleLine(true);
        cyyMore.setGravity(Gravity.CENTER);
        cyyMore.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, Util.dip2px(superContext, 5), 1, Color.parseColor("#bbbbbb"));
        cyyMore.setText("最近批示语");
        cyyMore.setPadding(padings, 0, padings, 0);
        lll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        lll1.setMargins(margin, 0, 0, 0);
        buttonLayout.addView(cyyMore, lll1);
        cyyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSaveBtnListener != null) {
                    // Type 1 makes showCYYList build the recent-phrase list instead of the
                    // personal one.
                    showCYYList(1);
                }
            }
        });

    }

    private void regEvent(boolean isReg) {
    }

    @Override
    public void OnDestroy() {
        this.regEvent(false);
    }

    @Override
    public FormParameter getFormParameter() {
        // Contributes no form data to the caller.
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refreshByTime() {
    }

    @Override
    public View getView() {
        // Returns null if init has not been called yet.
        return cyyScrollView;
    }

    /**
     * Builds a new dialog on every call. Type 0 shows a PersonLanguage fragment with an add button
     * in the title bar, and any other value shows a RecentLanguage fragment. The dialog is shown
     * only if the fragment returns a view.
     */
    private void showCYYList(int type) {
        final Dialog dialog = new Dialog(superContext, R.style.framework_quarador_alertdialog);
        // Both a tap outside the dialog and the back key dismiss it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        LinearLayout parent = new LinearLayout(superContext);
        parent.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(superContext);
        parent.addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(superContext, 44));

        TextView titleView = new TextView(superContext);
        titleView.setTextSize(UIManager.getInstance().FontSize18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundColor(Color.parseColor("#2296e7"));
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleLayout.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (type == 0) {
            titleView.setText("常用批示语");
        } else {
            titleView.setText("最近批示语");
        }

        // Declared final so the selection listener below can share it. It is one of the two
        // fragment types, chosen by type.
        final FragmentFather father;
        if (type == 0) {
            father = new PersonLanguage(superContext);
            ((PersonLanguage) father).setBtnMode(1);
            ((PersonLanguage) father).setAddCyyServiceMode(1);
            TextView addbtn = new TextView(superContext);
            // The fragment is stored as the button's tag so the click handler can read it back
            // from the view.
            addbtn.setTag(father);
            addbtn.setTextSize(UIManager.getInstance().FontSize14);
            addbtn.setText("新增");
            addbtn.setGravity(Gravity.CENTER);
            addbtn.setBackgroundColor(Color.parseColor("#2296e7"));
            addbtn.setTextColor(Color.parseColor("#FFFFFF"));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dip2px(superContext, 44), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleLayout.addView(addbtn, lp);
            addbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null) {
                        Object obj = v.getTag();
                        // The instanceof test also rejects a null tag, and only a FragmentFather
                        // tag gets showDialog with mode 2.
                        if (obj != null && obj instanceof FragmentFather) {
                            ((FragmentFather) obj).showDialog(2, null);
                        }
                    }
                }
            });
        } else {
            father = new RecentLanguage(superContext);
            ((RecentLanguage) father).setBtnMode(1);
        }
        // The client name and the selection listener are set before onCreate and onCreateView run,
        // so the fragment has them while it builds.
        father.setClientName(clentName);
        father.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener() {
            @Override
            public void onSelectItem(String content) {
                // The dialog closes on every selection, even an empty one.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Null or empty content is dropped, and the outer listener is only told about real
                // text.
                if (content != null && !content.isEmpty()) {
                    if (onSelectedItemListener != null) {
                        onSelectedItemListener.onSelectItem(content);
                    }
                }
            }
        });

        // onCreate has to run before onCreateView.
        father.onCreate();
        View view = father.onCreateView(superContext);
        // When there is no content view, the dialog is dropped without ever being shown.
        if (view == null) {
            return;
        }

        parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        double width = Util.getScreenWidth(superContext);
        double height = Util.getScreenHeight(superContext);

        // The dialog takes 70% of the screen on each axis, truncated to int. For example, a
        // 1080×1920 screen gives a 756×1344 dialog.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.7),
                (int) (height * 0.7));

        dialog.setContentView(parent, layoutParams);
        dialog.show();
    }
}
