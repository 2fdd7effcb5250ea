/*
 * Fills three FollowupDigitTableView widgets with hand-built FollowupData.Stuffs samples, one each
 * through the digit, date and multi-line text display methods. When the OK button is pressed, it
 * logs the value entered in the digit widget. The layout comes from setMyContentView, and the
 * three widgets and the button are looked up from it in onCreate.
 */
package com.peldenia.pt.ui.doctor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.entity.user.FollowupData;
import com.peldenia.pt.entity.user.Stuffs;
import com.peldenia.pt.widgets.FollowupDigitTableView;

public class TActivity extends BaseActionBarActivity {
    private FollowupDigitTableView fdtvDigitView;
    private FollowupDigitTableView fdtvDateView;
    private FollowupDigitTableView fdtvMulTxtView;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stuffs is an inner class, so each sample needs its own enclosing FollowupData instance
        // to be constructed.
        FollowupData.Stuffs fStuffs = new FollowupData().new Stuffs();
        fStuffs.setStuffname("血糖值:100mmol/L1");
        fStuffs.setDesc("早餐后2小时指尖血糖值");
        fStuffs.setStuffdesc("xxxxx");

        fdtvDigitView = (FollowupDigitTableView) findViewById(R.id.fdtv_digit);
        fdtvDateView = (FollowupDigitTableView) findViewById(R.id.fdtv_date);
        fdtvMulTxtView = (FollowupDigitTableView) findViewById(R.id.fdtv_mul_txt);

        fdtvDigitView.displayInputDigit(fStuffs);

        FollowupData.Stuffs fStuffsDigit = new FollowupData().new Stuffs();
        fStuffsDigit.setStuffname("血糖值:100mmol/L2");
        fStuffsDigit.setDesc("早餐后2小时指尖血糖值");
        fStuffsDigit.setStuffdesc("xxxxx");
        // Only the date variant is also handed the activity's support FragmentManager.
        fdtvDateView.displayInputDate(fStuffsDigit, getSupportFragmentManager());

        FollowupData.Stuffs fStuffsMulTxt = new FollowupData().new Stuffs();
        fStuffsMulTxt.setStuffname("血糖值:100mmol/L3");
        fdtvMulTxtView.displayInputMulTxt(fStuffsMulTxt);

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the digit widget's current data at click time, so the logged value
                // reflects whatever was entered, not the sample set above.
                Stuffs fdt = fdtvDigitView.getStuffData();
                Log.i("TAG", "date:"+fdt.getValue());
            }
        });

    }

    @Override
    protected View setMyContentView() {
       return getLayoutInflater().inflate(R.layout.widget_followup_digit,null);
    }
}
