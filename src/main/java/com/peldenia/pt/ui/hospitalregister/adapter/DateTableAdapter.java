/*
 * Builds one row per day of a doctor's booking timetable, with a day label plus a morning cell and
 * an afternoon cell. setData stores the whole entity and its day list, then refreshes.
 * onBindViewHolder resets both cells and fills each from the day's data beans whose time region is
 * morning (上午) or afternoon (下午). A bookable cell becomes clickable and opens the registration
 * confirmation screen with the stored entity, a one-slot copy of the day, and the hospital id
 * given to the constructor.
 */
package com.peldenia.pt.ui.hospitalregister.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.app.utils.DateUtils;
import com.peldenia.pt.R;
import com.peldenia.pt.entities.hospitalregister.RegDoctorDateEntity;
import com.peldenia.pt.ui.hospitalregister.ConfirmRegisterActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述:预约挂号 时间表
 */
public class DateTableAdapter extends RecyclerView.Adapter<DateTableAdapter.DateTableItemHolder> {
    /**
     * Kept whole so a slot click can pass it to ConfirmRegisterActivity; setData replaces it.
     */
    private RegDoctorDateEntity dateEntity = new RegDoctorDateEntity();
    /**
     * Starts empty so getItemCount is 0 before setData; afterwards it is whatever the entity's
     * getItem returned.
     */
    private List<RegDoctorDateEntity.ItemBean> days = new ArrayList<>();
    private final String hospitalid;

    public DateTableAdapter(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    @Override
    public DateTableItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateTableItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.date_table_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DateTableItemHolder holder, int position) {
        if (days.get(position) != null) {
            setDay(days.get(position), holder.mTvRegDay);
            String day = days.get(position).getDay();
            // Both cells are reset first because recycled holders still carry the previous day's
            // text, colours and click listener; a day with no data or no matching region shows
            // empty white cells.
            clearAMPM(holder.mTvRegAm);
            clearAMPM(holder.mTvRegPm);
            if (days.get(position).getData() != null && days.get(position).getData().size() > 0) {
                // If several beans share a region, the later one overwrites the earlier in the
                // same cell.
                for (RegDoctorDateEntity.ItemBean.DataBean dataBean : days.get(position).getData()) {
                    if ("上午".equals(dataBean.getTimeregion())) {
                        setAMPM(dataBean, holder.mTvRegAm, day);
                    } else if ("下午".equals(dataBean.getTimeregion())) {
                        setAMPM(dataBean, holder.mTvRegPm, day);
                    }
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    private void setDay(RegDoctorDateEntity.ItemBean itemBean, TextView mTvRegDay) {
        try {
            // Parses the raw day string and reformats it for display; today gets the 今日 ("today")
            // label in the theme colour, other dates the weekday from DateUtils.getWeek in grey.
            Date date = DateUtils.DATE_FORMAT_5.get().parse(itemBean.getDay());
            String mmdd = DateUtils.DATE_FORMAT_7.get().format(date);
            if (DateUtils.isToday(date)) {
                mTvRegDay.setText("今日" + "\n" + mmdd);
                mTvRegDay.setTextColor(mTvRegDay.getResources().getColor(R.color.theme_color));
            } else {
                mTvRegDay.setText(DateUtils.getWeek(date) + "\n" + mmdd);
                mTvRegDay.setTextColor(mTvRegDay.getResources().getColor(R.color.gray_6));
            }
        } catch (ParseException e) {
            mTvRegDay.setText("");
        }
    }

    /**
     * Styles one cell from its type id using String.contains, so an id matches when it is a
     * substring: "1", "2" or "12" gives a bookable cell, and "0", "3" or "03" gives a grey status
     * cell.
     */
    private void setAMPM(final RegDoctorDateEntity.ItemBean.DataBean dataBean, TextView mTvRegAm, final String day) {
            String fee = TextUtils.isEmpty(dataBean.getRegfee()) ? "" : String.format("%s元", dataBean.getRegfee());
            String text = "";
            // An empty type id leaves the cell exactly as clearAMPM left it.
            if (!TextUtils.isEmpty(dataBean.getTypeid())) {
                if ("12".contains(dataBean.getTypeid())) {
                    mTvRegAm.setTextColor(mTvRegAm.getResources().getColor(R.color.white));
                    mTvRegAm.setBackgroundColor(mTvRegAm.getResources().getColor(R.color.theme_color));
                    // Bookable cells show 余 ("remaining") followed by the remaining count.
                    text = "余" + dataBean.getRegremained();
                    mTvRegAm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Builds a fresh day item holding only this slot, so the confirmation
                            // screen receives just the chosen time region for that day.
                            List<RegDoctorDateEntity.ItemBean.DataBean> list=new ArrayList<>();
                            list.add(dataBean);
                            RegDoctorDateEntity.ItemBean itemBean=new RegDoctorDateEntity.ItemBean(day,list);
                            ConfirmRegisterActivity.startActivityByType(v.getContext(), dateEntity, itemBean, hospitalid);
                        }
                    });
                } else if ("03".contains(dataBean.getTypeid())) {
                    mTvRegAm.setTextColor(mTvRegAm.getResources().getColor(R.color.gray_9));
                    mTvRegAm.setBackgroundColor(mTvRegAm.getResources().getColor(R.color.white));
                    // Status cells show the type name and get no click listener.
                    text = dataBean.getTypename();
                }
                mTvRegAm.setText(text);
            }

    }

    /**
     * Restores the default look: no listener, no text, grey text on white.
     */
    private void clearAMPM(TextView textView) {
        textView.setOnClickListener(null);
        textView.setText("");
        textView.setTextColor(textView.getResources().getColor(R.color.gray_9));
        textView.setBackgroundColor(textView.getResources().getColor(R.color.white));
    }

    /**
     * The entity's item list must be non-null, since getItemCount calls size() on it.
     */
    public void setData(RegDoctorDateEntity regDoctorDateEntity) {
        this.dateEntity = regDoctorDateEntity;
        this.days = regDoctorDateEntity.getItem();
        notifyDataSetChanged();
    }

    /**
     * Caches the three text views of date_table_item so binding avoids repeated lookups.
     */
    static class DateTableItemHolder extends RecyclerView.ViewHolder {
        public TextView mTvRegDay;
        public TextView mTvRegAm;
        public TextView mTvRegPm;

        public DateTableItemHolder(View itemView) {
            super(itemView);
            mTvRegDay = (TextView) itemView.findViewById(R.id.tv_reg_day);
            mTvRegAm = (TextView) itemView.findViewById(R.id.tv_reg_am);
            mTvRegPm = (TextView) itemView.findViewById(R.id.tv_reg_pm);
        }
    }

}
