/*
 * Shows storage capacity per county from the server, as a bar chart or as a list the user switches
 * between through a choice dialog. Loading runs on a background thread that fills the shared data
 * list of row maps, then posts a message code to the handler. The handler binds the adapter and
 * redraws the chart on the UI thread. Code 0 ends a first load, 5 ends a pull-to-refresh, 1 shows
 * the progress dialog and 2 reports failure. The adapter and the chart both read the same row
 * maps, keyed "one" to "fou".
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
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class ConditionActivity extends Activity implements OnRefreshListener{
	
	
	private TextView tv_bottom;
	private TextView tv_btmc;
	private TextView tv_ckxs;
	
	private LinearLayout lin_tb;
	private LinearLayout lin_tb2;
	private LinearLayout lin_first;
	private LinearLayout lin_ckxs;
	
	private LinearLayout lin_chart;
	
	/**
	 * Only the first two entries are used, one per bar series in getRenderer.
	 */
	private int[] colors;
	private RefreshListView lv;
	private CommonOneAdapter adapter;
	
	/**
	 * Index 0 selects the chart view and index 1 the list view; selectXs keeps the last choice so
	 * the dialog opens with it preselected.
	 */
	private String[] ckxs;
	private int selectXs=0;
	
	private CustomProgressDialog cpd;
	private Context context=this;
	
	private Button btn_p1;
	private Button btn_p2;
	private View v_line;
	private SharedPreferences sp_user;
	
	private String TAG="ConditionActivity";
	
	/**
	 * Each row holds "one" (county), "two" (total capacity with the ton unit), and "thr" and "fou"
	 * (labelled stock and effective capacity strings). The worker thread writes it and the handler
	 * reads it.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_chart);	
		
		initControls();
		getInfo(true);
	}
	
	/**子控件处理*/
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_btmc.setText("仓容状况");
		lin_first=(LinearLayout) findViewById(R.id.lin_first);
		lin_first.setVisibility(View.GONE);
		
		ckxs=new String[]{"图表查看","列表查看"};
		lin_ckxs= (LinearLayout) findViewById(R.id.lin_ckxs);
		lin_ckxs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseXs();
			}
		});
		tv_ckxs = (TextView) findViewById(R.id.tv_ckxs);
		tv_ckxs.setText(ckxs[0]);
		
		/**列表控件处理*/
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shifts the tapped position down by one before using it as the adapter's row
				// index: a tap at position 1 toggles the menu of row 0.
				position -= 1;

				Log.d(TAG, "position:" + position);
				// Tapping the row whose menu is already open closes it with -1; any other row
				// moves the open menu to that row.
				if (adapter.getShowItemMenu() == position) {
					adapter.setShowItemMenu(-1);
				} else {
					adapter.setShowItemMenu(position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		lin_chart=(LinearLayout) findViewById(R.id.lin_chart);
		lin_tb=(LinearLayout) findViewById(R.id.lin_tb);
		lin_tb2=(LinearLayout) findViewById(R.id.lin_tb2);
		lin_tb2.setVisibility(View.GONE);
		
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
				getResources().getColor(R.color.color_chart14) ,
				getResources().getColor(R.color.color_chart15) };
		
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		btn_p1 = (Button) findViewById(R.id.btn_p1);
		btn_p2 = (Button) findViewById(R.id.btn_p2);
		v_line = findViewById(R.id.v_line);

		btn_p1.setVisibility(View.GONE);
		btn_p2.setVisibility(View.GONE);
		v_line.setVisibility(View.GONE);

		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		// If no name is stored, only the bottom string resource is shown.
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
	}
	
	/**加载数据*/
	public void getInfo(final boolean isFirst){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A first load shows the progress dialog. A refresh relies on the list header
				// instead and starts a new list, so earlier rows are not appended again.
				if(isFirst){
					handler.sendEmptyMessage(1);
				}else{
					data = new ArrayList<Map<String, Object>>();
				}
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);

				String result = new GetServeInfo(context)
						.getDataFromServer("/grainplat/onstorage_findstorageCapacity", params);

				// GetServeInfo reports a failed request with the string "timeout" rather than
				// data.
				if (result.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					// Up to four decimals with trailing zeros dropped: 1200.50 becomes "1200.5"
					// and 300.0 becomes "300".
					DecimalFormat df = new DecimalFormat("0.####");
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", jsonArray.getJSONObject(i)
									.getString("county"));
							map.put("two", df.format(jsonArray.getJSONObject(i)
									.getDouble("totalcapacity"))
									+ "吨");
							map.put(
									"thr",
									"库存量："
											+ df.format(jsonArray
													.getJSONObject(i)
													.getDouble("cunliang")) + "吨");
							map.put(
									"fou",
									"有效仓容："
											+ df.format(jsonArray
													.getJSONObject(i)
													.getDouble("effective"))
											+ "吨");
							data.add(map);
						}

					}catch (JSONException e) {
						e.printStackTrace();
						if(cpd.isShowing()){
							cpd.dismiss();
						}
						handler.sendEmptyMessage(2);
						return;
					}
					// The first load builds the adapter. Later loads swap its data (binding it if
					// the first load failed) and close the refresh header.
					if(isFirst){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(5);
					}	
				}
			}
		}).start();
	}
	
	/**设置Adapter*/
	protected void bindAdapter() {	
		adapter = new CommonOneAdapter(data, context,"仓容状况");
		lv.setAdapter(adapter);
		
	}
	
	//状态控制
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				if(cpd.isShowing()){
					cpd.dismiss();
				}
				bindAdapter();
				drawChart();
			}else if(msg.what == 1){
				cpd.show();
			}else if(msg.what == 2){
				// Also hides the refresh header, so a failed pull-to-refresh does not stay open.
				cpd.dismiss();
				lv.hideHeaderView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 5){
				// The adapter is still null when the first load failed and this refresh is the
				// first success.
				if(adapter == null){
					bindAdapter();
				}
				// data now refers to the list built by the refresh, so setData passes it to the
				// adapter, which was built with the earlier list.
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
				drawChart();
			}
		};
	};
	
	@Override	
	/**下拉刷新*/
	public void onDownPullRefresh() {
		getInfo(false);
	}
	
	@Override
	/**上拉加载更多*/
	public void onLoadingMore() {
		// There is nothing more to fetch, so pulling up only closes the footer again.
		lv.hideFooterView();		
	}
	
	/**绘制图形*/
	private void drawChart(){ 
		// The chart is rebuilt from data on every load; removing the old views first keeps only
		// one chart in the container.
		GraphicalView view = ChartFactory.getBarChartView(context, getDataset(), getRenderer(), BarChart.Type.DEFAULT);
		lin_tb.removeAllViews();
		lin_tb.addView(view);
		
	}
	
	private XYMultipleSeriesDataset getDataset(){
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();	
	
			XYSeries series = new XYSeries("库存量");
			
			// Rows are read from index 1, each placed at its index minus one: row 1 at x 0, row 2
			// at x 1. Values come from DataUtil.stringToDouble applied to the labelled "thr"
			// string.
			for (int i = 1; i < data.size(); i++) {
				series.add(i-1, DataUtil.stringToDouble((String) data.get(i).get("thr")));
			}
				
			dataset.addSeries(series);
			
			// Uses the same rows and x positions as the first series, so each region's two bars
			// stand side by side.
			XYSeries series2 = new XYSeries("有效仓容");
			for (int j = 1; j < data.size(); j++) {
				series2.add(j-1,DataUtil.stringToDouble((String) data.get(j).get("fou")));
			}			
			
			dataset.addSeries(series2);
		
		
		return dataset;		
	}
	
	private XYMultipleSeriesRenderer getRenderer(){
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setYTitle("数量（吨）");
	
		renderer.setXTitle("地区");	
		renderer.setChartTitle("库存变化情况");
		
		
		renderer.setChartTitleTextSize(40);
		renderer.setAxisTitleTextSize(30);
		renderer.setLabelsTextSize(25);
		renderer.setLegendTextSize(25);
		renderer.setMargins(new int[]{50,50,50,50});//间距
		
		
		// The initial view spans x 0 to 5; zooming, enabled below, reaches regions past that
		// range.
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(5);
		renderer.setXLabels(5);
		renderer.setLabelsColor(Color.parseColor("#5E5E5E"));
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setShowGrid(true);
		renderer.setAxesColor(Color.BLACK);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(getResources().getColor(R.color.color_green3));
		renderer.setMarginsColor(getResources().getColor(R.color.color_green3));
		renderer.setZoomEnabled(true, true);
		
		renderer.setBarSpacing(0.2f);
		
		// County names label the same x positions as the bars. setXLabels(0) then turns off
		// numeric labels, so only these text labels appear.
		for (int i = 1; i < data.size(); i++) {
			renderer.addXTextLabel(i-1, (String) data.get(i).get("one"));
		}
		renderer.setXLabels(0);
		// One renderer per series, added in dataset order: colors[0] for stock and colors[1] for
		// effective capacity.
		for (int i = 0; i < 2; i++) {
			SimpleSeriesRenderer ssr = new SimpleSeriesRenderer();
			ssr.setColor(colors[i]);
			ssr.setDisplayChartValues(true);
			ssr.setChartValuesTextSize(15);
			renderer.addSeriesRenderer(ssr);
		}
		
		return renderer;
	}
	
	/**查看形式选择*/
	protected void chooseXs() {
		new AlertDialog.Builder(context).setTitle("请选择查看形式")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(ckxs, selectXs, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
		
								selectXs = which;
								tv_ckxs.setText(ckxs[selectXs]);
								// Choice 0 shows the chart and hides the list; choice 1 does the
								// reverse.
								if (selectXs == 0) {
									lv.setVisibility(View.GONE);
									lin_chart.setVisibility(View.VISIBLE);
								} else if (selectXs == 1) {
									lv.setVisibility(View.VISIBLE);
									lin_chart.setVisibility(View.GONE);
								}
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();

	}
	public void history_back(View v){
		finish();
	}

}
