/*
 * Demo screen on the custom action-bar base activity. It reads one string argument, shows
 * example_activity, and puts two clickable icons and a title drop-down icon in the action bar.
 */
package com.peldenia.pt.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.LYActionBarActivity;

public class ExampleActivity extends LYActionBarActivity {
    private static final String TAG = "ExampleActivity";
    public final static String ARG_KEY1 = "arg_key1";
    private String mParam1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getIntent().getExtras();
        if(args != null) {
            mParam1 = args.getString(ARG_KEY1);
        }

        // After recreation the saved value replaces the launch extra; if onSaveInstanceState
        // skipped an empty value, mParam1 becomes null here.
        if(savedInstanceState != null) {
            mParam1 = savedInstanceState.getString(ARG_KEY1);
        }


        // The layout is set before initView, which then configures the base activity's action bar.
        setLYContentView(R.layout.example_activity);
        initView();
        obtainDataFromServer();
    }

    @Override
    public String setTag() {
        return "tag_example_activity";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty or null values are not saved.
        if(!TextUtils.isEmpty(mParam1)) {
            outState.putString(ARG_KEY1, mParam1);
        }
    }


    private void initView(){
        getLYActionBar().setTitleText("例子");
        ImageView cameraImg = new ImageView(this);
        cameraImg.setImageResource(android.R.drawable.ic_menu_camera);
        cameraImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before showing the toast.
                VdsAgent.onClick(this, v);
                showToast("hello",Toast.LENGTH_LONG);
            }
        });
        ImageView addImg = new ImageView(this);
        addImg.setImageResource(android.R.drawable.ic_menu_add);
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showToast("hello1",Toast.LENGTH_LONG);
            }
        });
        // Right-side icons are added in call order, camera first and then add.
        getLYActionBar().addRightView(cameraImg);
        getLYActionBar().addRightView(addImg);
        ImageView agendaImg = new ImageView(this);
        agendaImg.setImageResource(android.R.drawable.ic_menu_agenda);
        getLYActionBar().setTitleDropDown(agendaImg);
    }

    /**
     * Empty: nothing is fetched yet.
     */
    private void obtainDataFromServer(){

    }
}
