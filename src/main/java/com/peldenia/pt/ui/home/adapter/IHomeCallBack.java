/*
 * Navigation and host-access callbacks that the home adapters and holders call. For example, the
 * lecture and "more" holders use it to open screens, and DocHorListAdapter uses it to get the
 * current activity.
 */
package com.peldenia.pt.ui.home.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

public interface IHomeCallBack {


    // 进入到直播
    void setToLive(String id);

    // 进入到视频
    void setToVideo(String id);

    // 进入到文章
    void setToArticle(String id);

    // 直播更多
    void setToMoreLecture();

    // 跳转到更多医生
    void setToMoreDoctor();

    Activity getCurrentActivity();

    // 获取FragmentManager
    FragmentManager getHomeSupportFragmentManager();

    void setVIPPageInfo(String from);

    void setOnNetHospitalClickCountListener();

    void showguideView(View guideView);


}
