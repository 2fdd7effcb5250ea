/*
 * Wraps an EditText, a counter TextView and an underline View, all inflated from one layout, into
 * an input box that caps its text at MaxNum characters. Callers chain the setters to set mode,
 * limit, default text, hint, line color and heights, then call show(). show() seeds the counter,
 * attaches the TextWatcher and loads the default text. From then on every edit passes through
 * afterTextChanged, which deletes characters before the cursor until the text fits and then
 * rewrites the counter through setLeftCount.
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
public class NumEditText extends RelativeLayout {

    public static final String SINGULAR = "Singular";
    public static final String PERCENTAGE = "Percentage";

    /**
     * Counter mode; only SINGULAR and PERCENTAGE update tvNum, any other string leaves the counter
     * text unchanged.
     */
    private String TYPES = SINGULAR;

    /**
     * Limit in UTF-16 chars as measured by calculateLength; changing it after show() only takes
     * effect at the next edit or setText call.
     */
    private int MaxNum = 200;
    private EditText etContent;
    private TextView tvNum;
    private View vLine;

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_num_edittext, this, true);

        etContent = ((EditText) findViewById(R.id.etContent));
        tvNum = (TextView) findViewById(R.id.tvNum);
        vLine = findViewById(R.id.vLine);

        etContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps scrolling ancestors from taking the gesture so a tall box can scroll its
                // own text; returning false leaves normal EditText touch handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    public NumEditText(Context context) {
        this(context, null);
    }

    /**
     * Cuts str to its first MaxNum chars and puts the cursor at the end; str must be non-null
     * because its length is read first.
     */
    public void setText(String str) {
        if (str.length() > MaxNum) {
            str = str.substring(0, MaxNum);
        }
        etContent.setText(str);
        etContent.setSelection(str.length());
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
            // Cursor position before trimming; deletion works backwards from here, so the
            // characters just typed or pasted are the ones removed.
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            etContent.removeTextChangedListener(mTextWatcher);

            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            // 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
            while (calculateLength(s.toString()) > MaxNum) { // 当输入字符个数超过限制的大小时，进行截断操作
                // With nothing left before the cursor, trimming restarts from the end of the text.
                if (editStart <= 0) {
                    editStart = editEnd = s.length();
                }
                // Example with limit 5: pasting "xyz" at index 2 of "abcd" gives "abxyzcd" with
                // the cursor at 5; index 4 and then index 3 are deleted, leaving "abxcd".
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Reattached only after all deletions, so the edits above do not re-enter this method.
            etContent.addTextChangedListener(mTextWatcher);

            setLeftCount();
        }
    };

    /**
     * 计算字符长度
     */
    public static double calculateLength(CharSequence c) {
        // Counts UTF-16 units, so a character outside the Basic Multilingual Plane counts as 2.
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
    public NumEditText show() {
        // Reads TYPES, MaxNum and defaultText once, so setType, setLength and setDefaultText must
        // be called before this.
        if (TYPES.equals(SINGULAR))
            tvNum.setText(String.valueOf(MaxNum));
        else if (TYPES.equals(PERCENTAGE))
            tvNum.setText("0/" + MaxNum);
        // Attached before the default text is set, so that text is trimmed and counted through
        // afterTextChanged.
        etContent.addTextChangedListener(mTextWatcher);
        etContent.setText(defaultText);
        return this;
    }

    /**
     * 设置下划线颜色
     * @param colorString 带“#”的
     */
    public NumEditText setLineColor(String colorString) {
        vLine.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * 设置显示类型
     * @param type 单数/百分比(默认单数) (Singular/Percentage)
     */
    public NumEditText setType(String type) {
        TYPES = type;
        return this;
    }

    /**
     * 设置最大长度（默认200）
     */
    public NumEditText setLength(int length) {
        MaxNum = length;
        return this;
    }

    /**
     * 设置提示文字
     */
    public NumEditText setEtHint(String str) {
        etContent.setHint(str);
        return this;
    }

    private String defaultText;
    public NumEditText setDefaultText(String str) {
        defaultText = str;
        return this;
    }

    /**
     * 获取文字
     */
    public String getText() {
        // Trims surrounding whitespace, so the result can be shorter than the count shown.
        return etContent.getText().toString().trim();
    }

    /**
     * 清空文字
     */
    public NumEditText clearText() {
        // Once show() has run, this passes through the watcher and resets the counter to the full
        // limit.
        etContent.setText("");
        return this;
    }

    /**
     * 设置框最小高
     */
    public NumEditText setEtMinHeight(int px) {
        etContent.setMinHeight(px);
        return this;
    }

    /**
     * 设置框最大高
     */
    public NumEditText setEtMaxHeight(int px) {
        etContent.setMaxHeight(px);
        return this;
    }

    private void setLeftCount() {
        // SINGULAR shows the remaining chars, e.g. limit 200 with 37 typed gives "163"; the
        // PERCENTAGE expression reduces to the typed count, giving "37/200".
        if (TYPES.equals(SINGULAR))
            tvNum.setText(String.valueOf(MaxNum - getInputCount()));
        else if (TYPES.equals(PERCENTAGE))
            tvNum.setText(MaxNum - (MaxNum - getInputCount()) + "/" + MaxNum);
    }

    /**
     * 获取输入的字符数
     */
    private long getInputCount() {
        // Counts the untrimmed text.
        return (long) calculateLength(etContent.getText().toString());
    }

}
