/*
 * Binds each Patient to a row of the patient list layout. It fills in the name, age and sex, and
 * turns the numeric relation code into a text label.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.consulation.entities.Patient;

public class PatientListAdapter extends BaseQuickAdapter<Patient, BaseViewHolder> {

    /**
     * Labels for relation codes 2 through 11, looked up by the code minus 2.
     */
    public static final String[] RELATION = {"父亲", "母亲", "配偶", "儿子", "女儿", "兄弟", "姐妹", "亲戚", "朋友", "其他"};

    public PatientListAdapter() {
        super(R.layout.item_patient_list_new, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Patient data) {
        holder.setText(R.id.tv_patient_name, data.getName());
        holder.setText(R.id.tv_patient_age, data.getAge());
        holder.setText(R.id.tv_patient_sex, data.getSex());
        // Codes 2 to 11 map onto RELATION, so code 5 gives index 3. Code 1 shows the fixed self
        // label, and any other code sets no relation text.
        if (data.getRelation() > 1 && data.getRelation() < 12) {
            holder.setText(R.id.tv_patient_relative, RELATION[data.getRelation() - 2]);
        } else if (data.getRelation() == 1) {
            holder.setText(R.id.tv_patient_relative, "自己");
        }
    }
}
