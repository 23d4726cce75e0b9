/*
 * Shows a paged list for one of two titles, the emergency office list or the incident list, chosen
 * by the "btmc" extra, which picks both the server path and how each row becomes display fields.
 * getInfo runs on a worker thread, parses the reply with Gson, and posts codes to the handler,
 * which binds, appends or replaces data on the UI thread. Pull-down reloads everything loaded so
 * far from page 1, pull-up fetches the next page, and tapping a row toggles that row's menu in the
 * adapter.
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
import com.dalleto.adapter.EnterpriseAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OfficeActivity extends Activity implements OnRefreshListener {
	
	private String TAG = "OfficeActivity";
	/** context */
	private Context context = this;
	
	private RefreshListView lv;
	/** adapter */
	private EnterpriseAdapter adapter;
	/** 数据集合 */
	private ArrayList<rows> infos;
	/** 从服务器获取的数据 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/** 当前页 */
	private int currentPage = 1;
	/** 每一页显示的记录条数 */
	private int PAGE_SIZE;
	/** 自定义进度条 */
	private CustomProgressDialog cpd;
	/** SharedPreferences */
	private SharedPreferences sp_user;
	/** 底部文字 */
	private TextView tv_bottom;
	/** 标题名称 */
	private TextView tv_btmc;
	/** 标题名称 */
	private String btmc;

	// 新建一个Handler对象，来接收子线程发送过来的消息
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// initData完成，更新dialog	
				// The dialog is shown only for first loads, hence the check before dismissing.
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				
				data = (List<Map<String, Object>>) msg.obj;
				bindAdapter();	
			} else if (msg.what == 1) {
				cpd.show();
			} else if (msg.what == 2) {
				// dialog of hint
				cpd.dismiss();
				lv.hideHeaderView();
				lv.hideFooterView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				data.addAll((List<Map<String, Object>>) msg.obj);
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			} else if (msg.what == 4) {
				cpd.dismiss();
				lv.hideFooterView();
				lv.hideHeaderView();
				Toast.makeText(context, "暂无更多信息！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				// A pull-down replaces data; if the first load failed and no adapter exists, one
				// is bound first.
				data = (List<Map<String, Object>>) msg.obj;
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();//隐藏头部视图
			}
		}
		
	};
	
	/** 
	 * <p>Title: onCreate</p> 
	 * @param savedInstanceState 
	 * @see android.app.Activity#onCreate(android.os.Bundle) 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.enterprise_jgjc);
		initControls();
		getInfo(true, "");
	}

	/** 初始化控件 */
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(OfficeActivity.this).create();	
		PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		btmc = getIntent().getStringExtra("btmc");
		tv_btmc.setText(btmc);
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
				// The position is reduced by one to index data; tapping the row whose menu is open
				// sets -1 and closes it, tapping another row moves the menu there.
				int pos = position - 1; 
				Log.d(TAG, "position:" + pos);
				if (adapter.getShowItemMenu() == pos) {
					adapter.setShowItemMenu(-1);
				} else {
					adapter.setShowItemMenu(pos);
				}
				adapter.notifyDataSetChanged();
			}
		});
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
	}
	
	/** 根据网络获取信息 */
	public void getInfo(final boolean isFirst, final String pullState) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				if (isFirst) {
					handler.sendEmptyMessage(1);
				}			
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The user's parameters are added through UserManageUtil before the paging ones.
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				if (pullState.equals("pullDown")) {
					// 添加page & rows
					params.add(new BasicNameValuePair("page", "1"));
					// Pull-down refetches all loaded rows at once: currentPage 2 with PAGE_SIZE 10
					// asks for page 1 with 20 rows.
					params.add(new BasicNameValuePair("rows", String.valueOf(currentPage * PAGE_SIZE)));
				} else {
					// 添加page & rows
					params.add(new BasicNameValuePair("page", String.valueOf(currentPage)));
					params.add(new BasicNameValuePair("rows", String.valueOf(PAGE_SIZE)));
				}
				GetServeInfo gsi = new GetServeInfo(context);
				String result = null;
				// The title must equal one of the two strings exactly; it chooses the server path
				// here and the field mapping below.
				if (btmc.equals("应急指挥办公室")) {
					result = gsi.getDataFromServer("/grainplat/office_findPageOffice", params);	
				} else if (btmc.equals("突发事件")) {
					result = gsi.getDataFromServer("/grainplat/incident_findPageIncident", params);
				}
				if (result.equals("timeout")) {
					// Undoes the page increase made in onLoadingMore so the same page is asked for
					// next time.
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(2);//通知handler处理超时
				} else if (result.equals("noMore")) {
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(4);//通知handle关闭进度条，隐藏脚布局
				} else {
					Gson gson = new Gson();
					// The reply is parsed as a rowsList whose rows are kept in infos and converted
					// below.
					infos = gson.fromJson(result, rowsList.class).getRows();
					// The rows go to the handler, which puts them into data on the UI thread.
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					// Office rows and incident rows fill the same keys one to fou and content,
					// with labels prefixed, so one adapter shows either list.
					if (btmc.equals("应急指挥办公室")) {
						for (rows info : infos) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", info.getOfficename());
							map.put("two", "办公室主任：" + info.getLeader());
							map.put("thr", "联系电话：" + info.getContact());
							map.put("fou", "办公室级别：" + info.getOrglevelname());
							map.put("content", info.getDuty());
							list.add(map);
						}
					} else if (btmc.equals("突发事件")) {
						for (rows info : infos) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", info.getIncidentname());
							map.put("two", "突发事件类型：" + info.getIncidenttype());
							map.put("thr", "突发事件日期：" + info.getIncidentdate());
							map.put("fou", "突发事件地点：" + info.getAreaids());
							map.put("content", info.getIncidentcontent());
							list.add(map);
						}
					}				
					// An initial load binds a new adapter; a pull updates the adapter already
					// bound, or binds one if the first load failed.
					if (isFirst) {
						handler.obtainMessage(0, list).sendToTarget();//通知handler初始化
					} else if (pullState.equals("pullUp")) {
						handler.obtainMessage(3, list).sendToTarget();//通知handler执行上拉
					} else if (pullState.equals("pullDown")) {
						handler.obtainMessage(5, list).sendToTarget();//通知handler执行下拉
					}	
				}
			}		
		}).start();
	}
	
	/** 绑定适配器 */
	protected void bindAdapter() {
		// The title goes to the adapter as well as the rows.
		adapter = new EnterpriseAdapter(data, context, btmc);
		lv.setAdapter(adapter);
	}
	
	/** 下拉刷新时调用该方法 */
	@Override
	public void onDownPullRefresh() {
		getInfo(false, "pullDown");
	}

	/** 上拉加载时调用该方法  */
	@Override
	public void onLoadingMore() {
		// With fewer rows than one page the list is complete, so no further page is requested and
		// only the footer is hidden.
		if (data.size() < PAGE_SIZE) {
			lv.hideFooterView();
		} else {
			currentPage++;
			getInfo(false, "pullUp");
		}
	}

	public void history_back(View v) {
		finish();
	}
}
