/*
 * Binds one home-feed row that holds a horizontal list of area phone items, a vertical list of
 * consultation items, a special-area title, a consultation-service entry image and two membership
 * tiles (free and VIP). The constructor looks up every view once, fixes the layout managers and
 * dividers, and creates the two adapters that stay with the holder for its whole life. bindData
 * then sets section visibility from the lists and the consultation switch, and pushes data into
 * those adapters. The callback given to bindData is kept so that later taps on the free and VIP
 * tiles can send a page code through it; taps before the first bind do nothing.
 */
package com.peldenia.pt.ui.home.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.ui.main.service.ConsultationServiceActivity;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.entities.home.AreaAndConsEntity;
import com.peldenia.pt.entities.home.NewSpecialAreaEntity;
import com.peldenia.pt.entity.user.ConsultDisplay;
import com.peldenia.pt.utils.CountUtil;
import com.norrivia.base.view.divider.DividerItemDecoration;

import java.util.List;

public class AreaHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

    // 标题
    private View mLayoutTitle;
    private LinearLayout mLlAreaLayout;
    private LinearLayout mLlRlphoneLayout;
    private RecyclerView mAreaRlphoneHorList;
    private LinearLayout mLlConsultationLayout;
    private RecyclerView mConsultationList;

    /**
     * Created once in the constructor and reused by every bind; bindData only replaces its data
     * when the new list is non-empty.
     */
    private final HorizontalAdapter mAreaAdapter;
    private final VerticalAdapter mConsultationAdapter;
    private TextView mLlSpecialAreaTitle;

    private ImageView consultSpecial;
    /**
     * Replaced on each bindData call and null until the first one, which is why onClick checks it
     * before use.
     */
    private  IHomeCallBack  IHomeCallBack;
    private RelativeLayout   homeFree;
    private RelativeLayout   homeVip;

    public AreaHolder(View itemView) {
        super(itemView);

        mLayoutTitle = itemView.findViewById(R.id.layout_title);

        mLlAreaLayout = ((LinearLayout) itemView.findViewById(R.id.ll_area_layout));
        mLlRlphoneLayout = (LinearLayout) itemView.findViewById(R.id.ll_rlphone_layout);
        mAreaRlphoneHorList = (RecyclerView) itemView.findViewById(R.id.area_rlphone_hor_list);
        mLlConsultationLayout = (LinearLayout) itemView.findViewById(R.id.ll_consultation_layout);
        mConsultationList = (RecyclerView) itemView.findViewById(R.id.consultation_list);
        homeFree = (RelativeLayout) itemView.findViewById(R.id.home_free_ry);
        homeVip = (RelativeLayout) itemView.findViewById(R.id.home_vip_ry);
        homeFree.setOnClickListener(this);
        homeVip.setOnClickListener(this);
        Drawable dividerDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.horizontal_divider);
        mAreaRlphoneHorList.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        // Vertical scrolling is forced off whatever the orientation, so this strip only ever
        // scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Auto-measure lets the nested list size itself to its items instead of needing a fixed
        // height.
        layoutManager.setAutoMeasureEnabled(true);
        mAreaRlphoneHorList.setLayoutManager(layoutManager);
        // With nested scrolling off, flings on this strip are not fed into the enclosing scrolling
        // parent.
        mAreaRlphoneHorList.setNestedScrollingEnabled(false);

        mAreaAdapter = new HorizontalAdapter();
        mAreaRlphoneHorList.setAdapter(mAreaAdapter);

        Drawable consultationdivider = ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_div_course_list);
        mConsultationList.addItemDecoration(new DividerItemDecoration(consultationdivider));
        // Both scroll directions are disabled, so the consultation list never scrolls by itself;
        // any movement must come from its parent.
        mConsultationList.setLayoutManager(new LinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mConsultationAdapter = new VerticalAdapter();
        mConsultationList.setAdapter(mConsultationAdapter);
        mLlSpecialAreaTitle=itemView.findViewById(R.id.ll_special_area_title);
        consultSpecial=itemView.findViewById(R.id.consult_special);
    }

    /**
     * @param areaEntities     区域专家绑定的数据
     * @param consultDisplay   会诊开关
     * @param healthyEntityList 讲座数据
     * @param newSpecialAreaEntities 本院专区
     * @param IHomeCallBack 首页回调
     */
    public void bindData(AreaAndConsEntity areaEntities, ConsultDisplay consultDisplay, List<HealthyEntity> healthyEntityList, final List<NewSpecialAreaEntity> newSpecialAreaEntities, com.peldenia.pt.ui.home.adapter.IHomeCallBack IHomeCallBack) {
        this.IHomeCallBack=IHomeCallBack;
        // areaEntities and both of its lists must be non-null, because size() is called on them
        // below with no check.
        final List<AreaAndConsEntity.RlphoneBean> rlphones = areaEntities.getRlphone();
        final List<AreaAndConsEntity.ConsultationBean> consultation = areaEntities.getConsultation();
        // A null lecture list and an empty one are treated alike: either hides the title.
        mLayoutTitle.setVisibility(healthyEntityList != null && healthyEntityList.size() > 0 ? View.VISIBLE : View.GONE);
        // The whole area block hides only when both lists are empty; for example, 0 phone items
        // and 2 consultations keeps it visible.
        mLlAreaLayout.setVisibility(rlphones.size() == 0 && consultation.size() == 0 ? View.GONE : View.VISIBLE);
        mLlRlphoneLayout.setVisibility(rlphones.size() > 0 ? View.VISIBLE : View.GONE);
        // All three conditions are needed: a switch object, its display flag on, and at least one
        // consultation.
        final boolean display = consultDisplay != null && consultDisplay.isDisplay() && consultation.size() > 0;
        mLlConsultationLayout.setVisibility(display ? View.VISIBLE : View.GONE);

        // On an empty list the adapter keeps its previous items, but the phone section was just
        // hidden above, so they are not shown.
        if (rlphones.size() > 0) {
            mAreaAdapter.setData(rlphones);
        }
        // Same rule as the phone list: an empty list leaves the adapter's old data in place.
        if (consultation.size() > 0) {
            mConsultationAdapter.setData(consultation);
        }
        //指导-不需要显示这个
        mLlConsultationLayout.setVisibility(View.GONE);
        // The title hides only when display is false and there are no special-area entries;
        // display true with zero entries still shows it. newSpecialAreaEntities must be non-null
        // here.
        mLlSpecialAreaTitle.setVisibility((!display)&&newSpecialAreaEntities.size()<=0?View.GONE:View.VISIBLE );
        // The entry image depends on display alone, not on the special-area list.
        consultSpecial.setVisibility(display?View.VISIBLE:View.GONE );
        //跳转会诊服务首页面
        consultSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The event name is the counthead string, then "consultation", then an empty third
                // part, so it ends with an underscore.
                CountUtil.getInstance().OnEventCount(v.getContext(), String.format("%s_%s_%s",
                        v.getResources().getString(R.string.counthead), "consultation", ""));
                ConsultationServiceActivity.startActivityByParams(v.getContext());
            }
        });
        if(newSpecialAreaEntities.size()>0){
        }
    }

    /**
     * VdsAgent.onClick runs first for click tracking; the tiles then map to page codes "1" (free)
     * and "2" (VIP), the same codes ClassificationHolder sends for its own free and VIP tiles.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.home_free_ry:
                // A tap that comes before any bindData finds no callback and is ignored.
                if(IHomeCallBack!=null){
                    IHomeCallBack.setVIPPageInfo("1");
                }
                break;
            case R.id.home_vip_ry:
                if(IHomeCallBack!=null){
                    IHomeCallBack.setVIPPageInfo("2");
                }
                break;
            default:
                break;
        }
    }
}
