/*
 * Binds each doctor entry to one reusable list row. getView inflates the row only when no recycled
 * view is given, then fills the name, title, specialty, hospital and department text, and the
 * avatar, which falls back to a default drawable. The two tag labels and the status icon are shown
 * or hidden again on every bind.
 */
package com.peldenia.pt.ui.child;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.entities.DoctorItemEntity;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.List;

public class ChildDoctorAdapter extends AdapterBase<DoctorItemEntity> {

	/**
	 * Protected, so only code in this package can build it; the list screen passes its own
	 * dataList and later refills that same list before calling notifyDataSetChanged.
	 */
	protected ChildDoctorAdapter(List<DoctorItemEntity> mDataList, Context context) {
		super(mDataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = getLayoutInflater().inflate(R.layout.doctor_list_item, parent, false);
		}
		CustomImageView imageView = (CustomImageView)obtainViewFromViewHolder(convertView, R.id.head_image);
		TextView text_hospital_name = (TextView)obtainViewFromViewHolder(convertView, R.id.text_hospital_name);
		TextView text_name = (TextView)obtainViewFromViewHolder(convertView, R.id.text_name);
		TextView text_title = (TextView)obtainViewFromViewHolder(convertView, R.id.text_title);
		TextView text_good_at = (TextView)obtainViewFromViewHolder(convertView, R.id.text_good_at);
		ImageView doctorOnlineStatus = (ImageView)obtainViewFromViewHolder(convertView, R.id.doctor_online_status);

		TextView tvDoctorTag = (TextView)obtainViewFromViewHolder(convertView, R.id.tv_doctor_tag);
		TextView tvAverageTag = (TextView)obtainViewFromViewHolder(convertView, R.id.tv_average_tag);

		DoctorItemEntity item = getItem(position)!=null?getItem(position):null;

		// Hospital and department are joined by one space; for example, "City Hospital" and
		// "Pediatrics" give "City Hospital Pediatrics".
		text_hospital_name.setText(item.getHospital()+" "+item.getDept());
		text_name.setText(item.getName());
		text_title.setText(item.getTitle());
		text_good_at.setText(item.getGoodat());
		imageView.loadImageFromURL(item.getPhoto(), R.drawable.ic_default_avatar);

		// Each tag is set to VISIBLE or GONE on every call, because a recycled row may still show
		// the tag of the item it held before.
		if(!TextUtils.isEmpty(item.getAveragetag())){
			tvAverageTag.setVisibility(View.VISIBLE);
			tvAverageTag.setText(item.getAveragetag());
		}else{
			tvAverageTag.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(item.getDoctortag())){
			tvDoctorTag.setVisibility(View.VISIBLE);
			tvDoctorTag.setText(item.getDoctortag());
		}else{
			tvDoctorTag.setVisibility(View.GONE);
		}
		// Only the exact strings "1" and "0" show the icon, with different drawables; null, empty
		// or any other value such as "2" hides it.
		if(!TextUtils.isEmpty(item.getClinicstatus()) && "1".equals(item.getClinicstatus())){// 1空闲中，0就诊中
			doctorOnlineStatus.setVisibility(View.VISIBLE);
			doctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_online);
		}else if(!TextUtils.isEmpty(item.getClinicstatus()) && "0".equals(item.getClinicstatus())){
			doctorOnlineStatus.setVisibility(View.VISIBLE);
			doctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_busy);
		}else{
			doctorOnlineStatus.setVisibility(View.GONE);
		}

		return convertView;
	}
}
