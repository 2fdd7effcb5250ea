/*
 * Flattens two lists of Attention records, teams and doctors, into one sectioned list for a
 * ListView. Each section starts with a title row and is left out entirely when its list is empty
 * or null. getCount recomputes the section sizes. getItemViewType, getItem and getView all rely on
 * those sizes to map a flat position to a row type and a list index. getView inflates or recycles
 * one of three layouts per type and binds it through a view holder kept in the view's tag.
 */
package com.peldenia.pt.ui.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.entity.user.Attention;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends BaseAdapter {
	private Context context;
	private List<Attention> groups = new ArrayList<>();
	private List<Attention> doctors = new ArrayList<>();
	public static final int TYPE_TEAM_TITLE = 0;
	public static final int TYPE_DOCTOR_TITLE = 1;
	public static final int TYPE_TEAM = 2;
	public static final int TYPE_DOCTOR = 3;

	/**
	 * Section sizes including their title row, or 0 for an empty section. getCount writes them and
	 * getItem and getItemViewType read them, so they are only current after getCount has run.
	 */
	private int groupCount = 0;
	private int doctorCount = 0;

	public AttentionAdapter(Context context, List<Attention> gs, List<Attention> ds) {
		this.context = context;
		this.groups = gs;
		this.doctors = ds;
	}

	@Override
	public int getCount() {
		// A title row is counted only when there is at least one team: 2 teams give groupCount 3.
		if(groups != null && groups.size() > 0) {
			groupCount = groups.size() + 1;
		} else {
			groupCount = 0;
		}
		if(doctors != null && doctors.size() > 0) {
			doctorCount =doctors.size() + 1;
		} else {
			doctorCount = 0;
		}
		return groupCount + doctorCount;
	}

	@Override
	public Object getItem(int position) {
		// Example with 2 teams and 3 doctors: 7 rows, where 0 is the team title, 1 and 2 are
		// teams, 3 is the doctor title and 4 to 6 are doctors. Title positions return null.
		if (TYPE_TEAM == getItemViewType(position)) {
			// Position 0 is the team title, so team i sits at position i + 1.
			return groups.get(position - 1);
		} else if (TYPE_DOCTOR == getItemViewType(position)) {
			// Subtracting groupCount skips the team section and its title, and the extra 1 skips
			// the doctor title. For example, position 4 maps to doctors.get(4 - 3 - 1) =
			// doctors.get(0).
			return doctors.get(position - groupCount - 1);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// refreshes groupCount and doctorCount
		getCount();
		// Stays TYPE_TEAM for positions 1 to groups.size() when teams exist.
		int type = TYPE_TEAM;
		if(groupCount > 0) {
			if(position == 0) {
				type = TYPE_TEAM_TITLE;
			} else if(doctorCount > 0 && position > groups.size()) {
				if(position == groups.size() + 1) {
					type = TYPE_DOCTOR_TITLE;
				} else {
					type = TYPE_DOCTOR;
				}
			}
		} else {
			// With no teams the doctor section starts at 0, so its title takes position 0 and
			// doctors follow from 1.
			if(doctorCount > 0) {
				if(position == 0) {
					type = TYPE_DOCTOR_TITLE;
				} else {
					type = TYPE_DOCTOR;
				}
			} else {
				type = super.getItemViewType(position);
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the four TYPE_ constants 0 to 3, so the ListView only passes back a recycled
		// view of the same type and the tag casts in getView hold.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The four blocks test exclusive types, so exactly one binds the row. Each test recomputes
		// the type from scratch.
		if (getItemViewType(position) == TYPE_TEAM_TITLE) {
			TeamTitleViewHolder teamTitleViewHolder;
			if (convertView == null) {
				teamTitleViewHolder = new TeamTitleViewHolder();
				// Both title types use this same layout; they are told apart only by view type and
				// holder class.
				convertView = LayoutInflater.from(context).inflate(R.layout.attention_title_list_item, null);
				teamTitleViewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(teamTitleViewHolder);
			} else {
				teamTitleViewHolder = (TeamTitleViewHolder) convertView.getTag();
			}
			teamTitleViewHolder.titleText.setText("我的团队");

		}

		if (TYPE_DOCTOR_TITLE == getItemViewType(position)) {
			DoctorTitleViewHolder doctorTitleViewHolder;
			if (convertView == null) {
				doctorTitleViewHolder = new DoctorTitleViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.attention_title_list_item, null);
				doctorTitleViewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(doctorTitleViewHolder);
			} else {
				doctorTitleViewHolder = (DoctorTitleViewHolder) convertView.getTag();
			}
			doctorTitleViewHolder.titleText.setText("我的医生");
		}

		if (TYPE_TEAM == getItemViewType(position)) {
			TeamViewHolder teamViewHolder;
			if (convertView == null) {
				teamViewHolder = new TeamViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.attention_team_list_item, null);
				teamViewHolder.avatar = (CustomImageView) convertView.findViewById(R.id.avatar);
				teamViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
				teamViewHolder.avatarText = (TextView) convertView.findViewById(R.id.avatar_text);
				teamViewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(teamViewHolder);
			} else {
				teamViewHolder = (TeamViewHolder) convertView.getTag();
			}
			Attention attention = groups.get(position - 1);
			if (attention != null) {
				// The avatar letter is the first character of the department, else of the name,
				// else a fixed one-character fallback.
				if(!TextUtils.isEmpty(attention.getDept()) && attention.getDept().length() >= 1) {
					teamViewHolder.avatarText.setText(attention.getDept().substring(0, 1));
				} else if(!TextUtils.isEmpty(attention.getName()) && attention.getName().length() >= 1) {
					teamViewHolder.avatarText.setText(attention.getName().substring(0, 1));
				} else {
					teamViewHolder.avatarText.setText("团");
				}
				teamViewHolder.nameText.setText(attention.getName());
				// Joins hospital and department with a tab. The hospital and tab are dropped when
				// the hospital is empty.
				teamViewHolder.contentText.setText((TextUtils.isEmpty(attention.getHospital()) ? "" : attention.getHospital() + "\t") + attention.getDept());
				teamViewHolder.avatar.loadImageFromURL(attention.getPhoto(), R.drawable.attention_avatar_default);
			}
		}

		if (TYPE_DOCTOR == getItemViewType(position)) {
			DoctorViewHolder doctorViewHolder;
			if (convertView == null) {
				doctorViewHolder = new DoctorViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.attention_doctor_list_item, null);
				doctorViewHolder.avatar = (CustomImageView) convertView.findViewById(R.id.avatar);
				doctorViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
				doctorViewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
				doctorViewHolder.departText = (TextView) convertView.findViewById(R.id.department);
				doctorViewHolder.goodatText = (TextView) convertView.findViewById(R.id.goodat);
				doctorViewHolder.iv_team_tag = (ImageView) convertView.findViewById(R.id.iv_team_tag);
				convertView.setTag(doctorViewHolder);
			} else {
				doctorViewHolder = (DoctorViewHolder) convertView.getTag();
			}
			// Uses the same index shift as getItem.
			Attention attention = doctors.get(position - groupCount - 1);
			if (attention != null) {
				doctorViewHolder.nameText.setText(attention.getName());
				doctorViewHolder.titleText.setText(attention.getTitle());
				doctorViewHolder.departText.setText((TextUtils.isEmpty(attention.getHospital()) ? "" : attention.getHospital() + "\t") + attention.getDept());
				doctorViewHolder.goodatText.setText(attention.getGoodat());
				doctorViewHolder.avatar.loadImageFromURL(attention.getPhoto(), R.drawable.ic_default_avatar);

				// Both branches set visibility because a recycled holder may have shown another
				// doctor. The tag shows only for doctors with a team id.
				if(TextUtils.isEmpty(attention.getTeamid())){
					doctorViewHolder.iv_team_tag.setVisibility(View.GONE);
				}else{
					doctorViewHolder.iv_team_tag.setVisibility(View.VISIBLE);
				}
			}
		}
		// For every position below getCount one block above inflates a view, so a fresh row is
		// never returned null.
		return convertView;
	}

	class TeamViewHolder {
		CustomImageView avatar;
		TextView nameText;
		TextView avatarText;
		TextView contentText;
	}

	class DoctorViewHolder {
		CustomImageView avatar;
		TextView nameText;
		TextView titleText;
		TextView departText;
		TextView goodatText;
		ImageView iv_team_tag;
	}

	class TeamTitleViewHolder {
		TextView titleText;
	}

	class DoctorTitleViewHolder {
		TextView titleText;
	}
}
