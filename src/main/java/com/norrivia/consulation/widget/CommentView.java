/*
 * Shows one Comment: its content text, a formatted date and a star rating, plus an optional
 * follow-up block with its own description, text and rating. Every constructor calls init, which
 * inflates the layout once and caches the child views. setData can then be called again on the
 * same view, because it sets the follow-up block's visibility on both branches.
 */
package com.norrivia.consulation.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrivia.app.utils.DateUtils;
import com.norrivia.consulation.R;
import com.norrivia.consulation.entities.Comment;

import java.util.Date;

public class CommentView extends LinearLayout {

    private TextView text_tips;
    private TextView text_evaluate;
    private TextView text_evaluate_add;
    private TextView text_add_desc;
    private RatingBar ratingbar_evaluate_add;
    private RatingBar ratingbar_evaluate;

    public CommentView(Context context) {
        super(context);
        init();
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates view_comment with this as the attached root, so the children found below belong to
     * this layout. setData depends on these cached views, so it must run after a constructor.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment, this, true);
        text_tips = (TextView) findViewById(R.id.text_tips);
        text_evaluate = (TextView) findViewById(R.id.text_evaluate);
        text_evaluate_add = (TextView) findViewById(R.id.text_evaluate_add);
        text_add_desc = (TextView) findViewById(R.id.text_add_desc);
        ratingbar_evaluate_add = (RatingBar) findViewById(R.id.ratingbar_evaluate_add);
        ratingbar_evaluate = (RatingBar) findViewById(R.id.ratingbar_evaluate);
    }

    public void setData(Comment comment) {
        text_evaluate.setText(comment.getContent());
        // getDate is passed to the Date constructor, so it is read as milliseconds since the
        // epoch. The formatter is fetched through get() on each call.
        text_tips.setText(DateUtils.DATE_FORMAT_12.get().format(new Date(comment.getDate())));
        ratingbar_evaluate.setRating(Float.valueOf(comment.getScore()));
        // Only the exact string "1" shows the follow-up block. Any other value, including null,
        // hides it, and a reused view does not keep the previous comment's state.
        if ("1".equals(comment.getIscontent())) {
            findViewById(R.id.lay_content_add).setVisibility(View.VISIBLE);
            findViewById(R.id.text_evaluate_add).setVisibility(View.VISIBLE);
            text_add_desc.setText(comment.getAdddesc());
            text_evaluate_add.setText(comment.getAddcontent());
            ratingbar_evaluate_add.setRating(Float.valueOf(comment.getAddscore()));
        }else {
            findViewById(R.id.lay_content_add).setVisibility(View.GONE);
            findViewById(R.id.text_evaluate_add).setVisibility(View.GONE);
        }
    }
}
