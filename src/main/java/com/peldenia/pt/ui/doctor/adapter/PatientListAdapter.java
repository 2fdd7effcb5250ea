/*
 * Shows Patient records in a RecyclerView, one item_patient_list row each, with name, sex, age, an
 * authentication badge and a relation label. setData copies the given patients into the adapter's
 * own list and redraws everything. Each bound row gets an ActionListener tied to its patient. A
 * tap goes to OnItemClickListener.onClick and a long press to onDelete, on the listener set
 * through setOnItemClickListener.
 */
package com.peldenia.pt.ui.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.consulation.entities.Patient;
import com.peldenia.pt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表
 */
public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.Holder> {

    /**
     * Ten labels indexed by relation code minus 2, so codes 2 to 11 are covered.
     */
    public static final String[] RELATION = {"父亲", "母亲", "配偶", "儿子", "女儿", "兄弟", "姐妹", "亲戚", "朋友", "其他"};

    private OnItemClickListener mItemClickListener;
    private Context context;
    private List<Patient> list;

    public PatientListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * The caller's list is copied element by element, so later changes to it do not reach the
     * adapter until setData is called again; null leaves the adapter empty.
     */
    public void setData(List<Patient> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public Patient getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void resetItemScroll() {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_patient_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Patient patient = list.get(position);
        holder.name.setText(replaceNull(patient.getName()));
        holder.sex.setText(replaceNull(patient.getSex()));
        holder.age.setText(replaceNull(patient.getAge()));

        // Only authstatus "2" shows the badge; otherwise the image is cleared so a recycled row
        // does not keep a previous patient's badge.
        if ("2".equals(patient.getAuthstatus())) {
            holder.auth.setImageResource(R.drawable.ic_auth);
        } else {
            holder.auth.setImageBitmap(null);
        }

        // Relation codes 2..11 map onto RELATION; 1 means the user themself
        if (patient.getRelation() > 1 && patient.getRelation() < 12) {
            // For example, relation 3 reads RELATION[1] and relation 11 reads RELATION[9], the
            // last entry.
            holder.relative.setText(RELATION[patient.getRelation() - 2]);
        } else if (patient.getRelation() == 1) {
            holder.relative.setText("自己");
        }

        // A fresh listener per bind ties the row to the patient it currently shows, so a recycled
        // view never reports its old patient.
        ActionListener listener = new ActionListener(patient);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnLongClickListener(listener);
    }

    private String replaceNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Looks up the row's child views once, when the row is inflated, so binding only sets their
     * content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView auth;
        TextView name;
        TextView sex;
        TextView age;
        TextView relative;

        public Holder(View itemView) {
            super(itemView);
            auth = (ImageView) itemView.findViewById(R.id.iv_patient_auth);
            name = (TextView) itemView.findViewById(R.id.tv_patient_name);
            sex = (TextView) itemView.findViewById(R.id.tv_patient_sex);
            age = (TextView) itemView.findViewById(R.id.tv_patient_age);
            relative = (TextView) itemView.findViewById(R.id.tv_patient_relative);
        }
    }

    public interface OnItemClickListener {
        void onClick(Patient patient);

        void onDelete(Patient patient);
    }

    private class ActionListener implements View.OnClickListener, View.OnLongClickListener {
        private Patient patient;

        public ActionListener(Patient patient) {
            this.patient = patient;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            mItemClickListener.onClick(patient);
        }

        @Override
        public boolean onLongClick(View v) {
            mItemClickListener.onDelete(patient);
            // Returning true consumes the long press, so no click is reported after it.
            return true;
        }
    }

}
