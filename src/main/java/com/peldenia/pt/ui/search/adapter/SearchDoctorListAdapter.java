/*
 * Fills each doctor search row with the doctor's name, title, hospital, specialty text and photo.
 * A tap anywhere on the row passes that row's entity to the callback.
 */
package com.peldenia.pt.ui.search.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.search.categroy.SearchDoctorEntity;

import java.util.ArrayList;

public class SearchDoctorListAdapter extends BaseQuickAdapter<SearchDoctorEntity, BaseViewHolder> {
    private IDoctorListCallBack callback;

    public SearchDoctorListAdapter(ArrayList<SearchDoctorEntity> searchDoctorEntities, IDoctorListCallBack callBack) {
        super(R.layout.layout_doctor_item, searchDoctorEntities);
        callback = callBack;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SearchDoctorEntity doctor) {
        holder.setText(R.id.text_name, doctor.getUserName());
        holder.setText(R.id.text_degree, doctor.getTitle());
        holder.setText(R.id.text_hospital, doctor.getHospital());
        // A null or empty specialty shows as an empty string. Otherwise the fixed label is put in
        // front, so "knee" shows as 擅长:knee.
        holder.setText(R.id.text_description, TextUtils.isEmpty(doctor.getGoodat()) ? "" : String.format("擅长:%s", doctor.getGoodat()));
        AsyncImageView head =(AsyncImageView) holder.getView(R.id.image_icon);
        head.loadImageFromURL(doctor.getPhoto());
        // A new listener is set on every bind, so a recycled row reports the entity it shows now
        // and not an earlier one.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The tap is reported to the instrumentation agent before the callback runs.
                VdsAgent.onClick(this, v);
                callback.clickDoctor(doctor);
            }
        });
    }
}
