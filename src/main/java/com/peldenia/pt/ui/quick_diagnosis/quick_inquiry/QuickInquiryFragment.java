/*
 * Builds a quick consultation form where the user picks a patient, types an illness description
 * and attaches pictures, then hands loading and submission to an IQuickInquiryPresenter that calls
 * back into this view. initViews creates the presenter, passes it any transferred order from the
 * arguments, listens on RxBus for deleted patients and binds the views. initData then configures
 * the editor, builds the picture grid, applies cached or transferred content and asks the
 * presenter to load. Picture paths live in urls, which getUrls exposes, while the presenter keeps
 * the selected patient and a net picture count. An ACache holds text under "qi_content" and a
 * picture list under "qi_img".
 */
package com.peldenia.pt.ui.quick_diagnosis.quick_inquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.android.consultation.pt.entities.patient.DeletePatient;
import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.android.library.fresco.BucketType;
import com.norrivia.app.utils.ToastUtils;
import com.norrivia.base.app.RxBus;
import com.norrivia.base.ui.BaseLazyFragment;
import com.norrivia.base.utils.DialogUtils;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.consulation.ui.preview.ImagePagerActivity;
import com.peldenia.pt.R;
import com.peldenia.pt.base.BaseMVPActivity;
import com.peldenia.pt.entities.guide.ServiceDescription;
import com.peldenia.pt.entity.TransitionOrderToGuide;
import com.peldenia.pt.ui.LoadState;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.adapter.QuickInquiryFragmentAdapter;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryPresenter;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryView;
import com.peldenia.pt.ui.quick_diagnosis.quick_inquiry.impl.QuickInquiryPresenterImpl;
import com.peldenia.pt.util.ACache;
import com.peldenia.pt.utils.CountUtil;
import com.peldenia.pt.utils.KeyboardUtil;
import com.peldenia.pt.view.editTextCounter.QuickInquiryEditText;
import com.peldenia.pt.widget.guidance.dialog.QuickInquiryGuidanceDialog;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 发起问诊
 */

public class QuickInquiryFragment extends BaseLazyFragment implements IQuickInquiryView, QuickInquiryEditText.OnTextChangeListener {

    /**
     * Argument key under which newInstance stores the transferred order and initParams reads it
     * back.
     */
    private final static String ORDER_TO_GUIDE = "order2guide";
    /**
     * Request code sent with the patient selection intent and matched again in onActivityResult.
     */
    private final static int REQUEST_PATIENT_INFO = 0x2003;
    /**
     * Description limit, applied both to the editor counter in setInputArea and to the length
     * check in checkSubmit.
     */
    private final static int MAX_TEXT_NUM = 200;
    private LinearLayout llIllnessPic;
    private QuickInquiryEditText etIllnessDesc;
    private QuickInquiryFragmentAdapter quickInquiryAdapter;
    private RecyclerView rvIllnessPic;
    private LinearLayout llSelectPatient;
    private TextView tvQuickPatientName;
    private EmptyLayout elLayout;
    private LinearLayout llTransOrder;
    private TextView tvHintTitle;
    private TextView tvHintContext;
    private TextView btnCommit;
    private AlertDialog dialog;
    /**
     * Text preloaded into the editor; stays empty unless a "qi_content" entry is found in the
     * cache.
     */
    private String defaultText = "";
    /**
     * Picture paths shown in the grid: replaced by cached or transferred lists, appended to by the
     * picker result and shrunk by deletePhoto, each change followed by notifyPic.
     */
    private List<String> urls = new ArrayList<>();
    private IQuickInquiryPresenter quickInquiryPresenter;
    /**
     * Created lazily by getQuickInquiryGuidanceDialog; showKeyBorad checks whether it is showing
     * and onDestroy dismisses it.
     */
    private QuickInquiryGuidanceDialog mQuickInquiryGuidanceDialog;

    public static QuickInquiryFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Arguments are set only for a non-null order, so the no-argument overload yields a fragment
     * without a Bundle and initParams passes null to the presenter.
     */
    public static QuickInquiryFragment newInstance(TransitionOrderToGuide order) {
        QuickInquiryFragment fragment = new QuickInquiryFragment();
        if (order != null) {
            Bundle mBundle = new Bundle();
            mBundle.putParcelable(ORDER_TO_GUIDE, order);
            fragment.setArguments(mBundle);
        }
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quick_inquiry, container, false);
        // The presenter is created before the views are bound, because the listeners wired in
        // initView call into it.
        initParams();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (mQuickInquiryGuidanceDialog != null) {
            mQuickInquiryGuidanceDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Order matters: setPicArea must create the adapter before setTransOrderInfo calls
        // notifyPic on it, and loadData runs last so presenter callbacks find every view ready.
        setInputArea();
        setPicArea();
        setTransOrderInfo();
        loadData();
    }

    private QuickInquiryGuidanceDialog getQuickInquiryGuidanceDialog() {
        // The dialog is created on first request and reused afterwards, so even a check of
        // isShowing leaves an instance for onDestroy to dismiss.
        if (mQuickInquiryGuidanceDialog == null) {
            mQuickInquiryGuidanceDialog = new QuickInquiryGuidanceDialog();
        }
        return mQuickInquiryGuidanceDialog;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void loadData() {
        // Also the retry action of the error layout in changeState; does nothing before initParams
        // has set the presenter.
        if (quickInquiryPresenter != null) {
            quickInquiryPresenter.loadInitData();
        }
    }

    private void initParams() {
        quickInquiryPresenter = new QuickInquiryPresenterImpl(this);
        Bundle bundle = getArguments();
        TransitionOrderToGuide order2guide = null;
        if (bundle != null) {
            order2guide = bundle.getParcelable(ORDER_TO_GUIDE);
        }
        quickInquiryPresenter.initTransOrderData(order2guide);
        CountUtil.getInstance().OnStartCount(getActivity());
        // Each DeletePatient event lets the presenter reconcile its local patients; any other
        // event type is ignored.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DeletePatient) {
                    DeletePatient patient = (DeletePatient) o;
                    quickInquiryPresenter.compareLocalPatient(patient.getPatientDelete());
                    // The patient list is compared first; the current patient is refreshed only
                    // when one is selected and the deleted one has the same rid.
                    if (patient.getPatientDelete() != null && quickInquiryPresenter.getPatient() != null && patient.getPatientDelete().getRid().equals(quickInquiryPresenter.getPatient().getRid())) {
                        quickInquiryPresenter.reFreshPatient();
                    }
                }
            }
        }));
    }

    private void initView(View rootView) {
        etIllnessDesc = rootView.findViewById(R.id.et_illness_desc);
        llIllnessPic = rootView.findViewById(R.id.ll_illness_pic);
        rvIllnessPic = rootView.findViewById(R.id.rv_illness_pic);
        llSelectPatient = rootView.findViewById(R.id.ll_select_patient);
        tvQuickPatientName = rootView.findViewById(R.id.tv_quick_patient_name);
        elLayout = rootView.findViewById(R.id.el_layout);
        llTransOrder = rootView.findViewById(R.id.ll_trans_order);
        tvHintTitle = rootView.findViewById(R.id.tv_hint_title);
        tvHintContext = rootView.findViewById(R.id.tv_hint_context);
        btnCommit = rootView.findViewById(R.id.btn_commit);
        etIllnessDesc.setOnTextChangeListener(this);
        llSelectPatient.setOnClickListener(selectPatient());
        btnCommit.setOnClickListener(clickSubmitBtn());
    }

    @Override
    public void setTransOrderInfo() {
        // The cached list is read only when the static activity context is set.
        if (BaseMVPActivity.context != null) {
            ACache cache = ACache.get(BaseMVPActivity.context);
            ArrayList<String> imgtest;
            imgtest = new ArrayList<>();
            // The cached "qi_img" list replaces urls only when present, and the net picture count
            // is then set to the list's size.
            imgtest = (ArrayList<String>) cache.getAsObject("qi_img");
            if (imgtest != null) {
                List<String> imgcontent = (ArrayList<String>) cache.getAsObject("qi_img");
                Log.e("----------------------", imgcontent.toString());
                urls = imgcontent;
                quickInquiryPresenter.setNetPicNum(imgcontent.size());
            }
        }
        // A transferred order overrides the cached pictures: its text fills the editor, its
        // pictures, capped at MAX_PHOTO_NUM, replace urls, and its patient is shown.
        if (quickInquiryPresenter.isTransOrder()) {
            llTransOrder.setVisibility(View.VISIBLE);
            etIllnessDesc.setText(quickInquiryPresenter.getTransOrderContent());
            urls = quickInquiryPresenter.getTransOrderPics(QuickInquiryFragmentAdapter.MAX_PHOTO_NUM);
            notifyPic();
            updatePatientInfo(quickInquiryPresenter.getPatient());
        }
    }

    @Override
    public void setPicArea() {
        // The grid gets as many columns as the photo limit.
        rvIllnessPic.setLayoutManager(new GridLayoutManager(getContext(), QuickInquiryFragmentAdapter.MAX_PHOTO_NUM));
        quickInquiryAdapter = new QuickInquiryFragmentAdapter(this, getActivity());
        rvIllnessPic.setAdapter(quickInquiryAdapter);
    }

    @Override
    public void setInputArea() {
        if (BaseMVPActivity.context != null) {
            ACache cache = ACache.get(BaseMVPActivity.context);
            // The text is read once and removed from the cache; pictures are only counted here,
            // while urls itself is filled from the cache in setTransOrderInfo.
            if (cache.getAsString("qi_content") != null) {
                defaultText = cache.getAsString("qi_content");
                cache.remove("qi_content");
                // "qi_img" may be missing when only the text was stored.
                List<String> stringList = (ArrayList<String>) cache.getAsObject("qi_img");


                if (stringList != null) {
                    quickInquiryPresenter.setNetPicNum(stringList.size());
                }
            }
        }
        // The editor shows the hint, counts input against MAX_TEXT_NUM as a percentage and starts
        // with defaultText.
        etIllnessDesc.setEtHint(getResources().getString(R.string.et_descripe))
                .setLength(MAX_TEXT_NUM)
                .setLineColor("#00111111")
                .setType("Percentage")
                .setDefaultText(defaultText)
                .show();
    }

    @Override
    public List<String> getUrls() {
        return urls;
    }

    @NonNull
    @Override
    public String getText() {
        return etIllnessDesc.getText();
    }

    @Override
    public View.OnClickListener clickAddPhotos() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The picker is limited to the free slots: say the limit is 4 and 1 picture is
                // held, then up to 3 may be chosen; at the limit a toast is shown instead.
                if (urls.size() < QuickInquiryFragmentAdapter.MAX_PHOTO_NUM) {
                    new PickConfig.Builder(getActivity())
                            .pickMode(PickConfig.MODE_MULTIP_PICK)
                            .maxPickSize(QuickInquiryFragmentAdapter.MAX_PHOTO_NUM - urls.size())
                            .spanCount(3)
                            .toolbarColor(R.color.colorPrimary)
                            .build();
                } else {
                    ToastUtils.makeTextOnceShow(v.getContext(), "最多可上传" + QuickInquiryFragmentAdapter.MAX_PHOTO_NUM + "张图片");
                }
            }
        };
    }

    @Override
    public View.OnClickListener deletePhoto(final int pos) {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Positions below the presenter's net picture count belong to that count, so
                // deleting one lowers it: with a count of 2, deleting position 1 leaves 1, while
                // deleting position 3 leaves 2.
                if (pos < quickInquiryPresenter.getNetPicNum()) {
                    quickInquiryPresenter.setNetPicNum(quickInquiryPresenter.getNetPicNum() - 1);
                }
                // The list is changed only when pos is still inside it and the adapter exists, so
                // a stale position leaves urls as it is.
                if (urls.size() > pos && quickInquiryAdapter != null) {
                    urls.remove(pos);
                    notifyPic();
                }
            }
        };
    }

    @Override
    public View.OnClickListener clickSubmitBtn() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Validation runs with hints, and only a form passing every check reaches
                // commitQuickOrder.
                if (checkSubmit(true)) {
                    quickInquiryPresenter.commitQuickOrder();
                }
            }
        };
    }

    @Override
    public View.OnClickListener selectPatient() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selection screen is started from the host activity with
                // REQUEST_PATIENT_INFO; onActivityResult handles the returned patient.
                Intent patientIntent = PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(), PatientListActivity.Type.SELECTION);
                getActivity().startActivityForResult(patientIntent, REQUEST_PATIENT_INFO);
            }
        };
    }

    @Override
    public View.OnClickListener watchPhoto(final int pos) {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The pager receives the whole list and opens at the tapped position.
                Intent mIntent = ImagePagerActivity.INTENT_PROVIDER.provideIntent(v.getContext(), new ImagePagerActivity.Data((ArrayList<String>) urls, pos, 0, false, BucketType.PRIVATE));
                startActivity(mIntent);
            }
        };
    }

    @Override
    public void notifyPic() {
        quickInquiryAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePatientInfo(Patient patient) {
        // A null patient or one without a name changes nothing. Example: name "A", sex "F" and age
        // "30" gives "A F 30岁"; an empty age leaves the name, the sex and a trailing space.
        if (patient != null && !TextUtils.isEmpty(patient.getName())) {
            tvQuickPatientName.setText(patient.getName() + " " + patient.getSex() + " " + (TextUtils.isEmpty(patient.getAge()) ? "" : patient.getAge() + "岁"));
            updateSubmitStyle();
        }
    }

    @Override
    public void updateServiceInfo(ServiceDescription serviceDescription) {
        if (serviceDescription != null) {
            // The keyboard is requested first; the button text is the pay_and_place_orders format
            // filled with the service description.
            showKeyBorad();
            btnCommit.setText(String.format(getResources().getString(R.string.pay_and_place_orders), serviceDescription.getDescription()));
            tvHintTitle.setText(serviceDescription.getPromisetitle());
            tvHintContext.setText(serviceDescription.getPromisedesc());
        }
    }

    @Override
    public void addRxSubscription(Subscription s) {
        addSubscription(s);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void changeState(LoadState state) {
        // The listener is cleared first, so only the error state keeps a retry click and every
        // other state leaves the layout without one.
        elLayout.setOnLayoutClickListener(null);
        if (state == LoadState.STATE_SUCCESS) {
            elLayout.setType(4);
        } else if (state == LoadState.STATE_ERROR) {
            elLayout.setType(1);
            elLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    loadData();
                }
            });
        } else if (state == LoadState.STATE_LOADING) {
            elLayout.setType(2);
        }

    }

    @Override
    public void onPause() {
        // Removing "qi_img" here means setTransOrderInfo on a later creation sees only pictures
        // stored after this pause.
        if (BaseMVPActivity.context != null) {
            ACache aCache1 = ACache.get(BaseMVPActivity.context);
            ArrayList<String> imgtest = new ArrayList<>();
            imgtest = (ArrayList<String>) aCache1.getAsObject("qi_img");
            if (imgtest != null) {
                aCache1.remove("qi_img");
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        hideKeyBorad();
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming invisible hides the keyboard; becoming visible does not show it.
        if (!isVisibleToUser) {
            hideKeyBorad();
        }
    }

    @Override
    public void changeCommitState(LoadState state) {
        // Loading opens a progress dialog and keeps it in dialog; success or error closes it if
        // one was opened.
        if (state == LoadState.STATE_LOADING) {
            dialog = DialogUtils.progressIndeterminateDialog(getContext(), "正在提交订单", false);
        } else if (state == LoadState.STATE_SUCCESS || state == LoadState.STATE_ERROR) {
            if (dialog != null) {
                DialogUtils.dismiss(dialog);
            }
        }
    }

    @Override
    public void clearText() {
        etIllnessDesc.setText("");
    }

    private void updateSubmitStyle() {
        if (btnCommit != null) {
            // The selected state mirrors whether the form is valid. The outer call gets true only
            // when the inner one already passed, and a passing check reaches no toast branch, so
            // this never shows a toast.
            btnCommit.setSelected(checkSubmit(checkSubmit(false)));
        }
    }

    /**
     * Checks run in order: a patient passing check(), non-empty text, then a count within
     * MAX_TEXT_NUM; only when all pass is true returned, and with isHint the first failure is
     * toasted. Example: a chosen patient with 201 counted characters fails the length step.
     */
    private boolean checkSubmit(boolean isHint) {
        boolean canSubmit = false;
        if (quickInquiryPresenter.getPatient() != null && quickInquiryPresenter.getPatient().check()) {
            if (TextUtils.isEmpty(etIllnessDesc.getText())) {
                if (isHint) {
                    ToastUtils.makeTextOnceShow(getContext(), "请输入相关病情描述（文字和图片）");
                }
            } else if (etIllnessDesc.getInputCount() > MAX_TEXT_NUM) {
                if (isHint) {
                    ToastUtils.makeTextOnceShow(getContext(), "请保持病情描述在200字内");
                }
            } else {
                canSubmit = true;
            }
        } else {
            if (isHint) {
                ToastUtils.makeTextOnceShow(getContext(), "请选择就诊人");
            }
        }
        return canSubmit;
    }

    @Override
    public int getNetPicNum() {
        return quickInquiryPresenter.getNetPicNum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PATIENT_INFO:
                    Patient patient = data.getParcelableExtra("patient");
                    // A patient failing check() leaves the current selection and label unchanged.
                    if (patient.check()) {
                        quickInquiryPresenter.setPatient(patient);
                        updatePatientInfo(patient);
                    }
                    break;
                // result of the photo picker
                case 10607:
                    ArrayList<String> listUrl = data.getStringArrayListExtra("extra_string_array_list");
                    // New paths are appended after the existing ones; a null or empty list changes
                    // nothing.
                    if (listUrl != null && listUrl.size() > 0) {
                        getUrls().addAll(listUrl);
                        notifyPic();
                    }
                    break;
            }
        }
    }

    @Override
    public void onTextChanged(EditText editText) {
        // Every edit re-evaluates the submit button's selected state.
        updateSubmitStyle();
    }

    private void showKeyBorad() {
        if (etIllnessDesc != null) {
            // The request is delayed 100 ms and dropped while the guidance dialog is showing.
            etIllnessDesc.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!getQuickInquiryGuidanceDialog().isShowing()) {
                        KeyboardUtil.showSoftKeyboard(etIllnessDesc.getEtContent());
                    }
                }
            }, 100);
        }
    }

    private void hideKeyBorad() {
        // Skipped until initView has bound the editor.
        if (etIllnessDesc != null) {
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }
}
