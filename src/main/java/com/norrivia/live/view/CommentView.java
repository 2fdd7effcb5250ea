/*
 * Shows a vertical list of comments, one TextView per entry, with the author prefix drawn in the
 * theme colour. init inflates view_comment into this view and keeps its item_container. setData
 * either hides the whole view or rebuilds the container's children from the given list.
 * CommentData supplies both the full line and the prefix length used for colouring.
 */
package com.norrivia.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrivia.live.R;
import com.peldenia.utils.CommonUtil;

import java.util.List;

public class CommentView extends LinearLayout {

    private LinearLayout item_container;

    public CommentView(Context context) {
        super(context);
        init();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalGravity(Gravity.CENTER_HORIZONTAL);
        View comment = LayoutInflater.from(getContext()).inflate(R.layout.view_comment, this);
        item_container = (LinearLayout) comment.findViewById(R.id.item_container);
    }

    /**
     * A null or empty list hides the view and leaves old items in place. Otherwise the old items
     * are removed before the new ones are appended, so repeated calls do not accumulate rows.
     */
    public void setData(List<CommentData> data) {
        if (data != null && data.size() > 0) {
            setVisibility(VISIBLE);
            clearOldItem();
            for (CommentData one : data) {
                addCommentItem(one);
            }

        } else {
            setVisibility(GONE);
        }
    }


    private void clearOldItem(){
        if(item_container.getChildCount() > 0 ){
            item_container.removeAllViews();
        }
    }

    private void addCommentItem(CommentData one) {
        TextView item = new TextView(getContext());
        item.setTextColor(Color.parseColor("#333333"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Each row gets a 10dp bottom margin, converted to pixels for the current density.
        params.bottomMargin = CommonUtil.dip2px(getContext(), 10.0F);

        item.setLayoutParams(params);

        // The span covers the first getName().length() characters, which include the ": " suffix.
        // For name "Ann" and content "hi", the text is "Ann: hi" and characters 0 to 5 ("Ann: ")
        // are coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(one.toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.live_theme));
        builder.setSpan(
                span,
                0,
                one.getName().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setText(builder);
        item_container.addView(item);
    }

    /**
     * 评论
     */
    public static class CommentData {
        private String name;
        private String content;

        public CommentData(String n, String c) {
            this.name = n;
            this.content = c;
        }

        /**
         * Always appends ": ". A null name therefore yields "null: ", and the colour span length
         * follows this returned string.
         */
        public String getName() {
            return name + ": ";
        }

        public String getContent() {
            return content;
        }

        @Override
        public String toString() {
            return String.format("%s%s", getName(), getContent());
        }
    }
}
