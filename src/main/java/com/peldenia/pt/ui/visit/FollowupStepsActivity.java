/*
 * Shows the steps of one follow-up passed in the Intent under "followup": a header with doctor and
 * patient details, then one row per step. Each row has a connecting line, a completion badge and,
 * for steps with content, a tappable box. onCreate marks follow-up messages read and posts
 * "pfollowsteps" with the follow-up's rid. The response fills followupSteps, the header, and the
 * stepses list that the adapter reads through getStepList. Tapping a step with content stores it
 * in step and opens a detail or fill-in screen with request code 1001; an OK result marks that
 * same step object filled and redraws the list.
 */
package com.peldenia.pt.ui.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseTextActionBarActivity;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.db.FollowUpDao;
import com.peldenia.pt.entity.user.Followup;
import com.peldenia.pt.entity.user.FollowupSteps;
import com.peldenia.pt.entity.user.Steps;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.utils.AnimatorUtils;
import com.peldenia.pt.view.EmptyLayout;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 诊后随访步骤
 */
public class FollowupStepsActivity extends BaseTextActionBarActivity implements PullListView.IListViewListener {

    /**
     * Intent extra key under which the tapped Steps object is handed to the detail or fill-in
     * screen.
     */
    public static final String STEP = "STEP";
    private PullListView listView;
    private EmptyLayout emptyLayout;

    /**
     * Header row above the step rows, holding doctor avatar, name, title, hospital and the
     * follow-up tag.
     */
    private View headerView;

    private TextView textViewTag;
    private CustomImageView imageViewAvatar;
    private TextView textViewName;
    private TextView titletextView;
    private TextView textViewhospital;
    private TextView textViewDepttype;
    private FollowupStepsAdapter stepsAdapter;
    /**
     * Follow-up from the Intent; setHead reads its name, and steps are requested only when it is
     * non-null, so setHead never sees it null.
     */
    private Followup followup;
    /**
     * Last successful response; its iscomplished flag decides which screen a step tap opens.
     */
    private FollowupSteps followupSteps;
    private String name;
    private String avatar;
    private String title;
    private String hospital;
    /**
     * Step whose row was tapped last; it is the same object held in stepses, so marking it filled
     * in onActivityResult changes the list itself.
     */
    private Steps step;
    private String patientId;
    private String agentId;

    //步骤实体列表
    private List<Steps> stepses;


    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.followup_steps_activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyActionBarTitle("诊后随访");
        //标识消息已经阅读
        updateFollowUnread();
        // Without this extra no request is made and the adapter keeps its empty list.
        followup = (Followup) getIntent().getSerializableExtra("followup");
        if (followup != null) {
            getFollowupSteps(followup.getRid());
        }

    }

    @Override
    protected void initView() {
        super.initView();
        listView = (PullListView) findViewById(R.id.order_history_list);
        // Pull refresh and load more are both off here, matching the empty onRefresh and
        // onLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setPullListener(this);
        listView.setDividerHeight(0);


        // Inflated with no parent; addHeaderView below attaches it to the list above the step
        // rows.
        headerView = getLayoutInflater().inflate(R.layout.followup_steps_list_header_layout, null);
        //头像
        imageViewAvatar = (CustomImageView) headerView.findViewById(R.id.imageView_avatar);
        //医生名字
        textViewName = (TextView) headerView.findViewById(R.id.textView_name);
        //医生头衔
        titletextView = (TextView) headerView.findViewById(R.id.textView_title);
        //医院
        textViewhospital = (TextView) headerView.findViewById(R.id.textView_hospital);
        //标签
        textViewTag = (TextView) headerView.findViewById(R.id.textView_tag);
        textViewDepttype = (TextView) headerView.findViewById(R.id.textView_depttype);
        // Divider and selector are cleared so the rows' own step_line views act as the only
        // separators.
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);
        // Built before any data arrives; getCount returns 0 through getStepList until a response
        // fills stepses.
        stepsAdapter = new FollowupStepsAdapter();
        listView.setAdapter(stepsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The error button repeats the request for the same rid, again only when a follow-up was
        // passed in.
        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followup != null) {
                    getFollowupSteps(followup.getRid());
                }
            }
        });

    }

    /**
     * Posts the follow-up's rid and parses obj as a single FollowupSteps. onStart shows loading,
     * including on retries. On code "000" the header and step list are filled and redrawn. Any
     * other code, or a missing or empty step list, shows "无随访信息". A network failure shows the
     * Volley error text.
     */
    private void getFollowupSteps(String rid) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);
        httpPost(InterfaceUrl.FOLLOWUP, "pfollowsteps", params, new TypeToken<FollowupSteps>() {
        }.getType(), new HttpResponseHandler<ResponseParams<FollowupSteps>>() {
            @Override
            public void onStart() {
                super.onStart();
                emptyLayout.showLoading();
            }

            @Override
            public void onSuccess(ResponseParams<FollowupSteps> followupStepsResponseParams) {
                super.onSuccess(followupStepsResponseParams);
                if (followupStepsResponseParams != null && "000".equals(followupStepsResponseParams.getCode())) {
                    // The response object can be null even when the code is "000", so setHead
                    // is called only when it is present.
                    followupSteps = followupStepsResponseParams.getObj();
                    if (followupSteps != null) {
                        setHead(followupSteps);
                        // Replacing the field is enough for the adapter, which re-reads stepses
                        // through getStepList on every call.
                        stepses = followupSteps.getSteps();
                    }
                    //刷新下步骤列表
                    if (stepsAdapter != null && stepses != null && stepses.size() > 0) {
                        stepsAdapter.notifyDataSetChanged();
                    } else {
                        //无随访信息
                        emptyLayout.setEmptyMessage("无随访信息");
                        emptyLayout.showEmpty();
                    }
                } else {
                    //无随访信息
                    emptyLayout.setEmptyMessage("无随访信息");
                    emptyLayout.showEmpty();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                // The error view's button is wired in initView to resend this request.
                emptyLayout.setErrorMessage(VolleyErrorHelper.getMessage(volleyError, FollowupStepsActivity.this));
                emptyLayout.showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Fills the header from the response, writing an empty string in place of an empty name, title
     * or hospital. Hospital is the hospital name and department joined by one space. The tag joins
     * the Intent follow-up's name and the response's patient name with a full-width colon, so "X"
     * and "Y" show as "X：Y".
     */
    private void setHead(FollowupSteps followupSteps) {
        title = followupSteps.getTitle();
        hospital = followupSteps.getHospname() + ' ' + followupSteps.getDept();
        avatar = followupSteps.getHeadphoto();
        name = followupSteps.getDoctorname();
        imageViewAvatar.loadImageFromURL(avatar, R.drawable.ic_default_avatar);
        if (!TextUtils.isEmpty(name)) {
            textViewName.setText(name);
        } else {
            textViewName.setText("");
        }
        if (!TextUtils.isEmpty(title)) {
            titletextView.setText(title);
        } else {
            titletextView.setText("");
        }
        if (!TextUtils.isEmpty(hospital)) {
            textViewhospital.setText(hospital);
        } else {
            textViewhospital.setText("");
        }
        textViewTag.setText(followup.getFollowupname() + "：" + followupSteps.getPatientname());


    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Lazily creates an empty list so the adapter never receives null. Once a response arrives,
     * stepses points to the response's list instead and this placeholder is dropped.
     */
    public List<Steps> getStepList() {
        if (stepses == null) {
            stepses = new ArrayList<Steps>();
        }
        return stepses;
    }

    /**
     * View references are adapter fields that each getView call overwrites, so setContent must run
     * straight after the lookups for the same row. No view holder is kept, so findViewById runs
     * for every row drawn.
     */
    private class FollowupStepsAdapter extends BaseAdapter {

        //步骤
        private TextView textViewStep;
        //标题
        private TextView textViewTitle;
        //异常
        private TextView textViewException;
        //步骤描述的容器布局
        private RelativeLayout boxDesc;
        //步骤描述主容器布局
        private RelativeLayout boxMain;
        //步骤描述
        private TextView textViewDesc;
        //描述图标
        private ImageView imageViewFill;
        //分割线
        private View line;

        @Override
        public int getCount() {
            return getStepList().size();
        }

        @Override
        public Object getItem(int position) {
            return getStepList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id; steps carry no separate key here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent and reused afterwards; every lookup below is repeated
                // for reused rows too.
                convertView = getLayoutInflater().inflate(R.layout.followup_steps_list_item_layout, null);

            }


            //步骤
            textViewStep = (TextView) convertView.findViewById(R.id.textView_step);
            //标题
            textViewTitle = (TextView) convertView.findViewById(R.id.textView_title);
            //异常
            textViewException = (TextView) convertView.findViewById(R.id.textView_exception);
            //步骤描述的容器布局
            boxDesc = (RelativeLayout) convertView.findViewById(R.id.box_desc);
            //步骤描述主容器布局
            boxMain = (RelativeLayout) convertView.findViewById(R.id.box_main);
            //步骤描述
            textViewDesc = (TextView) convertView.findViewById(R.id.textView_desc);
            //描述图标
            imageViewFill = (ImageView) convertView.findViewById(R.id.imageView_fill);
            //分割线
            line = convertView.findViewById(R.id.step_line);

            // The last row hides its connecting line: with 3 steps, position 2 gives 2 + 1 == 3,
            // so the line goes away.
            if (getStepList() != null && getStepList().size() == position + 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // setContent fills the views just looked up, so it must stay after them.
            setContent(getStepList().get(position), position);

            return convertView;
        }

        /**
         * Click listeners are set only when hasstuff is "1" and are cleared otherwise, so a
         * recycled row does not keep the listeners of the step it showed before.
         */
        private void setContent(final Steps steps, final int position) {
            if (steps != null) {
                //如果有填写内容，填写模块和步骤条目可以点击
                if ("1".equals(steps.getHasstuff())) {
                    // The icon and the whole box act the same. If the response's iscomplished is
                    // "1", FollowupDetailActivity opens; any other value or a missing response
                    // opens FollowupInfoActivity2.
                    imageViewFill.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //记录当前点击的步骤，返回时更新其填写状态
                            step = steps;

                            // The pulse runs on the tapped view just before the next screen
                            // starts.
                            AnimatorUtils.startPulseAnimator(v);
                            if (followupSteps != null && "1".equals(followupSteps.getIscomplished())) {
                                //如果随访结束，直接显示随访详情
                                //随访详情
                                Intent intent = new Intent(FollowupStepsActivity.this, FollowupDetailActivity.class);
                                intent.putExtra(STEP, steps);
                                // 1001 is the request code onActivityResult checks before marking
                                // the step filled.
                                startActivityForResult(intent, 1001);
                            } else {
                                Intent intent = new Intent(FollowupStepsActivity.this, FollowupInfoActivity2.class);
                                intent.putExtra(STEP, steps);
                                startActivityForResult(intent, 1001);
                            }
                        }
                    });
                    boxMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //记录当前点击的步骤，返回时更新其填写状态
                            step = steps;

                            AnimatorUtils.startPulseAnimator(v);
                            if (followupSteps != null && "1".equals(followupSteps.getIscomplished())) {
                                //如果随访结束，直接显示随访详情
                                //随访详情
                                Intent intent = new Intent(FollowupStepsActivity.this, FollowupDetailActivity.class);
                                intent.putExtra(STEP, steps);
                                startActivityForResult(intent, 1001);
                            } else {
                                Intent intent = new Intent(FollowupStepsActivity.this, FollowupInfoActivity2.class);
                                intent.putExtra(STEP, steps);
                                startActivityForResult(intent, 1001);
                            }
                        }
                    });
                } else {
                    imageViewFill.setOnClickListener(null);
                    boxMain.setOnClickListener(null);
                }

                //步骤
                String step = steps.getStep();
                // Step "0" is shown as "首"; any other value is shown as given.
                if ("0".equals(step)) {
                    textViewStep.setText("首");
                } else {
                    textViewStep.setText(step);
                }
                //标题
                if (!TextUtils.isEmpty(steps.getDate()) && steps.getDate().length() > 10) {
                    textViewTitle.setText(steps.getDate().substring(0, 10) + ' ' + steps.getTitle());
                } else {
                    textViewTitle.setText(steps.getDate() + ' ' + steps.getTitle());
                }
                //异常
                textViewException.setVisibility(View.GONE);
                //描述
                textViewDesc.setText(steps.getDesc());
                //填写
                if ("1".equals(steps.getIsfilled())) {
                    imageViewFill.setBackgroundResource(R.mipmap.ic_fill);
                } else {
                    imageViewFill.setBackgroundResource(R.mipmap.ic_unfill);
                }
                //该步骤是否完成
                if ("1".equals(steps.getIsover())) {
                    textViewStep.setBackgroundResource(R.drawable.circle_blue_with_gray_border);
                    textViewStep.setTextColor(getResources().getColor(R.color.white));
                    textViewTitle.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    textViewStep.setBackgroundResource(R.drawable.circle_empty_with_gray_border);
                    textViewStep.setTextColor(getResources().getColor(R.color.gray_circe));
                    textViewTitle.setTextColor(getResources().getColor(R.color.content_color));
                }
                //该步骤是否有额外内容
                if ("1".equals(steps.getHasstuff())) {
                    boxDesc.setVisibility(View.VISIBLE);
                } else {
                    boxDesc.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 counts; a cancelled screen leaves the step unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (step != null && stepsAdapter != null) {
                // Only the in-memory step changes, so its row shows the filled icon; nothing is
                // sent to the server here.
                step.setIsfilled("1");
                stepsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 消息未读标识为已读
     */
    public void updateFollowUnread() {
        // Same background update as in FollowupListActivity: it opens the database and marks the
        // current user's follow-up messages read without blocking onCreate.
        new Thread(new Runnable() {
            public void run() {
                FollowUpDao fud = new FollowUpDao(PTApplication.getInstance());
                fud.openDatabase();
                fud.updateReadStatus(UserManager.getInstance().getUser().getUserid());
            }
        }).start();
    }

}
