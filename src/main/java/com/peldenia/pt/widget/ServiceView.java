/*
 * Binds one service entry onto a set of views it is given (box, background, check mark, label,
 * icon, title and price) without being a View itself, and reports taps on the box with its slot
 * position. bindData swaps in a Service and clears the checked state, while setChecked toggles
 * that state. Both end in updateUI, which works out every visual from the service's status, code
 * and isclinic strings. Taps are forwarded only while the slot has been made visible.
 */
package com.peldenia.pt.widget;

import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.user.Service;

/**
 * 服务项目
 */

public class ServiceView {
    /**
     * The slot index that is passed back to the listener unchanged when the box is tapped.
     */
    private int position;
    private View box;
    private View boxbg;
    private ImageView check;
    private ImageView label;
    private ImageView image;
    private TextView title;
    private TextView price;

    private ServiceItemClickListener listener;

    public interface ServiceItemClickListener {
        void onClick(int position);
    }

    private Service service;

    /**
     * Starts false, so taps are ignored until setVisibility(true) has been called.
     */
    private boolean visible;
    private boolean checked;

    public ServiceView(int position, View box, View boxbg, ImageView check, ImageView label, ImageView image, TextView title, TextView price, ServiceItemClickListener listener) {
        this.position = position;
        this.box = box;
        this.boxbg = boxbg;
        this.check = check;
        this.label = label;
        this.image = image;
        this.title = title;
        this.price = price;
        this.listener = listener;
        // The listener is attached once, in the constructor. A later bindData only changes what
        // the tap refers to, not the position that gets reported.
        box.setOnClickListener(boxClickListener);
    }

    private View.OnClickListener boxClickListener =new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (visible && listener != null) {
                listener.onClick(position);
            }
        }
    };

    public void setVisibility(boolean visibility) {
        visible = visibility;
        if (visibility) {
            box.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so a hidden slot still takes its space in the layout.
            box.setVisibility(View.INVISIBLE);
        }
    }

    public void bindData(Service service) {
        this.service = service;
        // Binding a new service always clears any earlier selection.
        checked = false;
        updateUI();
    }

    private void updateUI() {
        // The checked visuals are applied even when no service is bound.
        if (checked) {
            check.setImageResource(R.drawable.ic_service_selected);
            boxbg.setBackgroundResource(R.drawable.bg_stroke_green);
        } else {
            check.setImageBitmap(null);
            //noinspection all
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                boxbg.setBackgroundDrawable(null);
            } else {
                boxbg.setBackground(null);
            }
        }

        if (service == null) {
            image.setImageBitmap(null);
            label.setImageBitmap(null);
            title.setText("");
            price.setText("");
        } else {
            String status = service.getStatus();
            // Status "1" counts as open. Status "2" is not open for colours, but it still shows
            // the active icon for specialty and freeservice.
            boolean isOpen = "1".equals(status);
            String isclinic = service.getIsclinic();
            String code = service.getCode();

            // The free label appears only for freeservice entries whose isclinic is "0".
            if ("freeservice".equals(code) && "0".equals(isclinic)) {
                label.setImageResource(R.drawable.ic_service_label_free);
            } else {
                label.setImageBitmap(null);
            }

            String priceText;
            String standardText = "";
            // The description is appended to the price only for open services. Otherwise the price
            // line shows one of the two fixed status texts, "卖光了" or "未开通".
            if ("1".equals(status)) {
                priceText = service.getPricestr();
                standardText = service.getDesc();
            } else if ("2".equals(status)) {
                if ("specialty".equals(code) || "freeservice".equals(code) || "video".equals(code)) {
                    priceText = "卖光了";
                } else {
                    priceText = "未开通";
                }
            } else {
                priceText = "未开通";
            }
            image.setImageResource(getImageId(code, status, isclinic));
            title.setText(service.getName());
            title.setTextColor(price.getResources().getColor(getTitleColor(isOpen, checked, code, isclinic)));
            price.setTextColor(price.getResources().getColor(getPriceColor(isOpen, code, isclinic)));
            // priceText and standardText are joined into one string, so any strikethrough covers
            // the description as well.
            setPriceText(price, priceText + standardText, code, isclinic);

        }
    }

    @DrawableRes
    private int getImageId(String code, String status, String isclinic) {
        int id = 0;
        boolean isOpen = "1".equals(status);
        if ("specialty".equals(code)) {
            if ("1".equals(status) || "2".equals(status)) {
                id = R.drawable.ic_service_graphic;
            } else {
                id = R.drawable.ic_service_graphic_no;
            }
        } else if ("freeservice".equals(code)) {
            if ("1".equals(isclinic)) {
                id = R.drawable.ic_service_vip;
            } else if ("0".equals(isclinic)) {
                if ("1".equals(status) || "2".equals(status)) {
                    id = R.drawable.ic_service_graphic;
                } else {
                    id = R.drawable.ic_service_graphic_no;
                }
            }
        } else if ("rlphone".equals(code)) {
            if (isOpen) {
                id = R.drawable.ic_service_phone;
            } else {
                id = R.drawable.ic_service_phone_no;
            }
        } else if ("consultationentrust".equals(code)) {
            if (isOpen) {
                id = R.drawable.ic_service_entrust;
            } else {
                id = R.drawable.ic_service_entrust_no;
            }
        } else if ("oncall".equals(code)) {
            if (isOpen) {
                id = R.drawable.ic_service_phone;
            } else {
                id = R.drawable.ic_service_phone_no;
            }
        } else if ("reservationCall".equals(code)) {
            if (isOpen) {
                id = R.drawable.ic_service_phone;
            } else {
                id = R.drawable.ic_service_phone_no;
            }
        }
        return id;
    }

    private void setPriceText(TextView textView, String text, String code, String isclinic) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else if ("freeservice".equals(code) && ("0".equals(isclinic) || "1".equals(isclinic))) {
            Spannable sp = new SpannableString(text);
            sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(sp);
        } else {
            textView.setText(text);
        }
    }

    @ColorRes
    private int getTitleColor(boolean isOpen, boolean isChecked, String code, String isclinic) {
        int id;
        if ("freeservice".equals(code) && "1".equals(isclinic)) {
            id = R.color.clinic_service_gold;
        } else if (isOpen) {
            if (isChecked) {
                id = R.color.clinic_service_green;
            } else {
                id = R.color.gray_6;
            }
        } else {
            id = R.color.gray_c;
        }
        return id;
    }

    @ColorRes
    private int getPriceColor(boolean isOpen, String code, String isclinic) {
        int id;
        if ("freeservice".equals(code) && "1".equals(isclinic)) {
            id = R.color.gray_c;
        } else if (isOpen) {
            id = R.color.gray_9;
        } else {
            id = R.color.gray_c;
        }
        return id;
    }

    public void setChecked(boolean isChecked) {
        // The UI is redrawn only when the state actually changes, so repeating the same value does
        // nothing.
        if (this.checked != isChecked) {
            this.checked = isChecked;
            updateUI();
        }

    }
}
