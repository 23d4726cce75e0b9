/*
 * Shows four price columns per grain for one area and the week starting on a chosen Monday.
 * onCreate finds the views, sets the date to the current Monday and loads the areas on a worker
 * thread. Worker threads report only through handler messages. 2 shows progress, 3 shows a timeout
 * toast, 4 shows a no-data toast, 0 selects an area and loads it, and 1 shows the rows. Unlike the
 * average screen, getData builds the row maps on the worker thread, and a parse failure counts as
 * no data.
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
import com.google.gson.JsonSyntaxException;
import com.dalleto.adapter.CountyMarketAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class CountyMarketActivity extends Activity implements View.OnClickListener {
	/**
	 * Parallel arrays indexed by selectArea, null until getAreas has parsed a response.
	 */
	private String[] areaId,areaName;
	/**
	 * Built on the worker thread in getData and handed to CountyMarketAdapter when message 1
	 * arrives.
	 */
	private List<Map<String, Object>> data;
	private SharedPreferences sp_user;
	private TextView tv_area, tv_date, tv_bottom;
	private LinearLayout lin_area, lin_date;
	private Context context = this;
	private int selectArea = 0;
	private ListView lv;
	private CustomProgressDialog cpd;
	private static final String TAG = "AverageActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_county_market);
		initialize();
		initSetting();
	}
	private void initialize() {
		cpd = new CustomProgressDialog.Builder(this).create();
		sp_user = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		lin_area = (LinearLayout) findViewById(R.id.lin_area);
		lin_date = (LinearLayout) findViewById(R.id.lin_date);
		lv = (ListView) findViewById(R.id.tc_info);
	}

	private void initSetting() {
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
		// 设置起始周为当前周
 		tv_date.setText(DateUtil.getCurrentMonday("yyyy-MM-dd"));
		getAreas();
		lin_area.setOnClickListener(this);
		lin_date.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_area:
			// Both pickers index areaId and areaName, so they stay inactive until at least one
			// area has loaded.
			if (areaName != null && areaName.length != 0) {
				chooseAreas();
			}
			break;

		case R.id.lin_date:
			if (areaName != null && areaName.length != 0) {
				chooseDate();
			}
			break;

		default:
			break;
		}
	}

	// 获取所有地区
	private void getAreas() {
		// The areas come back as rows whose company id and name fill areaId and areaName.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 将该用户信息加入网络请求参数params
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				String s = new GetServeInfo(context).getDataFromServer("/grainplat/company_findComboComapnyArea",params);
				if (s.equals("timeout")) {
					handler.sendEmptyMessage(3);
				} else if (s.equals("noMore")) {
					// "noMore", an empty row list and a Gson parse failure all end in message 4,
					// so message 0 is sent only when index 0 exists.
					handler.sendEmptyMessage(4);
				}else {
					try {
						Gson gson = new Gson();
						rowsList _list = gson.fromJson(s, rowsList.class);
						ArrayList<rows> infos = _list.getRows();
						areaId = new String[infos.size()];
						areaName = new String[infos.size()];
						for (int i = 0; i < infos.size(); i++) {
							areaId[i] = infos.get(i).getCompanyid();
							areaName[i] = infos.get(i).getCompanyname();
						}
						// 空的地区列表与noMore一样提示暂无数据
						handler.sendEmptyMessage(areaName.length == 0 ? 4 : 0);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(4);
					}
				}
			}
		}).start();

	}

	private void chooseAreas() {
		new AlertDialog.Builder(context)
				.setTitle("请选择地区")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(areaName,selectArea,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectArea = which;
								tv_area.setText(areaName[which]);
								getData(areaId[selectArea], tv_date.getText().toString());
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}
	
	protected void chooseDate() {
		CalendarDialog.Builder builder=new CalendarDialog.Builder(context);
    	final CalendarDialog dialog=builder.create();
    	dialog.show();
    	
    	final MonthDateView monthDateView=builder.getMonthDateView();
    	int [] iArray = DataUtil.calendarToInt(tv_date.getText().toString());// 将日历转为日期数组
    	Log.d(TAG, iArray[0]+"年"+iArray[1]+"月"+iArray[2]+"日");
    	
    	// calendarToInt returns a 1-based month while MonthDateView expects 0-based, hence the
    	// minus one here and the plus one when the date is written back.
    	monthDateView.setSelectYearMonth(iArray[0] , iArray[1]-1, iArray[2]);
    	DateUtils.isMonday(iArray[0] , iArray[1]-1, iArray[2]);
    	
    	monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				// Days other than Monday are refused with a toast and the calendar stays open.
				if (DateUtils.isMonday(monthDateView.getmSelYear(), monthDateView.getmSelMonth(), monthDateView.getmSelDay())) {
					String calendar=monthDateView.getmSelYear()+"-"+DataUtil.fomartTime(monthDateView.getmSelMonth() + 1)+"-"+DataUtil.fomartTime(monthDateView.getmSelDay());
					tv_date.setText(calendar);
					dialog.dismiss();
					getData(areaId[selectArea],tv_date.getText().toString());
				} else {
					Toast.makeText(context, "只能选择周一", Toast.LENGTH_SHORT).show();
				}
			}
    	});
	}

	private void getData(final String areaId, final String date) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 将该用户信息加入网络请求参数params
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				// The request names its parameters in the "facGrainPriceArea." form: companyid is
				// the area id, and dd is the Monday date text.
				params.add(new BasicNameValuePair("facGrainPriceArea.companyid",areaId));
				params.add(new BasicNameValuePair("facGrainPriceArea.dd",date));
				String s = new GetServeInfo(context).getDataFromServer("/grainplat/facGrainPriceArea_findPageFacGrainPriceAreaSP",params);
				if (s.equals("timeout")) {
					handler.sendEmptyMessage(3);
				} else if (s.equals("noMore")) {
					handler.sendEmptyMessage(4);
				}else {
					try {
						// Each row becomes a map keyed "one" to "fiv", holding the grain name and
						// then price1 to price4 formatted with the "0.##" pattern for
						// CountyMarketAdapter.
						JSONArray jsonArray = new JSONArray(s);
						data = new ArrayList<Map<String,Object>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String,Object> map = new HashMap<String,Object>();
							map.put("one", jsonArray.getJSONObject(i).getString("grainname"));
							map.put("two", DataUtil.formatString(jsonArray.getJSONObject(i).getString("price1"), "0.##"));
							map.put("thr", DataUtil.formatString(jsonArray.getJSONObject(i).getString("price2"), "0.##"));
							map.put("fou", DataUtil.formatString(jsonArray.getJSONObject(i).getString("price3"), "0.##"));
							map.put("fiv", DataUtil.formatString(jsonArray.getJSONObject(i).getString("price4"), "0.##"));
							data.add(map);
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						// A JSON error is reported as no data (message 4), not as a timeout.
						e.printStackTrace();
						handler.sendEmptyMessage(4);
					}

				}
			}
		}).start();
		
	}

	public void history_back(View v) {
		finish();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// At first load selectArea is 0, so the first area is shown and its prices are
				// requested; the progress dialog stays open through that request.
				tv_area.setText(areaName[selectArea]);
				getData(areaId[selectArea],tv_date.getText().toString());
			} else if (msg.what == 1) {
				cpd.dismiss();
				// Setting a new adapter replaces any rows shown for the previous area or date.
				lv.setAdapter(new CountyMarketAdapter(data,context));
			}else if (msg.what == 2) {
				cpd.show();
			}else if (msg.what == 3) {
				cpd.dismiss();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 4) {
				cpd.dismiss();
				Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
