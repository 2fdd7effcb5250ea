/*
 * Shows a dialog in which the user picks either a date or an hour and minute through a
 * DateTimePicker, and reports the choice to a listener set by the caller. The static factories
 * store a mode (1 for date, 2 for hour) and a colour flag in the fragment arguments. The setters
 * store a year range, a preset time, an edit lock and a not-after-today cap in fields.
 * onCreateView reads both sources and applies them to the picker, so the setters take effect only
 * if called before the view is created. Date changes are cached in the temp fields and handed on
 * only when OK is pressed, while hour changes pass straight through.
 */
package com.norrivia.view.datepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import dt.peldenia.com.basemodule.R;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements DateTimePicker.OnDateTimeChangedListener,DateTimePicker.OnHourTimeChangedListener {
	

	private DateTimePicker dateTimePicker;
	/**
	 * A zero in either year field means no range was set, and onCreateView then keeps the picker's
	 * default range.
	 */
	private int fromYear = 0;
	private int toYear = 0;

	private DateTimePicker.OnDateTimeChangedListener mOnDateTimeChangedListener;
	/**修改时间的说*/
	private DateTimePicker.OnHourTimeChangedListener mOnHourTimeChangedListener;
	private boolean editorable=true;//该值控制是否能编辑。
	/**
	 * Preset shown when the view opens; 0 means no preset, so an exact epoch time cannot be
	 * preset.
	 */
	private long timeInMillis;
	private boolean noMoreThanNow=false;

	
	/**
	 * Mode 1 in the arguments makes onCreateView show the year, month and day spinners.
	 */
	public static DatePickerDialog newDateInstance() {
		Bundle args = new Bundle();
		args.putInt(TYPE, 1);
		DatePickerDialog fragment = new DatePickerDialog();
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * When is_doctor is true, onCreateView paints the title background and the OK text in the
	 * doctor colour.
	 */
	public static DatePickerDialog newDateInstance(boolean is_doctor) {
		Bundle args = new Bundle();
		args.putInt(TYPE, 1);
		args.putBoolean(BG_IS_DOCTOR, is_doctor);
		DatePickerDialog fragment = new DatePickerDialog();
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Mode 2 shows only the hour and minute spinners.
	 */
	public static DatePickerDialog newHourInstance() {
		Bundle args = new Bundle();
		args.putInt(TYPE, 2);
		DatePickerDialog fragment = new DatePickerDialog();
		fragment.setArguments(args);
		return fragment;
	}
	private static final String TYPE = "TYPE";
	/**背景是医生*/
	private static final String BG_IS_DOCTOR = "bg_doctor";
	
	/**
	 * The framework recreates fragments through a public no-argument constructor, and only the
	 * arguments Bundle is carried over; the fields set by the setters start at their defaults on a
	 * new instance.
	 */
	public DatePickerDialog() {

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The no-title feature has to be requested before the dialog's content is set, so it is
		// done here before the view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		final View view = inflater.inflate(R.layout.date_picker_fragment_date_dialog, null);
		
		TextView title_text=(TextView) view.findViewById(R.id.title_text);
		boolean is_doctor=args.getBoolean(BG_IS_DOCTOR,false);
		if(is_doctor){//如果设置了背景是医生之色
			title_text.setBackgroundColor(getResources().getColor(R.color.date_picker_doctor_color));
		}
		
		dateTimePicker = (DateTimePicker) view.findViewById(R.id.date_picker);
		dateTimePicker.setOnDateTimeChangedListener(this);
		dateTimePicker.setOnHourTimeChangedListener(this);
		
		if(fromYear!=0 && toYear!=0)
			dateTimePicker.setYearRange(fromYear, toYear);
		
		// Any mode other than 2 takes the date branch, including a missing argument, for which
		// getInt returns 0.
		if(args.getInt(TYPE)==2){
			dateTimePicker.setTypeHour();
			title_text.setText("时间选择");
		}else{
			dateTimePicker.setTypeDate();
			title_text.setText("日期选择");
		}
		// The preset replaces the spinners' year, month and day; the hour and minute spinners keep
		// the current time.
		if(timeInMillis!=0)
			dateTimePicker.setTime(timeInMillis);
		if(!editorable){
			dateTimePicker.setNoEditor();
		}
		if(noMoreThanNow){
			dateTimePicker.setNoMoreThanNow();
		}
		TextView ok=(TextView) view.findViewById(R.id.btn_ok);
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this,v);
				// invalidateDate pushes the current spinner values through both listener methods
				// of this class. The date method fills the temp fields before returning, so they
				// hold the final date when they are forwarded. For example, spinners at 2023, 5, 9
				// reach the caller as year 2023, month 5 (1-based), day 9.
				dateTimePicker.invalidateDate();
				if(mOnDateTimeChangedListener!=null){
				mOnDateTimeChangedListener.onDateTimeChanged(dateTimePicker,
						tempYear, tempMonth, tempDay, tempTimeInMillis);
				}
				DatePickerDialog.this.dismiss();
			}
		});
		if(is_doctor){//如果设置了背景是医生之色
			ok.setTextColor(getResources().getColor(R.color.date_picker_doctor_color));
		}
		return view;
	}
	
    /**
     * Last date reported by the picker, with a 1-based month; each holds 0 until the first report.
     */
    int tempYear;
    int tempMonth;
    int tempDay;
    long tempTimeInMillis;
	@Override
	public void onDateTimeChanged(DateTimePicker view, int year,
			int monthOfYear, int dayOfMonth, long timeInMillis) {
        tempYear=year;
        tempMonth=monthOfYear;
        tempDay=dayOfMonth;
        tempTimeInMillis=timeInMillis;
        Log.e("时间这里",tempYear+"");
		String temTime=String.format("%s-%02d-%02d", year,monthOfYear,dayOfMonth);

		}
		
	@Override
	public void onHourTimeChanged(DateTimePicker view, int hour, int minute,
			long timeInMillis) {
		// Hour changes reach the caller on every spin, and once more when OK is pressed.
		if(mOnHourTimeChangedListener!=null){
			mOnHourTimeChangedListener.onHourTimeChanged(
					view,hour,minute,timeInMillis );
			}
	}
	
	public void setOnDateTimeChangedListener(DateTimePicker.OnDateTimeChangedListener callBack)
	{
		mOnDateTimeChangedListener = callBack;
	}
	public void setOnHourTimeChangedListener(DateTimePicker.OnHourTimeChangedListener callBack)
	{
		mOnHourTimeChangedListener = callBack;
	}
	/**
	 * Takes effect only if called before the view is created, and only when both years are
	 * nonzero.
	 */
	public void setYearRange(int fromYear, int toYear) {
		this.fromYear = fromYear;
		this.toYear = toYear;
	}
	public void setTimeDetail(long timeInMillis) {
		this.timeInMillis = timeInMillis;
	}
	public void setEditorable(boolean editorable) {
		this.editorable = editorable;
	}
	/**
	 * Once set, the flag cannot be cleared on this instance.
	 */
	public void setNoMoreThanNow() {
		this.noMoreThanNow = true;
	}
	/**
	 * Stores the current moment as the preset, which onCreateView reads when the view is built.
	 */
	public void setNow(){
		Calendar mDate=Calendar.getInstance();
		setTimeDetail(mDate.getTimeInMillis());
	}
}
