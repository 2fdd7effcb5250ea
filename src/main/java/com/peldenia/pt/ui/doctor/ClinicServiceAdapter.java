/*
 * Adapter for a ListView of clinic Service rows. setData replaces the contents, getView reuses row
 * views through a Holder stored in the view tag, and bindData maps each Service's status, code and
 * isclinic onto an icon, a price color and price text. Status "1" shows the server price string
 * followed by a smaller description. Status "2" shows "sold out" for three codes and "not opened"
 * for the rest, and any other status shows "not opened".
 */
package com.peldenia.pt.ui.doctor;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.entity.user.Service;

import java.util.ArrayList;
import java.util.List;

public class ClinicServiceAdapter extends BaseAdapter {

    private Context context;
    private List<Service> list;

    public ClinicServiceAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setData(List<Service> data) {
        // The internal list is cleared and refilled from the argument's elements, so a null
        // argument empties the rows and later changes to the caller's list do not reach the
        // adapter.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the end rather than throwing.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids shift when setData changes the contents.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are looked up once per inflated row and cached in the tag; recycled rows
        // reuse the cached Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_clinic_service, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.clinic_service_icon);
            holder.name = (TextView) convertView.findViewById(R.id.clinic_service_name);
            holder.desc = (TextView) convertView.findViewById(R.id.clinic_service_desc);
            holder.price = (TextView) convertView.findViewById(R.id.clinic_service_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(holder, list.get(position));
        return convertView;
    }

    /**
     * 绑定数据
     */
    private void bindData(Holder holder, Service service) {
        // A null element in the data clears every field, so a recycled row shows nothing stale.
        if (service == null) {
            holder.image.setImageBitmap(null);
            holder.name.setText("");
            holder.desc.setText("");
            holder.price.setText("");
        } else {
            String status=service.getStatus();
            // True only for status "1"; it drives the price color alone, while getImageId derives
            // its own flag from status.
            boolean notVip = "1".equals(service.getStatus());
            String isclinic = service.getIsclinic();
            String code = service.getCode();
            String priceStr = null;
            String noviceStr = null;


            // For example, status "2" with code "video" shows "sold out", status "2" with code
            // "rlphone" shows "not opened", and a null status shows "not opened". Only status "1"
            // supplies the small trailing description.
            if ("1".equals(status)) {
                priceStr = service.getPricestr();
                noviceStr = service.getDesc();
            } else if("2".equals(status)){
                if("specialty".equals(code) || "freeservice".equals(code) || "video".equals(code)){
                    priceStr = "卖光了";
                }else{
                    priceStr = "未开通";
                }
            } else{
                priceStr = "未开通";
            }

            holder.image.setImageResource(getImageId(code, status, isclinic));
            holder.name.setText(service.getName());
            holder.desc.setText(service.getDescription());
            holder.price.setTextColor(getPriceColor(code, notVip, isclinic));
            setPriceText(holder.price, priceStr, noviceStr);
        }
    }

    /**
     * 获取价格颜色
     */
    @ColorInt
    private int getPriceColor(String code, boolean isFree, String isclinic) {
        // Status "1" with code "freeservice" and isclinic "1" gives the VIP orange. Any other
        // status-"1" row uses the normal price color, and every other status is gray_9.
        return isFree ? (("freeservice".equals(code) && "1".equals(isclinic)) ? context.getResources().getColor(R.color.clinic_vip_orange) :
                context.getResources().getColor(R.color.price_color)) : context.getResources().getColor(R.color.gray_9);
    }

    /**
     * 获取图标
     */
    @DrawableRes
    private int getImageId(String code, String status, String isclinic) {
        // Stays 0 when the code matches no branch, or when freeservice has an isclinic other than
        // "1" or "0".
        int resId = 0;
        boolean isFree = "1".equals(status);
        if ("specialty".equals(code)) {
            // Specialty, and freeservice with isclinic "0", keep the colored icon for both status
            // "1" and "2". The later codes test only status "1".
            if ("1".equals(status) || "2".equals(status)) {
                resId = R.drawable.ic_clinic_graphical;
            } else {
                resId = R.drawable.ic_clinic_graphical_no;
            }
        } else if ("freeservice".equals(code)) {
            // A clinic freeservice always gets the VIP icon, whatever its status.
            if ("1".equals(isclinic)) {
                resId = R.drawable.ic_clinic_graphical_vip;
            } else if ("0".equals(isclinic)) {
                if ("1".equals(status) || "2".equals(status)) {
                    resId = R.drawable.ic_clinic_graphical;
                } else {
                    resId = R.drawable.ic_clinic_graphical_no;
                }
            }
        } else if ("rlphone".equals(code)) {
            if (isFree) {
                resId = R.drawable.ic_clinic_phone;
            } else {
                resId = R.drawable.ic_clinic_phone_no;
            }
        } else if ("video".equals(code)) {
            if (isFree) {
                resId = R.drawable.ic_clinic_video;
            } else {
                resId = R.drawable.ic_clinic_video_no;
            }
        } else if ("register".equals(code)) {
            if (isFree) {
                resId = R.drawable.ic_clinic_register;
            } else {
                resId = R.drawable.ic_clinic_register_no;
            }
        } else if ("onlineclinic".equals(code)) {
            if (isFree) {
                resId = R.drawable.ic_clinic_onlineclinic;
            } else {
                resId = R.drawable.ic_clinic_onlineclinic_no;
            }
        } else if ("consultationentrust".equals(code)) {
            // Consultation entrust uses the same icon in both states.
            if (isFree) {
                resId = R.drawable.ic_clinic_entrust;
            } else {
                resId = R.drawable.ic_clinic_entrust;
            }
        } else if ("oncall".equals(code)) {
            if (isFree) {
                resId = R.drawable.ic_clinic_phone;
            } else {
                resId = R.drawable.ic_clinic_phone_no;
            }
        } else if ("reservationCall".equals(code)) {
            // The reservation call has its own icon when available, but shares the plain phone
            // "no" icon when not.
            if (isFree) {
                resId = R.drawable.ic_clinic_reservephone;
            } else {
                resId = R.drawable.ic_clinic_phone_no;
            }
        }
        return resId;
    }

    /**
     * 显示价格
     */
    private void setPriceText(TextView priceTv, String priceStr, String noviceStr) {
        // A null TextView is ignored.
        if (priceTv != null) {
            String str = priceStr == null ? "" : priceStr;
            // Without a description the price is plain text at size 16 in the TextView's default
            // unit.
            if (TextUtils.isEmpty(noviceStr)) {
                priceTv.setText(str);
                priceTv.setTextSize(16);
            } else {
                // Two spans split the joined text at the description's start. For example,
                // priceStr "20/time" plus noviceStr "new" makes 10 characters: 0 to 7 at 18dp and
                // 7 to 10 at 12dp. A null priceStr contributes no characters.
                Spannable sp = new SpannableString(str + noviceStr);
                int endlength = noviceStr.length();
                sp.setSpan(new AbsoluteSizeSpan(18, true), 0, sp.length() - endlength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(12, true), sp.length() - endlength, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                priceTv.setText(sp);
            }
        }
    }

    /**
     * Caches the four child views of one inflated row so rebinding avoids repeated findViewById
     * calls.
     */
    private static class Holder {
        ImageView image;
        TextView name;
        TextView desc;
        TextView price;
    }
}
