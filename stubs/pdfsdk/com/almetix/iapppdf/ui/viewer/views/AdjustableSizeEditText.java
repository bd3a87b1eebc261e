// Stand-in for the PDF SDK: a one-line editor laid over a form field; its text shrinks to stay within the field's width.
package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

public class AdjustableSizeEditText extends EditText {

    private float maxTextSize;

    public AdjustableSizeEditText(Context context) {
        super(context);
    }

    /** Call after the size and text size are set. */
    public void init() {
        maxTextSize = getTextSize();
        setSingleLine(true);
        setPadding(2, 0, 2, 0);
        setBackgroundColor(Color.argb(0x30, 0, 0, 0xff));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fit();
            }
        });
    }

    private void fit() {
        int room = getWidth() - getPaddingLeft() - getPaddingRight();
        if (room <= 0) {
            return;
        }
        float size = maxTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        while (size > 6 && getPaint().measureText(getText().toString()) > room) {
            size -= 1;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
