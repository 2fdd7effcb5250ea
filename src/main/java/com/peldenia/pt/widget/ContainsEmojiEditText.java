/*
 * EditText whose input filter removes characters judged to be emoji from each edit, whether typed
 * or pasted, and keeps the rest.
 */
package com.peldenia.pt.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入表情符号的输入框
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setFilters replaces any filters set before init, including any length filter applied
        // from XML attributes.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isEmojiChar(c)) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // Returning null accepts the source unchanged; otherwise the kept characters
                // replace it, so inserting "a" followed by a surrogate pair leaves just "a".
                return changed ? kept.toString() : null;
            }
        }});
    }

    /**
     * 代理对(补充平面字符，表情多在此)及杂项符号区视为表情
     */
    private static boolean isEmojiChar(char c) {
        // Any surrogate half is dropped, so every supplementary-plane character goes, not only
        // emoji; 0xFE0F is the emoji variation selector.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F;
    }
}
