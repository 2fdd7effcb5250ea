/*
 * Edits a patient's basic health info as checkbox groups and saves it. On create, the patient's
 * health filter is fetched by rid and each item becomes a title plus one CheckBox per tag. Ticking
 * a box writes straight into its PatientTag, and the listener enforces single choice or the
 * exclusive "无" option. Save builds a PatientHealthForm from mHealthInfo's marital, allergy,
 * medical, operation and family history items and, once the save succeeds, finishes with
 * RESULT_OK.
 */
package com.norrivia.consulation.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.ui.Bar;
import com.norrivia.base.ui.BaseActivity;
import com.norrivia.consulation.api.PatientDao;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.entities.patient.PatientBasicInfoItem;
import com.norrivia.consulation.entities.patient.PatientHealthForm;
import com.norrivia.consulation.entities.patient.PatientHealthInfo;
import com.norrivia.consulation.entities.patient.PatientTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊人的基本信息（婚姻状况、过敏史、既往史、手术史、家族病史）：选标签后保存
 */
public class PatientBasicInfoActivity extends BaseActivity {

    private Patient mPatient;
    /**
     * Null until the filter request returns, and save does nothing while it is null.
     */
    private PatientHealthInfo mHealthInfo;
    private LinearLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass a Patient under "patient": its rid is read below without a null
        // check.
        mPatient = getIntent().getParcelableExtra("patient");
        ScrollView scrollView = new ScrollView(this);
        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        // 14dp in pixels, for example 42px at density 3.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        mContent.setPadding(pad, pad, pad, pad);
        scrollView.addView(mContent);
        setContentView(scrollView);
        Bar bar = new Bar(this);
        bar.setTitle("基本信息");
        bar.setMenu("保存", mSaveListener);
        addSubscription(PatientDao.getpatienthealthfilter(mPatient.getRid()).subscribe(mInfoObserver));
    }

    private void showItems(List<PatientBasicInfoItem> items) {
        mContent.removeAllViews();
        for (final PatientBasicInfoItem item : items) {
            // Null items are skipped, so they leave no title and no boxes.
            if (item == null) {
                continue;
            }
            TextView title = new TextView(this);
            title.setText(item.getTitle());
            mContent.addView(title);
            // Boxes are added in tag order, so boxes.get(i) always pairs with
            // getPatientTagList().get(i).
            final List<CheckBox> boxes = new ArrayList<>();
            for (final PatientTag tag : item.getPatientTagList()) {
                final CheckBox box = new CheckBox(this);
                box.setText(tag.getName());
                // The initial state is set before the listener is attached, so loading data does
                // not trigger the exclusion logic.
                box.setChecked(tag.isChecked());
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The tag model is updated on every change, including unchecks caused by
                        // the loop below.
                        tag.setChecked(isChecked);
                        // 单选，或多选里的“无”：选中它就取消其余的
                        if (isChecked) {
                            // Only boxes created so far are visited, which by the time a user taps
                            // is the whole group. Unchecking another box re-enters this listener
                            // with false, which only updates that tag.
                            for (int i = 0; i < boxes.size(); i++) {
                                PatientTag other = item.getPatientTagList().get(i);
                                // Example in a multi-choice group with "无", A and B: checking A
                                // unchecks only "无", while checking "无" unchecks A and B. In a
                                // TYPE_1 group, checking any box unchecks all the others.
                                if (boxes.get(i) != box && (item.getType() == PatientBasicInfoItem.TYPE_1
                                        || "无".equals(tag.getName()) || "无".equals(other.getName()))) {
                                    boxes.get(i).setChecked(false);
                                }
                            }
                        }
                    }
                });
                boxes.add(box);
                mContent.addView(box);
            }
        }
    }

    private PatientHealthForm.PatientHealthFormItem toFormItem(PatientBasicInfoItem item) {
        if (item == null) {
            // A missing item yields a null form entry instead of an empty one.
            return null;
        }
        PatientHealthForm.PatientHealthFormItem formItem = new PatientHealthForm.PatientHealthFormItem();
        List<String> checked = new ArrayList<>();
        for (PatientTag tag : item.getPatientTagList()) {
            if (tag.isChecked()) {
                // Names are collected in tag order. Only tags that are checked at save time are
                // sent.
                checked.add(tag.getName());
            }
        }
        formItem.setChecked(checked);
        formItem.setOther(item.getOther());
        return formItem;
    }

    private final View.OnClickListener mSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHealthInfo == null) {
                return;
            }
            PatientHealthForm form = new PatientHealthForm();
            form.setPatientid(mPatient.getRid());
            form.setMaritalstatus(toFormItem(mHealthInfo.getMaritalstatus()));
            form.setAllergyhistory(toFormItem(mHealthInfo.getAllergyhistory()));
            form.setMedicalhistory(toFormItem(mHealthInfo.getMedicalhistory()));
            form.setOperationhistory(toFormItem(mHealthInfo.getOperationhistory()));
            form.setFamilymedicalhistory(toFormItem(mHealthInfo.getFamilymedicalhistory()));
            addSubscription(PatientDao.modifypatienthealthinfo(form).subscribe(mSaveObserver));
        }
    };

    private final ResonseObserver<PatientHealthInfo> mInfoObserver = new ResonseObserver<PatientHealthInfo>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(PatientHealthInfo info) {
            mHealthInfo = info;
            // The info is kept even without a filter list, so save can still run while nothing is
            // shown.
            if (info != null && info.getFilterList() != null) {
                showItems(info.getFilterList());
            }
        }
    };

    private final ResonseObserver<Object> mSaveObserver = new ResonseObserver<Object>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(Object o) {
            // The result and finish happen only on success. A failed save leaves the page open.
            setResult(RESULT_OK);
            finish();
        }
    };
}
