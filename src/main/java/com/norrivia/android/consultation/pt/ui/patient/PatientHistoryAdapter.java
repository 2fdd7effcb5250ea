/*
 * Binds each PatientHistory's content, hospital, department and date into one item row.
 * getItemCount also works as a hook: every time the RecyclerView asks for the count, the stored
 * empty view is shown or hidden to match.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.consulation.entities.PatientHistory;

public class PatientHistoryAdapter extends BaseQuickAdapter<PatientHistory, BaseViewHolder> {

    private View emptyView;

    public PatientHistoryAdapter() {
        super(R.layout.layout_patient_history_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientHistory item) {
        helper.setText(R.id.text_history_content, item.getContent());
        helper.setText(R.id.text_history_hospital, item.getHospital());
        helper.setText(R.id.text_history_department, item.getDepartment());
        helper.setText(R.id.text_date, item.getDate());
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        checkIfEmpty(count);
        return count;
    }

    /**
     * Compares the full count, headers included, with the header count. For example, one header
     * and no records gives 1 <= 1, so the view is shown.
     */
    private void checkIfEmpty(int itemCount) {
        if (emptyView != null) {
            // Only the header is present: show the empty view inside it.
            boolean newEmpty = itemCount <= getHeaderLayoutCount();
            boolean oldEmpty = emptyView.getVisibility() == View.VISIBLE;
            // Visibility is changed only when the state differs, which avoids resetting it on
            // every count query.
            if (newEmpty != oldEmpty) {
                emptyView.setVisibility(newEmpty ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
