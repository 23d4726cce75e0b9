/*
 * Loads grain storage figures from a server and shows them either as a pull-to-refresh list or as
 * two pie charts. getInfo runs the request on a new thread, chooses the endpoint and the parsing
 * by the query type selectLx, and turns the JSON into rows of strings: name, total, then one
 * "label:value万吨" entry per category. The rows go back through handler, which replaces data, binds
 * or refreshes the adapter and calls drawChart. drawChart reads data through getDataSet and
 * getPillarRenderer, which must produce the same number of slices and renderers. The type and view
 * dialogs and the two expand buttons change selectLx, selectXs, all_p1 and all_p2, which the
 * handler and chart code read on the UI thread.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.GrainDataAdapter;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.DataUtil;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrainDataActivity extends Activity implements OnRefreshListener{
	private String TAG = "GrainDataActivity";
	/**
	 * Holds the activity itself, so the anonymous listeners, the dialogs and the worker thread can
	 * reach it without naming the outer class.
	 */
	private Context context = this;
	private SharedPreferences sp_user;
	private CustomProgressDialog cpd;
	private TextView tv_bottom,tv_btmc,tv_cxlx,tv_ckxs;
	private Button btn_p1,btn_p2;
	//显示控件
	private RefreshListView lv;
	private LinearLayout lin_chart,lin_cxlx,lin_ckxs,lin_tb,lin_tb2;
	private View v_line;
	/**
	 * Rows shown by both the list and the charts. In each row, index 0 is a name, index 1 the
	 * total and index 2 onward the category values. getDataSet treats row 0 as the total row.
	 */
	private List<ArrayList<String>> data;
	/**
	 * The index into cxlx is selectLx, which picks the endpoint in getInfo and the chart title in
	 * getPillarRenderer. The index into ckxs is selectXs, which chooseXs uses to switch between
	 * chart and list.
	 */
	private String[] cxlx,ckxs;
	private int[] colors;
	private String decimal;	//保留小数位数
	private GrainDataAdapter adapter;

	/**
	 * Query type from 0 to 3. getInfo reads it once per load, and the handler compares it with the
	 * type carried in each result.
	 */
	private int selectLx = 0;
	private int selectXs = 0;
	/**
	 * True while the first chart is expanded over the whole chart area. Each button handler
	 * returns early while the other flag is set, so at most one chart is expanded at a time.
	 */
	private boolean all_p1 = false;
	private boolean all_p2 = false;
	
	/**
	 * Message codes: 0 means the first load finished and a new adapter is built, 1 shows the
	 * progress dialog, 2 means the server answered "timeout", and 5 means a pull refresh finished,
	 * so the existing adapter is reused. 0 and 5 carry the new rows and the query type they were
	 * loaded for; rows of a type no longer chosen are dropped.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Example: the user picks 粮食性质 (1) while a 粮食品种 (0) load is still running. That result
			// arrives with arg1 0, selectLx is 1, so the result is dropped and only the refresh
			// header is hidden.
			if((msg.what == 0 || msg.what == 5) && msg.arg1 != selectLx){
				lv.hideHeaderView();
				return;
			}
			if(msg.what == 0){
				cpd.dismiss();
				// obj is the newData list built by the worker thread, which no longer touches it
				// after sending.
				data = (List<ArrayList<String>>) msg.obj;
				adapter = new GrainDataAdapter(data, context);
				lv.setAdapter(adapter);
				drawChart();
			}else if(msg.what == 1){
				cpd.show();
			}else if(msg.what == 2){
				cpd.dismiss();
				lv.hideHeaderView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}else if(msg.what ==5){
				// This branch only swaps the data in, into the adapter set up by code 0, or binds
				// one here if the first load failed.
				data = (List<ArrayList<String>>) msg.obj;
				if(adapter == null){
					adapter = new GrainDataAdapter(data, context);
					lv.setAdapter(adapter);
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
				drawChart();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_chart);
		// initialize must run first, because initSetting uses the views, sp_user and the labels it
		// sets up, and initSetting starts the first load.
		initialize();
		initSetting();
		initListener();
	}
	
	/**
	 * 初始化
	 */
	private void initialize(){
		cpd = new CustomProgressDialog.Builder(this).create();
		// Only "name" is read from these preferences, to build the bottom caption.
		sp_user = getSharedPreferences("user_info",MODE_PRIVATE);
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_cxlx = (TextView) findViewById(R.id.tv_cxlx);
		tv_ckxs = (TextView) findViewById(R.id.tv_ckxs);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		lin_cxlx = (LinearLayout) findViewById(R.id.lin_cxlx);
		lin_ckxs = (LinearLayout) findViewById(R.id.lin_ckxs);
		lin_chart = (LinearLayout) findViewById(R.id.lin_chart);
		lin_tb = (LinearLayout) findViewById(R.id.lin_tb);
		lin_tb2 = (LinearLayout) findViewById(R.id.lin_tb2);
		btn_p1 = (Button) findViewById(R.id.btn_p1);
		btn_p2 = (Button) findViewById(R.id.btn_p2);
		v_line = findViewById(R.id.v_line);
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		data = new ArrayList<ArrayList<String>>();
		// The order here must match the lx branches in getInfo and the titles in
		// getPillarRenderer.
		cxlx = new String[]{"粮食品种","粮食性质","粮食年限","粮食等级"};
		ckxs = new String[]{"饼图","列表"};
		int color_dp1 = getResources().getColor(R.color.color_chart1);
		int color_dp2 = getResources().getColor(R.color.color_chart2);
		int color_dp3 = getResources().getColor(R.color.color_chart3);
		int color_dp4 = getResources().getColor(R.color.color_chart4);
		int color_dp5 = getResources().getColor(R.color.color_chart5);
		int color_dp6 = getResources().getColor(R.color.color_chart6);
		int color_dp8 = getResources().getColor(R.color.color_chart8);
		int color_dp9 = getResources().getColor(R.color.color_chart9);
		int color_dp10 = getResources().getColor(R.color.color_chart10);
		int color_dp11 = getResources().getColor(R.color.color_chart11);
		int color_dp12 = getResources().getColor(R.color.color_chart12);
		int color_dp13 = getResources().getColor(R.color.color_chart13);
		int color_dp14 = getResources().getColor(R.color.color_chart14);
		int color_dp15 = getResources().getColor(R.color.color_chart15);
		// 14 chart colours. getPillarRenderer cycles through them with a modulo, so more slices
		// than colours reuse the first ones.
		colors = new int[]{color_dp1,color_dp2,color_dp3,color_dp4,color_dp5,color_dp6,
				color_dp8,color_dp9,color_dp10,color_dp11,color_dp12,color_dp13,color_dp14,color_dp15};
		decimal = "0.####";
	}
	
	/**
	 * 初始化默认设置
	 */
	private void initSetting(){
		tv_btmc.setText("实时库存数据");
		// selectLx and selectXs both start at 0, so the screen opens on 粮食品种 and 饼图.
		tv_cxlx.setText(cxlx[selectLx]);
		tv_ckxs.setText(ckxs[selectXs]);
		// getString falls back to "" when no name is stored, so then only the R.string.bottom text
		// shows.
		tv_bottom.setText(sp_user.getString("name", "")+getResources().getString(R.string.bottom));
		// true shows the progress dialog, and the result comes back as message 0, which creates
		// the adapter.
		getInfo(true);
	}
	
	/**
	 * 初始化事件处理
	 */
	private void initListener(){
		lin_cxlx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseLx();
			}
		});
		lin_ckxs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseXs();				
			}
		});
		// Pull-down and load-more events from the list arrive at onDownPullRefresh and
		// onLoadingMore.
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//由于headerview的存在，position需要减一才是绑定数据数组中的值
				position -=1;
				Log.d(TAG, "position:"+position);
				// Tapping the row that already has its menu shown sets the index to -1. Tapping
				// another row moves the index to that row.
				if(adapter.getShowItemMenu() == position){
					adapter.setShowItemMenu(-1);
				}else{
					adapter.setShowItemMenu(position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		btn_p1.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Chart 1 cannot be expanded while chart 2 is.
				if(all_p2) return;
				if(all_p1){
					// Weight 1.0 with a height of 0 lets lin_tb2 share the chart area again.
					// drawChart then redraws both charts into their containers.
					lin_tb2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
					drawChart();
					btn_p1.setBackgroundResource(R.drawable.btn_right_normal);
					btn_p1.setTextColor(getResources().getColor(R.color.color_red1));
					all_p1 = false;
				}else{
					// Weight 0 with a height of 0 collapses lin_tb2, so lin_tb gets the whole
					// area. Chart 1 is built again for the new size.
					lin_tb2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.0f));
					GraphicalView mChartView = ChartFactory.getPieChartView(context, getDataSet(1), getPillarRenderer(1));
					lin_tb.removeAllViews();
					lin_tb.addView(mChartView);
					btn_p1.setBackgroundResource(R.drawable.btn_right_selected);
					btn_p1.setTextColor(getResources().getColor(R.color.color_grey));
					all_p1 = true;
				}
			}
		});
		btn_p2.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Mirror of btn_p1: chart 2 cannot be expanded while chart 1 is, and the expand
				// and collapse steps are swapped.
				if(all_p1) return;
				if(all_p2){
					lin_tb.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
					drawChart();
					btn_p2.setBackgroundResource(R.drawable.btn_right_normal);
					btn_p2.setTextColor(getResources().getColor(R.color.color_red1));
					all_p2 = false;
				}else{
					lin_tb.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.0f));
					GraphicalView mChartView = ChartFactory.getPieChartView(context, getDataSet(2), getPillarRenderer(2));
					lin_tb2.removeAllViews();
					lin_tb2.addView(mChartView);
					btn_p2.setBackgroundResource(R.drawable.btn_right_selected);
					btn_p2.setTextColor(getResources().getColor(R.color.color_grey));
					all_p2 = true;
				}
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	public void getInfo(final boolean isFirst){
		// isFirst shows the progress dialog. Rows are built in this thread's own list, for the query
		// type read here once (lx), and the result message hands the finished list to the UI
		// thread, which puts it in place of data.
		final int lx = selectLx;
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// A list local to this thread, so data on the UI thread is never changed
				// mid-parse.
				List<ArrayList<String>> newData = new ArrayList<ArrayList<String>>();
				if(isFirst){
					// The dialog must be shown on the UI thread, so this thread posts code 1
					// instead of calling cpd directly.
					handler.sendEmptyMessage(1);
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				// Parameters from UserManageUtil plus unit=1 go with every one of the four
				// requests.
				umu.addParams(params);
				params.add(new BasicNameValuePair("unit", "1"));
				GetServeInfo gsi = new GetServeInfo(context);
				String result;
				if(lx == 0){
					result = gsi.getDataFromServer("/grainplat/storage_findStorageGrain", params);
				}else if(lx == 1){
					result = gsi.getDataFromServer("/grainplat/storage_findStorageAttr", params);
				}else if(lx == 2){
					result = gsi.getDataFromServer("/grainplat/storage_findStorageShnd", params);
				}else{
					result = gsi.getDataFromServer("/grainplat/onstorage_querygraingrading", params);
				}
				// GetServeInfo signals a timeout with the literal string "timeout", which maps to
				// message 2.
				if(result.equals("timeout")){
					handler.sendEmptyMessage(2);					
				}else{
					// message holds comma-separated "key:text" pairs. For example, "a:x,b:y" gives
					// keyid [a,b] and texts [x,y], so each row becomes countyname, hj+"万吨",
					// "x:"+hj_a+"万吨" and "y:"+hj_b+"万吨". No total row is built for this type.
					if(lx == 0){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String message = jsonObject.getString("message");
							String[] array = message.split(",");
							String[] keyid = new String[array.length];
							String[] texts = new String[array.length];
							for(int i=0; i<array.length; i++){
								keyid[i] = array[i].split(":")[0];
								texts[i] = array[i].split(":")[1];
								Log.d(TAG, "texts["+i+"]"+texts[i]);
							}
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							for(int i=0; i<jsonArray.length(); i++){
								ArrayList<String> list = new ArrayList<String>();
								list.add(jsonArray.getJSONObject(i).getString("countyname"));	//列表第一行
								list.add(DataUtil.formatString(jsonArray.getJSONObject(i).getString("hj"),decimal)+"万吨");
								for(int j=0; j<keyid.length; j++){
									list.add(texts[j]+":"+DataUtil.formatString(jsonArray.getJSONObject(i).getString("hj_"+keyid[j]),decimal)+"万吨");
								}
								newData.add(list);
							}
							
						} catch (JSONException e) {
							// Parsing stops here and posts the failure message (2), so the list and
							// charts keep their previous content.
							e.printStackTrace();
							Log.e(TAG, "Json解析异常");
							cpd.dismiss();
							handler.sendEmptyMessage(2);
							return;
						}
					}else if(lx == 1){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String message = jsonObject.getString("message");
							String[] array = message.split(",");
							String[] keyid = new String[array.length];
							String[] texts = new String[array.length];
							for(int i=0; i<array.length; i++){
								keyid[i] = array[i].split(":")[0];
								texts[i] = array[i].split(":")[1];
								Log.d(TAG, "texts["+i+"]"+texts[i]);
							}
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							ArrayList<String> list_tj = new ArrayList<String>();
							list_tj.add("总计");	//总计第一行
							// If any entry lacks the key, sum returns "-1", and that value is
							// formatted and shown like any other figure.
							list_tj.add(DataUtil.formatString(sum(jsonArray, "hj"),decimal)+"万吨");
							for(int i=0; i<keyid.length; i++){
								list_tj.add(texts[i]+":"+DataUtil.formatString(sum(jsonArray, "hj_"+keyid[i]),decimal)+"万吨");
							}
							newData.add(list_tj);
							for(int i=0; i<jsonArray.length(); i++){
								ArrayList<String> list = new ArrayList<String>();
								list.add(jsonArray.getJSONObject(i).getString("countyname"));	//列表第一行
								list.add(DataUtil.formatString(jsonArray.getJSONObject(i).getString("hj"),decimal)+"万吨");
								for(int j=0; j<keyid.length; j++){
									list.add(texts[j]+":"+DataUtil.formatString(jsonArray.getJSONObject(i).getString("hj_"+keyid[j]),decimal)+"万吨");
								}
								newData.add(list);
							}							
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG, "Json解析异常");
							cpd.dismiss();
							handler.sendEmptyMessage(2);
							return;
						}
					}else if(lx == 2){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String message = jsonObject.getString("message");
							String[] array = message.split(",");
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							ArrayList<String> list_tj = new ArrayList<String>();
							list_tj.add("总计");	//总计第一行
							list_tj.add(DataUtil.formatString(sum(jsonArray, "HJ"),decimal)+"万吨");
							for(int i=0; i<array.length; i++){
								list_tj.add(array[i]+"年:"+DataUtil.formatString(sum(jsonArray, "HJ_"+array[i]),decimal)+"万吨");
							}
							newData.add(list_tj);
							for(int i=0; i<jsonArray.length(); i++){
								ArrayList<String> list = new ArrayList<String>();
								list.add(jsonArray.getJSONObject(i).getString("COUNTYNAME"));	//列表第一行
								list.add(DataUtil.formatString(jsonArray.getJSONObject(i).getString("HJ"),decimal)+"万吨");
								for(int j=0; j<array.length; j++){
									list.add(array[j]+"年:"+DataUtil.formatString(jsonArray.getJSONObject(i).getString("HJ_"+array[j]),decimal)+"万吨");
								}
								newData.add(list);
							}							
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG, "Json解析异常");
							cpd.dismiss();
							handler.sendEmptyMessage(2);
							return;
						}
					}else{
						JSONArray jsonArray;
						try {
							jsonArray = new JSONArray(result);
							for(int i=0; i<jsonArray.length(); i++){
								ArrayList<String> list = new ArrayList<String>();
								list.add(jsonArray.getJSONObject(i).getString("county"));	//列表第一行
								list.add(DataUtil.formatString(jsonArray.getJSONObject(i).getString("totals"),decimal)+"万吨");
								list.add("一等："+DataUtil.formatString(jsonArray.getJSONObject(i).getString("ndonecr"),decimal)+"万吨");
								list.add("二等："+DataUtil.formatString(jsonArray.getJSONObject(i).getString("ndtwocr"),decimal)+"万吨");
								list.add("三等："+DataUtil.formatString(jsonArray.getJSONObject(i).getString("ndthreecr"),decimal)+"万吨");
								list.add("四等："+DataUtil.formatString(jsonArray.getJSONObject(i).getString("ndfourcr"),decimal)+"万吨");
								list.add("五等："+DataUtil.formatString(jsonArray.getJSONObject(i).getString("ndfivecr"),decimal)+"万吨");
								newData.add(list);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG, "Json解析异常");
							cpd.dismiss();
							handler.sendEmptyMessage(2);
							return;
						}
					}
					if(isFirst){
						// arg1 carries the type this load was made for, so the handler can drop
						// stale results.
						handler.obtainMessage(0, lx, 0, newData).sendToTarget();
					}else{
						handler.obtainMessage(5, lx, 0, newData).sendToTarget();
					}					
				}
			}
		}).start();
	}	
	
	/**
	 * 计算某一列的和，出错时返回"-1"
	 * @param jsonArray
	 * @param key
	 * @return
	 */
	public String sum(JSONArray jsonArray,String key){
		// Adds getDouble of the key over every object and returns String.valueOf. For example,
		// values 1.5, 2 and 0.5 give "4.0", and an empty array gives "0.0". The first object
		// missing the key stops the loop and returns "-1".
		double val = 0;
		for(int i=0; i<jsonArray.length(); i++){
			try {
				val +=jsonArray.getJSONObject(i).getDouble(key);
			} catch (JSONException e) {
				Log.e(TAG, "计算第一行统计数据出错");
				return "-1";
			}
		}
		return String.valueOf(val);
	}
	
	/**
	 * 下拉刷新
	 */
	public void onDownPullRefresh() {
		// No progress dialog. The result arrives as message 5, which hides the refresh header.
		getInfo(false);
	}

	/**
	 * 上拉加载更多
	 */
	public void onLoadingMore() {
		// No paging is done. The footer is hidden at once.
		lv.hideFooterView();
	}
	
	//**********************************饼图**********************************
	/**
	 * 绘图
	 */
	private void drawChart(){
		// 第一个图表
		GraphicalView mChartView = ChartFactory.getPieChartView(context, getDataSet(1), getPillarRenderer(1));
		// Both containers are emptied before adding, so repeated calls replace the charts instead
		// of stacking them.
		lin_tb.removeAllViews();
		lin_tb.addView(mChartView);
		// 第二个图表
		GraphicalView mChartView2 = ChartFactory.getPieChartView(context, getDataSet(2), getPillarRenderer(2));
		lin_tb2.removeAllViews();
		lin_tb2.addView(mChartView2);
	}
	/**
	 * 获取数据源
	 * @return
	 */
	private CategorySeries getDataSet(int k) {
		CategorySeries series = new CategorySeries("");
		if(k == 1){
			// Chart 1 has one slice per row after row 0. Each label is name, value and the value's
			// share of row 0's total from DataUtil.getPerCent. The formatted strings, with the
			// unit suffix, are what is passed to DataUtil. With no rows the loop does not run, so
			// the series stays empty.
			for (int i = 1; i < data.size(); i++) {
				series.add(data.get(i).get(0) + "："+data.get(i).get(1)+ "("+DataUtil.getPerCent(data.get(i).get(1), data.get(0).get(1)) + ")", DataUtil.stringToDouble(data.get(i).get(1)));
			}
		}else if (k == 2 && !data.isEmpty()) {
			// Chart 2 splits row 0 by its category columns, starting at index 2 because 0 is the
			// name and 1 the total.
			for (int i = 2; i < data.get(0).size(); i++) {
				series.add(data.get(0).get(i)+"("+DataUtil.getPerCent(data.get(0).get(i), data.get(0).get(1))+")", DataUtil.stringToDouble(data.get(0).get(i)));
			}
		}
		return series;
	}
	
	/**
	 * 设置图表样式
	 * @param k
	 * @return
	 */
	private DefaultRenderer getPillarRenderer(int k) {
		DefaultRenderer mRenderer = new DefaultRenderer();
		// The legend is off, so each slice label carries its own name, value and percentage.
		mRenderer.setShowLegend(false);
		mRenderer.setZoomEnabled(true);
		mRenderer.setChartTitleTextSize(30);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setPanEnabled(true);
		mRenderer.setClickEnabled(false);
		if(k == 1){
			// One renderer per slice, using the same bounds as getDataSet(1). colors holds 14
			// entries, used again from the first past the 14th row after row 0.
			for (int i = 1; i < data.size(); i++) {
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				r.setColor(colors[(i-1) % colors.length]);
				mRenderer.addSeriesRenderer(r);
			}
			mRenderer.setChartTitle("各区粮食数量总计");
		}else if(k == 2){
			// The title follows selectLx when the chart is drawn, not the type the rows were
			// loaded for.
			if(selectLx == 0){
				mRenderer.setChartTitle("分品种粮食数量总计");
			}else if(selectLx == 1){
				mRenderer.setChartTitle("分性质粮食数量总计");
			}else if(selectLx == 2){
				mRenderer.setChartTitle("分年限粮食数量总计");
			}else{
				mRenderer.setChartTitle("分等级粮食数量总计");
			}
			// Row 0 has size() - 2 category columns, matching the loop from index 2 in
			// getDataSet(2); none without rows. The 14 colours are used again here too.
			for (int i = 0; !data.isEmpty() && i < data.get(0).size()-2; i++) {
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				r.setColor(colors[i % colors.length]);
				mRenderer.addSeriesRenderer(r);
			}
		}
		return mRenderer;
	}
	
	//**********************************选择事件**********************************
	/**
	 * 过滤条件
	 */
	protected void chooseLx() {
		// The current type is pre-checked. Cancel only closes the dialog.
		new AlertDialog.Builder(context).setTitle("请选择查询类型").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(cxlx, selectLx, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				selectLx = which;
				tv_cxlx.setText(cxlx[selectLx]);
				// The list is cleared here, so no rows of the old type are kept; message 0 puts in
				// the rows of the new type.
				data = new ArrayList<ArrayList<String>>();
				// A type change reloads with the dialog, and the result arrives as message 0,
				// which builds a new adapter.
				getInfo(true);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null).show();
	}
	/**
	 * 查看形式
	 */
	protected void chooseXs() {
		new AlertDialog.Builder(context).setTitle("请选择查看形式").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(ckxs, selectXs, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				selectXs = which;
				tv_ckxs.setText(ckxs[selectXs]);
				// Only visibility changes and nothing is reloaded. The charts were already drawn
				// from data, and all_p1 and all_p2 keep their state across switches.
				if(selectXs == 0){
					lv.setVisibility(View.GONE);
					lin_chart.setVisibility(View.VISIBLE);
					btn_p1.setVisibility(View.VISIBLE);
					btn_p2.setVisibility(View.VISIBLE);
					v_line.setVisibility(View.VISIBLE);
				}else if(selectXs ==1){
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
	 * 返回
	 */
	public void history_back(View view){
		// Closes this screen. Its (View) signature is the form Android uses for click handlers
		// named in a layout.
		this.finish();
	}
	
}
