package minonex.util.widget.leditview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 带清除按钮的输入框；有内容时显示清除按钮，点击清空
 */
public class LEditTextWithBtn extends LinearLayout {

    private EditText mEditText;
    private ImageButton mClearBtn;

    public LEditTextWithBtn(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClearBtn = new ImageButton(context);
        mClearBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mClearBtn.setBackgroundColor(Color.TRANSPARENT);
        mClearBtn.setVisibility(View.GONE);
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        addView(mClearBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /**
     * 左右抖动输入框，提示输入有误
     */
    public void startAnimal() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        mEditText.startAnimation(shake);
    }
}
