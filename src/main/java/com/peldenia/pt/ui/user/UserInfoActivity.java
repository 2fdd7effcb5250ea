/*
 * Shows the signed-in user's name, sex, place and ID card number, and opens the edit screen for
 * whichever row is tapped. The fields are filled in onResume from the user cached in UserManager,
 * not in initView, so they refresh after returning from the edit screen. Each tap passes the row
 * label and the value currently on screen to UserInfoUpdateActivity.
 */
package com.peldenia.pt.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.entities.UserSpaceInfoEntity;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.login.UserManager;

/**
 * 个人信息：显示姓名、性别、所在地、身份证，点击一项进入 UserInfoUpdateActivity 修改
 */
public class UserInfoActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView mName;
    private TextView mSex;
    private TextView mPlace;
    private TextView mIdcard;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_userinfo_layout, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("个人信息");
        hideMyRightView();
        mName = (TextView) findViewById(R.id.userspace_info_name);
        mSex = (TextView) findViewById(R.id.userspace_info_sex);
        mPlace = (TextView) findViewById(R.id.userspace_info_place);
        mIdcard = (TextView) findViewById(R.id.userspace_info_idcard);
        // Taps are taken on the whole row layouts, not only on the value text.
        findViewById(R.id.userspace_info_name_layout).setOnClickListener(this);
        findViewById(R.id.userspace_info_sex_layout).setOnClickListener(this);
        findViewById(R.id.userspace_info_place_layout).setOnClickListener(this);
        findViewById(R.id.userspace_info_idcard_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 修改页保存后更新了缓存的用户，回来时重新显示
        User user = UserManager.getInstance().getUser();
        // With no cached user, the text views keep their previous content.
        if (user != null) {
            mName.setText(user.getName());
            mSex.setText(user.getSex());
            mPlace.setText(user.getPlace());
            mIdcard.setText(user.getIdcard());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userspace_info_name_layout:
                update("姓名", mName);
                break;
            case R.id.userspace_info_sex_layout:
                update("性别", mSex);
                break;
            case R.id.userspace_info_place_layout:
                update("所在地", mPlace);
                break;
            case R.id.userspace_info_idcard_layout:
                update("身份证", mIdcard);
                break;
            default:
                break;
        }
    }

    /**
     * state carries the row label, for example 性别, and date carries the value shown on screen, so
     * the edit screen opens with the current value. An empty TextView sends an empty string.
     */
    private void update(String state, TextView value) {
        UserSpaceInfoEntity entity = new UserSpaceInfoEntity();
        entity.setState(state);
        entity.setDate(value.getText().toString());
        Intent intent = new Intent(this, UserInfoUpdateActivity.class);
        intent.putExtra("entity", entity);
        startActivity(intent);
    }
}
