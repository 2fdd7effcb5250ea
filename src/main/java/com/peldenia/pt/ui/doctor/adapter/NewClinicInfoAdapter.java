/*
 * Binds each ClinicEvaluate to a doctor_evaluation_item row, showing a rating from its score, its
 * date and text, and a masked patient name. An extra follow-up block appears only when iscontent
 * is "1". The divider is hidden on the last row. Because rows are recycled, every visibility and
 * rating is set on both sides of each branch, so no row keeps an earlier item's state.
 */
package com.peldenia.pt.ui.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.entity.user.ClinicEvaluate;

import java.util.List;

public class NewClinicInfoAdapter extends AdapterBase<ClinicEvaluate> {

    /**
     * Kept so getView can read items and compare the position with the list size.
     */
    private List<ClinicEvaluate> evaluates;

    public NewClinicInfoAdapter(List<ClinicEvaluate> mDataList, Context context) {
        super(mDataList, context);
        this.evaluates = mDataList;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.doctor_evaluation_item, parent, false);
        }
        ClinicEvaluate evaluate = null;
        LinearLayout addLayout = obtainViewFromViewHolder(convertView, R.id.add_layout);
        TextView add_date = obtainViewFromViewHolder(convertView, R.id.date_title);
        RatingBar add_ratingBar = obtainViewFromViewHolder(convertView, R.id.add_eval_ratingBar);
        TextView add_evaluation_context = obtainViewFromViewHolder(convertView, R.id.add_evla_context);
        View evaluation_line = obtainViewFromViewHolder(convertView, R.id.evaluation_line);
        TextView doctor_eval_patient = obtainViewFromViewHolder(convertView, R.id.doctor_eval_patient);
        TextView doctor_eval_time = obtainViewFromViewHolder(convertView, R.id.doctor_eval_time);
        TextView doctor_eval_content = obtainViewFromViewHolder(convertView, R.id.doctor_eval_content);
        RatingBar doctor_eval_ratingBar = obtainViewFromViewHolder(convertView, R.id.doctor_eval_ratingBar);
        if (evaluates != null) {
            evaluate = evaluates.get(position);
        }
        if (evaluate != null) {
            try {
                // A null score throws NullPointerException and a non-numeric one throws
                // NumberFormatException; both fall back to zero stars. So "4.5" shows 4.5 stars
                // and "abc" shows none.
                Float score = Float.valueOf(evaluate.getScore());
                doctor_eval_ratingBar.setRating(score.floatValue());
            } catch (Exception e) {
                doctor_eval_ratingBar.setRating(0f);
            } finally {
                // With 5 items, position 4 is the last row and gets no divider; INVISIBLE still
                // keeps the divider's space in the layout.
                if (position + 1 == evaluates.size()) {
                    evaluation_line.setVisibility(View.INVISIBLE);
                } else {
                    evaluation_line.setVisibility(View.VISIBLE);
                }
                doctor_eval_time.setText(evaluate.getDate());
                doctor_eval_content.setText(evaluate.getContent());
                // Mask the patient name, keeping only its first character
                if (TextUtils.isEmpty(evaluate.getPatient())) {
                    doctor_eval_patient.setText(evaluate.getPatient() + "*");
                } else if (evaluate.getPatient().length() > 1) {
                    // For example, "Chen" becomes "C**", while a one-character name gets a single
                    // asterisk.
                    doctor_eval_patient.setText(evaluate.getPatient().substring(0, 1) + "**");
                } else {
                    doctor_eval_patient.setText(evaluate.getPatient() + "*");
                }

            }

            if ("1".equals(evaluate.getIscontent())) {
                addLayout.setVisibility(View.VISIBLE);
                try {
                    // The follow-up score uses the same fallback: anything unparsable shows zero
                    // stars.
                    Float score = Float.valueOf(evaluate.getAddscore());
                    add_ratingBar.setRating(score.floatValue());
                } catch (Exception e) {
                    add_ratingBar.setRating(0);
                }
                add_date.setText(evaluate.getAdddesc());
                add_evaluation_context.setText(evaluate.getAddcontent());
            } else {
                addLayout.setVisibility(View.GONE);
            }

        }

        return convertView;
    }
}
