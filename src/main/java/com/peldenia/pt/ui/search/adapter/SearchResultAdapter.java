/*
 * Binds a mixed list of search result groups to recycler rows, picking one of several row layouts
 * by each entity's item type. The constructor maps type codes to layouts. The two holder-creation
 * overrides pass the view type and a shared click callback into each BaseSearchViewHolder. convert
 * then fills the row for its type: doctor, online-room and hospital groups fill up to two fixed
 * slots through the private set*Data helpers, while the two consultation types hand their lists to
 * adapters held by the view holder. All clicks end at the ISearchView given at construction.
 */
package com.peldenia.pt.ui.search.adapter;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.search.BaseSearchResultEntity;
import com.peldenia.pt.entities.search.SearchResultConsulationDoctorEntity;
import com.peldenia.pt.entities.search.SearchResultConsulationTeamEntity;
import com.peldenia.pt.entities.search.SearchResultDoctorEntity;
import com.peldenia.pt.entities.search.SearchResultHospitalEntity;
import com.peldenia.pt.entities.search.SearchResultNetHospitalEntity;
import com.peldenia.pt.entities.search.SearchResultTeamEntity;
import com.peldenia.pt.entities.search.categroy.SearchDoctorEntity;
import com.peldenia.pt.entities.search.categroy.SearchHospitalEntity;
import com.peldenia.pt.entities.search.categroy.SearchNetHospitalEntity;
import com.peldenia.pt.entities.search.categroy.SearchTeamEntity;
import com.peldenia.pt.ui.search.view.ISearchView;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.List;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<BaseSearchResultEntity,BaseSearchViewHolder>{
    /**
     * Receives the clicks this adapter and its holders produce; assigned once in the constructor.
     */
    private ISearchView iSearchView;
    /**
     * View type of the holder being created. It is written in onCreateDefViewHolder and read in
     * createBaseViewHolder during that same call.
     */
    private int currentViewType;
    /**
     * Given to every holder so taps on doctors or consultation teams in its nested lists reach
     * iSearchView. The field is read at click time, so it works even though this object is built
     * before the constructor assigns iSearchView.
     */
    private IDoctorListCallBack callBack = new IDoctorListCallBack() {
        @Override
        public void clickDoctor(SearchDoctorEntity doctor) {
            iSearchView.clickSingleDoctor(doctor);
        }

        @Override
        public void clickConsulation(SearchTeamEntity searchConsulationEntity) {
            iSearchView.clickConsulation(searchConsulationEntity);
        }
    };
    public SearchResultAdapter(List<BaseSearchResultEntity> data,ISearchView iSearchView) {
        super(data);
        this.iSearchView = iSearchView;
        // Type codes come from each entity's item type. Codes 0, 7 and 17 share the two-slot
        // doctor layout, and 8 and 9 share the consultation layout, whose content comes from the
        // holder's nested adapters.
        addItemType(0, R.layout.item_search_doctor);
        addItemType(1, R.layout.item_search_team);
        addItemType(2, R.layout.item_search_hospital);
        addItemType(7, R.layout.item_search_doctor);
        addItemType(8, R.layout.item_search_consulation_doctor);
        addItemType(9, R.layout.item_search_consulation_doctor);
        addItemType(17,R.layout.item_search_doctor);
    }

    @Override
    protected BaseSearchViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The View-only factory below gets no view type, so the type is stored here first. The
        // super call inflates the layout and calls createBaseViewHolder(View) before it returns.
        currentViewType = viewType;
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected BaseSearchViewHolder createBaseViewHolder(View view) {
        // Passes the type stored just before and the shared callback to the holder constructor.
        return new BaseSearchViewHolder(currentViewType,view, callBack);
    }

    @Override
    protected void convert(BaseSearchViewHolder helper, final BaseSearchResultEntity item) {
        // The holder's view type equals the bound entity's item type, so each cast below assumes
        // the entity class registered for that code. An entity of another class would throw
        // ClassCastException.
        switch (helper.getItemViewType()){
            case 0:
                final SearchResultDoctorEntity searchResultDoctorEntity = (SearchResultDoctorEntity) item;
                helper.setText(R.id.tv_search_title_type_des,"为您推荐相关医生");
                helper.setImageDrawable(R.id.iv_search_title_type_img,mContext.getResources().getDrawable(R.drawable.icon_search_doctor));
                // The divider and second slot appear only with two or more doctors, and the more
                // link shows when isMore is true. The list needs at least one entry, since get(0)
                // runs unconditionally: with one doctor the divider and slot 02 are hidden, with
                // three only the first two are shown.
                helper.setGone(R.id.search_div,searchResultDoctorEntity.getSearchDoctorEntities().size()>1);
                helper.setGone(R.id.search_doctor_more,searchResultDoctorEntity.isMore());
                setDoctorData(helper,R.id.search_doctor_01,searchResultDoctorEntity.getSearchDoctorEntities().get(0));
                if(searchResultDoctorEntity.getSearchDoctorEntities().size()>1){
                    setDoctorData(helper,R.id.search_doctor_02,searchResultDoctorEntity.getSearchDoctorEntities().get(1));
                }else{
                    // Hiding the second slot matters on recycled rows, where an earlier bind may
                    // have shown it. setDoctorData makes a slot visible again whenever it fills
                    // one.
                    helper.setGone(R.id.search_doctor_02,false);
                }
                // A fresh listener on each bind replaces the old one, so a recycled row reports
                // the keyword of the group now bound.
                helper.getView(R.id.search_doctor_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        iSearchView.clickMoreDoctor(searchResultDoctorEntity.getKeyWord());
                    }
                });
                break;
           case 7:
                // Same two-slot pattern as type 0 but with online-room doctors. Its more link
                // passes the group's hospital URL instead of a keyword.
                final SearchResultNetHospitalEntity searchResultNetHospitalEntity = (SearchResultNetHospitalEntity) item;
                helper.setText(R.id.tv_search_title_type_des,"在线诊室");
                helper.setImageDrawable(R.id.iv_search_title_type_img,mContext.getResources().getDrawable(R.drawable.icon_search_net));
                helper.setGone(R.id.search_div,searchResultNetHospitalEntity.getSearchNetHospitalEntities().size()>1);
                helper.setGone(R.id.search_doctor_more,searchResultNetHospitalEntity.isMore());
                setNetDoctorData(helper,R.id.search_doctor_01,searchResultNetHospitalEntity.getSearchNetHospitalEntities().get(0));
                if(searchResultNetHospitalEntity.getSearchNetHospitalEntities().size()>1){
                    setNetDoctorData(helper,R.id.search_doctor_02,searchResultNetHospitalEntity.getSearchNetHospitalEntities().get(1));
                }else{
                    helper.setGone(R.id.search_doctor_02,false);
                }
                helper.getView(R.id.search_doctor_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        iSearchView.clickMoreNetDoctor(searchResultNetHospitalEntity.getNetHospitalUrl());
                    }
                });
                break;
            case 1://团队
                SearchResultTeamEntity searchResultTeamEntity = (SearchResultTeamEntity) item;
                helper.setText(R.id.tv_search_title_type_des,"专家团队");
                helper.setImageDrawable(R.id.iv_search_title_type_img,mContext.getResources().getDrawable(R.drawable.icon_search_team));
                // Only the first team is shown, and an empty team list throws here.
                setTeamData(helper,R.id.search_team,searchResultTeamEntity.getSearchTeamEntities().get(0));
                break;
            case 8:
                   SearchResultConsulationDoctorEntity searchResultConDoctorEntity = (SearchResultConsulationDoctorEntity) item;
                    // The nested adapter is refreshed only for a non-empty list. For null or
                    // empty, it keeps the data from its previous bind.
                    if(searchResultConDoctorEntity.getSearchDoctorEntities() !=null &&searchResultConDoctorEntity.getSearchDoctorEntities().size()>0){
                    helper.mDoctorListAdapter.setNewData(searchResultConDoctorEntity.getSearchDoctorEntities());
                    helper.mDoctorListAdapter.notifyDataSetChanged();
                }
                break;
            case 9:
                   SearchResultConsulationTeamEntity searchResultConsulationTeamEntity = (SearchResultConsulationTeamEntity) item;
                    // Same rule as type 8, applied to the holder's team list adapter.
                    if(searchResultConsulationTeamEntity.getSearchTeamEntities() !=null && searchResultConsulationTeamEntity.getSearchTeamEntities().size()>0){
                        helper.mTeamListAdapter.setNewData(searchResultConsulationTeamEntity.getSearchTeamEntities());
                    helper.mTeamListAdapter.notifyDataSetChanged();
                }
                break;
            case 2://医院
                SearchResultHospitalEntity searchResultHospitalEntity = (SearchResultHospitalEntity) item;
                helper.setText(R.id.tv_search_title_type_des,"相关医院");
                helper.setImageDrawable(R.id.iv_search_title_type_img,mContext.getResources().getDrawable(R.drawable.icon_search_hospital));
                // Hospital groups have no more link. Slots and divider follow the same one-or-two
                // rule as the doctor group.
                helper.setGone(R.id.search_div,searchResultHospitalEntity.getSearchHospitalEntities().size()>1);
                setHospitalData(helper,R.id.search_hospital_01,searchResultHospitalEntity.getSearchHospitalEntities().get(0));
                if(searchResultHospitalEntity.getSearchHospitalEntities().size()>1){
                    setHospitalData(helper,R.id.search_hospital_02,searchResultHospitalEntity.getSearchHospitalEntities().get(1));
                }else {
                    helper.setGone(R.id.search_hospital_02,false);
                }
                break;
        }
    }
    /**
     * Fills one hospital slot with name, level text and photo, plus a click that reports this
     * hospital. Making the slot visible first undoes a hide from an earlier bind of the same
     * recycled row.
     */
    private void setHospitalData(BaseViewHolder baseViewHolder, int viewId,final SearchHospitalEntity searchHospitalEntity) {
        baseViewHolder.setGone(viewId,true);
        View hospitalViewContainer = baseViewHolder.getView(viewId);
        SimpleDraweeView mIvHospitalImg = (SimpleDraweeView) hospitalViewContainer.findViewById(R.id.iv_hospital_img);
        TextView mTvHospitalName = (TextView) hospitalViewContainer.findViewById(R.id.tv_hospital_name);
        TextView mTvHospitalLevel = (TextView) hospitalViewContainer.findViewById(R.id.tv_hospital_level);
        mTvHospitalName.setText(searchHospitalEntity.getName());
        mTvHospitalLevel.setText(searchHospitalEntity.getLiveName());
        FrescoImageLoader.displayImagePublic(mIvHospitalImg, searchHospitalEntity.getPhoto(), ResizeOptionsUtils.createWithDP(mIvHospitalImg.getContext(),82,62));
        hospitalViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                iSearchView.clickHospital(searchHospitalEntity);
            }
        });
    }
    /**
     * Fills the single team card under viewId. The consult count text is written, but its
     * container is then hidden, so the count never shows here.
     */
    private void setTeamData(BaseViewHolder baseViewHolder, @IdRes int viewId, final SearchTeamEntity searchTeamEntity) {
        baseViewHolder.setGone(viewId, true);
        View view = baseViewHolder.getView(viewId);
        TextView mTextHead = (TextView) view.findViewById(R.id.text_head);
        CustomImageView mTeamAvatar = (CustomImageView) view.findViewById(R.id.team_avatar);
        TextView mTeamName = (TextView) view.findViewById(R.id.team_name);
        TextView mTeamHospital = (TextView) view.findViewById(R.id.team_hospital);
        TextView mTeamDepartment = (TextView) view.findViewById(R.id.team_department);
        TextView mTeamInterduce = (TextView) view.findViewById(R.id.team_interduce);
        TextView mConsultCountText = (TextView) view.findViewById(R.id.consult_count_text);
        LinearLayout mLlConsultCountText = (LinearLayout)view.findViewById(R.id.ll_consult_count_text);
        mTeamName.setText(searchTeamEntity.getName());
        mTeamHospital.setText(searchTeamEntity.getHospital());
        mTeamDepartment.setText(searchTeamEntity.getDept());
        mTeamInterduce.setText(String.format("简介：%s", searchTeamEntity.getInfo()));
        mConsultCountText.setText(String.format("咨询数(%s)", searchTeamEntity.getServiceCount()));
        // The head letter is the first character of the department, or else of the name. The
        // length check repeats isEmpty. If both are empty, the head letter is left blank.
        if (!TextUtils.isEmpty(searchTeamEntity.getDept())&&searchTeamEntity.getDept().length() > 0) {
            mTextHead.setText(searchTeamEntity.getDept().substring(0, 1));
        } else if (!TextUtils.isEmpty(searchTeamEntity.getName())) {
            mTextHead.setText(searchTeamEntity.getName().substring(0, 1));
        } else {
            mTextHead.setText("");
        }
        mLlConsultCountText.setVisibility(View.GONE);
        mTeamAvatar.loadImageFromURL(searchTeamEntity.getPhoto(), R.drawable.team_avatar_default);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A team whose type is the string "7" opens as a consultation. Any other type,
                // null included, opens as a team. Calling equals on the literal keeps a null type
                // from throwing.
                if("7".equals(searchTeamEntity.getType())){
                    iSearchView.clickConsulation(searchTeamEntity);
                }else {
                    iSearchView.clickTeam(searchTeamEntity);
                }
            }
        });
    }

    /**
     * {@link SearchResultAdapter#setDoctorData}
     * @param baseViewHolder
     * @param viewId
     * @param searchNetHospitalEntity
     */
    private void setNetDoctorData(BaseViewHolder baseViewHolder, @IdRes int viewId, final SearchNetHospitalEntity searchNetHospitalEntity) {
        baseViewHolder.setGone(viewId, true);
        View doctorViewContainer = baseViewHolder.getView(viewId);
        CustomImageView mHeadImage = (CustomImageView) doctorViewContainer.findViewById(R.id.head_image);
        ImageView mDoctorOnlineStatus = (ImageView) doctorViewContainer.findViewById(R.id.doctor_online_status);
        TextView mTextName = (TextView) doctorViewContainer.findViewById(R.id.text_name);
        TextView mTextTitle = (TextView) doctorViewContainer.findViewById(R.id.text_title);
        ImageView mIvTeamTag = (ImageView) doctorViewContainer.findViewById(R.id.iv_team_tag);
        TextView mTvDoctorTag = (TextView) doctorViewContainer.findViewById(R.id.tv_doctor_tag);
        TextView mTvAverageTag = (TextView) doctorViewContainer.findViewById(R.id.tv_average_tag);
        TextView mTextHospitalName = (TextView) doctorViewContainer.findViewById(R.id.text_hospital_name);
        TextView mTextGoodAt = (TextView) doctorViewContainer.findViewById(R.id.text_good_at);
        View mDoctorListDiv = doctorViewContainer.findViewById(R.id.doctor_list_div);
        mHeadImage.loadImageFromURL(searchNetHospitalEntity.getPhoto());//头像
        // Each tag shows only when its text is non-empty, and the team icon only when a team id
        // exists. Both branches set visibility, so a recycled slot never keeps the state of the
        // doctor bound before.
        if (!TextUtils.isEmpty(searchNetHospitalEntity.getAveragetag())) {
            mTvAverageTag.setVisibility(View.VISIBLE);
            mTvAverageTag.setText(searchNetHospitalEntity.getAveragetag());
        } else {
            mTvAverageTag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(searchNetHospitalEntity.getDoctortag())) {
            mTvDoctorTag.setVisibility(View.VISIBLE);
            mTvDoctorTag.setText(searchNetHospitalEntity.getDoctortag());
        } else {
            mTvDoctorTag.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(searchNetHospitalEntity.getTeamid())) {
            mIvTeamTag.setVisibility(View.GONE);
        } else {
            mIvTeamTag.setVisibility(View.VISIBLE);
        }
        // Online state 1 shows the online icon, 0 shows the busy icon, and any other value hides
        // the indicator.
        if (searchNetHospitalEntity.getOnlineState() == 1) {
            mDoctorOnlineStatus.setVisibility(View.VISIBLE);
            mDoctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_online);
        } else if (searchNetHospitalEntity.getOnlineState() == 0){
            mDoctorOnlineStatus.setVisibility(View.VISIBLE);
            mDoctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_busy);
        } else {
            mDoctorOnlineStatus.setVisibility(View.GONE);
        }
        mTextName.setText(searchNetHospitalEntity.getUserName());
        mTextTitle.setText(searchNetHospitalEntity.getTitle());
        mTextHospitalName.setText(searchNetHospitalEntity.getHospital());
        mTextGoodAt.setText(searchNetHospitalEntity.getGoodat());
        // The divider inside each slot is always hidden in this adapter.
        mDoctorListDiv.setVisibility(View.GONE);
        doctorViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                iSearchView.clickSingleNetDoctor(searchNetHospitalEntity);
            }

        });
    }


    /**
     * 设置搜索条目的基础数据（医生不是列表的）
     * @param baseViewHolder
     * @param searchDoctorEntity
     */
    private void setDoctorData(BaseViewHolder baseViewHolder, @IdRes int viewId,final SearchDoctorEntity searchDoctorEntity) {
        baseViewHolder.setGone(viewId, true);
        View doctorViewContainer = baseViewHolder.getView(viewId);
        CustomImageView mHeadImage = (CustomImageView) doctorViewContainer.findViewById(R.id.head_image);
        ImageView mDoctorOnlineStatus = (ImageView) doctorViewContainer.findViewById(R.id.doctor_online_status);
        TextView mTextName = (TextView) doctorViewContainer.findViewById(R.id.text_name);
        TextView mTextTitle = (TextView) doctorViewContainer.findViewById(R.id.text_title);
        ImageView mIvTeamTag = (ImageView) doctorViewContainer.findViewById(R.id.iv_team_tag);
        TextView mTvDoctorTag = (TextView) doctorViewContainer.findViewById(R.id.tv_doctor_tag);
        TextView mTvAverageTag = (TextView) doctorViewContainer.findViewById(R.id.tv_average_tag);
        TextView mTextHospitalName = (TextView) doctorViewContainer.findViewById(R.id.text_hospital_name);
        TextView mTextGoodAt = (TextView) doctorViewContainer.findViewById(R.id.text_good_at);
        View mDoctorListDiv = doctorViewContainer.findViewById(R.id.doctor_list_div);
        mHeadImage.loadImageFromURL(searchDoctorEntity.getPhoto());//头像
        if (!TextUtils.isEmpty(searchDoctorEntity.getAveragetag())) {
            mTvAverageTag.setVisibility(View.VISIBLE);
            mTvAverageTag.setText(searchDoctorEntity.getAveragetag());
        } else {
            mTvAverageTag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(searchDoctorEntity.getDoctortag())) {
            mTvDoctorTag.setVisibility(View.VISIBLE);
            mTvDoctorTag.setText(searchDoctorEntity.getDoctortag());
        } else {
            mTvDoctorTag.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(searchDoctorEntity.getTeamid())) {
            mIvTeamTag.setVisibility(View.GONE);
        } else {
            mIvTeamTag.setVisibility(View.VISIBLE);
        }
        // Same mapping as in setNetDoctorData: 1 is online, 0 is busy, and other values hide the
        // icon.
        if (searchDoctorEntity.getOnlineState() == 1) {
            mDoctorOnlineStatus.setVisibility(View.VISIBLE);
            mDoctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_online);
        } else if (searchDoctorEntity.getOnlineState() == 0){
            mDoctorOnlineStatus.setVisibility(View.VISIBLE);
            mDoctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_busy);
        } else {
            mDoctorOnlineStatus.setVisibility(View.GONE);
        }
        mTextName.setText(searchDoctorEntity.getUserName());//姓名
        mTextTitle.setText(searchDoctorEntity.getTitle());
        mTextHospitalName.setText(searchDoctorEntity.getHospital());//医院
        mTextGoodAt.setText(searchDoctorEntity.getGoodat());//擅长
        mDoctorListDiv.setVisibility(View.GONE);
        doctorViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                iSearchView.clickSingleDoctor(searchDoctorEntity);
            }

        });
    }
}
