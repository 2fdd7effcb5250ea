/*
 * Shows a patient screen from activity_consultation_patient. It looks up three text views for the
 * patient's name, content and history, and attaches the three listener fields to the patient,
 * content and history rows. The onActivityResult override only passes the result to super.
 */
package com.norrivia.android.consultation.pt.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.norrivia.android.consultation.pt.R;

public class ConsultationPatientActivity extends AppCompatActivity {

    private TextView mPatientNameTextView;
    private TextView mPatientContentTextView;
    private TextView mPatientHistoryTextView;

    /**
     * These fields are read once, in onCreate, when they are passed to setOnClickListener.
     * Assigning them later does not reach the rows, because each row keeps the value it was given
     * at that moment.
     */
    private View.OnClickListener mPatientListener;
    private View.OnClickListener mPatientContentListener;
    private View.OnClickListener mPatientHistoryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consultation_patient);

        mPatientNameTextView = (TextView) findViewById(R.id.text_patient_name);
        mPatientContentTextView = (TextView) findViewById(R.id.text_patient_content);
        mPatientHistoryTextView = (TextView) findViewById(R.id.text_patient_history);

        // The listeners go on the line containers, so the whole row responds to a tap rather than
        // only its text view.
        findViewById(R.id.line_patient).setOnClickListener(mPatientListener);
        findViewById(R.id.line_patient_content).setOnClickListener(mPatientContentListener);
        findViewById(R.id.line_patient_history).setOnClickListener(mPatientHistoryListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
