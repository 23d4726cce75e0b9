/*
 * Shows a table of grain figures (price, cjl and kcl) for one price type and for the week that
 * starts on a chosen Monday. onCreate finds the views, then initSetting fills the start date with
 * the current Monday and begins loading the price types on a worker thread. Worker threads hand
 * results to the UI only through handler messages. Message 0 selects a type and calls getData, and
 * message 1 makes drawTable rebuild the list. Choosing another type or another Monday calls
 * getData again with the selected type id and the start-date text.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalleto.adapter.AverageAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.calendar.CalendarDialog;
import com.dalleto.calendar.DateUtils;
import com.dalleto.calendar.MonthDateView;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.DataUtil;
import com.dalleto.util.DateUtil;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class AverageActivity extends Activity implements View.OnClickListener {
	private String btmc;
	/**
	 * Parallel arrays of equal length, rebuilt by each getData pass and read by drawTable by
	 * index.
	 */
	private String[] grain,price,cjl,kcl;
	private TextView text_jglx, text_btmc, tv_bottom, tex_start_time;
	private LinearLayout lin_jglx, lin_start_time;
	private SharedPreferences sp_user;
	/**
	 * priceTypeName and priceTypeId are parallel arrays indexed by selectPriceType, and they stay
	 * null until the first load succeeds.
	 */
	private String[] priceTypeName;
	private int[] priceTypeId;
	private Context context = this;
	private int selectPriceType = 0;
	private ListView lv;
	private List<Map<String, Object>> data;
	private CustomProgressDialog cpd;
	private static final String TAG = "AverageActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.average_jgjc);
		initialize();
		initSetting();
	}

	private void initialize() {
		cpd = new CustomProgressDialog.Builder(this).create();
		sp_user = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		btmc = getIntent().getStringExtra("btmc");
		text_btmc = (TextView) findViewById(R.id.text_btmc);
		text_jglx = (TextView) findViewById(R.id.text_jglx);
		tex_start_time = (TextView) findViewById(R.id.tex_start_time);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		lin_jglx = (LinearLayout) findViewById(R.id.lin_jglx);
		lin_start_time = (LinearLayout) findViewById(R.id.lin_start_time);
		lv = (ListView) findViewById(R.id.tc_info);
	}

	private void initSetting() {
		// 设置起始周为当前周
		tex_start_time.setText(DateUtil.getCurrentMonday("yyyy-MM-dd"));
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
		text_btmc.setText(btmc);
		getPriceType();
		lin_jglx.setOnClickListener(this);
		lin_start_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_jglx:
			// Both pickers need the loaded type arrays, so clicks do nothing until getPriceType
			// has filled them with at least one entry.
			if (priceTypeName != null && priceTypeName.length != 0) {
				choosePriceType();
			}
			break;

		case R.id.lin_start_time:
			if (priceTypeName != null && priceTypeName.length != 0) {
				chooseTime();
			}
			break;

		default:
			break;
		}
	}

	// 获取所有价格类型
	private void getPriceType() {
		// The network call runs off the UI thread. Results reach the UI only through handler
		// messages: 2 shows progress, 3 reports a timeout, 0 means the types are loaded (or none).
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 将该用户信息加入网络请求参数params
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				String s = new GetServeInfo(context).getDataFromServer("/grainplat/priceType_findAllPriceType",params);
				// The response is compared with the "timeout" and "noMore" strings before anything
				// tries to parse it as JSON with Gson.
				if (s.equals("timeout")) {
					handler.sendEmptyMessage(3);
				} else if (s.equals("noMore")) {
					// 没有价格类型：与空列表一样由消息0关闭进度框
					handler.sendEmptyMessage(0);
				} else {
					Gson gson = new Gson();
					rowsList _list = gson.fromJson(s, rowsList.class);
					ArrayList<rows> infos = _list.getRows();
					// Both arrays are sized from the same row list, so index i names the same type
					// in each.
					priceTypeId = new int[infos.size()];
					priceTypeName = new String[infos.size()];
					for (int i = 0; i < infos.size(); i++) {
						priceTypeId[i] = infos.get(i).getPricetypeid();
						priceTypeName[i] = infos.get(i).getPricetypename();
					}
					handler.sendEmptyMessage(0);
				}
			}
		}).start();

	}

	private void choosePriceType() {
		new AlertDialog.Builder(context)
				.setTitle("请选择价格类型")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(priceTypeName,selectPriceType,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectPriceType = which;
								text_jglx.setText(priceTypeName[which]);
								getData(priceTypeId[selectPriceType], tex_start_time.getText().toString());
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}
	
	protected void chooseTime() {
		CalendarDialog.Builder builder=new CalendarDialog.Builder(context);
    	final CalendarDialog dialog=builder.create();
    	dialog.show();
    	
    	final MonthDateView monthDateView=builder.getMonthDateView();
    	// The start-date text is split into year, month and day, with a 1-based month, as the log
    	// line prints them.
    	int [] iArray = DataUtil.calendarToInt(tex_start_time.getText().toString());// 将日历转为日期数组
    	Log.d(TAG, iArray[0]+"年"+iArray[1]+"月"+iArray[2]+"日");
    	
    	// MonthDateView takes a 0-based month, so a text month of 3 is passed as 2.
    	monthDateView.setSelectYearMonth(iArray[0] , iArray[1]-1, iArray[2]);
    	DateUtils.isMonday(iArray[0] , iArray[1]-1, iArray[2]);
    	
    	monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				// Only a Monday closes the dialog and reloads; any other day leaves it open and
				// shows a toast.
				if (DateUtils.isMonday(monthDateView.getmSelYear(), monthDateView.getmSelMonth(), monthDateView.getmSelDay())) {
					// The selected 0-based month is shifted back by one so the text keeps the form
					// that calendarToInt reads.
					String calendar=monthDateView.getmSelYear()+"-"+DataUtil.fomartTime(monthDateView.getmSelMonth() + 1)+"-"+DataUtil.fomartTime(monthDateView.getmSelDay());
					tex_start_time.setText(calendar);
					dialog.dismiss();
					getData(priceTypeId[selectPriceType],tex_start_time.getText().toString());
				} else {
					Toast.makeText(context, "只能选择周一", Toast.LENGTH_SHORT).show();
				}
			}
    		
    	});
	}

	private void getData(final int priceTypeId, final String startTime) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 将该用户信息加入网络请求参数params
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				// compType carries the selected price type id and start carries the Monday date
				// text.
				params.add(new BasicNameValuePair("compType", String.valueOf(priceTypeId)));
				params.add(new BasicNameValuePair("start", startTime));
				String s = new GetServeInfo(context).getDataFromServer("/grainplat/chart_findPriceByCompType",params);
				if (s.equals("timeout")) {
					handler.sendEmptyMessage(3);
				} else {
					try {
						// Keeps at most two decimals, so 1.256 becomes "1.26" and 2.0 becomes "2".
						DecimalFormat df = new DecimalFormat("0.##");
						JSONArray jsonArray = new JSONArray(s);
						// The four arrays are reallocated to the row count on every call, which
						// keeps them the same length for drawTable.
						grain = new String[jsonArray.length()];
						price = new String[jsonArray.length()];
						cjl = new String[jsonArray.length()]; 
						kcl = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							grain[i] = jsonArray.getJSONObject(i).getString("grain");
							price[i] = df.format(jsonArray.getJSONObject(i).getDouble("price"));
							cjl[i] = df.format(jsonArray.getJSONObject(i).getDouble("cjl"));
							kcl[i] = df.format(jsonArray.getJSONObject(i).getDouble("kcl"));
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				}
			}
			
		}).start();
	}
	
	private void drawTable(){
		// A fresh list and adapter are built on each call, so the new table replaces the previous
		// one rather than adding to it.
		data = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < grain.length; i++) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("grain",grain[i]);
			map.put("price",price[i]);
			map.put("cjl", cjl[i]);
			map.put("kcl", kcl[i]);
			data.add(map);
		}
		AverageAdapter adapter = new AverageAdapter(data,context);
		lv.setAdapter(adapter);
	}

	/**
	 * Has the View-parameter signature used by layout onClick attributes, and simply closes the
	 * screen.
	 */
	public void history_back(View v) {
		finish();
	}

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// 没有价格类型时只关闭进度框，点击也被忽略
				if (priceTypeName == null || priceTypeName.length == 0) {
					cpd.dismiss();
					return;
				}
				// Message 0 leaves the progress dialog open; the getData call below shows it again
				// and closes it on message 1 or 3.
				text_jglx.setText(priceTypeName[selectPriceType]);
				getData(priceTypeId[selectPriceType],tex_start_time.getText().toString());
			}else if (msg.what == 1) {
				cpd.dismiss();
				drawTable();
			}else if (msg.what == 2) {
				cpd.show();
			}else if (msg.what == 3) {
				cpd.dismiss();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
