/*
 * Builds a themed calendar dialog around a MonthDateView. The Builder inflates the layout once in
 * its constructor and caches its views. create() wires the arrow and today buttons to the month
 * view and then sets the layout as the dialog's content. Because the Builder keeps the month view,
 * callers can use getMonthDateView() to configure that same instance before or after create().
 */
package com.dalleto.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

public class CalendarDialog extends Dialog{

	public CalendarDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder{
		private Context context;  
		private MonthDateView monthDateView;
		private View layout;  
		private ImageView iv_left_f,iv_right_r,iv_left,iv_right;
		private TextView tv_today,tv_date,tv_week;
		/**
		 * Every view is looked up here, up front, so create() and getMonthDateView() work on these
		 * same instances. An id missing from dialog_calendar would leave its field null, and
		 * create() would then fail when it attaches a listener to it.
		 */
		public Builder(Context context) {  
			this.context = context;  
			LayoutInflater inflater = (LayoutInflater) context  
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			layout = inflater.inflate(R.layout.dialog_calendar, null);  

			iv_left_f = (ImageView)layout.findViewById(R.id.iv_left_f);
			iv_right_r = (ImageView)layout.findViewById(R.id.iv_right_r);
			iv_left = (ImageView)layout.findViewById(R.id.iv_left);
			iv_right = (ImageView)layout.findViewById(R.id.iv_right);
			monthDateView = (MonthDateView)layout.findViewById(R.id.monthDateView);
			tv_date = (TextView)layout.findViewById(R.id.date_text);
			tv_week = (TextView)layout.findViewById(R.id.week_text);
			tv_today = (TextView)layout.findViewById(R.id.tv_today);
		}  

		public MonthDateView getMonthDateView(){
			return monthDateView;
		}

		public CalendarDialog create() { 
			final CalendarDialog dialog = new CalendarDialog(context,R.style.Dialog);           

			// Gives the month view the date and week labels before any listener is attached, so
			// every click below reaches a view that already has them.
			monthDateView.setTextView(tv_date, tv_week);

			// The outer icons (iv_left_f, iv_right_r) call the year handlers and the inner ones
			// call onLeftClick/onRightClick. The dialog keeps no date state of its own; all
			// navigation lives in MonthDateView.
			iv_left_f.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					monthDateView.onLeftYearClick();
				}
			});
			iv_right_r.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					monthDateView.onRightYearClick();
				}
			});
			iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					monthDateView.onLeftClick();
				}
			});
			iv_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					monthDateView.onRightClick();
				}
			});
			tv_today.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					monthDateView.setTodayToView();
				}
			});


			// The layout is attached only after all listeners are set. The dialog is not shown
			// here; the caller must call show().
			dialog.setContentView(layout);  
			return dialog;  
		}  
	}
}
