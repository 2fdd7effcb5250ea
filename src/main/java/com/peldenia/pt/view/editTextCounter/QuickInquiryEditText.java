/*
 * Builds the same counted input as an edit box, counter and underline from one layout, but leaves
 * typed text past the limit in place. After show() attaches the TextWatcher, each edit sets the
 * counter to the error color when the length exceeds MaxNum and back to the normal color
 * otherwise. The watcher then rewrites the counter and finally passes the inner EditText to the
 * optional OnTextChangeListener. Only setText cuts text to the limit. The chained setters must run
 * before show(), which reads them.
 */
package com.peldenia.pt.view.editTextCounter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.utils.LogDebug;

import java.lang.Character.UnicodeBlock;

/**
 * 带输入字符计数的EditText自定义view
 */
public class QuickInquiryEditText extends RelativeLayout {

    public static final String SINGULAR = "Singular";
    public static final String PERCENTAGE = "Percentage";
    /**
     * Counter color while the text is longer than MaxNum; numColorStr is the color otherwise and
     * is also applied in the constructor.
     */
    private static final String errorNumColorStr = "#F9201E";
    private static final String numColorStr = "#BFBFBF";
    private String TYPES = SINGULAR;

    /**
     * Only setText enforces this limit by cutting; typing past it just switches the counter color.
     */
    private int MaxNum = 200;
    private EditText etContent;
    private TextView tvNum;
    private View vLine;

    public QuickInquiryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_quick_quiry_edittext, this, true);

        etContent = ((EditText) findViewById(R.id.etContent));
        tvNum = (TextView) findViewById(R.id.tvNum);
        vLine = findViewById(R.id.vLine);

        etContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps scrolling parents from intercepting so the box can scroll its own text;
                // returning false lets the EditText handle the touch as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Runs after tvNum is looked up, so the counter starts in the normal color.
        setTvNumTextColor(Color.parseColor(numColorStr));
    }


    public QuickInquiryEditText(Context context) {
        this(context, null);
    }

    /**
     * Unlike typing, this path cuts str to MaxNum chars before moving the cursor to the end; str
     * must be non-null.
     */
    public void setText(String str) {
        if (str.length() > MaxNum) {
            str = str.substring(0, MaxNum);
        }
        etContent.setText(str);
        etContent.setSelection(str.length());
    }

    public void setTvNumTextColor(int color) {
        // Guards calls that arrive before tvNum is assigned.
        if (tvNum != null) {
            tvNum.setTextColor(color);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        /**
         * 编辑框的内容发生改变之前的回调方法
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * 编辑框内容改变的时候会执行该方法
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * 编辑框的内容发生改变之后的回调方法
         */
        @Override
        public void afterTextChanged(Editable s) {
            LogDebug.i(s.toString());
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            etContent.removeTextChangedListener(mTextWatcher);

            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            // 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
            if (calculateLength(s.toString()) > MaxNum) { // 当输入字符个数超过限制的大小时，计数显示为错误颜色
                // The comparison is strict, so exactly MaxNum chars keeps the normal color and
                // MaxNum + 1 switches to the error color.
                setTvNumTextColor(Color.parseColor(errorNumColorStr));
            }else{
                setTvNumTextColor(Color.parseColor(numColorStr));
            }
            etContent.addTextChangedListener(mTextWatcher);

            // Once over the limit, SINGULAR shows a negative remainder, e.g. limit 200 with 205
            // chars gives "-5", while PERCENTAGE gives "205/200".
            setLeftCount();
            // Called last, after the color and counter already reflect the new text; it receives
            // the EditText rather than the Editable.
            if(mOnTextChangeListener!=null) {
                mOnTextChangeListener.onTextChanged(etContent);
            }
        }
    };

    /**
     * Invoked for every change the watcher sees after show(), including the one caused by the
     * default text.
     */
    public interface OnTextChangeListener {
        void onTextChanged(EditText s);
    }

    private OnTextChangeListener mOnTextChangeListener;

    /**
     * 计算字符长度
     */
    public static double calculateLength(CharSequence c) {
        // UTF-16 length, so characters outside the Basic Multilingual Plane count as 2.
        return c.length();
    }


    private static boolean isChinese(char a) {
        UnicodeBlock ub = UnicodeBlock.of(a);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * 展示view
     */
    public QuickInquiryEditText show() {
        if (TYPES.equals(SINGULAR))
            tvNum.setText(String.valueOf(MaxNum));
        else if (TYPES.equals(PERCENTAGE))
            tvNum.setText("0/" + MaxNum);
        etContent.addTextChangedListener(mTextWatcher);
        // A default text longer than MaxNum is kept whole here; it only turns the counter to the
        // error color and triggers the listener.
        etContent.setText(defaultText);
        return this;
    }

    /**
     * 设置下划线颜色
     *
     * @param colorString 带“#”的
     */
    public QuickInquiryEditText setLineColor(String colorString) {
        vLine.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * 设置显示类型
     *
     * @param type 单数/百分比(默认单数) (Singular/Percentage)
     */
    public QuickInquiryEditText setType(String type) {
        TYPES = type;
        return this;
    }

    /**
     * 设置最大长度（默认200）
     */
    public QuickInquiryEditText setLength(int length) {
        MaxNum = length;
        return this;
    }

    /**
     * 设置提示文字
     */
    public QuickInquiryEditText setEtHint(String str) {
        etContent.setHint(str);
        return this;
    }

    private String defaultText;

    public QuickInquiryEditText setDefaultText(String str) {
        defaultText = str;
        return this;
    }

    /**
     * 获取文字
     */
    public String getText() {
        return etContent.getText().toString().trim();
    }

    /**
     * 清空文字
     */
    public QuickInquiryEditText clearText() {
        etContent.setText("");
        return this;
    }

    /**
     * 获取EditText
     */
    public EditText getEtContent(){
        // Edits made through this EditText still reach the watcher once show() has run.
        return etContent;
    }

    /**
     * 设置框最小高
     */
    public QuickInquiryEditText setEtMinHeight(int px) {
        etContent.setMinHeight(px);
        return this;
    }

    /**
     * 设置框最大高
     */
    public QuickInquiryEditText setEtMaxHeight(int px) {
        etContent.setMaxHeight(px);
        return this;
    }

    private void setLeftCount() {
        if (TYPES.equals(SINGULAR))
            tvNum.setText(String.valueOf(MaxNum - getInputCount()));
        else if (TYPES.equals(PERCENTAGE))
            tvNum.setText(MaxNum - (MaxNum - getInputCount()) + "/" + MaxNum);
    }

    /**
     * 获取输入的字符数
     */
    public long getInputCount() {
        // Public so callers can compare the untrimmed length against the limit, since typing is
        // not cut.
        return (long) calculateLength(etContent.getText().toString());
    }

    /**
     * 文本变化监听
     */
    public void setOnTextChangeListener( OnTextChangeListener onTextChangeListener) {
        // Replaces any earlier listener; null stops notifications because the watcher checks for
        // it.
        mOnTextChangeListener = onTextChangeListener;
    }

}
