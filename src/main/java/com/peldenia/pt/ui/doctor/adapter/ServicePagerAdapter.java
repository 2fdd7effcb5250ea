/*
 * Shows a doctor's services three to a page in a paging RecyclerView and keeps at most one of them
 * checked. The caller registers an OnServiceCheckedListener, loads the data, then calls setChecked
 * with a source constant to pick the starting item. Both that call and a tap on an open service go
 * through setCheckedPosition. It rewrites the checked flag on every item, redraws, pages the pager
 * to the item and reports the item to the listener. Binding then reads each service's code, status
 * and isclinic to choose its icon, label, colours and price text.
 */
package com.peldenia.pt.ui.doctor.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.user.Service;
import com.peldenia.pt.widgets.snap.BasePagerRecyclerAdapter;
import com.peldenia.pt.widgets.snap.PagerRecyclerView;

import java.util.List;

public class ServicePagerAdapter extends BasePagerRecyclerAdapter<Service> {
    /**
     * Passed to the base adapter's constructor as the number of child slots per page.
     */
    private static final int PAGE_SIZE = 3;

    /**
     * 非特别来源
     */
    public static final int TYPE_FROM_NOR             = 0;
    /**
     * With this source, setChecked checks the first service whose isReservationPhoneService() is
     * true.
     */
    public static final int TYPE_FROM_RESERVATION_PHONE    = 1;
    /**
     * With this source, setChecked checks the first service whose isRLPhoneService() is true.
     */
    public static final int TYPE_FROM_RL_PHONE        = 2;
    /**
     * Taken from the first onAttachedToRecyclerView call and used only for paging; while it is
     * null, selection still works but no scrolling happens.
     */
    private RecyclerView mRecyclerView;
    /**
     * Optional; a null listener means selections are simply not reported.
     */
    private OnServiceCheckedListener mServiceCheckedListener;

    public ServicePagerAdapter() {
        super(PAGE_SIZE);
    }

    public void setServiceCheckedListener(OnServiceCheckedListener serviceCheckedListener) {
        this.mServiceCheckedListener = serviceCheckedListener;
    }

    /**
     * Values other than the three TYPE_FROM constants do nothing. The empty-list guard matters
     * because setCheckedPosition reads the item at the given position and would throw on an empty
     * list. For the phone sources, when no service matches, the flags stay as they were and the
     * listener is not called.
     */
    public void setChecked(int fromWhere) {
        switch (fromWhere) {
            case TYPE_FROM_NOR:
                if (!getData().isEmpty()) {
                    setCheckedPosition(0);
                }
                break;
            case TYPE_FROM_RESERVATION_PHONE:
                setPhoneChecked();
                break;
            case TYPE_FROM_RL_PHONE:
                setRLPhoneChecked();
                break;
        }
    }

    /**
     * Stops at the first match, so later reservation-phone services are never picked here.
     */
    private void setPhoneChecked() {
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            Service service = getData().get(i);
            if (service.isReservationPhoneService()) {
                setCheckedPosition(i);
                break;
            }
        }
    }

    private void setRLPhoneChecked() {
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            Service service = getData().get(i);
            if (service.isRLPhoneService()) {
                setCheckedPosition(i);
                break;
            }
        }
    }

    private void callbackServiceChecked(Service service) {
        if (mServiceCheckedListener != null) {
            mServiceCheckedListener.onChecked(service);
        }
    }

    @Override
    public PagerRecyclerView.BaseViewHolder onCreateChildViewHolder(Context mContext, ViewGroup parent, View itemView, int viewType) {
        // Ignores the itemView argument and inflates a fresh service-page layout for each child.
        return new PagerRecyclerView.BaseViewHolder(createView(mContext, R.layout.adpter_clinic_service_page), viewType);
    }

    @Override
    public void onBindChildView(BasePagerRecyclerAdapter.ViewHolder holder, PagerRecyclerView.BaseViewHolder baseViewHolder, final Service service, final int position, int pagePosition, int childIndex) {
        // Views are reused, and onBindNoDataChildView hides empty slots, so a slot that now holds
        // a service has to be made visible again.
        baseViewHolder.getConvertView().setVisibility(View.VISIBLE);
        baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only open services (status "1") can be picked by tapping. setChecked can still
                // check a service with any status.
                if (service != null && "1".equals(service.getStatus())) {
                    setCheckedPosition(position);
                }
            }
        });
        updateUI(service, baseViewHolder);
    }

    /**
     * Clears the flag on every other item and sets it on the one at position, so at most one item
     * is checked. notifyDataSetChanged makes updateUI redraw every slot with the new flags.
     * position must lie in 0..size-1, because the final lookup for the callback reads that index.
     */
    public void setCheckedPosition(int position) {
        List<Service> services = getData();
        int size = services.size();
        for (int i = 0; i < size; i++) {
            Service service = services.get(i);
            if (position != i) {
                service.setChecked(false);
            } else {
                service.setChecked(true);
            }
        }
        notifyDataSetChanged();
        scrollToPosition(position);
        callbackServiceChecked(getData().get(position));
    }

    private void scrollToPosition(int posiion) {
        // The instanceof test also fails when mRecyclerView is null. getPagePosition, from the
        // base adapter, turns the item index into the page to show.
        if (mRecyclerView != null && mRecyclerView instanceof PagerRecyclerView) {
            ((PagerRecyclerView) mRecyclerView).setCurrentItem(getPagePosition(posiion));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the first RecyclerView it is attached to; later attachments do not replace it.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindNoDataChildView(BasePagerRecyclerAdapter.ViewHolder holder, PagerRecyclerView.BaseViewHolder baseViewHolder, int pagePosition, int childIndex) {
        // INVISIBLE rather than GONE, so a blank slot still takes up its space on the page.
        baseViewHolder.getConvertView().setVisibility(View.INVISIBLE);
    }

    private void updateUI(Service service, PagerRecyclerView.BaseViewHolder baseViewHolder) {
        boolean isChecked = service.isChecked();
        ImageView ivCheck = (ImageView) baseViewHolder.getView(R.id.service_check);
        ImageView ivImg = (ImageView) baseViewHolder.getView(R.id.service_icon);
        ImageView ivLabel = (ImageView) baseViewHolder.getView(R.id.service_label);
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.service_title);
        TextView tvPrice = (TextView) baseViewHolder.getView(R.id.service_price);
        View vBox = baseViewHolder.getView(R.id.service_box_bg);

        // A checked item shows the tick and the green border. Every other item hides the tick but
        // keeps its space.
        if (isChecked) {
            ivCheck.setVisibility(View.VISIBLE);
            vBox.setBackgroundResource(R.drawable.bg_stroke_green);
        } else {
            ivCheck.setVisibility(View.INVISIBLE);
            vBox.setBackgroundResource(R.drawable.bg_stroke_19000);
        }

        if (service == null) {
            ivImg.setImageBitmap(null);
            ivLabel.setImageBitmap(null);
            tvTitle.setText("");
            tvPrice.setText("");
        } else {
            String status = service.getStatus();
            boolean openService = "1".equals(status);
            String isclinic = service.getIsclinic();
            String code = service.getCode();

            // The free label appears only for a freeservice item whose isclinic is "0".
            if ("freeservice".equals(code) && "0".equals(isclinic)) {
                ivLabel.setImageResource(R.drawable.ic_service_label_free);
            } else {
                ivLabel.setImageBitmap(null);
            }

            String content = "";
            String desc = "";

            // Status "1" shows the price string followed by the description. Status "2" shows
            // "卖光了" (sold out) for specialty, freeservice and video, and "未开通" (not opened) for
            // any other code. Every other status also shows "未开通", and no description is added to
            // any of these.
            if ("1".equals(status)) {
                content = service.getPricestr();
                desc = service.getDesc();
            } else if ("2".equals(status)) {
                if ("specialty".equals(code) || "freeservice".equals(code) || "video".equals(code)) {
                    content = "卖光了";
                } else {
                    content = "未开通";
                }
            } else {
                content = "未开通";
            }

            ivImg.setImageResource(getImageId(code, status, isclinic));
            tvTitle.setText(service.getName());
            // The title colour also depends on isChecked, so a checked open item stands out from
            // the other open items.
            tvTitle.setTextColor(tvPrice.getResources().getColor(getTitleColor(openService, isChecked, code, isclinic)));
            tvPrice.setTextColor(tvPrice.getResources().getColor(getPriceColor(openService, code, isclinic)));
            setPriceText(tvPrice, content + desc, code, isclinic);
        }
    }

    @ColorRes
    private int getPriceColor(boolean openService, String code, String isclinic) {
        // Uses gray_9 only for an open service that is not a clinic freeservice. For example, an
        // open freeservice with isclinic "1" still gets gray_c.
        return !("freeservice".equals(code) && "1".equals(isclinic)) && openService ? R.color.gray_9 : R.color.gray_c;
    }

    @ColorRes
    private int getTitleColor(boolean openService, boolean isChecked, String code, String isclinic) {
        // A clinic freeservice gets the gold title in every state. Otherwise an open service uses
        // theme_color when checked and gray_6 when not, and a service that is not open uses
        // gray_c.
        if ("freeservice".equals(code) && "1".equals(isclinic)) {
            return R.color.clinic_service_gold;
        } else {
            return openService ? (isChecked ? R.color.theme_color : R.color.gray_6) : R.color.gray_c;
        }
    }

    @DrawableRes
    private int getImageId(String code, String status, String isclinic) {
        // Stays 0 for codes not listed below, and for a freeservice whose isclinic is neither "0"
        // nor "1".
        int img = 0;
        boolean openService = "1".equals(status);
        if ("specialty".equals(code)) {
            // Specialty counts status "2" as available, so a sold-out item keeps the normal icon.
            if ("1".equals(status) || "2".equals(status)) {
                img = R.drawable.ic_service_graphic;
            } else {
                img = R.drawable.ic_service_graphic_no;
            }
        } else if ("freeservice".equals(code)) {
            if ("1".equals(isclinic)) {
                img = R.drawable.ic_service_vip;
            } else if ("0".equals(isclinic)) {
                if ("1".equals(status) || "2".equals(status)) {
                    img = R.drawable.ic_service_graphic;
                } else {
                    img = R.drawable.ic_service_graphic_no;
                }
            }
        } else if ("rlphone".equals(code)) {
            // rlphone, oncall and reservationCall share the phone icons, and only status "1"
            // counts as open for them.
            if (openService) {
                img = R.drawable.ic_service_phone;
            } else {
                img = R.drawable.ic_service_phone_no;
            }
        } else if ("consultationentrust".equals(code)) {
            if (openService) {
                img = R.drawable.ic_service_entrust;
            } else {
                img = R.drawable.ic_service_entrust_no;
            }
        } else if ("oncall".equals(code)) {
            if (openService) {
                img = R.drawable.ic_service_phone;
            } else {
                img = R.drawable.ic_service_phone_no;
            }
        } else if ("reservationCall".equals(code)) {
            if (openService) {
                img = R.drawable.ic_service_phone;
            } else {
                img = R.drawable.ic_service_phone_no;
            }
        }
        return img;
    }

    private void setPriceText(TextView textView, String msg, String code, String isclinic) {
        // Covers both null and empty text. A freeservice with isclinic "0" or "1" gets its whole
        // price text struck through; every other code shows it plain.
        if (TextUtils.isEmpty(msg)) {
            textView.setText("");
        } else if (("freeservice".equals(code)) && ("0".equals(isclinic) || "1".equals(isclinic))) {
            Spannable sp = new SpannableString(msg);
            sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(sp);
        } else {
            textView.setText(msg);
        }
    }

    /**
     * Called from setCheckedPosition with the list item itself, after its checked flag has been
     * set.
     */
    public interface OnServiceCheckedListener {
        void onChecked(Service service);
    }
}
