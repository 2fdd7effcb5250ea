/*
 * Shows a doctor's three consultation services (picture-text, phone, video) as a list and routes a
 * tap to login, to a purchase screen or to a toast. The doctor entity arrives through the fragment
 * arguments written by newInstance. onCreateView builds the list and adapter, then posts the
 * doctor id to the service-product endpoint. On a "000" reply, setDoctorServiceView merges the
 * returned entries into three closed placeholders and appends them to the list the adapter shares.
 * The adapter draws each row from its open flag and prices, and the tap handler reads the same
 * entries back through the adapter.
 */
package com.peldenia.pt.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.peldenia.pt.PTApplication;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entities.doctor.DoctorInfoEntity;
import com.peldenia.pt.entities.doctor.DoctorServiceEntity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login2.LoginActivity;
import com.peldenia.pt.ui.payment.OrderEnableActivity;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClinicServeFragment extends BaseFragment {

    /**
     * Argument key that newInstance writes and onCreate reads; both sides must use the same
     * string.
     */
    private static final String DOCTOR_INFO = "doctorinfo";
    private static final String TAG = "ClinicServeFragment";

    private View view;
    private DoctorInfoEntity doctorInfo;
    private ListView mListView;
    private DoctorServeAdapter serveAdapter;
    /**
     * Backing list handed by reference to serveAdapter, so appending here and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private List<DoctorServiceEntity> list;


    /**
     * Opened in initViewLocal from the private "app_share" preferences file.
     */
    protected SharedPreferences mConfig = null;
    private String spPassword;
    private String spUid;
    private String spToken;
    /**
     * Request code sent with the login activity launch when a tap comes from a logged-out user.
     */
    private int REQUEST_LOGIN = 1010;


    /**
     * The doctor goes into the arguments Bundle as a Serializable, so it is restored when the
     * system recreates the fragment from its arguments.
     */
    public static ClinicServeFragment newInstance(DoctorInfoEntity doctorInfo) {
        ClinicServeFragment fragment = new ClinicServeFragment();
        Bundle args = new Bundle();
        args.putSerializable(DOCTOR_INFO, doctorInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments doctorInfo stays null, and onCreateView then skips the service
            // request, leaving the list empty.
            doctorInfo = (DoctorInfoEntity) getArguments().getSerializable(DOCTOR_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.discover_clinic_serve_fragment, null);
        // initViewLocal must run before getDoctorService, because the response handler writes into
        // list and serveAdapter, which are created there.
        initViewLocal();
        if (doctorInfo != null) {
            getDoctorService(doctorInfo.getDoctorid());
        }
        return view;
    }

    protected void initViewLocal() {

        // Needs an attached activity; getActivity() is dereferenced directly.
        mConfig = getActivity().getSharedPreferences("app_share", Context.MODE_PRIVATE);

        mListView = (ListView) view.findViewById(R.id.doctor_serve_listview);
        list = new ArrayList<>();
        // The adapter and this fragment hold the same list instance, so position indexes agree
        // between getItem and setDoctorServiceView.
        serveAdapter = new DoctorServeAdapter(list, getActivity());
        mListView.setAdapter(serveAdapter);
        //item点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The entity is taken from the adapter, so fields copied onto it below also change
                // the row object held in the list.
                DoctorServiceEntity serviceEntity = serveAdapter.getItem(position);

                //判断是否登录
                if (!isLogin()) {
                    // The tapped service is not kept, so after logging in the user has to tap the
                    // row again.
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(mIntent, REQUEST_LOGIN);
                } else {
                    // 判断是否开通该项服务
                    if ("1".equals(serviceEntity.getIsopen())) {
                        //判断是否是免费的
                        if (TextUtils.isEmpty(serviceEntity.getPrice())
                                || "0".equals(serviceEntity.getPrice())
                                || "0.0".equals(serviceEntity.getPrice())
                                || "0.00".equals(serviceEntity.getPrice())) {
                            // The message is picked by code, and any code other than specialty,
                            // phone or video keeps the generic text.
                            String service = "医生未提供服务";
                            if ("specialty".equals(serviceEntity.getCode())) {
                                service = "医生未提供图文咨询服务";
                            } else if ("phone".equals(serviceEntity.getCode())) {
                                service = "医生未提供电话咨询服务";
                            } else if ("video".equals(serviceEntity.getCode())) {
                                service = "医生未提供视频咨询服务";
                            }
                            Toast.makeText(PTApplication.getInstance(), service, Toast.LENGTH_SHORT).show();
                        } else {
                            //跳购买
                            Intent mIntent = new Intent(getActivity(), OrderEnableActivity.class);
                            // The doctor's user id, name, photo and title are copied onto the
                            // entity so the order screen receives one self-contained "service"
                            // extra.
                            if (doctorInfo != null) {
                                serviceEntity.setDoctoruserid(doctorInfo.getDoctoruserid());
                                serviceEntity.setDoctorname(doctorInfo.getDoctorname());
                                serviceEntity.setDoctorphoto(doctorInfo.getDoctorphoto());
                                serviceEntity.setTitle(doctorInfo.getTitle());
                            }
                            mIntent.putExtra("service", serviceEntity);
                            startActivity(mIntent);
                        }
                    } else {
                        // Closed services get the same code-based message as open services with no
                        // price.
                        String service = "医生未提供服务";
                        if ("specialty".equals(serviceEntity.getCode())) {
                            service = "医生未提供图文咨询服务";
                        } else if ("phone".equals(serviceEntity.getCode())) {
                            service = "医生未提供电话咨询服务";
                        } else if ("video".equals(serviceEntity.getCode())) {
                            service = "医生未提供视频咨询服务";
                        }
                        Toast.makeText(PTApplication.getInstance(), service, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 获取医生开通服务和价格
     */
    private void getDoctorService(String doctorid) {
        HashMap<String, String> infoMap = new HashMap<>();
        // The request body carries only the doctor id.
        infoMap.put("doctorid", doctorid);
        // The TypeToken supplies the generic List<DoctorServiceEntity> type used to parse the
        // reply's obj field.
        httpPost(InterfaceUrl.PSERVICE, "serviceproduct", infoMap, new TypeToken<List<DoctorServiceEntity>>() {
                }.getType(),
                new HttpResponseHandler<ResponseParams<List<DoctorServiceEntity>>>() {
                    @Override
                    public void onSuccess(ResponseParams<List<DoctorServiceEntity>> response) {
                        super.onSuccess(response);
                        // Only code "000" fills the list; other codes and onFailure leave the rows
                        // empty, and nothing here notifies the user.
                        if ("000".equals(response.getCode())) {
                            //设置服务数据
                            setDoctorServiceView(response.getObj());
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                    }
                });
    }

    /**
     * Builds three placeholder entries, all with isopen, isbuy and invalid set to "0", so a
     * service missing from the reply still shows as a greyed row whose tap only raises a toast.
     * Server entries replace placeholders by code. A later duplicate code overwrites an earlier
     * one, and unknown codes are dropped. Rows always come out in the order specialty, phone,
     * video, whatever order the reply uses. For example, the reply [video, specialty] gives the
     * server specialty entry, the default phone entry and the server video entry.
     */
    private void setDoctorServiceView(List<DoctorServiceEntity> mList) {
        DoctorServiceEntity photoService = new DoctorServiceEntity();
        photoService.setCode("specialty");
        photoService.setIsopen("0");
        photoService.setIsbuy("0");
        photoService.setInvalid("0");
        photoService.setName("图文咨询");
        photoService.setDescription("通过文字、图片、微视频等方式提供咨询服务");
        DoctorServiceEntity phoneService = new DoctorServiceEntity();
        phoneService.setCode("phone");
        phoneService.setIsopen("0");
        phoneService.setIsbuy("0");
        phoneService.setInvalid("0");
        phoneService.setName("电话咨询");
        phoneService.setDescription("通过文字、图片、微视频、电话等方式提供咨询服务");
        DoctorServiceEntity videoService = new DoctorServiceEntity();
        videoService.setCode("video");
        videoService.setIsopen("0");
        videoService.setIsbuy("0");
        videoService.setInvalid("0");
        videoService.setName("视频咨询");
        videoService.setDescription("通过文字、图片、微视频、实时视频等方式提供咨询服务");
        if (mList != null && mList.size() > 0) {
            for (DoctorServiceEntity entity : mList) {
                if ("specialty".equals(entity.getCode())) {
                    photoService = entity;
                } else if ("phone".equals(entity.getCode())) {
                    phoneService = entity;
                } else if ("video".equals(entity.getCode())) {
                    videoService = entity;
                }
            }
        }
        //设置获取到的值
        list.add(photoService);
        list.add(phoneService);
        list.add(videoService);
        serveAdapter.notifyDataSetChanged();
    }

    /**
     * Renders one service row. A row looks active only when rid is non-empty and isopen is "1".
     * The tap handler checks isopen alone, so a row with an empty rid can look grey yet still lead
     * to purchase.
     */
    private class DoctorServeAdapter extends AdapterBase<DoctorServiceEntity> {

        public DoctorServeAdapter(List<DoctorServiceEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.discover_clinic_serve_list_item, parent, false);
            }
            ImageView image = obtainViewFromViewHolder(convertView, R.id.doctor_serve_image);
            TextView tvtitle = obtainViewFromViewHolder(convertView, R.id.doctor_serve_title);
            TextView tvprice = obtainViewFromViewHolder(convertView, R.id.doctor_serve_price);
            TextView tvdescrip = obtainViewFromViewHolder(convertView, R.id.doctor_serve_description);
            TextView tvactualprice = obtainViewFromViewHolder(convertView, R.id.doctor_serve_actualprice);
            DoctorServiceEntity entity = null;
            // getItem is called twice; a null item leaves entity null and the recycled view is
            // returned without being rebound.
            if (getItem(position) != null) {
                entity = getItem(position);
            }
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getRid())
                        && "1".equals(entity.getIsopen())) {
                    tvtitle.setTextColor(getResources().getColor(R.color.title_color));
                    tvprice.setVisibility(View.VISIBLE);
                    // The list price is struck through, so it reads as the original price beside
                    // actualprice.
                    tvprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvprice.getPaint().setAntiAlias(true);//抗锯齿
                    tvactualprice.setVisibility(View.VISIBLE);
                    tvdescrip.setTextColor(getResources().getColor(R.color.content_color));
                    // A set actualprice is shown as the charged price, and its zero spellings show
                    // as a free clinic. For example, price "50" and actualprice "30" show a struck
                    // "￥50/次" and "￥30/次". An empty actualprice hides the struck field and shows
                    // price as the charged amount instead.
                    if (!TextUtils.isEmpty(entity.getActualprice())) {
                        if ("0".equals(entity.getActualprice())
                                || "0.0".equals(entity.getActualprice())
                                || "0.00".equals(entity.getActualprice())) {
                            tvactualprice.setText("免费义诊");
                        } else {
                            tvactualprice.setText("￥" + entity.getActualprice() + "/次");
                        }
                    } else {
                        tvprice.setVisibility(View.GONE);
                        tvactualprice.setText("￥" + entity.getPrice() + "/次");
                    }
                } else {
                    // Inactive rows use a fixed grey for the title and description and hide both
                    // price fields.
                    tvtitle.setTextColor(Color.parseColor("#999999"));
                    tvactualprice.setVisibility(View.GONE);
                    tvprice.setVisibility(View.GONE);
                    tvdescrip.setTextColor(Color.parseColor("#999999"));
                }

                // This default icon remains for any code outside specialty, phone and video.
                int imageResource = R.drawable.ic_userspace_order;
                // 判断是否开通该项服务
                if (!TextUtils.isEmpty(entity.getRid()) &&
                        "1".equals(entity.getIsopen())) {
                    //判断是否为免费服务
                    if (TextUtils.isEmpty(entity.getPrice())
                            || "0".equals(entity.getPrice())
                            || "0.0".equals(entity.getPrice())
                            || "0.00".equals(entity.getPrice())) {

                        // This runs after the block above and overrides it, so an active service
                        // with no price hides the charged price even if actualprice was set, and
                        // it gets a grey icon.
                        tvactualprice.setVisibility(View.GONE);
                        if ("specialty".equals(entity.getCode())) {
                            imageResource = R.drawable.ic_doctor_clinic_photo_gray;
                        } else if ("phone".equals(entity.getCode())) {
                            imageResource = R.drawable.ic_doctor_clinic_phone_gray;
                        } else if ("video".equals(entity.getCode())) {
                            imageResource = R.drawable.ic_doctor_clinic_vedio_gray;
                        }

                    } else {
                        if ("specialty".equals(entity.getCode())) {
                            imageResource = R.drawable.service_pic_comm;
                        } else if ("phone".equals(entity.getCode())) {
                            imageResource = R.drawable.service_phone_comm;
                        } else if ("video".equals(entity.getCode())) {
                            imageResource = R.drawable.ic_doctor_clinic_vedio;
                        }
                    }
                } else {
                    if ("specialty".equals(entity.getCode())) {
                        imageResource = R.drawable.ic_doctor_clinic_photo_gray;
                    } else if ("phone".equals(entity.getCode())) {
                        imageResource = R.drawable.ic_doctor_clinic_phone_gray;
                    } else if ("video".equals(entity.getCode())) {
                        imageResource = R.drawable.ic_doctor_clinic_vedio_gray;
                    }
                }
                //设置图片和属性
                image.setImageResource(imageResource);
                tvtitle.setText(entity.getName());
                // The list price text uses the same zero test as the tap handler, so a free
                // service leaves this field blank.
                if(TextUtils.isEmpty(entity.getPrice())
                        || "0".equals(entity.getPrice())
                        || "0.0".equals(entity.getPrice())
                        || "0.00".equals(entity.getPrice())) {
                    tvprice.setText("");
                }else {
                    tvprice.setText("￥" + entity.getPrice() + "/次");
                }
                tvdescrip.setText(entity.getDescription());
            }
            return convertView;
        }
    }

    /**
     * 判断是否已经登录
     */
    private boolean isLogin() {

        // Login state comes only from LoginHelper; this fragment keeps none of its own.
        return LoginHelper.isLogin();
    }
}
