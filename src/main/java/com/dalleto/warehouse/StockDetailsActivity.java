/*
 * Lists grain in/out records page by page, filtered by the "inoutflag", "companyids" and
 * "graindepotids" extras of the intent that started this screen, with the title from the "btmc"
 * extra. getInfo runs on a worker thread: it adds the user parameters, the filters and the paging
 * fields, calls the server, and turns each row into a map of ten labeled strings, with numbers
 * formatted by DecimalFormat. The list is posted to handler as the message object. handler runs on
 * the main thread, replaces or extends data, and binds or refreshes a StorageAdapter.
 * onLoadingMore raises currentPage before a pull-up, and getInfo lowers it again when that request
 * brings no rows.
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

/**
 * 出入库详情
 * 
 */
public class StockDetailsActivity extends Activity implements OnRefreshListener{
	
	private String TAG = StockDetailsActivity.class.getSimpleName();
	private Context context = this;

	// 加载中显示框
	private CustomProgressDialog cpd;

	// 列表
	private RefreshListView lv;

	private SharedPreferences sp_user;
	private TextView tv_bottom;
	
	/**
	 * Rows per page, read from resources in initControls before the first getInfo call.
	 */
	private int PAGE_SIZE;
	/**
	 * Number of pages loaded so far, starting at 1; a pull-down refresh uses it to reload all of
	 * them in one request.
	 */
	private int currentPage = 1;
	
	//确定显示在列表上的信息
	private String btmc;
	private TextView tv_btmc;
	private ArrayList<rows> infos;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private StorageAdapter adapter;
	
	/**
	 * 更新控件
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 关闭刷新对话框
			if (msg.what == 0) {
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				// The list built on the worker thread becomes data itself, replacing the initial
				// empty list.
				data = (List<Map<String, Object>>) msg.obj;
				bindAdapter();
			}
			// 显示刷新对话框
			else if (msg.what == 1) {
				cpd.show();
			}
			// 关闭刷新对话框,并提示网络超时
			else if (msg.what == 2) {
				cpd.dismiss();
				lv.hideHeaderView();
				lv.hideFooterView();
				Toast.makeText(context, "连接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
			}
			// 隐藏下拉列表
			else if (msg.what == 3) {
				// Codes 3 and 5 use the adapter that code 0 created (5 creates it if the first
				// load failed).
				data.addAll((List<Map<String, Object>>) msg.obj);
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}
			// 隐藏下拉列表并提示信息
			else if (msg.what == 4) {
				// Every indicator that might be open is closed, since "noMore" can answer the
				// first load, a refresh or a pull-up.
				cpd.dismiss();
				lv.hideFooterView();
				lv.hideHeaderView();
				Toast.makeText(context, "暂无更多信息！", Toast.LENGTH_SHORT).show();
			} 
			else if (msg.what == 5) {
				data = (List<Map<String, Object>>) msg.obj;
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_jgjc);

		initControls();
		getInfo(true, "");
	}

	/**
	 * 初始化UI控件
	 */
	private void initControls() {
		
		cpd = new CustomProgressDialog.Builder(this).create();

		PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		btmc = this.getIntent().getStringExtra("btmc");
		tv_btmc.setText(btmc);
		
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 列表带有头部视图，位置需减一
				int position_r = position - 1;
				Log.d(TAG, "position:" + position_r);
				// Tapping the row whose menu is open closes it with -1; tapping another row moves
				// the single open index there.
				if (adapter.getShowItemMenu() == position_r) {
					adapter.setShowItemMenu(-1);
				}
				else {
					adapter.setShowItemMenu(position_r);
				}
				
				adapter.notifyDataSetChanged();

			}
		});
		
		
		sp_user = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
	}
	
	/**
	 * isFirst:是否是初次获取数据; pullState:"pullUp"上拉加载,"pullDown"下拉刷新.
	 */
	public void getInfo(final boolean isFirst, final String pullState) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				//只有在初次获取数据时才显示，刷新时手动显示不需要对话框
				if (isFirst) {
					handler.sendEmptyMessage(1);
				}

				List<NameValuePair> ps = new ArrayList<NameValuePair>();
				
				//添加当前登录用户的参数
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(ps);
				
				// The three filters are read from the intent on every request, so refreshes and
				// later pages use the same filter as the first load.
				ps.add(new BasicNameValuePair("inoutflag", getIntent().getStringExtra("inoutflag")));
				ps.add(new BasicNameValuePair("companyids", getIntent().getStringExtra("companyids")));
				ps.add(new BasicNameValuePair("graindepotids", getIntent().getStringExtra("graindepotids")));
				
				// A refresh asks for page 1, sized to cover every page loaded so far: with
				// PAGE_SIZE 20 and currentPage 2 it sends page=1, rows=40, so the list keeps its
				// length.
				if (pullState.equals("pullDown")) {
					ps.add(new BasicNameValuePair("page", "1"));
					ps.add(new BasicNameValuePair("rows", String
							.valueOf(currentPage * PAGE_SIZE)));
				} else {
					ps.add(new BasicNameValuePair("page", String
							.valueOf(currentPage)));
					ps.add(new BasicNameValuePair("rows", String
							.valueOf(PAGE_SIZE)));
				}

				String result = new GetServeInfo(context).getDataFromServer("/grainplat/saInOut_findPageSaInOut", ps);
				if (result.equals("timeout")) {
					// Undoes the increment from onLoadingMore, so the next pull-up asks for the
					// same page again.
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(2);
					return;
				}else if (result.equals("noMore")){
					// A "noMore" reply also rolls back a pull-up increment, so currentPage counts
					// only pages that returned rows; nothing runs after this branch.
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(4);
				}
				else {
					
					//用Gson JSON解析
					Gson gson = new Gson();
					infos = gson.fromJson(result, rowsList.class).getRows();
					// The rows go to the handler, which puts them into data on the UI thread.
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					// The pattern "0.##" drops trailing zeros and keeps at most two decimals: 12.0
					// prints as 12, 3.5 as 3.5 and 3.456 as 3.46.
					DecimalFormat df = new DecimalFormat("0.##");
					for (rows info : infos) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("one", "仓房：" + info.getCfmc());
						map.put("two", "流水号：" + info.getInoutid());
						map.put("thr", "单价：" + df.format(info.getUnitprice()) + "千克");
						map.put("fou", "毛重：" + df.format(info.getGrossweight()) + "千克");
						map.put("fiv", "皮重：" + df.format(info.getTareweight()) + "千克");
						map.put("six", "净重：" + df.format(info.getNetweight()) + "千克");
						map.put("sev", "扣量总计：" + df.format(info.getDeductweight()) + "千克");
						map.put("eig", "结算重量：" + df.format(info.getSettleweight()) + "千克");
						map.put("nin", "结算金额：" + df.format(info.getSettlemoney()) + "元");
						map.put("ten", "粮油品种：" + info.getGrainname());
						
						list.add(map);
					}

					// isFirst is checked before pullState, so the first load always posts code 0.
					if (isFirst) {
						handler.obtainMessage(0, list).sendToTarget();
					} else {
						if (pullState.equals("pullUp")) {
							handler.obtainMessage(3, list).sendToTarget();

						} else if (pullState.equals("pullDown")) {
							handler.obtainMessage(5, list).sendToTarget();
						}
					}
				}
			}
		}).start();
	}
	
	// 绑定数据
	protected void bindAdapter() {
				
		// The adapter receives this fixed label as its third argument, not the btmc title.
		adapter = new StorageAdapter(data, context, "出入库详情");
		lv.setAdapter(adapter);
	}
		
	/**
	 * 下拉刷新事件
	 */
	@Override
	public void onDownPullRefresh() {
		
		getInfo(false, "pullDown");

	}

	/**
	 * 上啦加载事件
	 */
	@Override
	public void onLoadingMore() {
		// Fewer rows than one page means nothing more is expected, so the footer is hidden without
		// a request: with PAGE_SIZE 20, 15 rows fetch nothing, while 20 rows raise currentPage to
		// 2 and request page 2.
		if (data.size() < PAGE_SIZE) {
			lv.hideFooterView();
		} else {
			currentPage++;
			getInfo(false, "pullUp");
		}
	}
	
	/**
	 * 后退按钮点击
	 * 
	 * @param view
	 */
	public void history_back(View view) {
		finish();
	}
}
