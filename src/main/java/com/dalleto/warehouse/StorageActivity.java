/*
 * Shows storage facility statistics from a server, either as two pie charts or as an expandable
 * list, for one of three query types. onCreate builds the controls and starts a first load.
 * getInfo fetches and parses on a worker thread and posts the rows to handler, which replaces
 * data, binds or updates the adapter and redraws both charts. The charts read row 0 of data as the
 * reference row: the first chart slices rows 1 onward against it, and the second splits row 0 into
 * its categories. The two buttons let one chart fill the chart area, but only one chart at a time.
 */
package com.dalleto.warehouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.StorageAdapter;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.DataUtil;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓储设施
 * 
 */
public class StorageActivity extends Activity implements OnRefreshListener {

	private String TAG = "StorageActivity";
	private CustomProgressDialog cpd;
	/**
	 * Refers to this activity; it is used for dialogs and toasts and is passed to the helpers
	 * created on the worker thread.
	 */
	private Context context = StorageActivity.this;

	private TextView tv_btmc, tv_cxlx, tv_ckxs,tv_bottom;
	private Button btn_p1, btn_p2;
	private View v_line;
	/**
	 * cxlx holds the three query type labels indexed by selectLx; ckxs holds the two view labels
	 * indexed by selectXs.
	 */
	private String[] cxlx, ckxs;
	private LinearLayout lin_cxlx, lin_ckxs;
	private RefreshListView lv;
	private StorageAdapter adapter;
	private LinearLayout lin_chart, lin_tb, lin_tb2;
	/**
	 * Fourteen chart colours, filled in initControls; getPillarRenderer indexes into this array.
	 */
	private int[] colors;
	private SharedPreferences sp_user;

	/**
	 * Read by getInfo when it is called, by handler to drop results of another type, and by the
	 * chart builders to pick titles and slice counts.
	 */
	private int selectLx = 0;// 查询类型 选项
	private int selectXs = 0;// 查看形式 选项 0：图表查看；1：列表查看
	/**
	 * Replaced with a new list each time a result is delivered, never appended to; chooseLx
	 * empties it when the query type changes.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 列表数据信息
	/**
	 * The two flags are never both true, because each toggle does nothing while the other flag is
	 * set.
	 */
	private boolean all_p1 = false;// 是否全屏显示第一个饼图
	private boolean all_p2 = false;// 是否全屏显示第二个饼图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_chart);
		// Must run before getInfo, since handler uses cpd and lv as soon as the worker posts a
		// message.
		initControls();
		getInfo(true);
	}

	private void initControls() {
		// Shown by message 1 and dismissed on message 0, message 2 or a parse failure.
		cpd = new CustomProgressDialog.Builder(this).create();
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_btmc.setText("仓储设施");
		btn_p1 = (Button) findViewById(R.id.btn_p1);
		btn_p2 = (Button) findViewById(R.id.btn_p2);
		v_line = findViewById(R.id.v_line);

		btn_p1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPicture1();
			}
		});
		btn_p2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPicture2();
			}
		});

		// The order matters: index 0, 1 and 2 choose the endpoint and parsing in getInfo and the
		// chart titles.
		cxlx = new String[] { "仓房类型情况", "仓房状态分仓房数量", "仓房状态分仓房容量" };
		lin_cxlx = (LinearLayout) findViewById(R.id.lin_cxlx);
		lin_cxlx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseLx();
			}
		});
		tv_cxlx = (TextView) findViewById(R.id.tv_cxlx);
		// Matches the initial selectLx of 0.
		tv_cxlx.setText(cxlx[0]);

		ckxs = new String[] { "图表查看", "列表查看" };
		lin_ckxs = (LinearLayout) findViewById(R.id.lin_ckxs);
		lin_ckxs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseXs();
			}
		});
		tv_ckxs = (TextView) findViewById(R.id.tv_ckxs);
		tv_ckxs.setText(ckxs[0]);

		// A pull-down on this list calls onDownPullRefresh, which reloads without the progress
		// dialog.
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has a header view (see hideHeaderView), so adapter rows start at
				// position 1 and one is subtracted. Tapping the open row closes it (-1), and
				// tapping another row moves the menu there, so at most one row is expanded.
				position = position - 1;
				Log.d(StorageActivity.this.TAG, "position:" + position);
				if (adapter.getShowItemMenu() == position) {
					adapter.setShowItemMenu(-1);
				} else {
					adapter.setShowItemMenu(position);
				}
				adapter.notifyDataSetChanged();
			}
		});

		lin_chart = (LinearLayout) findViewById(R.id.lin_chart);
		lin_tb = (LinearLayout) findViewById(R.id.lin_tb);
		lin_tb2 = (LinearLayout) findViewById(R.id.lin_tb2);

		colors = new int[] { getResources().getColor(R.color.color_chart1),
				getResources().getColor(R.color.color_chart2),
				getResources().getColor(R.color.color_chart3),
				getResources().getColor(R.color.color_chart4),
				getResources().getColor(R.color.color_chart5),
				getResources().getColor(R.color.color_chart6),
				getResources().getColor(R.color.color_chart8),
				getResources().getColor(R.color.color_chart9),
				getResources().getColor(R.color.color_chart10),
				getResources().getColor(R.color.color_chart11),
				getResources().getColor(R.color.color_chart12),
				getResources().getColor(R.color.color_chart13),
				getResources().getColor(R.color.color_chart14),
				getResources().getColor(R.color.color_chart15) };
		// Puts the stored user name, or an empty string if none is stored, in front of the bottom
		// text.
		sp_user = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
	}

	/**
	 * Expands the first chart by giving lin_tb2 a weight of 0, or restores the split by giving it
	 * back a weight of 1 and redrawing both charts from the current data.
	 */
	protected void setPicture1() {
		if (!all_p2) {
			if (all_p1) {
				lin_tb2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
				drawChart();
				btn_p1.setBackgroundResource(R.drawable.btn_right_normal);
				btn_p1.setTextColor(getResources().getColor(R.color.color_red1));
				all_p1 = false;
			} else {
				lin_tb2.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 0));
				// Only the first chart is rebuilt here; lin_tb2 keeps its old view but takes no
				// space.
				GraphicalView views = ChartFactory.getPieChartView(context,
						getDataSet(1), getPillarRenderer(1));
				lin_tb.removeAllViews();
				lin_tb.addView(views);
				btn_p1.setBackgroundResource(R.drawable.btn_right_selected);
				btn_p1.setTextColor(getResources().getColor(R.color.color_grey));
				all_p1 = true;
			}
		}
	}

	/**
	 * Mirrors setPicture1 for the second chart, collapsing lin_tb instead.
	 */
	protected void setPicture2() {
		if (!all_p1) {
			if (all_p2) {
				lin_tb.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
				drawChart();
				btn_p2.setBackgroundResource(R.drawable.btn_right_normal);
				btn_p2.setTextColor(getResources().getColor(R.color.color_red1));
				all_p2 = false;
			} else {
				lin_tb.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 0));
				GraphicalView views2 = ChartFactory.getPieChartView(context,
						getDataSet(2), getPillarRenderer(2));
				lin_tb2.removeAllViews();
				lin_tb2.addView(views2);
				btn_p2.setBackgroundResource(R.drawable.btn_right_selected);
				btn_p2.setTextColor(getResources().getColor(R.color.color_grey));
				all_p2 = true;
			}
		}
	}

	/**
	 * Runs on the main thread and is the only place the worker in getInfo touches the UI. Message
	 * 0 means first load done, 1 shows the progress dialog, 2 means timeout, and 5 means refresh
	 * done. 0 and 5 carry the new rows and the query type they were loaded for; rows of a type no
	 * longer chosen are dropped.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Example: the user switches from type 0 to type 1 while a type 0 load is still
			// running. Its message arrives with arg1 0 while selectLx is 1, so it is dropped, and
			// only the pull header is hidden. The progress dialog stays up until the newer load
			// answers.
			if ((msg.what == 0 || msg.what == 5) && msg.arg1 != selectLx) {
				lv.hideHeaderView();
				return;
			}
			if (msg.what == 0) {
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				// msg.obj is the list built by getInfo for this message.
				data = (List<Map<String, Object>>) msg.obj;
				bindAdapter();
				drawChart();
			} else if (msg.what == 1) {
				// Message 1 is posted only for first loads.
				cpd.show();
			} else if (msg.what == 2) {
				// Message 2 is also sent when parsing fails, so the user sees the timeout toast in
				// that case too.
				cpd.dismiss();
				lv.hideHeaderView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				data = (List<Map<String, Object>>) msg.obj;
				// The adapter is still null here if no first load ever delivered message 0, for
				// example after a timeout.
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
				drawChart();
			}
		}
	};

	/**
	 * Fetches and parses on a background thread into a list of its own, then posts that list to
	 * handler, which puts it in place of data. The query type is read once, when this is called.
	 */
	public void getInfo(final boolean isFirst) {
		// The type is captured so the worker uses the type chosen at call time, and it is sent
		// back in arg1 so the handler can drop stale results.
		final int lx = selectLx;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each call has its own list, so two loads in flight never write into the same
				// rows.
				List<Map<String, Object>> newData = new ArrayList<Map<String, Object>>();
				if (isFirst) {
					handler.sendEmptyMessage(1);
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// UserManageUtil fills the request parameters before either request is sent.
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				GetServeInfo gsi = new GetServeInfo(context);
				
				String result = null;
				if (lx == 0) {
					result = gsi.getDataFromServer(
							"/grainplat/storehouse_findStorehouseShjcr", params);
				} else if (lx == 1 || lx == 2){
					result = gsi.getDataFromServer(
							"/grainplat/storehouse_findStoreState", params);
				}
				// lx is only ever 0, 1 or 2 (an index into cxlx), so one of the two requests
				// above always runs. The literal "timeout" is the failure signal checked here.
				if (result.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					// Prints up to four decimals with no trailing zeros: 12.5 gives "12.5", 3.0
					// gives "3" and 0.123456 gives "0.1235".
					DecimalFormat df = new DecimalFormat("0.####");
					try {
						// Type 0 answers with a bare array, one row per county, with the total in
						// "two" and nine categories in "thr" through "ele", all in 万吨. No total
						// row is added, so row 0 is the first county.
						if(lx == 0){
							JSONArray jsonArray = new JSONArray(result);
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("one", jsonArray.getJSONObject(i)
										.getString("county"));
								map.put("two", df.format(jsonArray.getJSONObject(i).getDouble("totalcfzrl"))+"万吨");
								map.put("thr", "平房仓："+df.format(jsonArray.getJSONObject(i).getDouble("pfc"))+"万吨");
								map.put("fou", "立筒仓："+df.format(jsonArray.getJSONObject(i).getDouble("ltc"))+"万吨");
								map.put("fiv", "浅圆仓："+df.format(jsonArray.getJSONObject(i).getDouble("qyc"))+"万吨");
								map.put("six", "楼房仓："+df.format(jsonArray.getJSONObject(i).getDouble("lfc"))+"万吨");
								map.put("sev", "地下仓："+df.format(jsonArray.getJSONObject(i).getDouble("dxc"))+"万吨");
								map.put("eig", "土堤仓："+df.format(jsonArray.getJSONObject(i).getDouble("ttc"))+"万吨");
								map.put("nin", "露天垛："+df.format(jsonArray.getJSONObject(i).getDouble("ltd"))+"万吨");
								map.put("ten", "罩棚仓："+df.format(jsonArray.getJSONObject(i).getDouble("zpc"))+"万吨");
								map.put("ele", "其他仓："+df.format(jsonArray.getJSONObject(i).getDouble("qtc"))+"万吨");
								newData.add(map);
							}
						}else if(lx == 1){
							// Types 1 and 2 answer with an object holding "list". The first loop
							// sums seven fields over all counties into a "合计" row placed at index
							// 0, then one row per county follows. For example, hj values of 3 and
							// 5 give "8个" in row 0.
							JSONObject json = new JSONObject(result);
							JSONArray jsonArray = json.getJSONArray("list");
							double stwo = 0;
							double sthr = 0;
							double sfou = 0;
							double sfiv = 0;
							double ssix = 0;
							double ssev = 0;
							double seig = 0;
							for (int i = 0; i < jsonArray.length(); i++) {
								stwo += jsonArray.getJSONObject(i).getDouble("hj");
								sthr += jsonArray.getJSONObject(i).getDouble("whky");
								sfou += jsonArray.getJSONObject(i).getDouble("xdx");
								sfiv += jsonArray.getJSONObject(i).getDouble("dbf");
								ssix += jsonArray.getJSONObject(i).getDouble("dcc");
								ssev += jsonArray.getJSONObject(i).getDouble("sjc");
								seig += jsonArray.getJSONObject(i).getDouble("qt");
							}
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", "合计");
							map.put("two", df.format(stwo) + "个");
							map.put("thr", "完好可用：" + df.format(sthr) + "个");
							map.put("fou", "需大修：" + df.format(sfou) + "个");
							map.put("fiv", "待报废：" + df.format(sfiv) + "个");
							map.put("six", "待拆除：" + df.format(ssix) + "个");
							map.put("sev", "死角仓：" + df.format(ssev) + "个");
							map.put("eig", "其他：" + df.format(seig) + "个");
							newData.add(map);
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("one", jsonArray.getJSONObject(i)
										.getString("countyname"));
								map1.put("two", df.format(jsonArray.getJSONObject(i).getDouble("hj"))+"个");
								map1.put("thr", "完好可用："+df.format(jsonArray.getJSONObject(i).getDouble("whky"))+"个");
								map1.put("fou", "需大修："+df.format(jsonArray.getJSONObject(i).getDouble("xdx"))+"个");
								map1.put("fiv", "待报废："+df.format(jsonArray.getJSONObject(i).getDouble("dbf"))+"个");
								map1.put("six", "待拆除："+df.format(jsonArray.getJSONObject(i).getDouble("dcc"))+"个");
								map1.put("sev", "死角仓："+df.format(jsonArray.getJSONObject(i).getDouble("sjc"))+"个");
								map1.put("eig", "其他："+df.format(jsonArray.getJSONObject(i).getDouble("qt"))+"个");
								newData.add(map1);
							}
						}else if(lx == 2){
							// Same layout as type 1, but it reads the capacity fields ending in
							// "cr" and uses 万吨 as the unit. Types 1 and 2 fill only keys "one"
							// through "eig".
							JSONObject json = new JSONObject(result);
							JSONArray jsonArray = json.getJSONArray("list");
							double stwo = 0;
							double sthr = 0;
							double sfou = 0;
							double sfiv = 0;
							double ssix = 0;
							double ssev = 0;
							double seig = 0;
							for (int i = 0; i < jsonArray.length(); i++) {
								stwo += jsonArray.getJSONObject(i).getDouble("hjcr");
								sthr += jsonArray.getJSONObject(i).getDouble("whkycr");
								sfou += jsonArray.getJSONObject(i).getDouble("xdxcr");
								sfiv += jsonArray.getJSONObject(i).getDouble("dbfcr");
								ssix += jsonArray.getJSONObject(i).getDouble("dcccr");
								ssev += jsonArray.getJSONObject(i).getDouble("sjccr");
								seig += jsonArray.getJSONObject(i).getDouble("qtcr");
							}
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", "合计");
							map.put("two", df.format(stwo) + "万吨");
							map.put("thr", "完好可用：" + df.format(sthr) + "万吨");
							map.put("fou", "需大修：" + df.format(sfou) + "万吨");
							map.put("fiv", "待报废：" + df.format(sfiv) + "万吨");
							map.put("six", "待拆除：" + df.format(ssix) + "万吨");
							map.put("sev", "死角仓：" + df.format(ssev) + "万吨");
							map.put("eig", "其他：" + df.format(seig) + "万吨");
							newData.add(map);
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("one", jsonArray.getJSONObject(i)
										.getString("countyname"));
								map1.put("two", df.format(jsonArray.getJSONObject(i).getDouble("hjcr"))+"万吨");
								map1.put("thr", "完好可用："+df.format(jsonArray.getJSONObject(i).getDouble("whkycr"))+"万吨");
								map1.put("fou", "需大修："+df.format(jsonArray.getJSONObject(i).getDouble("xdxcr"))+"万吨");
								map1.put("fiv", "待报废："+df.format(jsonArray.getJSONObject(i).getDouble("dbfcr"))+"万吨");
								map1.put("six", "待拆除："+df.format(jsonArray.getJSONObject(i).getDouble("dcccr"))+"万吨");
								map1.put("sev", "死角仓："+df.format(jsonArray.getJSONObject(i).getDouble("sjccr"))+"万吨");
								map1.put("eig", "其他："+df.format(jsonArray.getJSONObject(i).getDouble("qtcr"))+"万吨");
								newData.add(map1);
							}
						}
					} catch (JSONException e) {
						// A parse error delivers no rows; whatever was collected so far in newData
						// is discarded.
						e.printStackTrace();
						if (cpd.isShowing()) {
							cpd.dismiss();
						}
						handler.sendEmptyMessage(2);
						return;
					}
					// A first load builds a new adapter (message 0). A refresh hands the new rows
					// to the existing adapter, or binds one if the first load failed (message 5).
					if (isFirst) {
						handler.obtainMessage(0, lx, 0, newData).sendToTarget();
					} else {
						handler.obtainMessage(5, lx, 0, newData).sendToTarget();
					}
				}
			}
		}).start();
	}

	protected void bindAdapter() {
		// Each bind creates a new adapter holding the data list and the label of the current type.
		adapter = new StorageAdapter(data, context, cxlx[selectLx]);
		lv.setAdapter(adapter);
	}

	@Override
	public void onDownPullRefresh() {
		getInfo(false);
	}

	@Override
	public void onLoadingMore() {
		// There is no paging, so the footer is hidden as soon as it appears.
		lv.hideFooterView();
	}

	/**
	 * Rebuilds both charts from data. Each container is cleared first, so it holds only one chart.
	 */
	private void drawChart() {
		// 第一个饼图
		GraphicalView views = ChartFactory.getPieChartView(this,
				getDataSet(1), getPillarRenderer(1));
		lin_tb.removeAllViews();
		lin_tb.addView(views);
		// 第二个饼图
		GraphicalView views2 = ChartFactory.getPieChartView(this,
				getDataSet(2), getPillarRenderer(2));
		lin_tb2.removeAllViews();
		lin_tb2.addView(views2);
	}

	/**
	 * Kind 1 gives one slice per row after row 0, with the percentage taken against row 0's "two".
	 * For example, "12.5万吨" against a total of "50万吨" is shown as that row's share. Kind 2 splits
	 * row 0 itself into its categories. With no rows (nothing loaded yet) both are empty.
	 */
	private CategorySeries getDataSet(int kind) {
		CategorySeries dataset = new CategorySeries("");
		if (kind == 1) {
			// Starts at 1 so the reference row is not itself a slice.
			for (int i = 1; i < data.size(); i++) {
				dataset.add(
						data.get(i).get("one")
								+ "："
								+ data.get(i).get("two")
								+ "("
								+ DataUtil.getPerCent(
										(String) data.get(i).get("two"),
										(String) data.get(0).get("two")) + ")",
						DataUtil.stringToDouble((String) data.get(i).get("two")));
			}
		} else if (kind == 2 && !data.isEmpty()) {
			dataset.add(
					data.get(0).get("thr")
							+ "("
							+ DataUtil.getPerCent(
									(String) data.get(0).get("thr"),
									(String) data.get(0).get("two")) + ")",
					DataUtil.stringToDouble((String) data.get(0).get("thr")));
			dataset.add(
					data.get(0).get("fou")
							+ "("
							+ DataUtil.getPerCent(
									(String) data.get(0).get("fou"), (String) data
											.get(0).get("two")) + ")",
					DataUtil.stringToDouble((String) data.get(0).get("fou")));
			dataset.add(
					data.get(0).get("fiv")
							+ "("
							+ DataUtil.getPerCent(
									(String) data.get(0).get("fiv"),
									(String) data.get(0).get("two")) + ")",
					DataUtil.stringToDouble((String) data.get(0).get("fiv")));
			dataset.add(
					data.get(0).get("six")
							+ "("
							+ DataUtil.getPerCent(
									(String) data.get(0).get("six"), (String) data
											.get(0).get("two")) + ")",
					DataUtil.stringToDouble((String) data.get(0).get("six")));
			dataset.add(
					data.get(0).get("sev")
							+ "("
							+ DataUtil.getPerCent(
									(String) data.get(0).get("sev"), (String) data
											.get(0).get("two")) + ")",
					DataUtil.stringToDouble((String) data.get(0).get("sev")));
			dataset.add(
					data.get(0).get("eig")
							+ "("
							+ DataUtil.getPerCent(
									(String) data.get(0).get("eig"), (String) data
											.get(0).get("two")) + ")",
					DataUtil.stringToDouble((String) data.get(0).get("eig")));
			// Only type 0 rows have "nin", "ten" and "ele"; types 1 and 2 stop at "eig", giving
			// six category slices.
			if (selectLx == 0) {
				dataset.add(
						data.get(0).get("nin")
								+ "("
								+ DataUtil.getPerCent(
										(String) data.get(0).get("nin"),
										(String) data.get(0).get("two")) + ")",
						DataUtil.stringToDouble((String) data.get(0).get("nin")));
				dataset.add(
						data.get(0).get("ten")
								+ "("
								+ DataUtil.getPerCent(
										(String) data.get(0).get("ten"),
										(String) data.get(0).get("two")) + ")",
						DataUtil.stringToDouble((String) data.get(0).get("ten")));
				dataset.add(
						data.get(0).get("ele")
								+ "("
								+ DataUtil.getPerCent(
										(String) data.get(0).get("ele"),
										(String) data.get(0).get("two")) + ")",
						DataUtil.stringToDouble((String) data.get(0).get("ele")));
			}
		}
		return dataset;
	}

	/**
	 * The number of series renderers added must match the slices from getDataSet for the same
	 * kind, so that each slice gets a colour.
	 */
	private DefaultRenderer getPillarRenderer(int kind) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(true);
		renderer.setChartTitleTextSize(30);
		renderer.setLabelsTextSize(20);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setPanEnabled(true);
		renderer.setClickEnabled(false);
		if (kind == 1) {
			// colors holds 14 entries and the slices start at row 1; past 14 rows after row 0 the
			// colours are used again from the first.
			for (int i = 1; i < data.size(); i++) {
				SimpleSeriesRenderer pillarRenderer = new SimpleSeriesRenderer();
				pillarRenderer.setColor(colors[(i - 1) % colors.length]);
				renderer.addSeriesRenderer(pillarRenderer);
			}
			if(selectLx == 0){
				renderer.setChartTitle("分地区仓容数量总计");
			}else if(selectLx == 1){
				renderer.setChartTitle("仓房状态分仓房数量总计");
			}else if(selectLx == 2){
				renderer.setChartTitle("仓房状态分仓房容量总计");
			}
		} else if (kind == 2) {
			// The counts are 9 for type 0 ("thr" to "ele") and 6 for types 1 and 2 ("thr" to
			// "eig"). Both are below 14, so colors[i] stays in range. For any other type, index
			// stays 0 and no renderers are added.
			int index = 0;
			if(selectLx == 0){
				index = 9;
				renderer.setChartTitle("分仓房仓容数量总计");
			}else if(selectLx == 1){
				index = 6;
				renderer.setChartTitle("各仓房状态数量总计");
			}else if(selectLx == 2){
				index = 6;
				renderer.setChartTitle("各仓房状态容量总计");
			}
			for (int i = 0; i < index; i++) {
				SimpleSeriesRenderer pillarRenderer = new SimpleSeriesRenderer();
				pillarRenderer.setColor(colors[i]);
				renderer.addSeriesRenderer(pillarRenderer);
			}
		}
		return renderer;
	}

	/**
	 * Any pick, even the current type, stores it, empties data and starts a first load with the
	 * progress dialog. Cancel changes nothing.
	 */
	protected void chooseLx() {
		new AlertDialog.Builder(context)
				.setTitle("请选择查询类型")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(cxlx, selectLx,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectLx = which;
								tv_cxlx.setText(cxlx[selectLx]);
								// The old adapter keeps showing its rows until message 0 for the
								// new type binds a fresh adapter.
								data = new ArrayList<Map<String, Object>>();
								getInfo(true);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * Only switches which views are visible. Loads keep updating both the list and the charts
	 * whichever view is chosen.
	 */
	protected void chooseXs() {
		new AlertDialog.Builder(context)
				.setTitle("请选择查看形式")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(ckxs, selectXs,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectXs = which;
								tv_ckxs.setText(ckxs[selectXs]);
								if (selectXs == 0) {
									lv.setVisibility(View.GONE);
									lin_chart.setVisibility(View.VISIBLE);
									btn_p1.setVisibility(View.VISIBLE);
									btn_p2.setVisibility(View.VISIBLE);
									v_line.setVisibility(View.VISIBLE);
								} else if (selectXs == 1) {
									lv.setVisibility(View.VISIBLE);
									lin_chart.setVisibility(View.GONE);
									btn_p1.setVisibility(View.GONE);
									btn_p2.setVisibility(View.GONE);
									v_line.setVisibility(View.GONE);
								}
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * Takes a View so it can be used as a click handler, and closes this screen.
	 */
	public void history_back(View view) {
		finish();
	}
}
