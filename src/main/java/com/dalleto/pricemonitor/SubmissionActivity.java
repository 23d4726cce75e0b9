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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.SubmissionAdapter;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmissionActivity extends Activity {
	private String TAG = "SubmissionActivity";
	private List<Map<String, Object>> data;// 封装listview各项内容的list集合
	private Map<String, Object> map;// 封装listview每项内容的map集合
	private Context context = this;
	private DecimalFormat df;
	private String result1;
	private String[] jglx;
	private TextView tv_bottom, tv_jglx, tv_date;
	private LinearLayout ll_jglx, ll_date;
	private CustomProgressDialog cpd;
	private ListView lv_submission;
	private List<rows> infos;
	private Button b_submit;
	private StringBuilder sb;
	private String result2;
	private String result3;
	private SharedPreferences sp_user;
	private String companyid;
	private int select = 0;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				data = (List<Map<String, Object>>) msg.obj;
				bindAdapter();// 绑定
			} else if (msg.what == 1) {// 显示进度条
				cpd.show();
			} else if (msg.what == 2) {// 隐藏进度条
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {// 价格类型
				// With no price type for this company, nothing is loaded and submitting is
				// disabled.
				if (jglx.length == 0) {
					Log.d(TAG, "没有匹配的价格类型");
					if (cpd.isShowing()) {
						cpd.dismiss();
					}
					b_submit.setVisibility(View.INVISIBLE);
				} else {
					// select keeps the last chosen index, which is also the preselected item in
					// choosePriceType.
					tv_jglx.setText(jglx[select]);
					getData(tv_date.getText().toString(), tv_jglx.getText()
							.toString());
				}
			} else if (msg.what == 4) {// 提交更新数据
				// After a successful save the list is reloaded so the row statuses are refreshed
				// from the server.
				if (JudgeData() == 1) {
					getData(tv_date.getText().toString(), tv_jglx.getText()
							.toString());
					Toast.makeText(context, "数据提交成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (cpd.isShowing()) {
						cpd.dismiss();
					}
					Toast.makeText(context, "数据提交失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submission_jgjc);
		initControls();
		initJglx();
	}

	// 初始化控件
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		sp_user = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// At most two decimals with trailing zeros dropped: 3.456 becomes "3.46" and 2.0 becomes
		// "2".
		df = new DecimalFormat("0.##");// 保留两位小数
		// Normalised through df so that a stored "12.0" and "12" both become "12" before being
		// compared with each row's company id. With no stored id, the default gives "-1".
		companyid = df.format(Double.parseDouble(sp_user.getString("id", "-1")));
		Log.d(TAG, "companyid=" + companyid);
		ll_jglx = (LinearLayout) findViewById(R.id.ll_jglx);
		tv_jglx = (TextView) findViewById(R.id.tv_jglx);
		ll_jglx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePriceType();
			}
		});
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(DateUtil.getCurrentMonday("yyyy-MM-dd"));
		ll_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseTime();
			}
		});
		lv_submission = (ListView) findViewById(R.id.lv_submission);
		b_submit = (Button) findViewById(R.id.b_submit);
		b_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SubmissionAdapter has already put each typed value into its data row. A single
				// empty price, volume or stock field in view cancels the whole submission.
				for (int i = 0; i < lv_submission.getChildCount(); i++) {
					LinearLayout layout = (LinearLayout) lv_submission
							.getChildAt(i);
					EditText et_jg = (EditText) layout.findViewById(R.id.et_jg);
					EditText et_cjl = (EditText) layout
							.findViewById(R.id.et_cjl);
					EditText et_kc = (EditText) layout.findViewById(R.id.et_kc);
					if (et_jg.getText().toString() == null || et_jg.getText().toString().equals("")) {
						Toast.makeText(context, "价格不能为空", Toast.LENGTH_SHORT)
						.show();
						return;
					}
					if (et_cjl.getText().toString() == null || et_cjl.getText().toString().equals("")) {
						Toast.makeText(context, "成交量不能为空", Toast.LENGTH_SHORT)
					.show();
						return;
					}
					if (et_kc.getText().toString() == null || et_kc.getText().toString().equals("")) {
						Toast.makeText(context, "库存不能为空", Toast.LENGTH_SHORT)
					.show();
						return;
					}
				}
				submitData();
			}
		});
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
	}

	// 初始化价格类型
	private void initJglx() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer(
						"/grainplat/compGrainPrcType_findPageCompGrainPrcType",
						null);
				if (result.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					List<rows> infos = rowsList.rowsOf(result);
					// A reply that does not parse or has no rows (also "noMore") is handled like a
					// timeout.
					if (infos == null) {
						handler.sendEmptyMessage(2);
						return;
					}
					// The first pass counts the matches so the array can be sized exactly, and the
					// second pass fills it in server order.
					int len = 0;
					for (rows info : infos) {
						if (companyid.equals(String.valueOf(info
								.getCompanyid()))) {
							len++;
						}
					}
					jglx = new String[len];
					int i = 0;
					for (rows info : infos) {
						if (companyid.equals(String.valueOf(info
								.getCompanyid()))) {
							jglx[i] = info.getPricetypename();
							i++;
						}
					}
					for (int j = 0; j < jglx.length; j++) {
						Log.d(TAG, "jglx[" + j + "]=" + jglx[j]);
					}
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	// 获取数据
	private void getData(final String date, final String priceType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("indate", date));
				// Only these four type names map to a pricetypeid; any other name returns without
				// making a request, with no rows shown (so none of another week are submitted under
				// this one), reported like a timeout so the progress dialog closes.
				if (priceType.equals("收购价")) {
					params.add(new BasicNameValuePair("pricetypeid", "1"));
				} else if (priceType.equals("出厂价")) {
					params.add(new BasicNameValuePair("pricetypeid", "2"));
				} else if (priceType.equals("批发价")) {
					params.add(new BasicNameValuePair("pricetypeid", "3"));
				} else if (priceType.equals("零售价")) {
					params.add(new BasicNameValuePair("pricetypeid", "4"));
				} else {
					handler.obtainMessage(0, new ArrayList<Map<String, Object>>()).sendToTarget();
					handler.sendEmptyMessage(2);
					return;
				}
				GetServeInfo gsi = new GetServeInfo(context);
				result1 = gsi.getDataFromServer(
						"/grainplat/facGrainPrice_findAllFacGrainPrice", params);
				if (result1.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					// An empty list from the first query falls back to the paged query. result1
					// and result2 are kept in fields because submitData uses the same test to
					// choose which response shape to edit.
					if (result1 == null || result1.equals("[]")) {
						result2 = gsi
								.getDataFromServer(
										"/grainplat/facGrainPrice_findPageFacGrainPrice",
										params);
						if (result2.equals("timeout")) {
							handler.sendEmptyMessage(2);
						} else {
							Log.d(TAG, "数据2");
							addData2(result2);
						}
					} else {
						Log.d(TAG, "数据1");
						addData(result1);
					}
				}
			}
		}).start();
	}

	// 填充数据（result1）
	protected void addData(String result) {
		try {
			// The rows are handed to the main thread, which puts them in data when it binds them.
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				map = new HashMap<String, Object>();// 每项的map集合
				map.put("one", jsonArray.getJSONObject(i).getString("grainname"));
				map.put("two",
						df.format(jsonArray.getJSONObject(i).getDouble("price")));
				map.put("thr",
						df.format(jsonArray.getJSONObject(i).getDouble("cjl")));
				map.put("fou",
						df.format(jsonArray.getJSONObject(i).getDouble("kcl")));
				String spflag = jsonArray.getJSONObject(i).getString("spflag");
				// spflag -1/0/1/2 is shown as a status label, any other value as 空, as rows.getSpflag
				// shows it for the paged query.
				if (spflag.equals("-1")) {
					map.put("fiv", "未提交");
				} else if (spflag.equals("0")) {
					map.put("fiv", "已提交");
				} else if (spflag.equals("1")) {
					map.put("fiv", "已审批");
				} else if (spflag.equals("2")) {
					map.put("fiv", "驳回");
				} else {
					Log.d(TAG, "spflag=" + spflag);
					map.put("fiv", "空");
				}
				map.put("companyid", jsonArray.getJSONObject(i).getString("companyid"));
				list.add(map);
			}
			handler.obtainMessage(0, list).sendToTarget();// 绑定
		} catch (JSONException e) {
			// A row that can't be read: the week is shown with no rows, so that no rows of the week
			// shown before are submitted with this week's reply, and the user is told as on a timeout.
			e.printStackTrace();
			handler.obtainMessage(0, new ArrayList<Map<String, Object>>()).sendToTarget();
			handler.sendEmptyMessage(2);
		}
	}

	// 填充数据（result2）
	protected void addData2(String result) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		infos = rowsList.rowsOf(result);
		// A reply that does not parse or has no rows ("noMore" for a week before any report) is
		// handled like a timeout.
		if (infos == null) {
			handler.sendEmptyMessage(2);
			return;
		}
		for (rows info : infos) {
			map = new HashMap<String, Object>();// 每项的map集合
			map.put("one", info.getGrainname());
			// Values here go in unformatted, unlike addData, which passes them through df.
			map.put("two", info.getPrice());
			map.put("thr", info.getCjl());
			map.put("fou", info.getKcl());
			map.put("fiv", info.getSpflag());
			map.put("companyid", info.getCompanyid());
			list.add(map);
		}
		handler.obtainMessage(0, list).sendToTarget();// 绑定
	}

	// 绑定适配器
	protected void bindAdapter() {
		SubmissionAdapter adapter = new SubmissionAdapter(data, context);
		lv_submission.setAdapter(adapter);
		boolean flag = false;// 是否有未审批的数据
		// Submit is shown only if at least one row is not yet approved, so an empty list hides it.
		for (int i = 0; i < data.size(); i++) {
			if (!data.get(i).get("fiv").equals("已审批")) {
				flag = true;
				break;
			}
		}
		if (flag) {
			b_submit.setVisibility(View.VISIBLE);
		} else {
			b_submit.setVisibility(View.INVISIBLE);
		}
	}

	// 提交数据
	private void submitData() {
		JSONArray json = null;
		try {
			// Picks the same source that getData filled from, so json row i lines up with data row
			// i. Only price, cjl and kcl are overwritten with the edited values; all other server
			// fields are sent back as received.
			if (result1 == null || result1.equals("[]")) {
				JSONObject j = new JSONObject(result2);
				json = j.getJSONArray("rows");
			} else {
				json = new JSONArray(result1);
			}
			for (int i = 0; i < data.size(); i++) {
				json.getJSONObject(i).put("price",
						Double.parseDouble((String) data.get(i).get("two")));
				json.getJSONObject(i).put("cjl",
						Double.parseDouble((String) data.get(i).get("thr")));
				json.getJSONObject(i).put("kcl",
						Double.parseDouble((String) data.get(i).get("fou")));
			}
		} catch (JSONException | NumberFormatException e) {
			// The stored response does not parse, or a field holds no number (such as "." or a field
			// emptied in a row scrolled out of view): nothing is sent and the user is told, as on a
			// timeout.
			e.printStackTrace();
			handler.sendEmptyMessage(2);
			return;
		}
		sb = new StringBuilder(json.toString());
		// Walk backwards so removing an entry never shifts the start of the entries still to be
		// checked.
		for (int i = data.size()-1; i >= 0; i--) {
			if (data.get(i).get("fiv").equals("已审批")) {
				// Each approved entry is cut out of the JSON text so that only unapproved rows are
				// sent. An entry followed by another is cut with one extra character, its trailing
				// comma; the entry now last is cut with the comma before it, if any.
				if (sb.charAt(getPosition(i, "}") + 1) == ']') {
					sb = sb.replace(getPosition(i, "{") - (i > 0 ? 1 : 0), getPosition(i, "}") + 1, "");
				} else {
					sb = sb.replace(getPosition(i, "{"), getPosition(i, "}") + 2, "");
				}
			}
		}
		final String convertResult = sb.toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				GetServeInfo gsi = new GetServeInfo(context);
				result3 = gsi.setDataToServer(
						"/grainplat/facGrainPrice_saveBatch", convertResult,
						tv_date.getText().toString());
				Log.d(TAG, "result3=" + result3);
				if (result3.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	// 返回字符数组指定字符串的定位
	private int getPosition(int i, String str) {
		String s = sb.toString();
		int count = -1;
		for (int j = 0; j < s.length(); j++) {
			if (str.equals(String.valueOf(s.charAt(j)))) {
				count++;
			}
			if (count == i) {
				return j;
			}
		}
		return -1;
	}

	// 判断数据是否提交成功
	protected int JudgeData() {
		JSONArray json;
		// Counts as success only when the response holds a non-empty facGrainPriceList; a missing
		// field or unparsable text counts as failure.
		if (result3 != null) {
			try {
				json = new JSONObject(result3).getJSONArray("facGrainPriceList");
				Log.d(TAG, "json.length=" + json.length());
				if (json.length() != 0) {
					return 1;
				}
			} catch (JSONException e) {
			}
		}
		return 0;
	}

	// 选择价格类型
	private void choosePriceType() {
		new AlertDialog.Builder(context)
				.setTitle("请选择价格类型")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(jglx, select,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								select = which;
								tv_jglx.setText(jglx[select]);
								getData(tv_date.getText().toString(), tv_jglx
										.getText().toString());
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	// 选择时间
	protected void chooseTime() {
		CalendarDialog.Builder builder = new CalendarDialog.Builder(context);
		final CalendarDialog dialog = builder.create();
		dialog.show();
		final MonthDateView monthDateView = builder.getMonthDateView();
		// 传入当前选择的日期
		int[] iArray = DataUtil.calendarToInt(tv_date.getText().toString());
		Log.d(TAG, iArray[0] + "年" + iArray[1] + "月" + iArray[2] + "日");
		// MonthDateView months are zero-based, so 1 is subtracted here and added back when the
		// date text is built.
		monthDateView.setSelectYearMonth(iArray[0], iArray[1] - 1, iArray[2]);
		DateUtils.isMonday(iArray[0], iArray[1] - 1, iArray[2]);
		// 监听日期点击
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				boolean isMonday = DateUtils.isMonday(monthDateView.getmSelYear(),
						monthDateView.getmSelMonth(), monthDateView.getmSelDay());
				// Only Mondays are accepted; any other day keeps the dialog open and leaves the
				// date unchanged.
				if (isMonday) {
					String calendar = monthDateView.getmSelYear() + "-"
							+ DataUtil.fomartTime(monthDateView.getmSelMonth() + 1) + "-"
							+ DataUtil.fomartTime(monthDateView.getmSelDay());
					tv_date.setText(calendar);
					dialog.dismiss();
					// jglx is still null when loading the price types failed
					if (jglx == null || jglx.length == 0) {
						Log.d(TAG, "没有匹配的价格类型");
						b_submit.setVisibility(View.INVISIBLE);
					} else {
						getData(
								tv_date.getText().toString(),
								tv_jglx.getText().toString());
					}
				}  else {
					Toast.makeText(context, "只能选择周一", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 返回
	public void history_back(View v) {
		this.finish();
	}
}
