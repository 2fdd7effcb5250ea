/*
 * Binds one doctor registration time slot per row through BaseQuickAdapter: the time range with a
 * sequence number, the amount, and a register button. convert pads the order number and styles the
 * row from its lock flag. The button is registered as a child click, so the hosting screen handles
 * it through the adapter's child-click listener.
 */
package com.peldenia.pt.ui.hospitalregister.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldenia.pt.R;
import com.peldenia.pt.ui.hospitalregister.model.RegisterDoctorDateEntity;

import java.util.List;

public class RegisterInfoAdapter extends BaseQuickAdapter<RegisterDoctorDateEntity.ItemBean,BaseViewHolder> {

    /**
     * @param layoutResId  一个item布局item的资源id
     * @param data         传过来的list  数值集合
     */
    public RegisterInfoAdapter(int layoutResId, @Nullable List<RegisterDoctorDateEntity.ItemBean> data) {
        // Layout id and list go straight to BaseQuickAdapter, which inflates layoutResId for each
        // row.
        super(layoutResId,data);


    }

    @Override
    protected void convert(BaseViewHolder helper, RegisterDoctorDateEntity.ItemBean item) {
        String starToEnd;
        String no = "0";
        // One-character order numbers get a leading zero: "7" shows as "07", while "12" stays
        // "12".
        if (item.getOrderno().length() == 1) {
            no=no+item.getOrderno();
        } else {
            no = item.getOrderno();
        }
        // The left text ends with the opening "[序号:" (sequence number), so the separately coloured
        // number reads as its continuation.
        starToEnd = item.getBeginTime() + "-" + item.getEndTime() + " [序号:";
        helper.setText(R.id.item_doctor_register_left, starToEnd);
        helper.setText(R.id.item_doctor_register_time, no);
        helper.setText(R.id.item_doctor_register_money, item.getAmount());
        Button button = helper.getView(R.id.item_doctor_register_btn);
        // Flag "0" marks an available slot: enabled button, red number, amount and
        // item_doctor_register_m text, dark grey labels.
        if (item.getIslocked().equals("0")) {
            //有号
            button.setText("挂号");
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.health_add_bg);
            helper.setTextColor(R.id.item_doctor_register_time, Color.rgb(232, 78, 62));
            helper.setTextColor(R.id.item_doctor_register_money, Color.rgb(232, 78, 62));
            helper.setTextColor(R.id.item_doctor_register_left, Color.rgb(51, 51, 51));
            helper.setTextColor(R.id.item_doctor_register_right, Color.rgb(51, 51, 51));
            helper.setTextColor(R.id.item_doctor_register_m, Color.rgb(232, 78, 62));
        }
        // Flag "1" disables the button and greys every text in the row.
        if (item.getIslocked().equals("1")) {
            //无号
            button.setText("无号");
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.register_no);
            button.setTextColor(Color.rgb(102, 102, 102));
            helper.setTextColor(R.id.item_doctor_register_time, Color.LTGRAY);
            helper.setTextColor(R.id.item_doctor_register_money, Color.LTGRAY);
            helper.setTextColor(R.id.item_doctor_register_left, Color.LTGRAY);
            helper.setTextColor(R.id.item_doctor_register_right, Color.LTGRAY);
            helper.setTextColor(R.id.item_doctor_register_m, Color.LTGRAY);
        }
        // Registered on every bind; a disabled button receives no clicks.
        helper.addOnClickListener(R.id.item_doctor_register_btn);

    }
}
