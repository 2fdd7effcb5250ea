/*
 * Combines five NumberPickers (year, month, day, hour and minute) into one widget and reports the
 * chosen date or time through two listener interfaces. The fields mYear to mMinute mirror the
 * spinners and are refreshed by each spinner's change listener. Date callbacks carry a 1-based
 * month and a value from getTimeInMillis, and hour callbacks carry a value from
 * getHourTimeInMillis. initC fills the fields from the clock and sets the spinner ranges, after
 * which setTime, setYearRange, setNoMoreThanNow and the setType methods adjust them. With
 * noMoreThanNow on, the year and month listeners lower the month and day maxima so the current
 * year and month cannot run past today.
 */
package com.norrivia.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import dt.peldenia.com.basemodule.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout {
	
	private NumberPicker mDaySpinner;
	private NumberPicker mMonthSpinner;
	private NumberPicker mYearSpinner;
	private NumberPicker mMinuteSpinner;
	private NumberPicker mHoursSpinner;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	/**
	 * Clock snapshot that supplies the current year; initDate and setNoMoreThanNow replace it.
	 */
	private Calendar mDate;

	private OnDateTimeChangedListener mOnDateTimeChangedListener;
	/**小时回调*/
	private OnHourTimeChangedListener mOnHourTimeChangedListener;

	private int fromYear;
	private int toYear;
	/**
	 * Preset from setTime; while it is 0, initDate reloads the fields from the clock.
	 */
	private long time=0L;
	public Context context;

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initC();
	}

	public DateTimePicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initC();
	}
	
	public DateTimePicker(Context context) {
		super(context);
		this.context = context;
		initC();
	}

	/**
	 * initDate must run first because the spinner setup below reads mDate and the fields. If the
	 * current year is 2024, the year spinner runs from 1874 to 2024.
	 */
	private void initC() {
		initDate();
		inflate(context, R.layout.date_picker_include_date_time_widget,
				this);
		
		//初始化年
		mYearSpinner = (NumberPicker) findViewById(R.id.np_year);
		mYearSpinner.setMinValue(getMiniYear());
		mYearSpinner.setMaxValue(getMaxYear());
		mYearSpinner.setValue(getCurrentTear());
		setNumberPickerNoEditer(mYearSpinner);
		mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);
		mMonthSpinner = (NumberPicker) findViewById(R.id.np_month);
		mMonthSpinner.setMaxValue(12);
		mMonthSpinner.setMinValue(1);
		mMonthSpinner.setValue(mMonth);
		mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);
		setNumberPickerNoEditer(mMonthSpinner);
		mDaySpinner = (NumberPicker) findViewById(R.id.np_day);
		// updateDay sets the day maximum from mYear and mMonth before the value is set, so that
		// today's day fits.
		updateDay();
		mDaySpinner.setMinValue(1);
		mDaySpinner.setValue(mDay);
		mDaySpinner.setOnValueChangedListener(mOnDayChangedListener);
		setNumberPickerNoEditer(mDaySpinner);
		mHoursSpinner = (NumberPicker) findViewById(R.id.np_hour);
		mHoursSpinner.setMaxValue(23);
		mHoursSpinner.setMinValue(0);
		mHoursSpinner.setValue(mHour);
		mHoursSpinner.setOnValueChangedListener(mOnHourChangedListener);
		setNumberPickerNoEditer(mHoursSpinner);
		mMinuteSpinner = (NumberPicker) findViewById(R.id.np_minute);
		mMinuteSpinner.setMaxValue(59);
		mMinuteSpinner.setMinValue(0);
		mMinuteSpinner.setValue(mMinute);
		mMinuteSpinner.setOnValueChangedListener(mOnMiunteChangedListener);
		setNumberPickerNoEditer(mMinuteSpinner);
	}
	
	/**
	 * Day 1 keeps the set date valid for every month. Month is 1-based here, hence month - 1. For
	 * month 2 the result is 29 in 2024 and 28 in 2023.
	 */
	private int  getDayNumByYearMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	private void setNumberPickerNoEditer(NumberPicker mDateSpinner) {
		//设置EditText为不可编辑  
		mDateSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}

	private int getMiniYear() {
		return getCurrentTear()-150;
	}
	private int getMaxYear() {
		return getCurrentTear();
	}

	/**
	 * Also writes mYear, so each call to the range getters resets the year field to the current
	 * year.
	 */
	private int getCurrentTear() {
		mYear=mDate.get(Calendar.YEAR);
		return mYear;
	}

	/**
	 * Only the year, month and day are taken from the time; the hour and minute keep their values.
	 * The day maximum is set before the day, so a day such as 31 is not held to the previous
	 * month's length.
	 */
	public void setTime(long time) {
		this.time=time;
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(time);
		this.mYear=calendar.get(Calendar.YEAR);
		this.mMonth=calendar.get(Calendar.MONTH)+1;
		this.mDay=calendar.get(Calendar.DAY_OF_MONTH);
		mYearSpinner.setValue(mYear);
		mMonthSpinner.setValue(mMonth);
		mDaySpinner.setMaxValue(getDayNumByYearMonth(mYear, mMonth));
		mDaySpinner.setValue(mDay);
	}

	/**
	 * With noMoreThanNow on and the current year chosen, the month maximum drops to the current
	 * month, and the month is read back because lowering the maximum can reduce it. For example,
	 * in May, picking the current year while 9 is shown leaves month 5. Any other year restores a
	 * maximum of 12. The callback fires before updateDay refreshes the day bound.
	 */
	private NumberPicker.OnValueChangeListener mOnYearChangedListener = new NumberPicker.OnValueChangeListener() {
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mYear = mYearSpinner.getValue();
			mMonth = mMonthSpinner.getValue();
			if (noMoreThanNow) {
				if (mYear == nowYear) {
					mMonthSpinner.setMaxValue(nowMonth);
					mMonth = mMonthSpinner.getValue();
					if (mMonth == nowMonth) {
						mDaySpinner.setMaxValue(nowDay);
					} else {
						mDaySpinner.setMaxValue(getDayNumByYearMonth(nowYear,
								nowMonth));
					}
				} else {
					mMonthSpinner.setMaxValue(12);
				}
			}
			onDateTimeChanged();
			updateDay();
		}
	};

	/**
	 * In the current year and month, the day maximum becomes today's day. Otherwise the length of
	 * the current month is set, which updateDay then replaces with the chosen month's length.
	 */
	private NumberPicker.OnValueChangeListener mOnMonthChangedListener = new NumberPicker.OnValueChangeListener() {
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mMonth = mMonthSpinner.getValue();
			if (noMoreThanNow) {
				if (mYear == nowYear && mMonth == nowMonth) {
					mDaySpinner.setMaxValue(nowDay);
				} else {
					mDaySpinner.setMaxValue(getDayNumByYearMonth(nowYear,
							nowMonth));
				}
			}
			updateDay();
			onDateTimeChanged();
		}
	};

	/**
	 * The empty branch keeps the cap of today's day set by the listeners, and every other case
	 * uses the chosen month's length. The day is read back because setMaxValue lowers a larger
	 * value; for example, 31 becomes 28 on a move from January to February 2023.
	 */
	private void updateDay() {
		if (noMoreThanNow && mYear == nowYear && mMonth == nowMonth) {

		} else {
			mDaySpinner.setMaxValue(getDayNumByYearMonth(mYear, mMonth));

		}
		mDay = mDaySpinner.getValue();

	}

	/**
	 * Fires the hour callback first and then the date callback, both with the current values. The
	 * dialog calls this when OK is pressed, so a final report is made even if nothing was spun.
	 */
	public void invalidateDate() {
		if(mOnHourTimeChangedListener!=null){
			mOnHourTimeChangedListener.onHourTimeChanged(DateTimePicker.this,
				mHour,mMinute,getHourTimeInMillis());
		}
		if(mOnDateTimeChangedListener!=null){
			mOnDateTimeChangedListener.onDateTimeChanged(DateTimePicker.this,
					mYear, mMonth, mDay, getTimeInMillis());
		}
		}
	public void setYearRange(int fromYear, int toYear) {
		this.fromYear = fromYear;
		this.toYear = toYear;
		mYearSpinner.setMaxValue(toYear);
		mYearSpinner.setMinValue(fromYear);
	}

	public void setNoEditor() {
		mYearSpinner.setEnabled(false);
		mMonthSpinner.setEnabled(false);
		mDaySpinner.setEnabled(false);
		mHoursSpinner.setEnabled(false);
		mMinuteSpinner.setEnabled(false);
	}

	int nowDay;
	int nowMonth;
	int nowYear;

	private boolean noMoreThanNow = false;

	/**
	 * Takes a fresh clock reading, so "now" is the moment of this call. It then caps the month and
	 * day using the year and month shown at that time, and later spins re-apply the caps through
	 * the listeners.
	 */
	public void setNoMoreThanNow() {
		mDate = Calendar.getInstance();
		nowYear = getCurrentTear();
		nowMonth = mDate.get(Calendar.MONTH) + 1;
		nowDay = mDate.get(Calendar.DAY_OF_MONTH);
		noMoreThanNow = true;
		mYear = mYearSpinner.getValue();
		mMonth = mMonthSpinner.getValue();
		if (mYear == nowYear) {
			mMonthSpinner.setMaxValue(nowMonth);
			if (mMonth == nowMonth) {
				mDaySpinner.setMaxValue(nowDay);
			} else {
				mDaySpinner.setMaxValue(getDayNumByYearMonth(nowYear, nowMonth));
			}
		} else {
			mMonthSpinner.setMaxValue(12);
		}

	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callBack) {
		mOnDateTimeChangedListener = callBack;
	}
	public void setOnHourTimeChangedListener(OnHourTimeChangedListener callBack)
	{
		mOnHourTimeChangedListener = callBack;
	}

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker view, int year, int month,
				int dayOfMonth, long timeInMillis);
	}
	public interface OnHourTimeChangedListener {
		void onHourTimeChanged(DateTimePicker view, int hour,
				int minute, long timeInMillis);
	}
	/** 设置type为选日期*/
	public void setTypeDate() {
		// Shows only the date spinners; initDate refreshes the fields from the clock unless a
		// preset time exists.
		initDate();
		mYearSpinner.setVisibility(View.VISIBLE);
		mMonthSpinner.setVisibility(View.VISIBLE);
		mDaySpinner.setVisibility(View.VISIBLE);
		mHoursSpinner.setVisibility(View.GONE);
		mMinuteSpinner.setVisibility(View.GONE);
		Log.e("时间这里22","kk");
	}
	/** 设置type为选时间 ,小时*/
	public void setTypeHour() {
		// Shows only the hour and minute spinners, although the date fields still feed
		// getHourTimeInMillis.
		initDate();
		mYearSpinner.setVisibility(View.GONE);
		mMonthSpinner.setVisibility(View.GONE);
		mDaySpinner.setVisibility(View.GONE);
		mHoursSpinner.setVisibility(View.VISIBLE);
		mMinuteSpinner.setVisibility(View.VISIBLE);
	}

	private void onDateTimeChanged() {
		if(mOnDateTimeChangedListener!=null){
		mOnDateTimeChangedListener.onDateTimeChanged(DateTimePicker.this,
				mYear, mMonth, mDay, getTimeInMillis());
		}
	}
	private void onHourTimeChanged() {
		if(mOnHourTimeChangedListener!=null){
			mOnHourTimeChangedListener.onHourTimeChanged(DateTimePicker.this,
					mHour,mMinute, getHourTimeInMillis());
		}
	}

	private NumberPicker.OnValueChangeListener mOnDayChangedListener = new NumberPicker.OnValueChangeListener() {
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mDay = mDaySpinner.getValue();
			onDateTimeChanged();
		}
	};
	private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mHour = mHoursSpinner.getValue();
			onHourTimeChanged();
		}
	};

	private NumberPicker.OnValueChangeListener mOnMiunteChangedListener = new NumberPicker.OnValueChangeListener() {
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mMinute = mMinuteSpinner.getValue();
			onHourTimeChanged();
		}
	};

	/**返回选择后的时间*/
	public long getTimeInMillis() {
		// Reads the spinners rather than the fields, so the result matches what is shown.
		// calendar.set with three arguments leaves the hour, minute, second and millisecond at the
		// current clock values, so the same date yields different results at different times.
		mYear = mYearSpinner.getValue();
		mMonth = mMonthSpinner.getValue();
		mDay = mDaySpinner.getValue();
		Calendar calendar=Calendar.getInstance();
		// mMonth is 1-based, Calendar months are 0-based
		calendar.set(mYear, mMonth - 1, mDay);
		return calendar.getTimeInMillis();
	}
	
	/**返回选择后的时间*/
	public long getHourTimeInMillis() {
		// The year, month and day come from the fields, not the spinners, and the seconds and
		// milliseconds stay at the current clock values. For example, fields 2024, 3, 15 with
		// spinners at 8 and 30 give 15 March 2024 at 08:30 plus the current seconds.
		mHour = mHoursSpinner.getValue();
		mMinute = mMinuteSpinner.getValue();
		Calendar calendar=Calendar.getInstance();
		calendar.set(mYear, mMonth - 1, mDay,mHour,mMinute);
		return calendar.getTimeInMillis();
	}

	private void initDate() {
			// With a preset time, the fields stay as setTime left them and mDate is not touched.
			if(time==0){
			mDate=Calendar.getInstance();
			mYear=getCurrentTear();
			mMonth=mDate.get(Calendar.MONTH)+1;
			mDay=mDate.get(Calendar.DAY_OF_MONTH);
			mHour=mDate.get(Calendar.HOUR_OF_DAY);
			mMinute=mDate.get(Calendar.MINUTE);
			}
	}
}
