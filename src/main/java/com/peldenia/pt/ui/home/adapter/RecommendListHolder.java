/*
 * Binds one doctor from a list into a detailed row: divider, avatar, name, title, hospital,
 * department, specialty, team badge, two optional tag labels and a clinic status icon. bindData
 * takes the whole list and a position so that it can hide the divider on the first row. A tap
 * opens the team detail screen for doctors with a team id and the clinic screen for the rest. The
 * same team id test decides whether the team badge shows. When the entry at the position is null,
 * nothing is rebound.
 */
package com.peldenia.pt.ui.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.List;

public class RecommendListHolder extends RecyclerView.ViewHolder {
    /**
     * The divider line above the row. It is hidden only at position 0.
     */
    private final View view;

    private final CustomImageView headImage;//头像
    private final TextView name;//名字
    private final TextView title;
    private final TextView hospital;
    private final TextView department;
    private final TextView specialty;
    private final ImageView ivTeamTag;
    private final TextView averagetag;
    private final TextView doctortag;
    private final ImageView doctorOnlineStatus;
    private final View offlineHideView;

    public RecommendListHolder(View itemView) {
        super(itemView);
        view = itemView.findViewById(R.id.doctor_line);
        headImage = (CustomImageView) itemView.findViewById(R.id.doctor_image);
        name = (TextView) itemView.findViewById(R.id.doctor_name);
        title = (TextView) itemView.findViewById(R.id.doctor_title);
        hospital = (TextView) itemView.findViewById(R.id.doctor_hospital);
        department = (TextView) itemView.findViewById(R.id.doctor_department);
        specialty = (TextView) itemView.findViewById(R.id.doctor_specialty);
        ivTeamTag = (ImageView) itemView.findViewById(R.id.iv_team_tag);
        averagetag = (TextView) itemView.findViewById(R.id.average_tag);
        doctortag = (TextView) itemView.findViewById(R.id.doctor_tag);
        doctorOnlineStatus = (ImageView) itemView.findViewById(R.id.doctor_online_status);
        offlineHideView = itemView.findViewById(R.id.offline_hide_view);
    }

    /**
     * recommendEntities must not be null and position must be a valid index, or the get call
     * throws.
     */
    public void bindData(int position, final List<DoctorRecommendEntity> recommendEntities) {
        final DoctorRecommendEntity entity;
        if (recommendEntities.get(position) != null) {
            entity = recommendEntities.get(position);
        } else {
            entity = null;
        }
        // For a null entry no view and no listener is touched, so the row keeps whatever it showed
        // before.
        if (entity != null) {
            // The first row has nothing above it, so its divider is hidden. Every other row shows
            // one.
            if (position == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            headImage.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
            name.setText(entity.getName());
            title.setText(entity.getTitle());
            hospital.setText(entity.getHospital());
            department.setText(entity.getDept());
            // The specialty gets a fixed label prefix, e.g. a getGoodat of "X" shows "擅长：X".
            specialty.setText("擅长：" + entity.getGoodat());

            // The badge follows the same team id test that picks the click destination below.
            if (TextUtils.isEmpty(entity.getTeamid())) {
                ivTeamTag.setVisibility(View.GONE);
            } else {
                ivTeamTag.setVisibility(View.VISIBLE);
            }

            // Both tag labels appear only with non-empty text. GONE collapses them so that the row
            // closes up when a tag is missing.
            if (!TextUtils.isEmpty(entity.getAveragetag())) {
                averagetag.setVisibility(View.VISIBLE);
                averagetag.setText(entity.getAveragetag());
            } else {
                averagetag.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.getDoctortag())) {
                doctortag.setVisibility(View.VISIBLE);
                doctortag.setText(entity.getDoctortag());
            } else {
                doctortag.setVisibility(View.GONE);
            }

            // Status "1" shows the online icon and "0" the busy icon. Any other value, including
            // null or empty, hides the icon.
            if (!TextUtils.isEmpty(entity.getClinicstatus()) && "1".equals(entity.getClinicstatus())) {
                doctorOnlineStatus.setVisibility(View.VISIBLE);
                doctorOnlineStatus.setImageResource(R.drawable.ic_status_online);

            } else if (!TextUtils.isEmpty(entity.getClinicstatus()) && "0".equals(entity.getClinicstatus())) {
                doctorOnlineStatus.setVisibility(View.VISIBLE);
                doctorOnlineStatus.setImageResource(R.drawable.ic_status_busy);
            } else {
                doctorOnlineStatus.setVisibility(View.GONE);
            }

                // Opens DoctorTeamDetailsActivity with "rid" set to the team id when there is one.
                // Otherwise it opens ClinicActivity with "doctorId" set to getRid.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (TextUtils.isEmpty(entity.getTeamid())) {
                            Intent mIntent = new Intent(view.getContext(), ClinicActivity.class);
                            mIntent.putExtra("doctorId", entity.getRid());
                            view.getContext().startActivity(mIntent);
                        } else {
                            Intent mIntent = new Intent(view.getContext(), DoctorTeamDetailsActivity.class);
                            mIntent.putExtra("rid", entity.getTeamid());
                            view.getContext().startActivity(mIntent);
                        }
                    }
                });
        }

    }
}
