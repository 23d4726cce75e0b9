/*
 * Shows a table of price-index values for a chosen Monday, either by grain category (综合指数) or by
 * grain class (分类指数). A type dialog and a calendar dialog set selectQueryType and the date text,
 * and each change starts getData or getSortData on a new thread. Those threads fill the shared
 * index arrays from the JSON reply and post message 0. On that message the main-thread handler
 * calls drawTable, which turns the arrays into row maps for a fresh IndexAdapter. Both fetches
 * write the same value arrays, and drawTable reads whichever names array matches selectQueryType.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.IndexAdapter;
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

/**
 * 价格指数查询页面
 */
public class IndexActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "IndexActivity";
	private Context context = this;
	/**
	 * 顶部标题文字
	 */
	private String btmc;
	/**
	 * 主标题TextView
	 */
	private TextView text_btmc;
	private TextView tv_bottom;
	private SharedPreferences sp_user;
	/**
	 * 选择查询类型
	 */
	private LinearLayout lin_cxlx;
	/**
	 * Shows the chosen entry of queryType.
	 */
	private TextView text_cxlx;

	/**
	 * 选择查询时间
	 */
	private LinearLayout lin_start_time;
	/**
	 * Holds the selected date; every fetch reads its start date from this text.
	 */
	private TextView tex_start_time;

	/**
	 * 查询类型
	 */
	private String[] queryType = new String[2];
	/**
	 * Index into queryType: 0 selects the category fetch and 1 the class fetch, and drawTable
	 * branches on it the same way.
	 */
	private int selectQueryType = 0;

	private ListView lv;
	private List<Map<String, Object>> data;

	private CustomProgressDialog cpd;

	// 表格数据
	// 综合指数
	private String[] graincategoryname;
	/**
	 * Formatted index values per row, parallel to the names array of the last fetch and rebuilt by
	 * each fetch.
	 */
	private String[] index_cd;
	private String[] index_lw;
	private String[] index_lm;
	private String[] index_ly;
	// 分类指数
	private String[] grainclassname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_jgjc);
		initControls();
		// 设置顶部标题
		btmc = getIntent().getStringExtra("btmc");
		text_btmc.setText(btmc);

		// The date starts from DateUtil.getCurrentMonday, and the first load is the category index
		// because selectQueryType starts at 0.
		tex_start_time.setText(DateUtil.getCurrentMonday("yyyy-MM-dd"));
		queryType[0] = "综合指数";
		queryType[1] = "分类指数";
		text_cxlx.setText(queryType[0]);
		getData(tex_start_time.getText().toString());
	}

	/**
	 * 初始化控件
	 */
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		// 顶部标题
		this.text_btmc = (TextView) this.findViewById(R.id.text_btmc);
		// 查询类型 综合指数/分类指数
		this.lin_cxlx = (LinearLayout) this.findViewById(R.id.lin_cxlx);
		this.text_cxlx = (TextView) this.findViewById(R.id.text_cxlx);
		this.lin_cxlx.setOnClickListener(this);
		// 开始时间段
		this.lin_start_time = (LinearLayout) this
				.findViewById(R.id.lin_start_time);
		this.tex_start_time = (TextView) this.findViewById(R.id.tex_start_time);
		this.lin_start_time.setOnClickListener(this);
		// 表格ListView
		this.lv = (ListView) this.findViewById(R.id.index_info);
		// 底部标题
		sp_user = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		this.tv_bottom = (TextView) this.findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
	}

	/**
	 * 返回事件
	 */
	public void history_back(View v) {

		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_start_time:
			chooseTime();
			break;
		case R.id.lin_cxlx:
			chooseQueryType();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择查询方式：综合指数/分类指数
	 */
	private void chooseQueryType() {
		// The dialog preselects the current type; picking an item stores its index, updates the
		// label and reloads at once for the shown date, while Cancel changes nothing.
		new AlertDialog.Builder(context)
				.setTitle("请选择查询类型")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(queryType, selectQueryType,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectQueryType = which;
								text_cxlx.setText(queryType[which]);
								if (selectQueryType == 0) {
									// 综合指数
									getData(tex_start_time.getText().toString());
								} else if (selectQueryType == 1) {
									// 分类指数
									getSortData(tex_start_time.getText()
											.toString());
								}

								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * 选择时间
	 */
	protected void chooseTime() {
		final CalendarDialog.Builder builder = new CalendarDialog.Builder(
				context);
		final CalendarDialog dialog = builder.create();
		dialog.show();
		final MonthDateView monthDateView = builder.getMonthDateView();
		// The date text is split into year, month and day; the calendar view counts months from
		// zero, hence the minus one here and the plus one when formatting back.
		int[] dates = DataUtil.calendarToInt(tex_start_time.getText()
				.toString());
		Log.d(TAG, dates[0] + "年" + dates[1] + "月" + dates[2] + "日");
		monthDateView.setSelectYearMonth(dates[0], dates[1] - 1, dates[2]);

		DateUtils.isMonday(dates[0], dates[1] - 1, dates[2]);
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				// Only a Monday closes the dialog and triggers a reload; any other day keeps it
				// open with a toast.
				if (DateUtils.isMonday(monthDateView.getmSelYear(),
						monthDateView.getmSelMonth(), monthDateView.getmSelDay())) {
					// Month and day pass through DataUtil.fomartTime and are joined with dashes,
					// the layout the fetches send as "start".
					String date = monthDateView.getmSelYear()
							+ "-"
							+ DataUtil.fomartTime((monthDateView
									.getmSelMonth() + 1))
							+ "-"
							+ DataUtil.fomartTime(monthDateView.getmSelDay());
					tex_start_time.setText(date);
					dialog.dismiss();

					if (selectQueryType == 0) {
						// 综合指数
						getData(tex_start_time.getText().toString());
					} else if (selectQueryType == 1) {
						// 分类指数
						getSortData(tex_start_time.getText().toString());
					}
				} else {
					Toast.makeText(context, "只能选择周一", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 获取综合指数数据
	 */
	private void getData(final String startTime) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Message 1 shows the progress dialog before the request; both success and failure
				// post a message that dismisses it.
				handler.sendEmptyMessage(1);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				params.add(new BasicNameValuePair("start", startTime));
				GetServeInfo gs = new GetServeInfo(context);
				String info = gs.getDataFromServer(
						"/grainplat/chart_findPriceIndexCategory", params);
				// Only the literal "timeout" counts as a connection failure; a reply that is not a
				// JSON array lands in the catch and shows the same toast.
				if (info.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					try {

						// The pattern "0.###" keeps up to three decimals and drops trailing zeros,
						// so 101.2500 becomes 101.25.
						DecimalFormat df = new DecimalFormat("0.###");
						JSONArray jsonArray = new JSONArray(info);
						// All five arrays take the reply's length, which keeps them parallel for
						// drawTable.
						graincategoryname = new String[jsonArray.length()];
						index_cd = new String[jsonArray.length()];
						index_lw = new String[jsonArray.length()];
						index_lm = new String[jsonArray.length()];
						index_ly = new String[jsonArray.length()];

						for (int i = 0; i < jsonArray.length(); i++) {
							graincategoryname[i] = jsonArray.getJSONObject(i)
									.getString("graincategoryname");
							index_cd[i] = df.format(jsonArray.getJSONObject(i)
									.getDouble("index_cd"));
							index_lw[i] = df.format(jsonArray.getJSONObject(i)
									.getDouble("index_lw"));
							index_lm[i] = df.format(jsonArray.getJSONObject(i)
									.getDouble("index_lm"));
							index_ly[i] = df.format(jsonArray.getJSONObject(i)
									.getDouble("index_ly"));
						}
						// Message 0 makes the handler draw the table on the main thread from these
						// arrays.
						handler.sendEmptyMessage(0);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}
		}).start();

	}

	/**
	 * 获取分类指数数据
	 */
	private void getSortData(final String startTime) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				params.add(new BasicNameValuePair("start", startTime));
				GetServeInfo gs = new GetServeInfo(context);
				String info = gs.getDataFromServer(
						"/grainplat/chart_findPriceIndexClass", params);
				if (info.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					try {

						DecimalFormat df = new DecimalFormat("0.###");
						JSONArray jsonArray = new JSONArray(info);
						// Fills grainclassname in place of graincategoryname; the four value
						// arrays are the same ones getData writes, so they hold the last fetch's
						// values.
						grainclassname = new String[jsonArray.length()];
						index_cd = new String[jsonArray.length()];
						index_lw = new String[jsonArray.length()];
						index_lm = new String[jsonArray.length()];
						index_ly = new String[jsonArray.length()];

						for (int i = 0; i < jsonArray.length(); i++) {
							grainclassname[i] = jsonArray.getJSONObject(i)
									.getString("grainclassname");
							index_cd[i] = df.format(jsonArray.getJSONObject(i)
									.getDouble("index_cd"));
							index_lw[i] = df.format(jsonArray.getJSONObject(i)
									.getDouble("index_lw"));
							index_lm[i] = df.format(jsonArray.getJSONObject(i)
									.getDouble("index_lm"));
							index_ly[i] = df.format(jsonArray.getJSONObject(i)
									.getDouble("index_ly"));
						}
						handler.sendEmptyMessage(0);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}
		}).start();
	}

	/**
	 * 绘制表格
	 */
	private void drawTable() {
		// A new list and a new IndexAdapter are built on each draw instead of refreshing the old
		// adapter.
		data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		if (selectQueryType == 0) {
			// 综合指数
			for (int i = 0; i < graincategoryname.length; i++) {
				map = new HashMap<String, Object>();
				map.put("graincategoryname", graincategoryname[i]);
				map.put("index_cd", index_cd[i]);
				map.put("index_lw", index_lw[i]);
				map.put("index_lm", index_lm[i]);
				map.put("index_ly", index_ly[i]);

				data.add(map);
			}

		} else if (selectQueryType == 1) {
			// 分类指数
			for (int i = 0; i < grainclassname.length; i++) {
				map = new HashMap<String, Object>();
				// Class names go under the key "graincategoryname" so IndexAdapter reads both
				// table types with the same keys.
				map.put("graincategoryname", grainclassname[i]);
				map.put("index_cd", index_cd[i]);
				map.put("index_lw", index_lw[i]);
				map.put("index_lm", index_lm[i]);
				map.put("index_ly", index_ly[i]);

				data.add(map);
			}
		}
		IndexAdapter adapter = new IndexAdapter(data, context);
		lv.setAdapter(adapter);
	}

	/**
	 * Codes: 0 draw the table, 1 show progress, 2 failure toast; the Handler is created with the
	 * activity, so these run on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 显示主界面
				cpd.dismiss();
				drawTable();

			} else if (msg.what == 1) {
				cpd.show();
			} else if (msg.what == 2) {
				// 连接超时
				cpd.dismiss();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
