/*
 * Fills one recommended-doctor row from a DoctorRecommendEntity: avatar, name, title, a
 * hospital-and-department line and an optional tag label. A null entity blanks the row and leaves
 * it with no click listener. Otherwise the row gets a listener that opens
 * DoctorTeamDetailsActivity when the entity has a team id, and ClinicActivity with the doctor's
 * rid when it does not.
 */
package com.peldenia.pt.ui.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.widgets.CustomImageView;

public class RecommendItemHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView title;
    TextView desc;
    TextView label;
    CustomImageView avatar;

    public RecommendItemHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        label = (TextView) itemView.findViewById(R.id.tv_label);
        avatar = (CustomImageView) itemView.findViewById(R.id.iv_avatar);
    }

    public void bindData(DoctorRecommendEntity entity) {
        // Cleared first so that a recycled row bound to a null entity cannot open the previous
        // doctor.
        itemView.setOnClickListener(null);
        if (entity == null) {
            FrescoImageLoader.displayImagePrivate(avatar, "");
            name.setText("");
            title.setText("");
            desc.setText("");
            setLabel("");
        } else {
            avatar.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
            setLabel(entity.getDoctortag());
            // Null parts become empty strings, so the text "null" never appears; e.g. hospital "A"
            // with a null department gives "A " with a trailing space.
            String descStr = String.format("%s %s",
                    replaceNull(entity.getHospital()),
                    replaceNull(entity.getDept()));

            name.setText(entity.getName());
            title.setText(entity.getTitle());
            desc.setText(descStr);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (entity != null) {
                        // A non-empty team id wins and is sent as extra "rid"; otherwise getRid is
                        // sent as extra "doctorId".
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
                }
            });
        }
    }

    /**
     * Returns msg unchanged unless it is null, in which case it returns an empty string.
     */
    private String replaceNull(String msg) {
        if (msg == null) {
            return "";
        }
        return msg;
    }

    /**
     * An empty or null tag hides the label so it takes no space. The text is reset as well, so a
     * recycled row shows nothing stale.
     */
    private void setLabel(String msg) {
        if (TextUtils.isEmpty(msg)) {
            label.setText("");
            label.setVisibility(View.GONE);
        } else {
            label.setText(msg);
            label.setVisibility(View.VISIBLE);
        }
    }
}
