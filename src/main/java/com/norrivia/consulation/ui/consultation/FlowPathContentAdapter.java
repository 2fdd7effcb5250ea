/*
 * Adapts the consultation step list for a RecyclerView, one row per DetailsEntity with title,
 * content and formatted time. Only the last row can show the change-time link, and only when a
 * change-time text is set. Tapping it calls the CallBack supplied by the hosting activity.
 */
package com.norrivia.consulation.ui.consultation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrivia.consulation.R;
import com.norrivia.consulation.entities.DetailsEntity;
import com.norrivia.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会诊流程的各步；最后一步下面显示“修改时间”（有 changeTime 时），点它交给 CallBack
 */
public class FlowPathContentAdapter extends RecyclerView.Adapter<FlowPathContentAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Never null: a null list passed in is replaced with an empty one, so getItemCount and
     * getDetails are always safe.
     */
    private final List<DetailsEntity> mDetails;
    private String mChangeTime;
    private final BaseFlowPathActivity.CallBack mCallBack;

    public FlowPathContentAdapter(Context context, List<DetailsEntity> details, String changeTime,
                                  BaseFlowPathActivity.CallBack callBack) {
        mContext = context;
        mDetails = details == null ? new ArrayList<DetailsEntity>() : details;
        mChangeTime = changeTime;
        mCallBack = callBack;
    }

    public List<DetailsEntity> getDetails() {
        // Returns the live list. Changes made to it need a notify call on this adapter to be
        // shown.
        return mDetails;
    }

    public void setChangeTime(String changeTime) {
        // Only stores the text. The last row shows it on its next bind, so callers must notify the
        // adapter.
        mChangeTime = changeTime;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_flow_path_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailsEntity item = mDetails.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        // A time of 0 or below shows nothing. Otherwise the millisecond value is formatted with
        // DATE_FORMAT_12.
        holder.time.setText(item.getTime() > 0 ? DateUtils.DATE_FORMAT_12.get().format(new Date(item.getTime())) : "");
        // With three steps, only position 2 is last and can carry the change-time link.
        boolean last = position == mDetails.size() - 1;
        if (last && !TextUtils.isEmpty(mChangeTime)) {
            holder.changeTime.setVisibility(View.VISIBLE);
            holder.changeTime.setText(mChangeTime);
            holder.changeTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback may be null, in which case the link does nothing.
                    if (mCallBack != null) {
                        mCallBack.onChangeTime();
                    }
                }
            });
        } else {
            // Rows are recycled, so a non-last row must hide a link it may have shown when it was
            // last.
            holder.changeTime.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDetails.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;
        final TextView changeTime;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_title);
            content = (TextView) itemView.findViewById(R.id.text_content);
            time = (TextView) itemView.findViewById(R.id.text_time);
            changeTime = (TextView) itemView.findViewById(R.id.text_change_time);
        }
    }
}
