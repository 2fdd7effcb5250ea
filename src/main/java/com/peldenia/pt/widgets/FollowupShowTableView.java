/*
 * Shows one follow-up answer read-only as a number, a date or multi-line text. The constructor
 * inflates a single item layout that holds all three value views. Each display method stores the
 * question, fills the title and description through widgetBaseSetting, and shows the matching
 * value view while hiding the other two through displayInputInfo. The date form also builds a date
 * picker whose callback writes a zero-padded date into the date text.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrivia.view.datepicker.DatePickerDialog;
import com.norrivia.view.datepicker.DateTimePicker;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.user.FollowupData;

import java.util.Calendar;

public class FollowupShowTableView extends LinearLayout {
    public static final String SHOW_DATE_TICK = "showDateTick";
    private Context context;
    private TextView etDigit;
    private TextView etMulTxt;
    private RelativeLayout rlDate;
    private ImageView ivDateChoose;
    private TextView etBaseDate;
    private InputType inputType;
    private TextView tvTitle, tvDescript;
    private FollowupData.Stuffs followupStuffs;

    public FollowupShowTableView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attrs, so both paths share the
     * vertical orientation and the inflation.
     */
    public FollowupShowTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initWidget();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initWidget() {
        // Inflated without a parent and then added, so this view holds exactly one child that
        // contains every value view.
        View vFollowupDigit = LayoutInflater.from(context).inflate(R.layout.widget_followup_show_item, null);
        tvTitle = (TextView) vFollowupDigit.findViewById(R.id.tv_digit_title);
        tvDescript = (TextView) vFollowupDigit.findViewById(R.id.tv_digit_desc);
        etDigit = (TextView) vFollowupDigit.findViewById(R.id.et_digit_value);
        rlDate = (RelativeLayout) vFollowupDigit.findViewById(R.id.rl_base_date);
        etMulTxt = (TextView) vFollowupDigit.findViewById(R.id.et_mul_txt);
        etBaseDate = (TextView) vFollowupDigit.findViewById(R.id.et_base_date);
        addView(vFollowupDigit);
    }

    private void widgetBaseSetting() {
        tvTitle.setText(followupStuffs.getStuffname());//问题标题
        // A null or empty description hides its view, so no blank line takes space under the
        // title.
        if (TextUtils.isEmpty(followupStuffs.getDesc())) {
            tvDescript.setVisibility(View.GONE);
        } else {
            tvDescript.setVisibility(View.VISIBLE);
            tvDescript.setText(followupStuffs.getDesc());
        }
    }

    /**
     * Shows displayView and hides the two others. The date row is a RelativeLayout rather than a
     * TextView, so its value goes into etBaseDate. An empty value leaves the view's earlier text
     * in place.
     */
    private void displayInputInfo(View displayView, View noneView1, View noneView2) {
        String value = followupStuffs.getValue();
        displayView.setVisibility(VISIBLE);
        noneView1.setVisibility(GONE);
        noneView2.setVisibility(GONE);
        TextView etDisplayInput;
        if (displayView instanceof TextView) {
            etDisplayInput = (TextView) displayView;
        } else {
            etDisplayInput = etBaseDate;
        }
        if (!TextUtils.isEmpty(value)) {
            etDisplayInput.setText(value);
        }
    }

    /**
     * A null argument keeps the previous question, so the first display call must pass a non-null
     * one or widgetBaseSetting throws.
     */
    private void setFollowupStuffs(FollowupData.Stuffs followupStuffs) {
        if (null != followupStuffs) {
            this.followupStuffs = followupStuffs;
        }
    }

    public void displayInputDigit(FollowupData.Stuffs followupStuffs) {
        setFollowupStuffs(followupStuffs);
        widgetBaseSetting();
        displayInputInfo(etDigit, rlDate, etMulTxt);
        inputType = (InputType.DIGIT);
    }

    public void displayInputDate(FollowupData.Stuffs followupStuffs, FragmentManager manager) {
        setFollowupStuffs(followupStuffs);
        widgetBaseSetting();
        DatePickerDialog datePickerDialog = DatePickerDialog.newDateInstance();
        datePickerDialog.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker view, int year, int month, int day, long timeInMillis) {
                String MONTH, DAY;
                // Pads single-digit parts so the text keeps a fixed width: month 5 and day 7
                // become "05" and "07", joined as year-05-07.
                if (month < 10) {
                    MONTH = "0" + month;
                } else {
                    MONTH = "" + month;
                }
                if (day < 10) {
                    DAY = "0" + day;
                } else {
                    DAY = "" + day;
                }
                String baseDate = year + "-" + MONTH + "-" + DAY;
                etBaseDate.setText(baseDate);
            }
        });
        // Limits picking to the years from 2000 through the current calendar year.
        datePickerDialog.setYearRange(2000, Calendar.getInstance().get(Calendar.YEAR));
        datePickerDialog.setNoMoreThanNow();
        datePickerDialog.setNow();
        displayInputInfo(rlDate, etDigit, etMulTxt);
        inputType = (InputType.DATE);
    }

    public void displayInputMulTxt(FollowupData.Stuffs followupStuffs) {
        setFollowupStuffs(followupStuffs);
        widgetBaseSetting();
        displayInputInfo(etMulTxt, etDigit, rlDate);
        inputType = (InputType.MUL_TEXT);
    }

    enum InputType {
        DIGIT, DATE, MUL_TEXT
    }
}
