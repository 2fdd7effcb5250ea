/*
 * Lists the doctors the user follows in an expandable list grouped by the server, where only one
 * group can be open at a time. obtainDataFromServer fetches the groups, and responseAttentionList
 * stores them in mDataList and calls setContent, which rebuilds the adapter and handlers. Tapping
 * a doctor opens that doctor's clinic screen. A long press on a doctor records groupid and
 * childid, and confirming posts an unfollow through cancelAttention. responseDelDoctorAttention
 * then removes that entry locally and reloads the whole list. isLongClick keeps the long press
 * from also counting as a tap.
 */
package com.peldenia.pt.ui.user;

import android.content.Intent;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.AttentionDoctorResponseEntity;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entity.login.User;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.NetworkUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.PrefUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class AttentionActivity extends BaseActionBarActivity{

    private static final String TAG = "AttentionListShowActivity";
    private ExpandableListView mListView;
    private AttentionAdapter mListAdapter;
    /**
     * Groups from the last successful list response, each holding its doctors. Null until the
     * first success, and replaced wholesale on each reload.
     */
    private List<AttentionDoctorResponseEntity> mDataList;
    /**
     * Group and child index of the doctor chosen for unfollow. The delete response uses them to
     * remove the row, and cancel resets them to -1.
     */
    private int groupid = -1;
    private int childid = -1;
    /**
     * True while a long press on a doctor is being handled, so the child-click listener skips
     * navigation.
     */
    private boolean isLongClick = false;
    /**
     * Last expanded group, remembered so setContent can reopen it after the adapter is rebuilt by
     * a reload.
     */
    private int groupPosion = -1;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_attention_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        initViewLocal();
        obtainDataFromServer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CountUtil.getInstance().OnPauseCount(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CountUtil.getInstance().OnResumeCount(this);
    }

    private void initViewLocal(){
        setMyActionBarTitle("我的关注");
        CountUtil.getInstance().OnEventCount(this, "module_myattention");
        mListView = (ExpandableListView) findViewById(R.id.attentionListView);
    }

    /**
     * Rebuilds the list from mDataList. It runs after every successful list response and
     * re-registers all listeners on the new adapter.
     */
    private void setContent(){
        // Only a null body counts as "no followed doctors". An empty list still builds an empty
        // adapter without the toast.
        if (mDataList == null) {
            showToast("你还没有关注的医生哦",Toast.LENGTH_SHORT);
        } else {
            mListAdapter = new AttentionAdapter(mDataList,this);
            mListView.setAdapter(mListAdapter);
            // Reopens the group that was open before the reload, so unfollowing a doctor does not
            // collapse the user's view.
            if (groupPosion>=0){
                mListView.expandGroup(groupPosion);
            }
            User user = UserManager.getInstance().getUser();
            // Stores the total number of doctors across all groups as a string in the cached
            // user's doctornum.
            user.setDoctornum(mListAdapter.getChildrenAllCount()+"");
            mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                @Instrumented
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    VdsAgent.onChildClick(this, expandableListView, view, groupPosition, childPosition, id);
                    if (!isLongClick) {
                        goToMicroClinic(groupPosition, childPosition);
                    }
                    VdsAgent.handleClickResult(new Boolean(true));
                    // Returning true consumes the tap whether or not navigation happened.
                    return true;
                }
            });
            // Registers the list for a context menu, so a long press reaches the menu listener set
            // below rather than a plain click listener.
            registerForContextMenu(mListView);
            mListView.setGroupIndicator(null);
            mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Accordion behaviour: remembers the opened group and collapses every other
                    // one.
                    groupPosion=groupPosition;
                    for (int i = 0; i < mListAdapter.getGroupCount(); i++) {
                        if (groupPosition != i) {// 关闭其他分组
                            mListView.collapseGroup(i);
                        }
                    }
                }
            });
            mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)contextMenuInfo;
                    int type = ExpandableListView.getPackedPositionType(info.packedPosition);
                    int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
                    int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
                    isLongClick = type == ExpandableListView.PACKED_POSITION_TYPE_CHILD;
                    // Only child rows offer unfollow; a long press on a group header clears
                    // isLongClick, and it is also cleared when the window regains focus.
                    if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD && isLongClick) {
                        // Kept in fields because the confirm handler and the later delete response
                        // both need the same row.
                        groupid = group;
                        childid = child;
                        showPromptDialog("", "确定要取消关注吗?", "是", "否", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Looks up the relaid through the stored indices and sends the
                                // unfollow. The preference flag is written right away, before the
                                // response, so it is set even if the request later fails.
                                cancelAttention(mDataList.get(groupid).getDoctors().get(childid).getRelaid());
                                hidePromptDialog();
                                PrefUtils.putString(getBaseContext(),"ischange","true");
                                isLongClick = false;
                            }
                        }, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Clears the selection so no stale indices remain after the user
                                // declines.
                                groupid = -1;
                                childid = -1;
                                hidePromptDialog();
                                isLongClick = false;
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            isLongClick = false;
        }
    }

    /**
     * Checks connectivity first. Without a network it only shows a toast and leaves the list as it
     * is. Otherwise it posts an empty parameter map, and responseAttentionList handles the reply.
     */
    private void obtainDataFromServer(){
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
        } else {
            showLoadingView();
            HashMap<String, String> hashMap = new HashMap<>();
            Type listType = new TypeToken<List<AttentionDoctorResponseEntity>>(){}.getType();
            httpPost(InterfaceUrl.PUSER,"attentiondoctorlist",hashMap,listType,responseAttentionList);
        }
    }

    /**
     * Opens the clinic screen for the tapped doctor, identified by its rid rather than its relaid.
     */
    private void goToMicroClinic(int group, int child) {
        String rid = mDataList.get(group).getDoctors().get(child).getRid();
        Intent intent = ClinicActivity.getStartIntent(this,rid);
        startActivity(intent);
    }


    /**
     * Sends the unfollow request for one relation id. The loading view shown here is hidden by
     * responseDelDoctorAttention on success or failure.
     */
    private void cancelAttention(String relaid) {
        if (!dt.peldenia.com.basemodule.util.NetworkUtil.isConnected(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
        } else {
            showLoadingView();
            HashMap<String, String> hashMap = new HashMap<>();
            Type listType = new TypeToken<EmptyEntity>(){}.getType();
            hashMap.put("relaid",relaid);
            httpPost(InterfaceUrl.PUSER,"attentiondoctordelete",hashMap,listType,responseDelDoctorAttention);
        }
    }


    /**
     * Decrements the cached follow count held as a string: "3" becomes "2". A null or non-numeric
     * value makes Integer.parseInt throw NumberFormatException.
     */
    private void updateCache() {
        // 更新缓存的关注数
        String attentionNum = UserManager.getInstance().getUser().getDoctornum();
        UserManager.getInstance().getUser().setDoctornum((Integer.parseInt(attentionNum) - 1)+"");
    }

        /**
     * ShowAttentionListResponseListener.
     */
    private HttpResponseHandler responseAttentionList = new HttpResponseHandler<ResponseParams<List<AttentionDoctorResponseEntity>>>() {
        @Override
        public void onSuccess(String responseCode, ResponseParams<List<AttentionDoctorResponseEntity>> responseAttentionListEntity) {
            super.onSuccess(responseCode, responseAttentionListEntity);
            hideLoadingView();
            // Branches on the code inside the parsed body, not on the responseCode argument. Only
            // "000" updates the list. "10001" and "99999" are only logged, the other listed codes
            // show fixed toasts, and any unlisted code shows the server's message.
            if ("000".equals(responseAttentionListEntity.getCode())) {
                mDataList = responseAttentionListEntity.getObj();
                setContent();
            } else if ("10001".equals(responseAttentionListEntity.getCode())) {
                Log.e("服务器异常!", "kk");
            } else if ("10002".equals(responseAttentionListEntity.getCode())) {
                showToast("请求接口未找到!",Toast.LENGTH_SHORT);
            } else if ("10003".equals(responseAttentionListEntity.getCode())) {
                showToast("解密失败!",Toast.LENGTH_SHORT);
            } else if ("10004".equals(responseAttentionListEntity.getCode())) {
                showToast("加密失败!",Toast.LENGTH_SHORT);
            } else if ("10005".equals(responseAttentionListEntity.getCode())) {
                showToast("协议内容不存在!",Toast.LENGTH_SHORT);
            } else if ("10006".equals(responseAttentionListEntity.getCode())) {
                showToast("用户id或者就诊人id为空!",Toast.LENGTH_SHORT);
            } else if ("99999".equals(responseAttentionListEntity.getCode())) {
                Log.e("服务器异常!", "kk");
            } else {
                showToast(responseAttentionListEntity.getMsg(),Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            // A network or parse failure hides the loading view and shows the error view, leaving
            // any earlier list in place.
            super.onFailure(error);
            hideLoadingView();
            showErrorView();
        }
    };

    private HttpResponseHandler responseDelDoctorAttention = new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
        @Override
        public void onSuccess(String responseCode, ResponseParams<EmptyEntity> advertisementEntity) {
            // Uses the same code table as the list handler. The prompt is hidden again here even
            // though the confirm click already closed it.
            super.onSuccess(responseCode, advertisementEntity);
            hidePromptDialog();
            hideLoadingView();
            if ("000".equals(advertisementEntity.getCode())) {
                showToast("取消成功",Toast.LENGTH_SHORT);
                        // Removes the doctor at the stored indices so the row vanishes at once.
                        // The reload then rebuilds the adapter from the server and recomputes the
                        // follow count in setContent.
                        mDataList.get(groupid).getDoctors().remove(childid);
                        mListAdapter.notifyDataSetChanged();
                        obtainDataFromServer();
            } else if ("10001".equals(advertisementEntity.getCode())) {
                Log.e("服务器异常!","kk");
            } else if ("10002".equals(advertisementEntity.getCode())) {
                showToast("请求接口未找到!",Toast.LENGTH_SHORT);
            } else if ("10003".equals(advertisementEntity.getCode())) {
                showToast("解密失败!",Toast.LENGTH_SHORT);
            } else if ("10004".equals(advertisementEntity.getCode())) {
                showToast("加密失败!",Toast.LENGTH_SHORT);
            } else if ("10005".equals(advertisementEntity.getCode())) {
                showToast("协议内容不存在!",Toast.LENGTH_SHORT);
            } else if ("10006".equals(advertisementEntity.getCode())) {
                showToast("用户id或者就诊人id为空!",Toast.LENGTH_SHORT);
            } else if ("99999".equals(advertisementEntity.getCode())) {
                Log.e("服务器异常!","kk");
            } else {
                showToast(advertisementEntity.getMsg(),Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            // Any request failure hides the prompt and loading view and shows the error view, and
            // the doctor stays in the list.
            hidePromptDialog();
            hideLoadingView();
            showErrorView();
        }
    };
}
