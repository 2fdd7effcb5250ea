/*
 * Shows consultation teams as recycler rows, one team card per item, all using a single layout.
 * The constructor takes the initial list and a callback. convert fills each card and sets a row
 * click that reports the team through the callback's clickConsulation.
 */
package com.peldenia.pt.ui.search.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.search.categroy.SearchTeamEntity;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.ArrayList;

public class SearchTeamListAdapter extends BaseQuickAdapter<SearchTeamEntity,BaseViewHolder>{
    private IDoctorListCallBack callback;
    /**
     * Passes the list straight to the base adapter. The callback must be non-null, because every
     * row click calls it without a check.
     */
    public SearchTeamListAdapter(ArrayList<SearchTeamEntity> searchDoctorEntities, IDoctorListCallBack callBack) {
        super(R.layout.search_team_list_item, searchDoctorEntities);
        this.callback = callBack;
    }
    @Override
    protected void convert(BaseViewHolder helper, SearchTeamEntity item) {
        setTeamData(helper, item);
    }
    private void setTeamData(BaseViewHolder baseViewHolder, final SearchTeamEntity searchTeamEntity) {
        // The consult count text is set, then its container is hidden by the final setGone with
        // false in the same chain.
        baseViewHolder.setText(R.id.team_name,searchTeamEntity.getName())
                .setText(R.id.team_hospital,searchTeamEntity.getHospital())
                .setText(R.id.team_department,searchTeamEntity.getDept())
                .setText(R.id.consult_count_text,String.format("咨询数(%s)", searchTeamEntity.getServiceCount()))
                .setText(R.id.team_interduce,String.format("简介：%s", searchTeamEntity.getInfo()))
                .setGone(R.id.ll_consult_count_text,false);
        // The head letter comes from the department, falling back to the name. With neither, the
        // head letter is left blank.
        if (!TextUtils.isEmpty(searchTeamEntity.getDept())&&searchTeamEntity.getDept().length() > 0) {
            baseViewHolder.setText(R.id.text_head,searchTeamEntity.getDept().substring(0, 1));
        } else if (!TextUtils.isEmpty(searchTeamEntity.getName())) {
            baseViewHolder.setText(R.id.text_head,searchTeamEntity.getName().substring(0, 1));
        } else {
            baseViewHolder.setText(R.id.text_head,"");
        }
        CustomImageView mTeamAvatar = (CustomImageView) baseViewHolder.getView(R.id.team_avatar);
        // Loads the team photo, passing the default team avatar drawable along with the URL.
        mTeamAvatar.loadImageFromURL(searchTeamEntity.getPhoto(), R.drawable.team_avatar_default);
        // The listener is replaced on each bind, so a recycled row reports the team now bound.
        // Unlike the team card in SearchResultAdapter, it ignores the team's type and always
        // reports a consultation.
        baseViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                    callback.clickConsulation(searchTeamEntity);
            }
        });
    }
}
