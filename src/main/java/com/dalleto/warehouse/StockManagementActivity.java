/*
 * Shows a paged, pull-to-refresh list of grain stock totals per depot, fetched from a server on a
 * background thread. getInfo builds request parameters from the page, the page size and the btmc
 * extra, turns the JSON reply into one map of formatted strings per row, and posts the list to
 * handler under a message code. The handler runs on the UI thread and updates data, the adapter
 * and the list's header and footer. currentPage is shared by the worker thread and the refresh
 * callbacks. initControls must run before getInfo, because the worker reads btmc and PAGE_SIZE.
 */
package com.dalleto.warehouse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalleto.adapter.StorageAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StockManagementActivity extends Activity implements OnRefreshListener{
	private String TAG="StockManagementActivity";
	private Context context = this;
	private CustomProgressDialog cpd;
	private List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
	private RefreshListView lv;
	private SharedPreferences sp_user;
	private TextView tv_bottom;
	private ArrayList<rows> infos;
	private StorageAdapter adapter;
	/**
	 * Read from resources in initControls; it sizes a normal page and the pull-down reload window.
	 */
	private int PAGE_SIZE;
	/**
	 * One-based page counter; load-more raises it before requesting, and a failed or empty
	 * load-more lowers it back.
	 */
	private int currentPage=1;
	private TextView tv_btmc;
	private String btmc;
	
	/**
	 * Codes: 0 first load, 1 show dialog, 2 timeout, 3 append a page, 4 no more rows, 5 replace
	 * after pull-down. Built in a field initializer, so it handles messages on the thread that
	 * created the activity.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				// Swaps in the new list, and bindAdapter wraps it in a fresh adapter.
				data = (List<Map<String, Object>>) msg.obj;
				bindAdapter();
			}else if (msg.what == 1) {
				cpd.show();
			}else if (msg.what == 2) {
				cpd.dismiss();
				lv.hideHeaderView();
				lv.hideFooterView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}else if (msg.what ==3) {
				// Appends in place, so rows already shown stay and the new page follows them.
				data.addAll((List<Map<String, Object>>) msg.obj);
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}else if (msg.what ==4) {
				cpd.dismiss();
				lv.hideFooterView();
				lv.hideHeaderView();
				Toast.makeText(context, "暂无更多信息！", Toast.LENGTH_SHORT).show();
			}else if (msg.what == 5) {
				data = (List<Map<String, Object>>) msg.obj;
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_jgjc);
		initControls();
		getInfo(true, "");
	}

	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);
		
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		btmc = getIntent().getStringExtra("btmc");
		tv_btmc.setText(btmc);
		
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one so the clicked row matches the adapter index; the first data row
				// arrives as 1 and becomes 0.
				position = position -1;
				Log.d(TAG, "position:"+position);
				// Toggles the menu: a tap on the open row closes it (-1), and a tap elsewhere
				// moves it to that row.
				if (adapter.getShowItemMenu() == position) {
					// 点击同一条
					adapter.setShowItemMenu(-1);
				}else{
					adapter.setShowItemMenu(position);
				}
				adapter.notifyDataSetChanged();				
			}
		});
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		// Falls back to an empty name when none is stored.
		tv_bottom.setText(sp_user.getString("name", "")+getResources().getString(R.string.bottom));
	}
	
	public void getInfo(final boolean isFirst, final String pullState){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isFirst) {
					handler.sendEmptyMessage(1);
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				params.add(new BasicNameValuePair("saInOut.spflag", "1"));
				// Pull-down refetches everything loaded so far in one request; with currentPage 3
				// and PAGE_SIZE 10, it asks for page 1 with 30 rows.
				if (pullState.equals("pullDown")) {
					params.add(new BasicNameValuePair("page", "1"));
					params.add(new BasicNameValuePair("rows", String.valueOf(currentPage * PAGE_SIZE)));
				}else {
					params.add(new BasicNameValuePair("page", String.valueOf(currentPage)));
					params.add(new BasicNameValuePair("rows", String.valueOf(PAGE_SIZE)));
				}
				// Sends inoutflag 1 or -1 by title; any other title sends no inoutflag.
				if (btmc.equals("入库管理")) {
					params.add(new BasicNameValuePair("inoutflag", "1"));
				}else if (btmc.equals("出库管理")) {
					params.add(new BasicNameValuePair("inoutflag", "-1"));
				}
				
				String result = new GetServeInfo(context).getDataFromServer("/grainplat/saInOut_findGroupSaInOut", params);
				// The server helper returns the sentinels "timeout" and "noMore"; rolling back on
				// pullUp makes the next load-more ask for the same page again.
				if (result.equals("timeout")) {
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(2);
				}else if (result.equals("noMore")) {
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(4);
				}else {
					Gson gson = new Gson();
					infos = gson.fromJson(result, rowsList.class).getRows();
					// The rows go to the handler, which puts them into data on the UI thread.
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					// Prints at most two decimals without trailing zeros, so 12.50 becomes "12.5"
					// and 3.0 becomes "3".
					DecimalFormat df = new DecimalFormat("0.##");
					for (rows info : infos) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("one", info.getKdmc());
						map.put("two", df.format(info.getTotals())+"吨");
						
						map.put("thr", "小麦："+df.format(info.getXm())+"吨");
						map.put("fou", "稻谷："+df.format(info.getDg())+"吨");
						map.put("fiv", "国家储备粮："+df.format(info.getGjcbl())+"吨");
						map.put("six", "省级储备粮："+df.format(info.getPjcbl())+"吨");
						map.put("sev", "市级储备粮："+df.format(info.getSjcbl())+"吨");
						map.put("eig", "县级储备粮："+df.format(info.getXjcbl())+"吨");
						map.put("nin", "其他地方储备粮："+df.format(info.getQtdfcbl())+"吨");
						map.put("ten", "商品粮："+df.format(info.getSpl())+"吨");
						map.put("ele", "政策性粮食："+df.format(info.getZcxls())+"吨");
						map.put("twe", "其他粮："+df.format(info.getQtl())+"吨");
						
						// Both ids are stored unformatted.
						map.put("thi", info.getCompanyid());
						map.put("for", info.getGraindepotid());
						list.add(map);
					}
					// The adapter exists only after the first load binds it; codes 3 and 5 reuse
					// it, and 5 binds it if the first load failed.
					if (isFirst) {
						// isFirst wins over pullState, and a pullState other than pullUp or
						// pullDown posts nothing.
						handler.obtainMessage(0, list).sendToTarget();
					}else{
						if (pullState.equals("pullUp")) {
							handler.obtainMessage(3, list).sendToTarget();
						}else if (pullState.equals("pullDown")) {
							handler.obtainMessage(5, list).sendToTarget();
						}
					}
				}
			}
		}).start();
	}
	
	protected void bindAdapter() {
		adapter = new StorageAdapter(data, context, btmc);
		lv.setAdapter(adapter);		
	}


	@Override
	public void onDownPullRefresh() {
		getInfo(false, "pullDown");
	}


	@Override
	public void onLoadingMore() {
		// Fewer rows than one page means the only page is already loaded, so it just hides the
		// footer; with PAGE_SIZE 10 and 7 rows, no request is sent.
		if (data.size()<PAGE_SIZE) {
			lv.hideFooterView();
		}else {
			currentPage++;
			getInfo(false,"pullUp");
		}
	}


	public void history_back(View view){
		finish();
	}
}
