/*
 * Pairs one ConsultationService with the listener for its action button, and copies both onto a
 * list row.
 */
package com.norrivia.android.consultation.pt.ui.main.service;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norrivia.android.consultation.pt.R;

public class ServiceViewModel {

    private final ConsultationService service;
    private final View.OnClickListener mActionListener;

    public ServiceViewModel(ConsultationService service,
                            View.OnClickListener actionListener) {
        this.service = service;
        this.mActionListener = actionListener;
    }

    /**
     * Sets the name, description and button label from the service and then sets this model's
     * listener on the button. Rows are recycled, so each bind overwrites whatever an earlier model
     * left on the same holder.
     */
    public void bind(BaseViewHolder holder) {
        holder.setText(R.id.text_name, service.getName());
        holder.setText(R.id.text_description, service.getDesc());
        holder.setText(R.id.button_action, service.getActionName());
        holder.getView(R.id.button_action).setOnClickListener(mActionListener);
    }
}
