/*
 * Shows the result items of one quality inspection, requested from the server with the "keyid"
 * extra of the intent that started this screen. getInfo starts a worker thread that builds the
 * request, turns each returned row into a map with keys "one" and "two" in the shared data list,
 * and posts a code to handler. handler runs on the main thread and shows or closes the dialog,
 * binds a CommonAdapter or refreshes it. The first load posts 1 then 0, a pull-down refresh posts
 * 5, and a timeout or unreadable reply posts 2; onLoadingMore requests no further pages.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.CommonAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.DataUtil;
import com.dalleto.util.GetServeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 检测结果详情页面
 * 
 */
public class QualityDetailsActivity extends Activity implements OnRefreshListener{
	
	private String TAG = QualityDetailsActivity.class.getSimpleName();
	private Context context = this;

	// 加载中显示框
	private CustomProgressDialog cpd;

	// 列表
	private RefreshListView lv;

	private SharedPreferences sp_user;
	private TextView tv_bottom;
	private TextView tv_btmc;
	
	//确定显示在列表上的信息
	private ArrayList<rows> infos;
	/**
	 * Rows shown by the adapter; the first load appends to this initial empty list, while a
	 * pull-down refresh swaps in a new list before filling it.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private CommonAdapter adapter;
	
	/**
	 * 更新控件
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 关闭刷新对话框
			if (msg.what == 0) {
				// The dialog is open only if code 1 was handled, which happens just for the first
				// load.
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				bindAdapter();
			}
			// 显示刷新对话框
			else if (msg.what == 1) {
				cpd.show();
			}
			// 关闭刷新对话框,并提示网络超时
			else if (msg.what == 2) {
				cpd.dismiss();
				// The header is closed as well because a pull-down refresh can fail in the same
				// way as the first load.
				lv.hideHeaderView();
				Toast.makeText(context, "连接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
			}
			else if (msg.what == 5) {
				// The adapter exists once code 0 has bound it; if the first load failed, it is
				// bound here.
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
		// isFirst with an empty pullState keeps the initial data list and ends with code 0, which
		// binds the adapter.
		getInfo(true, "");
	}

	/**
	 * 初始化UI控件
	 */
	private void initControls() {
		Log.d(TAG, "");
		cpd = new CustomProgressDialog.Builder(this).create();

		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_btmc.setText("检测结果");
		
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
				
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
				//添加从上个类传来的参数值
				ps.add(new BasicNameValuePair("item.keyid", QualityDetailsActivity.this.getIntent().getStringExtra("keyid")));

				// The reply is compared with the literal "timeout" before any parsing.
				String result = new GetServeInfo(context).getDataFromServer("/grainplat/gqinspect_findItemValue", ps);
				if (result.equals("timeout")) {
					handler.sendEmptyMessage(2);
					return;
				}
				else {
					
					//下拉刷新时重新加载全部数据
					if (pullState.equals("pullDown")) {
						// The adapter keeps the old list until code 5 passes this one to setData,
						// so the visible rows change only then.
						data = new ArrayList<Map<String, Object>>();
					}

					//用Gson JSON解析
					infos = rowsList.rowsOf(result);
					if (infos == null) {
						// 无法解析或没有rows的回复：与超时一样关闭对话框和刷新头并提示
						handler.sendEmptyMessage(2);
						return;
					}
					for (rows info : infos) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("one", info.getItemvalue());
						map.put("two", DataUtil.formatString(info.getValue(), "0.##"));
						
						data.add(map);
					}

					// isFirst is checked before pullState, so the first load always ends with code
					// 0; no call in this class passes "pullUp".
					if (isFirst) {
						handler.sendEmptyMessage(0);
					} else {
						if (pullState.equals("pullUp")) {
							handler.sendEmptyMessage(3);

						} else if (pullState.equals("pullDown")) {
							handler.sendEmptyMessage(5);
						}
					}
				}
			}
		}).start();
	}
	
	// 绑定数据
	protected void bindAdapter() {
				
		// Builds a new CommonAdapter around whatever list data holds at that moment; code 5 calls
		// this only when no adapter exists yet.
		adapter = new CommonAdapter(data, context);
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
		// Only the footer is hidden and no request is made, so the list holds just what one
		// request returned.
		lv.hideFooterView();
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
