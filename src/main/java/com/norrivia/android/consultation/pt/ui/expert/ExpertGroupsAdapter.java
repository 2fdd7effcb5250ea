/*
 * Renders each expert team as a list row: an avatar loaded through Fresco, then name, hospital,
 * department, description, consultation count, comment score and price. The adapter starts with a
 * null data list, so rows only appear once a caller supplies data.
 */
package com.norrivia.android.consultation.pt.ui.expert;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.DraweeView;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.entities.ExpertTeam;
import com.norrivia.android.library.fresco.FrescoImageLoader;

public class ExpertGroupsAdapter extends BaseQuickAdapter<ExpertTeam,BaseViewHolder>{

    public ExpertGroupsAdapter() {
        super(R.layout.layout_expert_group_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertTeam item) {

        FrescoImageLoader.displayImagePublic((DraweeView) helper.getView(R.id.image_avatar), item.getAvatar());

        helper.setText(R.id.text_name, item.getName());
        helper.setText(R.id.text_hospital, item.getHospital());
        // Forces a new measure and layout pass on the hospital view after its text changes; the
        // department view below gets the same treatment.
        helper.getView(R.id.text_hospital).requestLayout();
        helper.setText(R.id.text_department, item.getDepartment());
        helper.getView(R.id.text_department).requestLayout();
        helper.setText(R.id.text_description, item.getDescription());
        helper.setText(R.id.text_consultation_count, item.getCount());
        helper.setText(R.id.text_user_comment_score, item.getCommentScore());
        helper.setText(R.id.text_consultation_price, item.getPrice());

    }
}
