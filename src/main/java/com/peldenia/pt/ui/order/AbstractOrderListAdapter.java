/*
 * Binds order records to list rows in three layouts chosen by each record's catalog code: a doctor
 * row, a live or video row with a cover image, and a hospital payment row with a fixed icon.
 * getView picks the layout and fills the views that belong to that type. It then fills the shared
 * type, status, number and price views and wires a row click to OnContentClick. Subclasses supply
 * the click handlers and setOderStatus, which getView calls for every row, so each screen decides
 * its own status text and action button. buildArgs packs a record's fields into a Bundle for
 * screens opened from a row.
 */
package com.peldenia.pt.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrivia.view.widget.AsyncImageView;
import com.peldenia.pt.R;
import com.peldenia.pt.base.AdapterBase;
import com.peldenia.pt.entity.order.OrderItem;
import com.peldenia.pt.widgets.CustomImageView;

import dt.peldenia.com.basemodule.view.MessageTypeTextView;

import java.util.List;

public abstract class AbstractOrderListAdapter extends AdapterBase<OrderItem> {

    /**
     * View type ids returned by getItemViewType; getView switches on the same values both to
     * inflate and to fill a layout, so a new type needs a case in both switches.
     */
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_LIVE_VIDEO = 2;
    protected static final int TYPE_HOSPITAL = 3;

    /**
     * 点击继续支付时
     */
    abstract void OnGoToPayClick(OrderItem entity, int position);

    /**
     * 点击再次购买
     */
    abstract void OnGoToRebuyClick(OrderItem entity, int position);
    /**
     * 点击评价医生
     */
    abstract void OnGoToEvaluationClick(OrderItem entity, int position);
    /**
     * 点击进入会话
     */
    abstract void OnGoToChatClick(OrderItem entity, int position);
    /**
     * 点击整条
     */
    abstract void OnContentClick(OrderItem entity, int position);

    protected AbstractOrderListAdapter(List<OrderItem> mDataList, Context context) {
        super(mDataList, context);
    }

    @Override
    public int getViewTypeCount() {
        // Reports three more types than the base count, so the list keeps separate recycled views
        // for each of the three layouts.
        return super.getViewTypeCount() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null record falls through to TYPE_NORMAL. For example, catalog code "live" gives 2,
        // "recipe" gives 3, and any other code, such as "register", gives 1.
        OrderItem entity = getItemData(position);
        int type = TYPE_NORMAL;
        if(entity != null)
        {
            if ("live".equals(entity.getCatalogcode()) || "llyvideo".equals(entity.getCatalogcode())) {
                type = TYPE_LIVE_VIDEO;
            }
            else if ("prepaidpayment".equals(entity.getCatalogcode())||"recipe".equals(entity.getCatalogcode()))
            {
                type = TYPE_HOSPITAL;
            }

        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderItem entity = getItemData(position);
        final int viewType = getItemViewType(position);
        // The list only offers a recycled convertView from a row of the same view type, so a
        // layout is inflated only when none is offered; the views inside are then fetched by id
        // with obtainViewFromViewHolder.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_NORMAL:
                	convertView = getLayoutInflater().inflate(R.layout.order_list_item, parent, false);
                    break;
                case TYPE_LIVE_VIDEO:
                	convertView = getLayoutInflater().inflate(R.layout.order_list_item_live, parent, false);
                    break;
                case TYPE_HOSPITAL:
                	convertView = getLayoutInflater().inflate(R.layout.order_list_item_hospital, parent, false);
                    break;
            }

        }
        // The type-specific fields are filled on every bind, not only after inflation, because a
        // recycled row still shows the previous record's data.
        switch (viewType) {
            case TYPE_NORMAL:
                setNormalUI(convertView,entity);
                break;
            case TYPE_LIVE_VIDEO:
                setLiveVideoUI(convertView,entity);
                break;
            case TYPE_HOSPITAL:
                setHospitalUI(convertView,entity);
                break;
        }
        MessageTypeTextView tv_order_type = obtainViewFromViewHolder(convertView, R.id.tv_order_type);
        TextView tv_order_status = obtainViewFromViewHolder(convertView, R.id.tv_order_status);
        TextView tv_order_no = obtainViewFromViewHolder(convertView, R.id.tv_order_no);
        TextView tv_order_price = obtainViewFromViewHolder(convertView, R.id.tv_order_price);
        final TextView tv_order_action = obtainViewFromViewHolder(convertView, R.id.tv_order_action);
        tv_order_type.setType(entity.getCatalogcode());
        // Status text, action text, visibility and listeners are left to the subclass; it gets the
        // position so its click handlers can pass it on.
        setOderStatus(tv_order_status,tv_order_action,entity,position);
        tv_order_no.setText(String.format("订单号: %s", entity.getOrderno()));
        tv_order_price.setText(String.format("实付款：￥%s", entity.getPrice()));
        // The listener is replaced on each bind, so a recycled row reports its current record and
        // position, not those of the row it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnContentClick(entity, position);
            }
        });

        return convertView;
    }

    /**
     * Called from getView for every row after the shared views are found; implementations set the
     * status label and configure or hide the action view.
     */
    abstract void setOderStatus(TextView tv_order_status, TextView tv_order_action,OrderItem entity, int position);

    private void setNormalUI(View convertView,OrderItem entity)
    {
        CustomImageView headImage = obtainViewFromViewHolder(convertView, R.id.order_image);
        TextView tv_order_doctor = obtainViewFromViewHolder(convertView, R.id.tv_order_doctor);
        TextView tv_order_doctor_level = obtainViewFromViewHolder(convertView, R.id.tv_order_doctor_level);
        TextView tv_order_doctor_hospital = obtainViewFromViewHolder(convertView, R.id.tv_order_doctor_hospital);
        headImage.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
        tv_order_doctor.setText(entity.getDoctorname());
        tv_order_doctor_level.setText(entity.getTitle());
        tv_order_doctor_hospital.setText(entity.getHospital() + " " + entity.getDept());
    }
    private void setHospitalUI(View convertView,OrderItem entity)
    {
        ImageView headImage = obtainViewFromViewHolder(convertView, R.id.order_image);
        TextView tv_order_doctor = obtainViewFromViewHolder(convertView, R.id.tv_order_doctor);

        headImage.setImageResource(R.drawable.ic_order_zhuyuan);
        // The label comes from the catalog code, not from a server field; a code other than these
        // two leaves the title empty.
        String  orderName = "";
        if( "prepaidpayment".equals(entity.getCatalogcode())){
            orderName ="住院缴费";
        }else if("recipe".equals(entity.getCatalogcode())){
            orderName ="医嘱缴费";
        }

        tv_order_doctor.setText(orderName);



    }

    private void setLiveVideoUI(View convertView,OrderItem entity)
    {
        AsyncImageView headImage = obtainViewFromViewHolder(convertView, R.id.order_image);
        TextView tv_order_title = obtainViewFromViewHolder(convertView, R.id.tv_order_title);
        headImage.loadImageFromURL(entity.getCover(),
                R.drawable.bg_lecture_item);
        tv_order_title.setText(entity.getOrdername());
    }

    protected Bundle buildArgs(OrderItem entity) {
        // The session id joins the doctor user id and the service detail id with "&", so doctor
        // user id "12" and service detail id "34" give "12&34".
        String session_id = entity.getDoctoruserid() + "&" + entity.getServicedetailid();
        Bundle args = new Bundle();
        args.putString("arg_order_id", entity.getRid());
        args.putString("arg_session_id", session_id);
        args.putString("arg_to_id", entity.getDoctoruserid());
        args.putString("arg_service_id", entity.getServicedetailid());
        args.putString("arg_head_photo", entity.getPhoto());
        args.putString("arg_service_status", entity.getOrderstatus());
        args.putString("arg_service_type", entity.getCatalogcode());
        args.putString("arg_doctor_name", entity.getDoctorname());
        // arg_type is always sent as an empty string.
        args.putString("arg_type", "");
        // Appraised is true only when the flag is exactly "1"; null, "0" or any other value gives
        // false.
        args.putBoolean("arg_is_appraised","1".equals(entity.getIsrevaluation()));
        args.putString("arg_patient_name", entity.getPatientname());
        return args;
    }
}
