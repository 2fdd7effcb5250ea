/*
 * Shows a fixed list of two consultation services in a RecyclerView, and each entry's action
 * button opens its own screen. The adapter is built once in onCreate from getData, so it exists
 * before any view does. onViewCreated then attaches it to the inflated RecyclerView with a
 * vertical layout and a divider. The pause, resume, hidden-change and visibility-hint overrides
 * call super first and then report the same event to VdsAgent.
 */
package com.norrivia.android.consultation.pt.ui.main.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.ui.doctor.DoctorListActivity;
import com.norrivia.android.consultation.pt.ui.expert.ExpertTeamListActivity;
import com.norrivia.base.view.divider.DividerItemDecoration;

import java.util.Arrays;
import java.util.List;

@Instrumented
public class ServiceFragment extends Fragment {


    /**
     * Created in onCreate, which runs once per fragment instance, so the same adapter is set on
     * each RecyclerView that onViewCreated builds, even if the view is torn down and re-inflated.
     */
    private ServiceAdapter adapter;
    private RecyclerView mRecyclerView;

    public ServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData reads string resources through getString, which needs the fragment attached to a
        // context; onCreate runs after attachment, so the strings resolve here.
        adapter = new ServiceAdapter(getData());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        return inflater.inflate(R.layout.layout_consultation_service, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // False tells the RecyclerView that adapter changes may change its own size, so it
        // re-measures instead of assuming fixed bounds.
        mRecyclerView.setHasFixedSize(false);
        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.drawable_decoration), 2);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns an Arrays.asList list, which is fixed-size: set works, but add or remove throws
     * UnsupportedOperationException. The expert-team entry is first and the consign-doctor entry
     * second, and each passes an empty string as its fourth service argument.
     */
    public List<ServiceViewModel> getData() {
        return Arrays.asList(
                new ServiceViewModel(new ConsultationService(getString(R.string.consultation_service_expert_team_name),
                        getString(R.string.consultation_service_expert_team_desc),
                        getString(R.string.consultation_service_expert_team_action),
                        "")
                        , new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The click is reported to VdsAgent before the expert team list is
                        // started, so tracking sees every tap even if the launch fails.
                        VdsAgent.onClick(this, v);
                        startActivity(new Intent(v.getContext(), ExpertTeamListActivity.class));
                    }
                }),
                new ServiceViewModel(new ConsultationService(getString(R.string.consultation_service_consign_doctor_name),
                        getString(R.string.consultation_service_consign_doctor_desc),
                        getString(R.string.consultation_service_consign_doctor_action),
                        "")
                        , new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The Intent is built from the clicked view's context, but it is launched
                        // through the fragment's startActivity.
                        startActivity(new Intent(v.getContext(), DoctorListActivity.class));
                    }
                }));
    }

    /**
     * These four overrides keep VdsAgent in step with what the user can actually see; each must
     * call super before reporting.
     */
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
