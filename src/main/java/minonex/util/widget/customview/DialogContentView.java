package minonex.util.widget.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import minonex.util.widget.leditview.LEditTextWithBtn;

/**
 * 对话框内容：标题、输入框和查询按钮；点击按钮把输入框及其文字交给监听者
 */
public class DialogContentView extends LinearLayout {

    public interface OnClickQueryListener {
        void onClickQuery(LEditTextWithBtn editTextWithBtn, String keyString);
    }

    private TextView mTitle;
    private LEditTextWithBtn mEdit;
    private Button mQueryBtn;
    private OnClickQueryListener mListener;

    public DialogContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEdit = new LEditTextWithBtn(context);
        addView(mEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mQueryBtn = new Button(context);
        mQueryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickQuery(mEdit, mEdit.getText());
                }
            }
        });
        addView(mQueryBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setQueryBtnText(String text) {
        mQueryBtn.setText(text);
    }

    public void setEditHintText(String hint) {
        mEdit.setHint(hint);
    }

    public void setOnClickQueryListener(OnClickQueryListener listener) {
        mListener = listener;
    }
}
