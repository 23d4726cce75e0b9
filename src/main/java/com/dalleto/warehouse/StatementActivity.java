/*
 * Shows grain-storage statistics from the server for one of three query types, either as two pie
 * charts or as a pull-to-refresh list. getInfo fetches JSON on a worker thread and turns each
 * element into a map of ready-made display strings. It posts those rows to handler, which runs on
 * the main thread, replaces data, binds the adapter for the current selectLx and redraws both
 * pies. getDataSet and getPillarRenderer build each pie from data, reading row 0 as the total.
 * selectLx, data and the two enlarge flags are shared by every path, so a type change clears data
 * before reloading.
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

import com.dalleto.adapter.CommonOneAdapter;
import com.dalleto.adapter.StatementAdapter;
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

/**
 * Implements OnRefreshListener so the list's pull-down gesture reloads through getInfo(false).
 */
public class StatementActivity extends Activity implements OnRefreshListener {
	
	private String TAG = StatementActivity.class.getSimpleName();
	/**
	 * Kept as a field so the anonymous listeners and the worker thread can reach the activity
	 * without writing StatementActivity.this.
	 */
	private Context context = this;
	
	private CustomProgressDialog cpd;
	private TextView tv_btmc;
	private Button btn_p1;
	private Button btn_p2;
	private View v_line;
	
	private LinearLayout lin_cxlx;
	private String[] cxlx;
	private TextView tv_cxlx;
	private int selectLx = 0;	//0代表粮食类规模，1代表企业性质情况，2代表企业类型情况
	
	private LinearLayout lin_ckxs;
	private String[] ckxs;
	private TextView tv_ckxs;
	/**
	 * Index into ckxs: 0 shows the charts, 1 shows the list.
	 */
	private int selectXs = 0;
	
	private RefreshListView lv;	
	/**
	 * Always replaced by a new list, never changed in place. The handler and chooseLx assign it,
	 * and the chart and adapter code only read it.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private CommonOneAdapter adapter;
	private StatementAdapter adapter2;
	
	private LinearLayout lin_chart;
    private LinearLayout lin_tb;
    private LinearLayout lin_tb2;
    /**
     * Fourteen chart colours. Pie 2 uses at most the first six, and pie 1 cycles through all of
     * them.
     */
    private int[] colors;
    /**
     * True while pie 1 fills the chart area and pie 2 is collapsed. all_p2 is the same for pie 2,
     * and each toggle refuses to act while the other flag is set, so the two are never true
     * together.
     */
    private boolean all_p1 = false;
    private boolean all_p2 = false;
    private SharedPreferences sp_user;
	private TextView tv_bottom;
	
	/**
	 * Built while the activity is constructed, so it is bound to the main looper and handleMessage
	 * may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 ends the first load, 1 shows the progress dialog, 2 reports a
			// timeout, 5 ends a pull-to-refresh. 0 and 5 carry the new rows and the query type they
			// were loaded for; rows of a type no longer chosen are dropped.
			if ((msg.what == 0 || msg.what == 5) && msg.arg1 != selectLx) {
				lv.hideHeaderView();
				return;
			}
			// Only a first load closes the progress dialog; a refresh (5) closes the list header
			// instead.
			if (msg.what == 0) {
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				// The list belongs to the worker thread that built it, which no longer touches it
				// after posting.
				data = (List<Map<String, Object>>) msg.obj;
				if (selectLx == 0) {
					bindAdapter();
				} else {
					bindAdapter2();
				}
			    // drawChart does not reset layout weights, so a pie enlarged by btn_p1 or btn_p2
			    // stays enlarged after new data arrives.
			    drawChart();
			} else if (msg.what == 1) {
				cpd.show();
			} else if (msg.what == 2) {
				cpd.dismiss();
				lv.hideHeaderView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				data = (List<Map<String, Object>>) msg.obj;
				// As for message 0: the list shows the adapter of the chosen type.
				if (selectLx == 0) {
					bindAdapter();
				} else {
					bindAdapter2();
				}
				lv.hideHeaderView();
			    drawChart();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_chart);		
		
		// Must run before getInfo, because the handler uses cpd and lv as soon as the first
		// message arrives.
		initControls();
		getInfo(true);		
	}
	
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
        tv_btmc.setText("仓储规模");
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
		
		cxlx = new String[]{"粮食类规模", "企业性质情况", "企业类型情况"};
		lin_cxlx = (LinearLayout) findViewById(R.id.lin_cxlx);
		lin_cxlx.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				chooseLx();
			}
		});
		tv_cxlx = (TextView) findViewById(R.id.tv_cxlx);
		tv_cxlx.setText(cxlx[0]);
		
		ckxs = new String[]{"图表查看", "列表查看"};
		lin_ckxs = (LinearLayout) findViewById(R.id.lin_ckxs);
		lin_ckxs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseXs();
			}
		});
		tv_ckxs = (TextView) findViewById(R.id.tv_ckxs);
		tv_ckxs.setText(ckxs[0]);
		
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		// Pull-down reaches onDownPullRefresh, which reloads without the progress dialog.
		lv.setOnRefreshListener(this);
		// 添加ListView的Item点击事件响应
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int pos = position-1;	//与headerView保持一致
				Log.d(TAG, "position:" + pos);
				// selectLx picks the adapter because type 0 is bound to CommonOneAdapter and types
				// 1 and 2 to StatementAdapter. Clicking the open row again closes its menu (-1).
				if (selectLx == 0) {
					// 点击了进行更多处理的按钮的Item的时候
					if (adapter.getShowItemMenu() == pos) {
						adapter.setShowItemMenu(-1);
					} else {
						adapter.setShowItemMenu(pos);
					}
					adapter.notifyDataSetChanged();
				} else if (selectLx == 1 || selectLx == 2) {
					// 点击了进行更多处理的按钮的Item的时候
					if (adapter2.getShowItemMenu() == pos) {
						adapter2.setShowItemMenu(-1);
					} else {
						adapter2.setShowItemMenu(pos);
					}
					adapter2.notifyDataSetChanged();
				}
			}
		});
		
		lin_chart = (LinearLayout) findViewById(R.id.lin_chart);
        lin_tb = (LinearLayout) findViewById(R.id.lin_tb);
        lin_tb2 = (LinearLayout) findViewById(R.id.lin_tb2);
        // getColor with a resource id returns a packed ARGB int, which is the form
        // SimpleSeriesRenderer.setColor takes.
        colors = new int[] {getResources().getColor(R.color.color_chart1),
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
        					getResources().getColor(R.color.color_chart15)};
        sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
        
        //设置底部小字
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        // The "name" stored in "user_info" preferences (empty if absent) is put before the bottom
        // caption resource.
        tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
	}

	/**
	 * 饼状图设置
	 */
	protected void setPicture1() {
		// Ignored while pie 2 is enlarged; pie 2 has to be restored first.
		if (!all_p2) {
			if (all_p1) {
				// Height 0 with weight 1 gives both panes equal shares of the vertical space
				// again. drawChart then refills both, since pie 2 was not redrawn while hidden.
				lin_tb2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
				drawChart();
				
				btn_p1.setBackgroundResource(R.drawable.btn_right_normal);
				btn_p1.setTextColor(getResources().getColor(R.color.color_red1));
				
				all_p1 = false;
			} else {
				// Weight 0 with height 0 collapses pane 2, so pane 1 takes all the space. Only pie
				// 1 is redrawn to fit its new size.
				lin_tb2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0));
				final GraphicalView chartView = ChartFactory.getPieChartView(context, getDataSet(1), getPillarRenderer(1));
		        lin_tb.removeAllViews();
		        lin_tb.addView(chartView);
		        
		        btn_p1.setBackgroundResource(R.drawable.btn_right_selected);
		        btn_p1.setTextColor(getResources().getColor(R.color.color_grey));
		        
		        all_p1 = true;
			}
		} 
	}
	
	protected void setPicture2() {
        // Mirror of setPicture1 with the panes swapped: ignored while pie 1 is enlarged, and
        // otherwise it enlarges or restores pie 2.
        if (!all_p1) {
        	if (all_p2) {
        		lin_tb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
        		drawChart();
        		
        		btn_p2.setBackgroundResource(R.drawable.btn_right_normal);
        		btn_p2.setTextColor(getResources().getColor(R.color.color_red1));
        		
        		all_p2 = false;
        	} else {
        		lin_tb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0));
		        GraphicalView chartView2 = ChartFactory.getPieChartView(context, getDataSet(2), getPillarRenderer(2));
		        lin_tb2.removeAllViews();
		        lin_tb2.addView(chartView2);
		        
		        btn_p2.setBackgroundResource(R.drawable.btn_right_selected);
		        btn_p2.setTextColor(getResources().getColor(R.color.color_grey));
		        
		        all_p2 = true;
        	}
        }
    }
	
	/**
	 * 获取服务器仓储规模
	 */
	public void getInfo(final boolean isFirst) {
		final int lx = selectLx;
		new Thread(new Runnable(){
			@Override
			public void run() {
				String result = null;
				// A first load shows the progress dialog. Rows go to this thread's own list, which
				// the handler puts in place of data.
				List<Map<String, Object>> newData = new ArrayList<Map<String, Object>>();
				if (isFirst) {
					// Message 1 shows the progress dialog on the main thread before the request
					// starts.
					handler.sendEmptyMessage(1);
				}
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					UserManageUtil umu = new UserManageUtil(context);
					// addParams fills the request parameters for the current user, and the same
					// params are sent for all three queries.
					umu.addParams(params);
					
					GetServeInfo gsi = new GetServeInfo(context);				
					// selectLx is read once, when getInfo is called (lx). The same value then picks
					// the parser below, so each URL is paired with its row layout.
					if (lx == 0) {
						result = gsi.getDataFromServer("/grainplat/company_findStoreScale", params);
					} else if (lx == 1) {
						result = gsi.getDataFromServer("/grainplat/company_findCompNatureGroup", params);
					} else if (lx == 2) {
						result = gsi.getDataFromServer("/grainplat/company_findCompTypeGroup", params);
					}
					// getDataFromServer reports a timeout by returning the string "timeout".
					// Message 2 then shows the timeout toast and no rows are posted.
					if (result.equals("timeout")) {
						handler.sendEmptyMessage(2);
						return;
					}
					// Prints up to four decimals and drops trailing zeros, for example 12.50
					// becomes "12.5" and 3.0 becomes "3".
					DecimalFormat df = new DecimalFormat("0.####");
					JSONArray jsonArray;
					// Type 0 rows: "one" is the area, "two" is the total household count such as
					// "120户", and "thr" to "six" are the four storage-scale brackets, each already
					// carrying its bracket label.
					if (lx == 0) {
						jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i ++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", jsonArray.getJSONObject(i).getString("countyname"));
							map.put("two", df.format(jsonArray.getJSONObject(i).getDouble("hj")) + "户");
							map.put("thr", "<0.3万吨：" + df.format(jsonArray.getJSONObject(i).getDouble("crgm1")) + "户");
							map.put("fou", "0.3-2.5万吨：" + df.format(jsonArray.getJSONObject(i).getDouble("crgm2")) + "户");
							map.put("fiv", "2.5-5万吨：" + df.format(jsonArray.getJSONObject(i).getDouble("crgm3")) + "户");
							map.put("six", ">=5万吨：" + df.format(jsonArray.getJSONObject(i).getDouble("crgm4")) + "户");
							newData.add(map);
						}
					} else if (lx == 1) {
						// Type 1 rows: "one" is the area, and "two" and "thr" are the total count
						// and capacity. Then come six groups of three keys (name, count, capacity)
						// in the order "fou" to "tweyi". getDataSet reads the capacity keys of
						// these groups.
						jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i ++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", jsonArray.getJSONObject(i).getString("county"));
							map.put("two", "数量：" + jsonArray.getJSONObject(i).getString("totalcount") + "户");
							map.put("thr", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("totalcfzrl")) + "万吨");
							map.put("fou", "国有企业");
							map.put("fiv", "数量：" + jsonArray.getJSONObject(i).getString("guoyoucount") + "户");
							map.put("six", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("guoyoucfzrl")) + "万吨");
							map.put("sev", "民营企业");
							map.put("eig", "数量：" + jsonArray.getJSONObject(i).getString("minyingcount") + "户");
							map.put("nin", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("minyingcfzrl")) + "万吨");
							map.put("ten", "其他内资企业");
							map.put("ele", "数量：" + jsonArray.getJSONObject(i).getString("qitacount") + "户");
							map.put("twe", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("qitacfzrl")) + "万吨");
							map.put("thi", "港澳台商投资企业");
							map.put("for", "数量：" + jsonArray.getJSONObject(i).getString("gangaocount") + "户");
							map.put("fif", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("gangaocfzrl")) + "万吨");
							map.put("sixt", "外商投资企业");
							map.put("sevt", "数量：" + jsonArray.getJSONObject(i).getString("waishangcount") + "户");
							map.put("eigt", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("waishangcfzrl")) + "万吨");
							map.put("nint", "事业单位");
							map.put("twet", "数量：" + jsonArray.getJSONObject(i).getString("shiyecount") + "户");
							map.put("tweyi", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("shiyecfzrl")) + "万吨");
							newData.add(map);
						}
					} else if (lx == 2) {
						// Type 2 uses the same key layout as type 1 but stops after five groups at
						// "eigt", so it has no "nint", "twet" or "tweyi".
						jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i ++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", jsonArray.getJSONObject(i).getString("county"));
							map.put("two", "数量：" + jsonArray.getJSONObject(i).getString("totalcount") + "户");
							map.put("thr", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("totalcfzrl")) + "万吨");
							map.put("fou", "仓储企业");
							map.put("fiv", "数量：" + jsonArray.getJSONObject(i).getString("cangchucount") + "户");
							map.put("six", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("cangchucfzrl")) + "万吨");
							map.put("sev", "加工企业");
							map.put("eig", "数量：" + jsonArray.getJSONObject(i).getString("jiagongcount") + "户");
							map.put("nin", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("jiagongcfzrl")) + "万吨");
							map.put("ten", "批发企业");
							map.put("ele", "数量：" + jsonArray.getJSONObject(i).getString("pifacount") + "户");
							map.put("twe", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("pifacfzrl")) + "万吨");
							map.put("thi", "零售企业");
							map.put("for", "数量：" + jsonArray.getJSONObject(i).getString("lingshoucount") + "户");
							map.put("fif", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("lingshoucfzrl")) + "万吨");
							map.put("sixt", "物流公司");
							map.put("sevt", "数量：" + jsonArray.getJSONObject(i).getString("wuliucount") + "户");
							map.put("eigt", "仓容：" + df.format(jsonArray.getJSONObject(i).getDouble("wuliucfzrl")) + "万吨");
							newData.add(map);
						}
					}					
				} catch (JSONException e) {
					e.printStackTrace();
					if (cpd.isShowing()) {
						cpd.dismiss();
					}
					// A response that is not a valid array, or an element missing a field, is
					// reported with the same timeout toast, and data keeps its previous rows.
					handler.sendEmptyMessage(2);
					return;
				}
				// The message code tells the handler which indicator to close. arg1 carries lx so
				// stale results can be dropped.
				if (isFirst) {
					handler.obtainMessage(0, lx, 0, newData).sendToTarget();
				} else {
					handler.obtainMessage(5, lx, 0, newData).sendToTarget();
				}
			}
			
		}).start();		
	}

	protected void bindAdapter() {
		// A new adapter on each load, so any open item menu is closed when rows are replaced.
		adapter = new CommonOneAdapter(data, context, cxlx[0]);
		lv.setAdapter(adapter);
	}
	
	protected void bindAdapter2() {
		// The list title is the name of the current query type.
		adapter2 = new StatementAdapter(data, context, cxlx[selectLx]);
		lv.setAdapter(adapter2);
	}

	@Override
	public void onDownPullRefresh() {
		// Reloads the current type; the handler hides the header when message 5 or 2 arrives.
		getInfo(false);
	}

	@Override
	public void onLoadingMore() {
		//此功能暂时不需要
		lv.hideFooterView();		
	}

	/**
	 * 绘制两个饼状图
	 */
	private void drawChart() {
		// Rebuilds both pies from the current data into their panes, removing the previous chart
		// views first.
		GraphicalView chart = ChartFactory.getPieChartView(context, getDataSet(1), getPillarRenderer(1));
        lin_tb.removeAllViews();
        lin_tb.addView(chart);
        
        GraphicalView chart2 = ChartFactory.getPieChartView(context, getDataSet(2), getPillarRenderer(2));
        lin_tb2.removeAllViews();
        lin_tb2.addView(chart2);
	}

	/**
	 * Row 0 of data is always read as the overall total. Slice k == 1 has one slice per later row,
	 * each as a share of row 0. Slice k == 2 splits row 0 itself into its categories; with no
	 * rows (nothing loaded yet) both pies are empty.
	 */
	private CategorySeries getDataSet(int k) {
	    // Slices added here must match the series renderers from getPillarRenderer with the same k
	    // one for one, so both methods branch on selectLx the same way.
	    CategorySeries series = new CategorySeries("");
	    if (k == 1) {
	    	if (selectLx == 0) {
	    		// Each area slice is sized by its household count "two". For example, with rows
	    		// total, A and B there are two slices, labelled as a percentage of row 0's "two".
	    		for (int i = 1; i < data.size(); i++) {
		    		series.add(data.get(i).get("one") + "：" + data.get(i).get("two") +
		    				"(" + DataUtil.getPerCent((String)data.get(i).get("two"), (String)data.get(0).get("two")) + ")",
		    				DataUtil.stringToDouble((String)data.get(i).get("two")));
		    	}
	    	} else {
	    		// Types 1 and 2 size the area slices by capacity "thr" instead of by count.
	    		for (int i = 1; i < data.size(); i++) {
		    		series.add(data.get(i).get("one") + "" + data.get(i).get("thr") +
		    				"(" + DataUtil.getPerCent((String)data.get(i).get("thr"), (String)data.get(0).get("thr")) + ")",
		    				DataUtil.stringToDouble((String)data.get(i).get("thr")));
		    	}
	    	}
	    } else if (k == 2 && !data.isEmpty()) {
	    	if (selectLx == 0) {
	    		series.add(data.get(0).get("thr") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("thr"), (String)data.get(0).get("two")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("thr")));
	    		series.add(data.get(0).get("fou") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("fou"), (String)data.get(0).get("two")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("fou")));
	    		series.add(data.get(0).get("fiv") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("fiv"), (String)data.get(0).get("two")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("fiv")));
	    		series.add(data.get(0).get("six") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("six"), (String)data.get(0).get("two")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("six")));
	    	} else if (selectLx == 1 || selectLx == 2) {
	    		// Each group's capacity is labelled with its name and shown as a share of row 0's
	    		// total capacity "thr".
	    		series.add(data.get(0).get("fou") + "" + data.get(0).get("six") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("six"), (String)data.get(0).get("thr")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("six")));
	    		series.add(data.get(0).get("sev") + "" + data.get(0).get("nin") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("nin"), (String)data.get(0).get("thr")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("nin")));
	    		series.add(data.get(0).get("ten") + "" + data.get(0).get("twe") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("twe"), (String)data.get(0).get("thr")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("twe")));
	    		series.add(data.get(0).get("thi") + "" + data.get(0).get("fif") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("fif"), (String)data.get(0).get("thr")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("fif")));
	    		series.add(data.get(0).get("sixt") + "" + data.get(0).get("eigt") +
		    			"(" + DataUtil.getPerCent((String)data.get(0).get("eigt"), (String)data.get(0).get("thr")) + ")",
		    			DataUtil.stringToDouble((String)data.get(0).get("eigt")));
	    		// Only type 1 has the sixth group, matching the six renderers getPillarRenderer
	    		// adds for selectLx 1.
	    		if (selectLx == 1) {
	    			series.add(data.get(0).get("nint") + "" + data.get(0).get("tweyi") +
			    			"(" + DataUtil.getPerCent((String)data.get(0).get("tweyi"), (String)data.get(0).get("thr")) + ")",
			    			DataUtil.stringToDouble((String)data.get(0).get("tweyi")));
	    		}
	    	}
	    }
	    return series;
	}

	private DefaultRenderer getPillarRenderer(int k) {
	    DefaultRenderer renderer = new DefaultRenderer();
	    // The legend is off because every slice label already carries its own name, value and
	    // percentage.
	    renderer.setShowLegend(false);
	    renderer.setZoomEnabled(true);
	    renderer.setChartTitleTextSize(30);
	    renderer.setLabelsTextSize(20);
	    renderer.setLabelsColor(Color.BLACK);
	    renderer.setPanEnabled(true);
	    renderer.setClickEnabled(false);
	    
	    if (k == 1) {
	    	// Row 0 is the total row, so row i takes colors[i - 1]. Past 14 rows the 14 colours
	    	// are used again from the first.
	    	for (int i = 1; i < data.size(); i++) {
	    		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	    	    r.setColor(colors[(i - 1) % colors.length]);
	    	    renderer.addSeriesRenderer(r);
	    	}
	    	if (selectLx == 0) {
	    		renderer.setChartTitle("分地区");
	    	} else if (selectLx == 1 || selectLx == 2) {
	    		renderer.setChartTitle("各区仓容数量总计");	    		
	    	}
	    } else if (k == 2) {
	    	// j is the number of slices getDataSet(2) adds: 4 brackets for type 0, 6 groups for
	    	// type 1 and 5 for type 2.
	    	int j = 0;
	    	if (selectLx == 0) {
	    		j = 4;
	    		renderer.setChartTitle("分数量");
	    	} else if (selectLx == 1) {
	    		j = 6;
	    		renderer.setChartTitle("企业性质仓容数量总计");
	    	} else if (selectLx == 2) {
	    		j = 5;
	    		renderer.setChartTitle("企业类型仓容数量总计");
	    	}
	    	// j is at most 6, so colors[i] stays within the 14 colours without wrapping.
	    	for (int i = 0; i < j; i++) {
	    		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	    	    r.setColor(colors[i]);
	    	    renderer.addSeriesRenderer(r);
	    	}
	    }
	    return renderer;
	}	
	
	/**
	 * 选择查询类型
	 */
	protected void chooseLx() {
		new AlertDialog.Builder(context)
        .setTitle("请选择查询类型")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setSingleChoiceItems(cxlx, selectLx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The new type has to be set before getInfo, which reads selectLx once when
            	// called.
            	selectLx = which;
            	tv_cxlx.setText(cxlx[selectLx]);
            	// Cleared at once, so no rows of the old type are kept; message 0 puts in the rows
            	// of the new type.
            	data = new ArrayList<Map<String, Object>>();
            	getInfo(true);
                dialog.dismiss();
            }
        })
        .setNegativeButton("取消", null)
        .show();
	}
	
	/**
	 * 选择查看形式
	 */
	protected void chooseXs() {
		new AlertDialog.Builder(context)
        .setTitle("请选择查看形式")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setSingleChoiceItems(ckxs, selectXs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	selectXs = which;
            	tv_ckxs.setText(ckxs[selectXs]);
            	// Choosing the chart form hides the list and shows the chart area with its two
            	// toggle buttons. The list form does the reverse, and the data is not reloaded
            	// either way.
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
        })
        .setNegativeButton("取消", null)
        .show();
	}

	public void history_back(View v) {
		// Closes the screen; the View argument is not used.
		finish();
	}

}
