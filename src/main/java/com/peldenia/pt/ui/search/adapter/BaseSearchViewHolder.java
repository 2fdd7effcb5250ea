/*
 * Sets up a search result row that holds a nested vertical list which cannot scroll itself. View
 * type 8 gets a doctor list adapter and view type 9 a team list adapter, and both adapters share
 * the same click callback. With any other view type, both adapter fields stay null. The nested
 * list starts empty with load-more turned off, so other code must fill it through the protected
 * adapter fields.
 */
package com.peldenia.pt.ui.search.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.peldenia.pt.R;
import com.norrivia.base.view.divider.DividerItemDecoration;

import java.util.ArrayList;

public class BaseSearchViewHolder extends BaseViewHolder {
    /**
     * Only the field that matches the view type is set, so code that reads these fields must allow
     * for null.
     */
    protected SearchDoctorListAdapter mDoctorListAdapter;
    protected SearchTeamListAdapter mTeamListAdapter;

    public BaseSearchViewHolder(int currentViewType, View view, IDoctorListCallBack callBack) {
        super(view);
        // 8: doctor list, 9: team list
        if (8 == currentViewType) {
            RecyclerView mRecyclerView = (RecyclerView) this.getView(R.id.list_search_doctor);
            // With both scroll directions disabled, the nested list never scrolls by itself, so
            // scroll gestures pass to the outer list.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });

            // The divider drawable is drawn between the rows of the nested list.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_div_course_list));
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mDoctorListAdapter = new SearchDoctorListAdapter(new ArrayList<>(), callBack);
            mRecyclerView.setAdapter(mDoctorListAdapter);
            // With load-more off, the nested list shows no load-more footer and never asks for
            // more pages.
            mDoctorListAdapter.setEnableLoadMore(false);
        } else if (9 == currentViewType) {
            // Uses the same list view and the same setup as the doctor branch; only the adapter is
            // different.
            RecyclerView mRecyclerView = (RecyclerView) this.getView(R.id.list_search_doctor);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_div_course_list));
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mTeamListAdapter = new SearchTeamListAdapter(new ArrayList<>(), callBack);
            mRecyclerView.setAdapter(mTeamListAdapter);
            mTeamListAdapter.setEnableLoadMore(false);
        }
    }
}
