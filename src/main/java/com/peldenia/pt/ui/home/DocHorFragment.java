/*
 * Shows a horizontal row of recommended doctor cards, each a quarter of the screen wide, built
 * from a parcelable list passed in the fragment arguments under KEY. onCreateView inflates the
 * container and computes the card width; onActivityCreated then reads the arguments and inflates
 * one card per entry, so the width is already set when initData runs. Tapping a card opens either
 * a doctor screen or a team screen, depending on the entry. Lifecycle and visibility callbacks are
 * forwarded to VdsAgent.
 */
package com.peldenia.pt.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.widgets.CustomImageView;

import java.util.ArrayList;

@Instrumented
public class DocHorFragment extends Fragment {

    public static final String KEY = "KEY";

    private LinearLayout llDocHorContainer;

    private ArrayList<DoctorRecommendEntity> docRecList;

    /**
     * Pixel width of each card, set in onCreateView before any card is built; it stays 0 until
     * then.
     */
    private int width = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vRoot = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doc_hor, container, false);
        llDocHorContainer = (LinearLayout) vRoot.findViewById(R.id.ll_doc_hor_container);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Integer division drops the remainder, e.g. a 1080 px display gives 270 px cards and a
        // 1082 px display also gives 270.
        width = wm.getDefaultDisplay().getWidth() / 4;

        return vRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initParams();
        initData();
    }

    private void initParams() {
        Bundle args = getArguments();
        if (args != null) {
            // With no list under KEY this stays null, and initData then adds no cards.
            docRecList = args.getParcelableArrayList(KEY);
        }
    }

    private void initData() {

        // A null or empty list leaves the container empty.
        if (docRecList != null && docRecList.size() > 0) {
            for (final DoctorRecommendEntity entity : docRecList) {
                View vItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_doc_hor_list, null, false);
                // The item was inflated without a parent, so its layout root's size attributes are
                // not applied; these params fix the card to the computed width and the container's
                // full height.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                vItem.setLayoutParams(params);
                CustomImageView ivDoctorImage = (CustomImageView) vItem.findViewById(R.id.iv_doctor_image);
                TextView tvDoctorName = (TextView) vItem.findViewById(R.id.tv_doctor_name);
                TextView tvDoctorDept = (TextView) vItem.findViewById(R.id.tv_doctor_dept);
                TextView tvDoctorTitle = (TextView) vItem.findViewById(R.id.tv_doctor_title);
                ivDoctorImage.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
                tvDoctorName.setText(entity.getName());
                tvDoctorDept.setText(entity.getDept());
                tvDoctorTitle.setText(entity.getTitle());

                // The listener captures the loop's final entity, so each card opens its own entry.
                vItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // TextUtils.isEmpty treats both null and "" as no team, which routes to
                        // ClinicActivity with the doctor's rid under "doctorId"; otherwise the
                        // team id goes to DoctorTeamDetailsActivity under "rid".
                        if (TextUtils.isEmpty(entity.getTeamid())) {
                            //进入医生详情
                            Intent intent = new Intent(v.getContext(), ClinicActivity.class);
                            intent.putExtra("doctorId", entity.getRid());
                            v.getContext().startActivity(intent);
                        } else {
                            //进入团队详情
                            Intent intent = new Intent(v.getContext(), DoctorTeamDetailsActivity.class);
                            intent.putExtra("rid", entity.getTeamid());
                            v.getContext().startActivity(intent);
                        }
                    }
                });

                // Cards are appended in list order.
                llDocHorContainer.addView(vItem);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
