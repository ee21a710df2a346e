package com.quanera.twe.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The copy input of the creation screens: holds at most maxLength characters (a Chinese character
 * counts as one) and tells its listener the count after every change, for the "n/max" counters.
 */
public class ChineseNumberEditText extends AppCompatEditText {

    /**
     * Hears the number of characters now in the field.
     */
    public interface OnEditListener {
        void onEdit(int count);
    }

    private OnEditListener onEditListener;

    public ChineseNumberEditText(Context context) {
        super(context);
        init();
    }

    public ChineseNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChineseNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onEditListener != null) {
                    onEditListener.onEdit(s.length());
                }
            }
        });
    }

    /**
     * Text typed or pasted past maxLength characters is cut off.
     */
    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Null stops the reports.
     */
    public void setOnEditListener(OnEditListener listener) {
        this.onEditListener = listener;
    }
}
