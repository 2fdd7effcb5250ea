/*
 * Binds each PatientHistory record to one list row: its date, content, hospital and department go
 * into text views, and its pictures fill a nested vertical grid of four columns backed by a fresh
 * FileDetailsImgAdapter. The row's button and nested grid are registered as child-click targets,
 * so clicks on them reach whatever child-click listener the owning screen sets on this adapter.
 */
package com.peldenia.pt.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrivia.consulation.entities.PatientHistory;
import com.peldenia.pt.R;

import java.util.List;

public class FileDetailsAdapter extends BaseQuickAdapter<PatientHistory, BaseViewHolder> {

    /**
     * Refers only to the image adapter built for the most recently bound row; each convert call
     * replaces it.
     */
    private FileDetailsImgAdapter fileDetailsImgAdapter;

    public FileDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<PatientHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientHistory item) {
        helper.addOnClickListener(R.id.item_fd_btn);
        helper.addOnClickListener(R.id.item_fd_recycler);

        helper.setText(R.id.item_fd_time, item.getDate());

        helper.setText(R.id.item_fd_content, item.getContent());

        helper.setText(R.id.item_fd_hospital, item.getHospital());
        helper.setText(R.id.item_fd_room, item.getDepartment());

        RecyclerView mRecyclerView = helper.getView(R.id.item_fd_recycler);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 4);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        fileDetailsImgAdapter = new FileDetailsImgAdapter(mContext, item.getPictures());
        mRecyclerView.setAdapter(fileDetailsImgAdapter);
    }
}
