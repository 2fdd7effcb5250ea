/*
 * Lists a user's health records (case cards), fetched from the server for the rid passed in the
 * intent, newest first, and lets the user open, add or delete them. initView reads the intent and,
 * when a rid is present, getCaseCard posts "medicalrecordlist". The response handler then fills
 * mDataList, sorts it with the date comparator and refreshes the adapter. A tap opens
 * CaseDetailActivity with the tapped card, and the action-bar button opens MedicalRecordActivity
 * in add mode. A long press asks for confirmation, then posts "medicalrecorddelete" and remembers
 * the card in caseCardRes1 so the delete handler can remove it.
 */
package com.peldenia.pt.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.base.BaseActionBarActivity;
import com.peldenia.pt.commons.Constants;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.base.EmptyEntity;
import com.peldenia.pt.entities.user.CaseCardEntity;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.view.EmptyLayout;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;
import dt.peldenia.com.basemodule.util.PrefUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CaseCardActivity extends BaseActionBarActivity {

    private final static String TAG = CaseCardActivity.class.getSimpleName();

    private PullListView mListView;
    private EmptyLayout emptyLayout;
    private CaseCardAdapter caseCardAdapter;

    /**
     * The adapter is built over this same list object, so clearing or filling it here changes what
     * the list shows once notifyDataSetChanged is called.
     */
    private List<CaseCardEntity.CaseCardRes> mDataList = new ArrayList<CaseCardEntity.CaseCardRes>();

    /**
     * One static formatter serves every comparison. It parses only to day precision, so two cards
     * on the same day compare as equal.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The card picked for deletion. deleteCaseCard sets it and deleteResponse reads it when the
     * reply arrives, so a second delete started before the first reply overwrites it.
     */
    private CaseCardEntity.CaseCardRes caseCardRes1;
    private String rId = null;
    private String name = null;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.discover_patient_select_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        initViewLocal();
        // Without a rid, no request is sent.
        if(!TextUtils.isEmpty(rId)){
            getCaseCard();
        }
    }

    private void initViewLocal(){
        // rId and name come only from the launching intent. When name is empty, the title falls
        // back to the plain "health record" text.
        rId = getIntent().getStringExtra(Constants.USER_RID);
        name = getIntent().getStringExtra(Constants.USER_NAME);
        if (!TextUtils.isEmpty(name)) {
            setMyActionBarTitle(name + "的健康档案"); // user's name
        } else {
            setMyActionBarTitle("健康档案");
        }
        setMyImageViewRight(R.drawable.ic_add);

        mListView = (PullListView) findViewById(R.id.patient_list);
        // Pull-to-refresh and load-more are both off. Reloads come only from the error button,
        // onResume or a fresh launch.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        emptyLayout = new EmptyLayout(this, mListView);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getCaseCard();
            }
        });

        // 点击进入健康档案详细 页面
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                List<CaseCardEntity.CaseCardRes> mDataList = caseCardAdapter.getDataList();
                if (mDataList != null && mDataList.size() > 0) {
                    // List positions are one ahead of the data, so position 1 opens index 0. The
                    // local mDataList is the adapter's list, not the field.
                    CaseCardEntity.CaseCardRes caseCardRes = mDataList.get(position - 1);
                    Intent intent = new Intent(CaseCardActivity.this, CaseDetailActivity.class);
                    intent.putExtra(Constants.CASE_CARD, caseCardRes);
                    startActivity(intent);
                }
            }
        });

        // 长按删除健康档案
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                showPromptDialog("", "确定要删除该条健康档案吗?", "确定", "取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        deleteCaseCard(position);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        hidePromptDialog();
                    }
                });
                return true;
            }
        });

    }

    @Override
    public void clickMyRightView() {
        // 添加健康档案
        Intent intent = new Intent(this, MedicalRecordActivity.class);
        // Add mode receives only the rid, while CaseDetailActivity's modify mode passes the whole
        // card instead.
        intent.putExtra(Constants.USER_RID, rId);
        intent.putExtra(Constants.CASE_TYPE, MedicalRecordActivity.TYPE_ADD);
        startActivity(intent);
    }

    /**
     * 删除健康档案
     *
     * @param position
     */
    private void deleteCaseCard(int position) {
        // Uses the same one-position offset as the tap handler.
        caseCardRes1 = caseCardAdapter.getItem(position - 1);
        showLoadingView();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Type listType = new TypeToken<List<CaseCardEntity.CaseCardRes>>() { }.getType();
        hashMap.put("rid", caseCardRes1.getRid());
        httpPost(InterfaceUrl.MRECOR, "medicalrecorddelete", hashMap, listType, deleteResponse);
        // The prompt closes right after the request is queued. The loading view stays until
        // deleteResponse hides it.
        hidePromptDialog();
    }

    /**
     * 获取健康档案
     */
    private void getCaseCard() {
        // Every load clears the list and builds a fresh adapter over it, so the list shows empty
        // with a loading state until the response arrives.
        if (mDataList != null) {
            mDataList.clear();
        }

        caseCardAdapter = new CaseCardAdapter(mDataList, this);
        mListView.setAdapter(caseCardAdapter);
        emptyLayout.showLoading();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        Type listType = new TypeToken<List<CaseCardEntity.CaseCardRes>>() { }.getType();
        hashMap.put("rid", rId);
        // rid selects whose records come back. The reply is parsed as a list of CaseCardRes and
        // handled by response.
        httpPost(InterfaceUrl.MRECOR, "medicalrecordlist", hashMap, listType, response);

    }

    private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<List<CaseCardEntity.CaseCardRes>>>() {
        @Override
        public void onSuccess(String url, ResponseParams<List<CaseCardEntity.CaseCardRes>> params) {
            super.onSuccess(url, params);
            // Code "000" means success and "10007" shows a not-logged-in message; any other code
            // shows the no-records message.
            if ("000".equals(params.getCode())) {
                setCardData(params.getObj());
            } else if (params.getCode().equals("10007")) {
                emptyLayout.setEmptyMessage("您还没有登录");
                emptyLayout.showEmpty();
            } else {
                emptyLayout.setEmptyMessage("未查询到健康档案");
                emptyLayout.showEmpty();
            }
        }

        @Override
        public void onFailure(VolleyError volleyError) {
            super.onFailure(volleyError);
            emptyLayout.setErrorMessage(VolleyErrorHelper.getMessage(volleyError, CaseCardActivity.this));
            emptyLayout.showError();
        }
    };

    /**
     * 健康 档案加载
     *
     * @param result
     */
    private void setCardData(List<CaseCardEntity.CaseCardRes> result) {
        mListView.stopLoadMore();

        if (mDataList != null) {
            mDataList.clear();
        }

        // A null or empty result shows the no-records message. The adapter is not notified in that
        // case, but the list was already cleared.
        if (result != null && result.size() > 0) {
            mDataList.addAll(result);
            // 根据时间进行排序
            Collections.sort(mDataList, comparator);
            caseCardAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setEmptyMessage("未查询到健康档案");
            emptyLayout.showEmpty();
        }
    }

    /**
     * Orders cards by day, newest first: if t1's day is later, t is positive and compare returns
     * 1, which places caseCardRes after t1. Equal days, an empty time on either side, or a time
     * that fails to parse with yyyy-MM-dd all give 0. Because Collections.sort is stable, those
     * cards keep their relative order.
     */
    private Comparator<? super CaseCardEntity.CaseCardRes> comparator = new Comparator<CaseCardEntity.CaseCardRes>() {
        @Override
        public int compare(CaseCardEntity.CaseCardRes caseCardRes, CaseCardEntity.CaseCardRes t1) {
            int value = 0;
            try {
               if( !TextUtils.isEmpty(caseCardRes.getTime()) && !TextUtils.isEmpty(t1.getTime())){
                   Date dataLhs = sdf.parse(caseCardRes.getTime());
                   Date dataRhs = sdf.parse(t1.getTime());
                   long t = dataRhs.getTime() - dataLhs.getTime();
                   if (t > 0) {
                       value = 1;
                   } else if (t < 0) {
                       value = -1;
                   }
               }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return value;
        }
    };

    private HttpResponseHandler deleteResponse = new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
        @Override
        public void onSuccess(String url, ResponseParams<EmptyEntity> params) {
            super.onSuccess(url, params);
            hideLoadingView();
            if ("000".equals(params.getCode())) {
                if (mDataList != null) {
                    // Removes the remembered card using equals, then shows the empty message if it
                    // was the last one.
                    mDataList.remove(caseCardRes1);
                    if(mDataList.size() == 0){
                        emptyLayout.setEmptyMessage("未查询到健康档案");
                        emptyLayout.showEmpty();
                    }
                }
                caseCardAdapter.notifyDataSetChanged();
                showToast( "删除成功", Toast.LENGTH_SHORT);
            } else if (params.getCode().equals("10007")) {
                showToast( "删除失败", Toast.LENGTH_SHORT);
                emptyLayout.setEmptyMessage("您还没有登录");
                emptyLayout.showEmpty();
            } else {
                showToast( "删除失败", Toast.LENGTH_SHORT);
                emptyLayout.setEmptyMessage("未查询到健康档案");
                emptyLayout.showEmpty();
            }
        }

        @Override
        public void onFailure(VolleyError volleyError) {
            super.onFailure(volleyError);
            // A network error only hides the loading view; the list and caseCardRes1 stay as they
            // were.
            hideLoadingView();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The preference works as a one-shot reload flag: any non-empty value triggers one reload
        // and is cleared first, so later resumes do not fetch again. This local rId shadows the
        // field, and the reload still uses the field's rid from the intent.
        String rId = PrefUtils.getString(getBaseContext(),"case_card");
        if(!TextUtils.isEmpty(rId)){
            PrefUtils.putString(getBaseContext(),"case_card",null);
            getCaseCard();
        }
    }

    /**
     * Row adapter for case cards. It relies on AdapterBase for getItem and on
     * obtainViewFromViewHolder for view lookup.
     */
    public class CaseCardAdapter extends AdapterBase<CaseCardEntity.CaseCardRes> {

        public CaseCardAdapter(List<CaseCardEntity.CaseCardRes> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.user_case_card_list_item, parent, false);
            }
            TextView time = obtainViewFromViewHolder(convertView, R.id.case_card_time);
            TextView hospital = obtainViewFromViewHolder(convertView, R.id.case_card_hospital);
            TextView question = obtainViewFromViewHolder(convertView, R.id.case_card_question);
            CaseCardEntity.CaseCardRes caseCard = null;
            if (getItem(position) != null) {
                caseCard = getItem(position);
            }

            if (caseCard != null) {
                time.setText(caseCard.getTime());// times
                // Hospital and department share one text view: hospital "A" and department "B"
                // show as "A    B", with four spaces between them.
                if (!TextUtils.isEmpty(caseCard.getHospital())) {
                    hospital.setText(caseCard.getHospital());// hospital
                }
                if (!TextUtils.isEmpty(caseCard.getDept())) {
                    hospital.append("    " + caseCard.getDept());
                }
                // The question is shown after a "Description:" label.
                question.setText("描述：" + caseCard.getQuestion());

            }
            return convertView;
        }
    }

    public String setTag() {
        return TAG;
    }
}
