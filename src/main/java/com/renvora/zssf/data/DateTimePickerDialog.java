/*
 * A date-and-time picker dialog: it inflates a layout holding a DatePicker and a TimePicker,
 * starts both at the current moment, and keeps one Date object in step with them through two
 * change listeners. getDate hands back that same Date object, so a caller holding it sees later
 * picker changes. setDate points both pickers at a caller's Date. The single button only clears
 * focus from both pickers before the dialog closes.
 */
package com.renvora.zssf.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.renvora.zhangshangsifa.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerDialog extends AlertDialog {
	
	/**
	 * Calendar read once at construction; it seeds both the pickers and the first Date value.
	 */
	private Calendar time =Calendar.getInstance(Locale.CHINA);
	private String _title = "预约时间选择";
	
	/**
	 * Edits the shared date field in place; it only fires after the constructor has assigned date.
	 */
	private TimePicker.OnTimeChangedListener timeListener = new TimePicker.OnTimeChangedListener() { 
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			
			date.setHours(hourOfDay);
			date.setMinutes(minute);
			
		}};
		
	private DatePicker.OnDateChangedListener dateListener =new DatePicker.OnDateChangedListener() {

		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			// Day goes to 1 before year and month change so a short month cannot roll over. From
			// Jan 31, picking Feb 15 would first give Feb 31, which becomes early March, and then
			// March 15; with day 1 first it gives Feb 1, then Feb 15.
			date.setDate(1);
			// java.util.Date counts years from 1900, so 2024 is stored as 124; monthOfYear is
			// 0-based, as Date expects.
			date.setYear(year-1900);
			date.setMonth(monthOfYear);
			date.setDate(dayOfMonth);
		}
	};
		
		
	
	/**
	 * Field initializers run after super(context) returns, so getLayoutInflater is called on a
	 * constructed dialog.
	 */
	private LayoutInflater inflater = getLayoutInflater();
	private Date date;
	public  DatePicker datePicker;
	public  TimePicker timePicker;
	        
		
	public DateTimePickerDialog(Context context) {
		super(context);
		
		LinearLayout timepickerlayout=(LinearLayout)inflater.inflate(R.layout.datetimeselectdialog, null);
		setView(timepickerlayout);
		date = time.getTime();
		
	    datePicker=(DatePicker)timepickerlayout.findViewById(R.id.DatePicker);
		timePicker=(TimePicker)timepickerlayout.findViewById(R.id.TimePicker);
				 
		// 24-hour mode, so the hour passed to the listener is 0 to 23, matching Date.setHours.
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(timeListener);
		// init sets the date and registers dateListener in one call; Calendar.MONTH is 0-based
		// like DatePicker's month.
		datePicker.init(time.get(Calendar.YEAR),time.get(Calendar.MONTH) , time.get(Calendar.DAY_OF_MONTH), dateListener);
		timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
		setTitle(_title);
		
		prepareButtons();
		
	}
	
	
	public Date getDate(){
		
		return date;
		
	}
	
	@SuppressWarnings("deprecation")
	public void setDate(Date setingdate){
		
		try {
			
			// The caller's object becomes the field, so later picker changes modify that caller's
			// Date directly.
			date=setingdate;
			// Re-running init moves the DatePicker and keeps dateListener attached.
			datePicker.init(setingdate.getYear()+1900,setingdate.getMonth(),setingdate.getDate(),dateListener);	
			
			timePicker.setCurrentHour(date.getHours());
			timePicker.setCurrentMinute(date.getMinutes());
		} catch (Exception e) {
			// Any failure is only logged; the caller gets no exception.
			Log.e("DateTimePickerDialog", "" + e.getMessage());
		}
		
	}
	
	public String get_title() {
		return _title;
	}

	public void set_title(String _title) {
		this._title = _title;
		// Keeps the stored title and the shown title the same.
		setTitle(this._title);
	}

	public void prepareButtons()
	{
		DialogInterface.OnClickListener positiveButton_listener
		= new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) { 
				// Clearing focus makes the pickers drop any field still being edited as the dialog
				// closes.
				datePicker.clearFocus();
				timePicker.clearFocus();
				
			}   
		};    
		    
		setButton("确定", positiveButton_listener);
		
	}
	/**
	 * 隐藏对话框上的时间选择器
	 */
	public void hiddenTimePicker(){
		// GONE also frees the picker's space in the layout; the stored hour and minute keep their
		// last values.
		timePicker.setVisibility(View.GONE);
	}
	
}
