/*
 * Collects a recharge code, checks only that it is present and long enough, and passes it to
 * ChargeCodeSearchActivity for a result. When that screen returns RESULT_OK this screen closes
 * too; otherwise it stays open so the user can enter another code.
 */
package com.peldenia.pt.ui.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;

public class ChargeCodeActivity extends BaseTextActionBarActivity {

    private Button nextBtn;
    private EditText codeEdt;
    /**
     * Request code that links the search screen's result back to this launch in onActivityResult.
     */
    private static final int REQ_CODE = 0x1024;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_chargecode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("充值码");

        nextBtn = (Button) findViewById(R.id.charge_next);
        codeEdt = (EditText) findViewById(R.id.charge_code);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Empty input gets one toast and input under 4 characters gets another: "123" is
                // rejected and "1234" goes through. The text is not trimmed, so spaces count
                // toward the length.
                if (TextUtils.isEmpty(codeEdt.getText().toString())) {
                    showToast("充值码不能为空！", Toast.LENGTH_SHORT);
                } else {
                    if (codeEdt.getText().toString().length() < 4) {
                        showToast("充值码最小只能为4位！", Toast.LENGTH_SHORT);
                    } else {

                        Intent intent = new Intent(ChargeCodeActivity.this, ChargeCodeSearchActivity.class);
                        intent.putExtra("ChargeCodeSearch", codeEdt.getText().toString());
                        startActivityForResult(intent, REQ_CODE);
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code or a cancelled result leaves this screen open.
        if(requestCode == REQ_CODE && resultCode == RESULT_OK){
            //充值成功
            finish();
        }
    }
}
