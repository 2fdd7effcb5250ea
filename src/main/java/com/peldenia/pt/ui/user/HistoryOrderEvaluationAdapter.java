/*
 * Binds each doctor evaluation to a list row, setting a rating bar, a date and the comment text.
 * Recycled rows are reused, and the child views are fetched through obtainViewFromViewHolder from
 * AdapterBase. A missing rating shows zero stars and empty content shows placeholder text.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.entities.HistoryOrderDoctorEvaluationEntity;

import java.util.List;

public class HistoryOrderEvaluationAdapter extends AdapterBase<HistoryOrderDoctorEvaluationEntity> {
	
	private static final String TAG = HistoryOrderEvaluationAdapter.class.getSimpleName();

	/**
	 * Protected, so only subclasses and classes in this package, such as HistoryOrderEvaluation,
	 * can create it.
	 */
	protected HistoryOrderEvaluationAdapter(List<HistoryOrderDoctorEvaluationEntity> mDataList, Context context) {
		super(mDataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is passed in; attachToRoot is false because the
		// ListView adds the row itself.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.userspace_history_order_evaluation_list_item, parent, false);
		}
		RatingBar ratingBar =(RatingBar) obtainViewFromViewHolder(convertView, R.id.userspace_history_order_evaluation_list_item_score);
		TextView date = (TextView) obtainViewFromViewHolder(convertView, R.id.userspace_history_order_evaluation_list_item_date);
		TextView content =(TextView) obtainViewFromViewHolder(convertView, R.id.userspace_history_order_evaluation_list_item_content);
		HistoryOrderDoctorEvaluationEntity item = getItem(position);
		// For a null item the row is returned unchanged, so a recycled row keeps the previous
		// item's values.
		if (item != null) {
			if (item.getRating() == null) {
				ratingBar.setRating(0);
			}else if(null != item.getRating()){
				// The parsed value is truncated to a whole number: "3.7" becomes 3 stars; a
				// non-numeric string makes parseFloat throw NumberFormatException.
				ratingBar.setRating((int)Float.parseFloat(item.getRating()));
			}
			date.setText(item.getDate());
			String contentString = item.getContent();
			if (TextUtils.isEmpty(contentString)) {
				// Null or empty content shows a placeholder meaning the patient said nothing.
				content.setText("患者什么也没有说。");
			}else {
				content.setText(contentString);
			}
		}
		return convertView;
	}
}
