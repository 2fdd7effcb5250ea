/*
 * Shows the user's health-record list in a recycler view capped at 80% of screen height, loads it
 * through the presenter, and reloads it after an add, a detail view or a delete. onCreate binds
 * the views, builds the adapter in init, and then requests the list. The result arrives in
 * onHealthyList, which replaces the shared list field and the adapter data. Tapping a row opens
 * the detail screen with request code 2, and the add button opens the info screen with request
 * code 1. A long press asks for confirmation, then deletes the record through PatientDao and
 * reloads the list.
 */
package com.peldenia.pt.ui.healthy_file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.api.PatientDao;
import com.norrivia.base.api.ResonseObserver;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.ResultResponse;
import com.peldenia.pt.R;
import com.peldenia.pt.adapter.HealthListAdapter;
import com.peldenia.pt.base.BaseMVPActivity;
import com.peldenia.pt.model.FileDetailsModel;
import com.peldenia.pt.model.FileGetModel;
import com.peldenia.pt.model.MedicalHistoryModel;
import com.peldenia.pt.presenter.HealthListPresenter;
import com.peldenia.pt.view.HealthListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 描述  健康档案列表
 */
public class HealthListActivity extends BaseMVPActivity<HealthListPresenter> implements HealthListView {
    /**
     * LIST_BASE and BASE_LIST are a request code and a result code that onActivityResult checks
     * together; a refresh runs only when both match.
     */
    private static final int LIST_BASE = 100;
    private static final int BASE_LIST = 101;
    @BindView(R.id.health_list_back)
    ImageView healthListBack;
    @BindView(R.id.health_list_recycler)
    MaxHeightRecyclerView healthListRecycler;
    @BindView(R.id.health_list_add)
    TextView healthListAdd;

    private HealthListAdapter healthListAdapter;
    private FileGetModel model = new FileGetModel();
    /**
     * Passed to every presenter.healthList call; nothing shown here assigns it, so it stays null.
     */
    private String authstatus = null;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    private FileDetailsModel fileDetailsModel = new FileDetailsModel();
    private List<FileDetailsModel> fileDetailsModels = new ArrayList<>();
    private MedicalHistoryModel medicalHistoryModel = new MedicalHistoryModel();
    /**
     * Index of the last long-pressed row. The confirm listener reads it when clicked, so it always
     * deletes the row pressed most recently.
     */
    private int newPosition = 0;
    /**
     * Item clicks and deletes index into this list, so it must be the same list the adapter shows;
     * onHealthyList keeps the two in step.
     */
    private List<Patient> list = new ArrayList<>();
    //删除dialog
    private AlertDialog mDeleteDialog;
    /**
     * Kept as a field so both delete callbacks can dismiss the same progress dialog.
     */
    private Dialog mDeleteLoadingDialog;

    @Override
    protected HealthListPresenter createPresenter() {
        return new HealthListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        model.setAuthstatus("");

        gsonBuilder = new GsonBuilder();

        gson = gsonBuilder.create();


        gson.toJson(model, FileGetModel.class);


        // init must run before the list request, because onHealthyList calls setNewData on the
        // adapter that init creates.
        init();
        /**
         * 加载数据
         */


        presenter.healthList(authstatus);
    }

    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        healthListRecycler.setLayoutManager(linearLayoutManager);
        healthListAdapter = new HealthListAdapter(R.layout.item_health_list, list);
        healthListRecycler.setAdapter(healthListAdapter);

        healthListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HealthListActivity.this, FileDetailsActivity.class);
                // The cast fails with ClassCastException unless Patient implements Parcelable.
                intent.putExtra("fileDetail", (Parcelable) list.get(position));
                // Request code 2 makes onActivityResult reload the list however the detail screen
                // closes.
                startActivityForResult(intent, 2);
            }
        });
        healthListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                newPosition = position;
                // The dialog is built on the first long press and reused. Its confirm listener
                // reads newPosition at click time instead of capturing this call's position.
                if (mDeleteDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HealthListActivity.this)
                            .setTitle("确定删除此档案？")
                            .setMessage("档案相关的就诊记录均会删除")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    delete(list.get(newPosition));
                                }
                            })
                            .setCancelable(true);
                    mDeleteDialog = builder.create();
                }
                mDeleteDialog.show();

                // Returning true consumes the long click.
                return true;
            }
        });
    }

    @OnClick({R.id.health_list_back, R.id.health_list_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.health_list_back:
                finish();
                break;
            case R.id.health_list_add:
                Intent intent = new Intent(HealthListActivity.this, BaseHealthInfoActivity.class);
                intent.putExtra("flag", false);
                // Request code 1 triggers a reload on return, even if the add screen was
                // cancelled.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    void refresh() {
        presenter.healthList(authstatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 reload the list whatever the resultCode is, so a cancelled screen also
        // causes a reload.
        switch (requestCode) {
            case 1:
            case 2:
                refresh();
                break;
            default:
                break;
        }

        // For example, requestCode 100 with resultCode 101 reloads the list, but 100 with any
        // other result does not.
        if (requestCode == LIST_BASE && resultCode == BASE_LIST) {
            refresh();


        }

    }

    @Override
    public void onHealthyList(List<Patient> list) {
        for (Patient e : list) {
            Log.e("--------", "patient list and name :" + e.getRid() + " | " + e.getName());
        }
        // The field is replaced, not filled, so click and delete positions refer to the newly
        // shown rows.
        this.list = list;
        healthListAdapter.setNewData(list);
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        int height = p.y;
        Log.e("-----------------", height + "");

        // For a display 1920 px tall, the recycler may grow to at most (int)(1920 * 0.8) = 1536 px
        // before it scrolls.
        healthListRecycler.setMaxHeight((int) (height * 0.8));
    }

    @Override
    public void onError() {

    }

    private void delete(Patient patient) {
        mDeleteLoadingDialog = DialogUtils.progressIndeterminateDialog(this);
        // onCompleted does nothing, so the progress dialog is dismissed only in onNext or onError.
        PatientDao.pmypatientsdelete(patient).subscribe(new ResonseObserver<ResultResponse<Object>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtils.dismiss(mDeleteLoadingDialog);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<Object> objectResultResponse) {
                // On success the list is reloaded so the deleted record disappears; on error the
                // list is left as it is.
                DialogUtils.dismiss(mDeleteLoadingDialog);
                Log.e("---------", "删除成功");
                refresh();
            }
        });
    }
}
