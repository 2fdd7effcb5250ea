package com.peldenia.view.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.peldenia.pt.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：文字中的表情以 "[名称]" 表示，显示时换成表情图片
 */
public class Emoparser {

    private static final Pattern PHRASE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final int EMO_SIZE_DP = 20;

    private static Emoparser instance;

    private final Context context;
    private final int[] resIdList;
    private final Map<Integer, String> idPhraseMap = new HashMap<Integer, String>();
    private final Map<String, Integer> phraseIdMap = new HashMap<String, Integer>();

    private Emoparser(Context context) {
        this.context = context.getApplicationContext();
        Resources res = this.context.getResources();
        String[] phrases = res.getStringArray(R.array.peldenia_emo_phrases);
        TypedArray icons = res.obtainTypedArray(R.array.peldenia_emo_icons);
        resIdList = new int[phrases.length];
        for (int i = 0; i < phrases.length; i++) {
            resIdList[i] = icons.getResourceId(i, 0);
            idPhraseMap.put(resIdList[i], phrases[i]);
            phraseIdMap.put(phrases[i], resIdList[i]);
        }
        icons.recycle();
    }

    public static synchronized Emoparser getInstance(Context context) {
        if (instance == null) {
            instance = new Emoparser(context);
        }
        return instance;
    }

    /**
     * 所有表情图片的资源 id，顺序即表情面板中的顺序
     */
    public int[] getResIdList() {
        return resIdList;
    }

    /**
     * 表情图片资源 id 对应的文字，如 "[微笑]"
     */
    public Map<Integer, String> getIdPhraseMap() {
        return idPhraseMap;
    }

    /**
     * 把文字中的表情文字换成表情图片；text 为 null 时返回 null
     */
    public CharSequence emoCharsequence(CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int size = (int) (EMO_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        Matcher matcher = PHRASE_PATTERN.matcher(text);
        while (matcher.find()) {
            Integer resId = phraseIdMap.get(matcher.group());
            if (resId != null) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
