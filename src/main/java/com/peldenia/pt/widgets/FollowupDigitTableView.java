/*
 * Shows one follow-up item as one of three inputs (a number field, a date field filled from a
 * picker dialog, or a multi-line text field) and reads the entered value back. Construction
 * inflates the item layout and caches its views. A caller then picks a mode with one of the
 * displayInput methods, which store the item data, fill the title and description, show one input,
 * hide the other two and record the mode in inputType. getStuffData then builds a Stuffs from the
 * item id, the constraint's value type and the text of the field that matches inputType, so it
 * must be called only after a display method has run.
 */
package com.peldenia.pt.widgets;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norrivia.view.datepicker.DatePickerDialog;
import com.norrivia.view.datepicker.DateTimePicker;
import com.peldenia.pt.R;
import com.peldenia.pt.entity.user.FollowupData;
import com.peldenia.pt.entity.user.Stuffs;

import java.util.Calendar;

/**
 * 随访项数字显示控件
 */
public class FollowupDigitTableView extends LinearLayout implements IStuffOperate{

    /**
     * Tag used when showing the date dialog, by both the row click and the date-field click.
     */
    public static final String SHOW_DATE_TICK = "showDateTick";
    private Context context;
    //随访项数据
    private FollowupData.Stuffs followupStuffs;
    private TextView tvTitle;
    private TextView tvDescript;
    private EditText etDigit;
    private EditText etBaseDate;
    private EditText etMulTxt;
    private RelativeLayout rlDate;
    private ImageView ivDateChoose;

    /**
     * Set by the display methods; tells getStuffData which of the three fields holds the answer.
     */
    enum InputType {DIGIT, DATE, MUL_TEXT};
    private InputType inputType;

    public FollowupDigitTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initWidget();
    }

    /**
     * Delegates with null attrs, so both constructors set vertical orientation and inflate the
     * child layout.
     */
    public FollowupDigitTableView(Context context) {
        this(context,null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds a new Stuffs on each call, so edits made later do not change a returned object. For
     * example, in DATE mode with the date field reading 2-digit-padded text, the value is that
     * text, even if the hidden number field still holds older input.
     */
    @Override
    public Stuffs getStuffData() {
        Stuffs returnStuffs = new Stuffs();
        returnStuffs.setStuffid(followupStuffs.getStuffid());
        returnStuffs.setValtype(followupStuffs.getConstraint().getValtype());
        String digit = etDigit.getText().toString();
        String date = etBaseDate.getText().toString();
        String mulTxt = etMulTxt.getText().toString();
        switch (inputType){
            case DIGIT :
                returnStuffs.setValue(digit);
                break;
            case DATE :
                returnStuffs.setValue(date);
                break;
            case MUL_TEXT:
                returnStuffs.setValue(mulTxt);
                break;
            default:
                returnStuffs.setValue(digit);
                break;
        }
        return returnStuffs;
    }

    /**
     * Method Description 初始化控件
     */
    private void initWidget(){
        // Inflated with no parent, so the layout's root layout_* attributes are not applied;
        // addView then attaches it with default params.
        View vFollowupDigit = LayoutInflater.from(context).inflate(R.layout.widget_followup_digit_item,null);
        tvTitle = (TextView)vFollowupDigit.findViewById(R.id.tv_digit_title);
        tvDescript = (TextView)vFollowupDigit.findViewById(R.id.tv_digit_desc);
        etDigit = (EditText)vFollowupDigit.findViewById(R.id.et_digit_value);
        rlDate = (RelativeLayout)vFollowupDigit.findViewById(R.id.rl_base_date);
        etMulTxt = (EditText)vFollowupDigit.findViewById(R.id.et_mul_txt);
        etBaseDate = (EditText)vFollowupDigit.findViewById(R.id.et_base_date);
        // The inflated view is the only child of this layout; the field references above point
        // into it.
        addView(vFollowupDigit);
    }

    /**
     * Method Description 控件基本设置
     */
    private void widgetBaseSetting(){
        tvTitle.setText(followupStuffs.getStuffname());
        // A null or empty description hides the line entirely rather than leaving a blank gap.
        if(TextUtils.isEmpty(followupStuffs.getDesc())){
            tvDescript.setVisibility(GONE);
        }else{
            tvDescript.setVisibility(VISIBLE);
            tvDescript.setText(followupStuffs.getDesc());
        }
    }
    /**
     * Method Description 根据数据显示相应控件信息
     * @param displayView    显示控件
     * @param noneView1      隐藏控件1
     * @param noneView2      隐藏控件2
     */
    private void displayInputInfo(View displayView,View noneView1,View noneView2){
        // Shared by all three modes: shows the chosen input, hides the other two, and loads the
        // item's hint and saved value.
        String stuffDesc = followupStuffs.getStuffdesc();
        String value = followupStuffs.getValue();
        displayView.setVisibility(VISIBLE);
        noneView1.setVisibility(GONE);
        noneView2.setVisibility(GONE);
        EditText etDisplayInput;
        // Date mode passes the container rlDate, so the hint and value go to etBaseDate inside it.
        if(displayView instanceof  EditText){
            etDisplayInput =  (EditText)displayView;
        }else{
            etDisplayInput = etBaseDate;
        }
        // An empty description clears any hint left over from an earlier item shown in this view.
        if(TextUtils.isEmpty(stuffDesc)){
            etDisplayInput.setHint("");
        }else{
            etDisplayInput.setHint(stuffDesc);
        }
        // An empty value leaves the field's current text in place, so text from a previous item
        // stays unless it is replaced.
        if(!TextUtils.isEmpty(value)){
            etDisplayInput.setText(value);
        }
    }

    /**
     * A null argument is ignored and the previously stored item is kept.
     */
    private void setFollowupStuffs(FollowupData.Stuffs followupStuffs){
        if(followupStuffs != null){
            this.followupStuffs = followupStuffs;
        }
    }

    /**
     * Method Description 显示输入数字
     * @param followupStuffs    随访事项数据
     */
    public void displayInputDigit(FollowupData.Stuffs followupStuffs){
        setFollowupStuffs(followupStuffs);
        widgetBaseSetting();
        displayInputInfo(etDigit,rlDate,etMulTxt);
        // The mode is set after the fields are filled; getStuffData reads the field chosen here.
        inputType = InputType.DIGIT;
    }

    /**
     * Method Description 显示输入时间
     * @param followupStuffs    随访事项数据
     */
    public void displayInputDate(FollowupData.Stuffs followupStuffs,final FragmentManager manager){
        setFollowupStuffs(followupStuffs);
        widgetBaseSetting();
        // A new dialog and new click listeners are created on every call, replacing any set by an
        // earlier call.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newDateInstance();
        datePickerDialog.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {

            @Override
            public void onDateTimeChanged(DateTimePicker view,
                                          int year, int month, int day, long timeInMillis) {
                // Pads month and day to two digits, so month 3 and day 7 become "03" and "07",
                // while 11 stays "11"; the result is year-MM-DD.
                String MONTH = (month < 10) ? "0" + month : month + "";
                String DAY = (day < 10) ? "0" + day : day + "";
                String baseDate = year + "-" + MONTH + "-" + DAY;
                etBaseDate.setText(baseDate);
            }
        });
        // Allows years from 1990 through the current year plus 20, then moves the picker to the
        // current moment.
        datePickerDialog.setYearRange(1990, Calendar.getInstance().get(Calendar.YEAR) + 20);
        datePickerDialog.setNow();
        rlDate.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Skips the call while the dialog is already showing, so repeated taps do not open
                // it twice.
                if (!datePickerDialog.isVisible()) {
                    // A DialogFragment is shown through VdsAgent with the same manager and tag;
                    // any other dialog is shown with its own show call.
                    if (!(datePickerDialog instanceof DialogFragment)) {
                        datePickerDialog.show(manager, SHOW_DATE_TICK);
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) datePickerDialog, manager, SHOW_DATE_TICK);
                    }
                }
            }
        });
        // The text field gets the same handler, so tapping either the row or the field opens the
        // picker.
        etBaseDate.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!datePickerDialog.isVisible()) {
                    if (!(datePickerDialog instanceof DialogFragment)) {
                        datePickerDialog.show(manager, SHOW_DATE_TICK);
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) datePickerDialog, manager, SHOW_DATE_TICK);
                    }
                }
            }
        });
        // Called after the listeners are attached; shows the date row and hides the number and
        // text fields.
        displayInputInfo(rlDate,etDigit,etMulTxt);
        inputType = InputType.DATE;
    }

    /**
     * Method Description 显示多文本输入
     * @param followupStuffs    随访事项数据
     */
    public void displayInputMulTxt(FollowupData.Stuffs followupStuffs){
        // Same steps as the number mode, with the multi-line field shown and the number field and
        // date row hidden.
        setFollowupStuffs(followupStuffs);
        widgetBaseSetting();
        displayInputInfo(etMulTxt,etDigit,rlDate);
        inputType = InputType.MUL_TEXT;
    }

}
