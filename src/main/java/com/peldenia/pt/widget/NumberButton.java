/*
 * A horizontal stepper made of a minus button, an editable number field and a plus button. It
 * keeps an int value within minValue..maxValue (0..99 by default) and reports each change to an
 * optional listener. Button taps step the value by one and write it into the field. The
 * TextWatcher reparses the field after every edit and clamps or normalises it. Because
 * setNumberText changes the field text, it triggers the watcher again, and that second pass
 * settles the value.
 */
package com.peldenia.pt.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;

/**
 * 数字增加减少按钮
 */

public class NumberButton extends LinearLayout {
    private OnNumberChangeListener mNumberChangeListener;
    private EditText etNumber;

    /**
     * Holds the current value, which the buttons and the watcher keep in step with the field text.
     */
    private int number = 0;
    private int maxValue = 99;
    private int minValue = 0;

    public NumberButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NumberButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this LinearLayout itself, so the ids looked up below belong
        // to its children.
        inflater.inflate(R.layout.layout_number_button, this, true);

        findViewById(R.id.ibntRed).setOnClickListener(mReduceClickListener);
        findViewById(R.id.ibtnAdd).setOnClickListener(mAddClickListener);
        etNumber = (EditText) findViewById(R.id.etNumber);
        etNumber.setText("" + number);
        etNumber.addTextChangedListener(mTextWatcher);
    }

    /**
     * If the bounds are inverted, both collapse onto maxValue; for example (5, 3) becomes the
     * range 3..3. After that the displayed value is reset to the lower bound and the listener is
     * told.
     */
    public void setRange(int minValue, int maxValue) {
        if (minValue > maxValue) {
            this.minValue = maxValue;
            this.maxValue = maxValue;
        } else {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
        setNumberText(minValue);
        notifyNumberChange();
    }

    private void setNumberText(int number) {
        this.number = number;
        etNumber.setText(String.valueOf(number));
        // The cursor is moved to the end so further typing continues after the rewritten digits.
        etNumber.setSelection(String.valueOf(number).length());
    }

    public int getNumber() {
        return number;
    }

    private OnClickListener mReduceClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // At the lower bound a tap is ignored and no notification is sent; the plus button
            // behaves the same way at maxValue.
            if (number > minValue) {
                number--;
                etNumber.setText(String.valueOf(number));
                notifyNumberChange();
            }
        }
    };
    private OnClickListener mAddClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (number < maxValue) {
                number++;
                etNumber.setText(String.valueOf(number));
                notifyNumberChange();
            }
        }
    };

    private void notifyNumberChange() {
        if (mNumberChangeListener != null) {
            mNumberChangeListener.numberChange(number);
        }
    }

    public interface OnNumberChangeListener {
        void numberChange(int currentNumber);
    }

    public void setNumberChangeListener(OnNumberChangeListener listener) {
        this.mNumberChangeListener = listener;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A cleared field becomes 0. If minValue is above 0, writing "0" re-enters this
            // watcher, which then clamps it: with a minimum of 1, clearing the field ends at 1.
            if (TextUtils.isEmpty(s)) {
                setNumberText(0);
                notifyNumberChange();
                return;
            }
            int currentValue = Integer.parseInt(s.toString());
            if (currentValue < minValue) {
                setNumberText(minValue);
                notifyNumberChange();
                return;
            } else if (currentValue > maxValue) {
                setNumberText(maxValue);
                notifyNumberChange();
                return;
            } else if (currentValue != 0 && s.toString().startsWith("0")) {
                setNumberText(currentValue);
                notifyNumberChange();

            } else {
                // An in-range value typed normally is only recorded here; the text is left as the
                // user entered it.
                number = currentValue;
                notifyNumberChange();
            }
        }
    };
}
