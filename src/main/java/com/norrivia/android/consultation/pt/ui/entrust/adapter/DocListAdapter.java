/*
 * Binds a list of consulting doctors to row views. The base adapter calls convert once per row,
 * which fills the name, title, hospital and price text, loads a 48×48 dp avatar, and toggles the
 * divider and host badge. getItemPosition looks the row's entity up in the adapter's backing list,
 * so convert can tell whether the row is the last one.
 */
package com.norrivia.android.consultation.pt.ui.entrust.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.entities.ConsultationOrderInfoEntity;
import com.norrivia.android.library.fresco.FrescoImageLoader;
import com.norrivia.android.library.fresco.ResizeOptionsUtils;

import java.util.List;

public class DocListAdapter extends BaseQuickAdapter<ConsultationOrderInfoEntity.DoctorsBean, BaseViewHolder> {

    public DocListAdapter(List<ConsultationOrderInfoEntity.DoctorsBean> data) {
        super(R.layout.activity_consultation_entrust_roster_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultationOrderInfoEntity.DoctorsBean item) {
        // The flag given to setGone for the divider is true for every row except the one whose
        // index equals getItemCount() - 1. For example, with three doctors and no extra rows, rows
        // 0 and 1 get true and row 2 gets false. indexOf matches by equals, so two equal entities
        // both resolve to the first one's index.
        helper.setText(R.id.iv_item_doctor_name, item.getName())
                .setText(R.id.iv_item_doctor_title, item.getTitle())
                .setText(R.id.iv_item_hos_department, item.getHospname())
                .setText(R.id.iv_item_price, item.getPrice())
                .setGone(R.id.item_divider, getItemPosition(item) != getItemCount() - 1);
        // 头像
        SimpleDraweeView Image_pic = (SimpleDraweeView) helper.getView(R.id.iv_item_image_avatar);
        FrescoImageLoader.displayImagePublic(Image_pic, item.getHeadphoto(), ResizeOptionsUtils.createWithDP(Image_pic.getContext(), 48, 48));
        // TextUtils.equals tolerates a null ishost value and yields false instead of throwing;
        // only the exact string "1" gives true.
        helper.setGone(R.id.text_host, TextUtils.equals("1", item.getIshost()));
    }

    private int getItemPosition(ConsultationOrderInfoEntity.DoctorsBean item) {
        // Yields -1 when the item is null or the backing list is null or empty, so no index lookup
        // runs on missing data.
        return item != null && mData != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }
}
