/*
 * Lists an InConsultation's details in a RecyclerView, with a dashed line beside the list. For
 * status 4 it adds a toggle that folds the list to its first two entries or expands it to all of
 * them. setData must run before the toggle is clicked, because it creates the adapter that the
 * click handler uses. After each data change, the dash line's height is matched to the list's
 * height once layout has run.
 */
package com.norrivia.consulation.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.base.utils.TintUtils;
import com.norrivia.consulation.R;
import com.norrivia.consulation.entities.DetailsEntity;
import com.norrivia.consulation.entities.InConsultation;
import com.norrivia.consulation.ui.consultation.BaseFlowPathActivity;
import com.norrivia.consulation.ui.consultation.FlowPathContentAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowPathContentView extends RelativeLayout{

    private RecyclerView recyclerView;
    private InConsultation inConsultation;
    /**
     * true means the two-item folded list is showing. It starts true to match the folded list that
     * getDetails gives for status 4.
     */
    private boolean isFold = true;
    FlowPathContentAdapter adapter;
    private DashView dashView;
    private View lay_expand;
    private TextView text_expand;
    private ImageView img_expand;

    public FlowPathContentView(Context context) {
        super(context);
        init();
    }

    public FlowPathContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowPathContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates a fresh adapter on every call. Its first list comes from getDetails, which also
     * shows or hides the toggle.
     */
    public void setData(InConsultation inConsultation , BaseFlowPathActivity.CallBack callBack){
        this.inConsultation = inConsultation;
        adapter = new FlowPathContentAdapter(getContext(), getDetails(), getChangeTime(), callBack);
        recyclerView.setAdapter(adapter);
        reLayoutDashView();
    }

    private void init() {
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.fragment_flow_path_content , this, true);
        recyclerView = (RecyclerView)view. findViewById(R.id.recycler_view);
        dashView = (DashView)view.findViewById(R.id.dashView);
        lay_expand = view.findViewById(R.id.lay_expand);
        text_expand = (TextView) view.findViewById(R.id.text_expand);
        img_expand = (ImageView) view.findViewById(R.id.img_expand);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not scroll by itself inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        Drawable img_expand_Drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_expend);
        // Tints the expand arrow with the theme colour before it is shown.
        img_expand_Drawable = TintUtils.tintDrawable(img_expand_Drawable, ColorStateList.valueOf(getContext().getResources().getColor(R.color.theme_color)));
        img_expand.setImageDrawable(img_expand_Drawable);
        lay_expand.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The adapter's own list is cleared and refilled. It is a copy of inConsultation's
                // details, so clearing it leaves the backing list intact.
                adapter.getDetails().clear();
                // The arrow is rotated using the old state before isFold flips. Expanding also
                // passes the change time to the adapter again, and the label switches between "收起"
                // (collapse) and "展开" (expand).
                if (isFold){
                    rotationExpandImage(isFold);
                    isFold = false;
                    text_expand.setText("收起");
                    adapter.getDetails().addAll(getDetailsExpend());
                    adapter.setChangeTime(getChangeTime());
                }else{
                    rotationExpandImage(isFold);
                    isFold = true;
                    text_expand.setText("展开");
                    adapter.getDetails().addAll(getDetailsFold());
                }
                // Refreshes the whole list, because its contents were replaced rather than changed
                // one item at a time.
                adapter.notifyDataSetChanged();
                reLayoutDashView();
            }
        });

    }

    /**
     * true turns the arrow from 0 to 180 degrees and false turns it from 180 to 360, so two clicks
     * bring it back to where it started. Each turn takes 500 ms.
     */
    private void rotationExpandImage(boolean fold) {
        ObjectAnimator oa;
        if (fold){
            oa = ObjectAnimator.ofFloat(img_expand, "rotation", 0, 180);
        }else{
            oa = ObjectAnimator.ofFloat(img_expand, "rotation", 180, 360);
        }
        oa.setDuration(500);
        oa.start();
    }

    private void reLayoutDashView() {
        // Posted so the RecyclerView height is read after the pending layout. Read immediately, it
        // could still be the old height.
        dashView.post(new Runnable() {
            @Override
            public void run() {
                dashView.getLayoutParams().height = recyclerView.getHeight();
                dashView.requestLayout();
            }
        });
    }

    private List<DetailsEntity> getDetails() {
            List<DetailsEntity> list;
            // Status 4 shows the toggle and starts folded. Any other status hides the toggle and
            // passes inConsultation's own list to the adapter, not a copy.
            if (inConsultation.getStatus() == 4 ){
                lay_expand.setVisibility(View.VISIBLE);
                list = getDetailsFold();
            }else {
                lay_expand.setVisibility(View.GONE);
                list = inConsultation.getDetails();
            }
        return list;
    }

    private List<DetailsEntity> getDetailsExpend() {
        return inConsultation.getDetails();
    }

    private String getChangeTime() {
        return inConsultation.getButtonchangetime();
    }
    /**
     * Returns at most the first two details as a copied list, or null when details are null; e.g.
     * 5 details give indices 0 and 1.
     */
    private List<DetailsEntity> getDetailsFold() {
        List<DetailsEntity> tempArrList = null;
        if (null != inConsultation.getDetails()){
            int size = 2;
            // For example, a single detail gives size 1, so subList(0, 1) stays in range.
            if (inConsultation.getDetails().size() <= 2){
                size = inConsultation.getDetails().size();
            }
            tempArrList = new ArrayList<DetailsEntity>(inConsultation.getDetails().subList(0, size));
        }else {
            tempArrList = inConsultation.getDetails();
        }
        return tempArrList;
    }

}
