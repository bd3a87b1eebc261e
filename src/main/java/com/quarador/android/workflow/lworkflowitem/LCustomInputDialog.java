/*
 * Builds a modal dialog with a centred title, a grey divider, a multi-line EditText and an
 * optional row of equal-width buttons, all inside a white rounded panel sized to 70% of the screen
 * width. Button captions arrive as varargs and are turned into LTextViewBg views in init, which
 * the constructor runs once. Each button stores its position in the caption array as its tag. A
 * click passes the dialog, the current input text and that position to the single registered
 * listener, then dismisses the dialog. The setters after construction restyle the buttons already
 * added to btnLayout.
 */
package com.quarador.android.workflow.lworkflowitem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;

//自定义输入编辑框
public class LCustomInputDialog extends Dialog {
    private LTextViewBg titleText = null;
    private LLinearLayoutView btnLayout = null;
    private EditText msgText = null;
    private View line = null;
    public LTextViewBg getTitleText(){
        return titleText;
    }
    public View getLine(){
        return line;
    }
    /**
     * Returns the EditText typed as TextView, so callers can read or change the input through the
     * TextView API.
     */
    public TextView getMsgText(){
        return msgText;
    }
    /**
     * Each non-null entry of btns must be a String, or the cast in init throws ClassCastException;
     * null or empty entries produce no button.
     */
    public LCustomInputDialog(Context context,String tittle, String message,Object... btns) {
        super(context, R.style.framework_quarador_alertdialog);
        init(context,tittle,message,btns);
    }
    /**
     * which is the button's position in the btns array given to the constructor, skipped entries
     * included, and inputText is the EditText content read at click time.
     */
    public interface OnClickCustomInputDialogListener {
        void onClick(Dialog dialog, String inputText,int which);
    }
    private OnClickCustomInputDialogListener onClickCustomInputDialogListener = null;
    public void setOnClickCustomInputDialogListener(OnClickCustomInputDialogListener onClickCustomInputDialogListener){
        this.onClickCustomInputDialogListener = onClickCustomInputDialogListener;
    }
    /**
     * Does nothing when the dialog was built without buttons, because btnLayout then stays null;
     * every child is cast to LTextViewBg, which holds because init only adds LTextViewBg views to
     * btnLayout.
     */
    public void setAllBtnTextSize(float size){
        if (btnLayout != null){
            int count = btnLayout.getChildCount();
            if (count <= 0)
                return;
            LTextViewBg view;
            for(int i = 0;i<btnLayout.getChildCount();i++){
                view = (LTextViewBg)btnLayout.getChildAt(i);
                if (view != null)
                    view.setTextSize(size);
            }
        }
    }
    public void setAllBtnTextColor(int color){
        if (btnLayout != null){
            int count = btnLayout.getChildCount();
            if (count <= 0)
                return;
            LTextViewBg view;
            for(int i = 0;i<btnLayout.getChildCount();i++){
                view = (LTextViewBg)btnLayout.getChildAt(i);
                if (view != null)
                    view.setTextColor(color);
            }
        }
    }
    /**
     * index counts button views actually added, not btns positions, and the two differ once
     * captions are skipped: btns {"OK", "", "Cancel"} yields two children, so index 1 colours
     * Cancel, whose click reports which 2; a negative index or one past the last child is ignored.
     */
    public void setTextColorByIndex(int index,int color){
        if (index < 0)
            return;
        if (btnLayout != null){
            int count = btnLayout.getChildCount();
            if (count <= index)
                return;
            LTextViewBg view = (LTextViewBg)btnLayout.getChildAt(index);
            if (view != null)
                view.setTextColor(color);
        }
    }
    /**
     * Public and builds a fresh view tree on every call, repointing titleText, line, msgText and
     * btnLayout and replacing the content view; r is the 10dp corner radius shared by the panel,
     * title and buttons.
     */
    public void  init(Context context,String tittle,String message,Object... btns){
        float r = Util.dip2px(context, 10);
        int colorbg = Color.parseColor("#ffffff");
        LLinearLayoutView root = new LLinearLayoutView(context);
        root.setBackgroundColor(colorbg,colorbg,colorbg,colorbg,colorbg,r,0,colorbg);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.dip2px(context, 12);
        titleText = new LTextViewBg(context);
        titleText.setPadding(0,padding,0,padding);
        titleText.setText(tittle);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(UIManager.getInstance().FontSize16);
        // Only the first four radii are r, the mirror of corner2 below, which puts r in the last
        // four, so the title and button strip round opposite ends of the panel.
        float corner[] = new float[]{r,r,r,r,0f,0f,0f,0f};
        titleText.setBackgroundColor2(colorbg,colorbg,colorbg,colorbg,colorbg,corner,0,colorbg);
        LinearLayout.LayoutParams t_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(titleText,t_lp);
        //添加线
        int sline_color = Color.parseColor("#DADADA");
        line = new View(context);
        line.setBackgroundColor(sline_color);
        root.addView(line,LinearLayout.LayoutParams.MATCH_PARENT,Util.dip2px(context, 1));
        //编辑框
        msgText = new EditText(context);
        msgText.setText(message);
        // Guarded because length() on a null message would throw; with text present the cursor is
        // placed after the last character.
        if(message!=null)
            msgText.setSelection(message.length());
        msgText.setTextSize(UIManager.getInstance().FontSize15);
        msgText.setTextColor(Color.BLACK);
        msgText.setGravity(Gravity.TOP);
        msgText.setMinHeight(Util.dip2px(context, 105));
        msgText.setPadding(padding, padding, padding, padding);
        // Fully transparent, so the white panel background shows behind the input area.
        msgText.setBackgroundColor(Color.parseColor("#00000000"));
        LinearLayout.LayoutParams t_lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(msgText, t_lp2);
        //添加btn
        if (btns != null && btns.length > 0) {

            // The strip is filled with the grey divider colour and gets 1dp top padding, while
            // each button after the first gets a 1dp left margin, so the grey shows through as
            // lines above and between the white buttons.
            btnLayout = new LLinearLayoutView(context);
            int line_color = Color.parseColor("#DADADA");
            float corner2[] = new float[]{0f,0f,0f,0f,r,r,r,r};
            btnLayout.setBackgroundColor2(line_color,line_color,line_color,line_color,line_color,corner2,0,line_color);
            btnLayout.setOrientation(LinearLayout.HORIZONTAL);
            btnLayout.setPadding(0, Util.dip2px(context, 1), 0, 0);
            root.addView(btnLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float corner3[] = null;
            int colorbtn = Color.parseColor("#ffffff");
            for (int i = 0; i < btns.length; i++) {
                // A skipped caption still advances i, which keeps each tag equal to the caption's
                // position in btns.
                String title = (String)btns[i];
                if (title == null || title.isEmpty())
                    continue;
                LTextViewBg button = new LTextViewBg(context);
                button.setTag(i);
                button.setText(title);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.BLACK);
                button.setTextSize(UIManager.getInstance().FontSize15);
                // WRAP_CONTENT width with weight 1 on every button splits the row's spare width
                // evenly, at a fixed 40dp height.
                t_lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,Util.dip2px(context, 40));
                t_lp.weight = 1f;
                if (i != 0)
                    t_lp.leftMargin = Util.dip2px(context, 1);
                // The corner shape is chosen from btns.length and i, not from how many buttons
                // were added: with three captions, i 0 gets r only in the last pair, i 2 only in
                // the third pair, and i 1 stays square.
                if (btns.length == 1){
                    if (i == 0){
                        corner3 = new float[]{0f,0f,0f,0f,r,r,r,r};
                    }
                }
                else {
                    if (i == 0){
                        corner3 = new float[]{0f,0f,0f,0f,0f,0f,r,r};
                    }
                    else if((btns.length-1) == i){
                        corner3 = new float[]{0f,0f,0f,0f,r,r,0f,0f};
                    }
                    else {
                        corner3 = new float[]{0f,0f,0f,0f,0f,0f,0f,0f};
                    }
                }
                button.setBackgroundColor2(colorbtn,colorbtn,colorbtn,colorbtn,colorbtn,corner3,0,colorbtn);
                btnLayout.addView(button, t_lp);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view==null)
                            return;
                        // The listener runs before dismiss, so it still sees the typed text;
                        // dismiss runs on every click, whether or not a listener is set.
                        Integer idx = (Integer)view.getTag();
                        if (idx != null){
                            int index = idx;
                            if(onClickCustomInputDialogListener!=null)
                                onClickCustomInputDialogListener.onClick(LCustomInputDialog.this,msgText.getText().toString(),index);
                        }
                        dismiss();
                    }
                });
            }
        }

        // E.g. a screen width of 1080 px gives 756 px; the int cast drops any fraction.
        double w = Util.getScreenWidth(context);
        w *= 0.7;
        LinearLayout.LayoutParams t_w_lp = new LinearLayout.LayoutParams((int) w, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root, t_w_lp);
    }
}
