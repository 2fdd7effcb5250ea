/*
 * Test screen on the custom action-bar base activity that builds its content in code instead of
 * from a layout resource. onCreate restores one string argument and records the display's pixel
 * size in static fields. It then installs the view returned by create, a container holding one
 * Button per department label, and adds two toast icons and a drop-down icon to the action bar.
 */
package com.peldenia.pt.pages;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.base.LYActionBarActivity;
import com.peldenia.pt.widgets.AutoNewLineLayout;

//定义该类，注册该类的tag
public class TestActivity extends LYActionBarActivity {
    private static final String TAG = "SectionListView";
    public final static String ARG_KEY1 = "arg_key1";
    private String mParam1;
    //屏幕的宽高
    private static int screenWidth;
    /**
     * Both fields are static, so they are shared by every instance and overwritten on each
     * onCreate.
     */
    private static int screenHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果之前启动此Activity的时候，有参数，获取参数
        Bundle args = getIntent().getExtras();
        if(args != null) {
            mParam1 = args.getString(ARG_KEY1);
        }
        //如果有保存的状态信息，恢复参数
        if(savedInstanceState != null) {
            // A saved value replaces the launch extra after recreation; when nothing was saved,
            // this sets mParam1 to null.
            mParam1 = savedInstanceState.getString(ARG_KEY1);
        }
        //获得手机的宽高值
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Pixel sizes come from the resources' DisplayMetrics and are only logged below.
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        Log.i(TAG, "screenWidth:"+ screenWidth +",screenHeight:"+ screenHeight);
        // The content view is built by create instead of being inflated from a layout resource.
        setLYContentView(create(this));
        initComponent();    //初始化组件，设置事件监听
        obtainDataFromServer();


    }

    @Override
    public String setTag() {
        //设置tag
        return "tag_test_activity";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(!TextUtils.isEmpty(mParam1)) {
            outState.putString(ARG_KEY1, mParam1);
        }
    }

    //初始化组件,设置事件监听
    private void initComponent(){
        getLYActionBar().setTitleText("例子");
        ImageView cameraImg = new ImageView(this);
        cameraImg.setImageResource(android.R.drawable.ic_menu_camera);
        cameraImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicks only show toasts; nothing else is wired to these icons.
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
        getLYActionBar().addRightView(cameraImg);
        getLYActionBar().addRightView(addImg);
        ImageView agendaImg = new ImageView(this);
        agendaImg.setImageResource(android.R.drawable.ic_menu_agenda);
        getLYActionBar().setTitleDropDown(agendaImg);
    }
    //更新数据函数
    private void obtainDataFromServer(){

    }

    //产生一个显示布局
    public static View create(Context context) {
        // create needs only a Context, so it can build the view outside this activity.
        AutoNewLineLayout linear = new AutoNewLineLayout(context);

        // Full width, with the height fitted to the buttons.
        ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置布局属性
        linear.setLayoutParams(params);

        String[] department = new String[]{
                "心血管内科",
                "神经内科",
                "消化内科",
                "免疫科",
                "过敏反应科",
                "血液科",
                "老年病科",
                "普通内科",
                "妇科",
                "产科",
                "第要和产",
                "儿科",
                "第八个八个八个科科科科和产"
        };
        Paint paint = new Paint();
        // One Button per label in array order, so the 13 labels give 13 buttons, and none of them
        // has a click listener.
        for (int i = 0; i < department.length; i++) {
            String depam = department[i];
            // 创建 Button
            Button b = new Button(context);
            //设置文字并添加Button
            b.setText(depam);
            // Each button is added with the container's default layout params.
            linear.addView(b);
        }
        // The container is returned unattached, and the caller installs it.
        return linear;

    }

}
