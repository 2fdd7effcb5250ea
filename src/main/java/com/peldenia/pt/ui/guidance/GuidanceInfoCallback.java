/*
 * Handles the Volley reply for a guidance detail request made by GuidanceDetailActivity2. On
 * success it stores the result on the activity and asks it to render; otherwise it toasts the
 * server message, or a network error on failure.
 */
package com.peldenia.pt.ui.guidance;

import com.android.volley.VolleyError;
import com.peldenia.pt.entity.team.Pguidanceinfo;
import dt.peldenia.com.basemodule.util.ToastUtils;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

/**
 * 导诊详情加载完后显示; 出错时提示服务器的消息。
 */
class GuidanceInfoCallback extends HttpResponseHandler<ResponseParams<Pguidanceinfo>> {

    private final GuidanceDetailActivity2 activity;

    GuidanceInfoCallback(GuidanceDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParams<Pguidanceinfo> response) {
        super.onSuccess(response);
        if ("000".equals(response.getCode()) && response.getObj() != null) {
            // The field is set first, so it already holds the new data when showGuidance is
            // called.
            activity.guidanceInfo = response.getObj();
            activity.showGuidance();
        } else {
            ToastUtils.makeText(activity, response.getMsg());
        }
    }

    @Override
    public void onFailure(VolleyError error) {
        super.onFailure(error);
        ToastUtils.makeText(activity, "网络连接失败");
    }
}
