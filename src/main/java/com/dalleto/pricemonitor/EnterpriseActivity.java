/*
 * Shows a pageable, searchable list of companies filtered by the category title passed in the
 * intent extra "btmc". getInfo runs each request on a new background thread. It builds paging and
 * type parameters, turns the JSON rows into display maps and reports back through numbered handler
 * messages. The handler, on the main thread, shows or hides the progress dialog and the list's
 * header and footer, and binds or refreshes the adapter. The fields data, currentPage and
 * queryText are shared by those threads and the refresh callbacks, and onLoadingMore raises
 * currentPage before the request that reads it.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 企业信息页面
 */
public class EnterpriseActivity extends Activity implements OnRefreshListener {

	private String TAG = "EnterpriseActivity";
	private Context context = this;
	/**
	 * 顶部标题
	 */
	private TextView tv_btmc;
	/**
	 * 顶部标题文字
	 */
	private String btmc;
	/**
	 * 底部标题
	 */
	private TextView tv_bottom;

	private SharedPreferences sp_user;

	private RefreshListView lv;
	private EnterpriseAdapter adapter;

	/**
	 * Rows parsed from the latest successful response, replaced on each one.
	 */
	private ArrayList<rows> comInfos;

	/**
	 * Rows shown by the list, one map per company with keys "one" to "fiv" plus "companyid";
	 * pull-down and search swap in a new list, while paging appends to it.
	 */
	private List<Map<String, Object>> data;
	private CustomProgressDialog cpd;

	private SearchView sv_search;

	/**
	 * 每页最大数
	 */
	private int PAGE_SIZE;

	/**
	 * 当前页
	 */
	private int currentPage = 1;

	/**
	 * 查询字段
	 */
	private String queryText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise);
		initialize();
		initSetting();
		initListener();
	}

	private void initialize() {
		cpd = new CustomProgressDialog.Builder(this).create();
		PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);
		btmc = getIntent().getStringExtra("btmc");
		sp_user = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		data = new ArrayList<Map<String, Object>>();
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		sv_search = (SearchView) findViewById(R.id.sv_search);
	}

	private void initSetting() {
		// 设置顶部标题
		tv_btmc.setText(btmc);
		// 设置底部标题
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));

		getInfo(true, "", queryText);
	}

	private void initListener() {
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from the list start one above data's indexes, so one is subtracted
				// before comparing with the adapter's open-menu index; tapping the open row again
				// sets -1, which closes it.
				position -= 1;
				Log.d(TAG, "position:" + position);
				// 隐藏或显示条目菜单
				if (adapter.getShowItemMenu() == position) {
					adapter.setShowItemMenu(-1);
				} else {
					adapter.setShowItemMenu(position);
				}
				adapter.notifyDataSetChanged();
			}
		});

		sv_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				sv_search.clearFocus();
				// The submitted text is kept so later pull-down and pull-up requests filter by the
				// same company name.
				queryText = query;
				Log.d(TAG, "queryText:" + queryText);
				getInfo(true, "search", queryText);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves typing to the SearchView's default handling; a request is
				// sent only on submit.
				return false;
			}
		});

	}

	/**
	 * 获取数据
	 */
	public void getInfo(final boolean isFirst, final String pullState,
			final String companyname) {

		// The network call runs off the main thread, and results reach the UI only through handler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isFirst) {
					// Only the first load shows the progress dialog; refresh and paging rely on
					// the list's own header and footer.
					handler.sendEmptyMessage(1);
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				params.add(new BasicNameValuePair("isccpc", "1"));
				params.add(new BasicNameValuePair("companyname", companyname));
				// 如果是下拉刷新，则重置数据，从第1页取，每页Page_SIZE*currentPage
				// 如果是搜索，则重置数据和当前页
				if (pullState.equals("pullDown")) {
					// With PAGE_SIZE 10 after paging to currentPage 3, pull-down asks for page 1
					// with 30 rows, reloading everything shown so far in one request.
					data = new ArrayList<Map<String, Object>>();
					params.add(new BasicNameValuePair("page", 1 + ""));
					params.add(new BasicNameValuePair("rows", currentPage
							* PAGE_SIZE + ""));
				} else if (pullState.equals("search")) {
					data = new ArrayList<Map<String, Object>>();
					// Resetting before building the params means a search always asks for page 1
					// with PAGE_SIZE rows.
					currentPage = 1;
					params.add(new BasicNameValuePair("page", 1 + ""));
					params.add(new BasicNameValuePair("rows", currentPage
							* PAGE_SIZE + ""));

				} else {
					// Pull-up, and the first load with its empty state, ask for page currentPage
					// of PAGE_SIZE rows.
					params.add(new BasicNameValuePair("page", currentPage + ""));
					params.add(new BasicNameValuePair("rows", PAGE_SIZE + ""));

				}

				// The title chooses the company-type filter: "企业信息" sends none, each listed title
				// maps to a fixed id, and any other title ends the thread before a request is
				// sent.
				if (btmc.equals("企业信息")) {

				} else if (btmc.equals("仓储企业")) {
					params.add(new BasicNameValuePair("comptypeids", "1"));
				} else if (btmc.equals("加工企业")) {
					params.add(new BasicNameValuePair("comptypeids", "2"));
				} else if (btmc.equals("批发企业")) {
					params.add(new BasicNameValuePair("comptypeids", "3"));
				} else if (btmc.equals("零售企业")) {
					params.add(new BasicNameValuePair("comptypeids", "4"));
				} else if (btmc.equals("物流公司")) {
					params.add(new BasicNameValuePair("comptypeids", "6"));
				} else if (btmc.equals("地区粮食局")) {
					params.add(new BasicNameValuePair("comptypeids", "7"));
				} else if (btmc.equals("特殊")) {
					params.add(new BasicNameValuePair("comptypeids", "8"));
				} else if (btmc.equals("其他")) {
					params.add(new BasicNameValuePair("comptypeids", "99"));
				} else {
					return;
				}
				GetServeInfo gs = new GetServeInfo(context);
				String s = gs.getDataFromServer(
						"/grainplat/company_findPageCompany", params);

				// The reply is compared against the literals "timeout" and "noMore"; anything else
				// is parsed as JSON.
				if (s.equals("timeout")) {
					// 上拉超时也撤回onLoadingMore加的页数，下次上拉仍取这一页
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(2);
				} else if (s.equals("noMore")) {
					// Undoes the increment made in onLoadingMore, so the same page is requested on
					// the next pull-up. An empty search shows its empty list.
					if (pullState.equals("pullUp")) {
						currentPage--;
					} else if (pullState.equals("search")) {
						handler.sendEmptyMessage(6);
					}
					// After message 6 rebinds the emptied list, message 4 hides the dialog, header
					// and footer and shows the no-more toast.
					handler.sendEmptyMessage(4);
				} else {
					Gson gson = new Gson();
					comInfos = gson.fromJson(s, rowsList.class).getRows();

					Map<String, Object> map = null;
					// 上拉的新行先放入局部列表，由消息3在主线程加入data
					List<Map<String, Object>> list = pullState.equals("pullUp") ? new ArrayList<Map<String, Object>>() : data;

					// The pattern "0.##" keeps at most two decimals and drops trailing zeros, so
					// 1200.50 shows as 1200.5 and 800.0 as 800.
					DecimalFormat df = new DecimalFormat("0.##");

					// Pull-down and search replaced data with a fresh list above, so only paging
					// accumulates rows, in list, which message 3 appends to data.
					for (rows comInfo : comInfos) {
						map = new HashMap<String, Object>();

						map.put("one", comInfo.getCompanyname());
						map.put("two", "企业性质：" + comInfo.getCompnaturename());
						map.put("thr", "企业类型：" + comInfo.getComptypename());
						map.put("fou", "仓房总仓容："
								+ df.format(comInfo.getCfzcr()) + "吨");
						map.put("fiv", "油罐总罐容："
								+ df.format(comInfo.getYgzcr()) + "吨");
						map.put("companyid", comInfo.getCompanyid());

						list.add(map);
					}
					// 如果是search状态，直接handler 6
					if (pullState.equals("search")) {
						handler.sendEmptyMessage(6);
					} else if (isFirst) {
						// isFirst is checked before pullUp and pullDown, so a first load binds
						// through message 0.
						handler.sendEmptyMessage(0);
					} else if (pullState.equals("pullUp")) {
						handler.obtainMessage(3, list).sendToTarget();
					} else if (pullState.equals("pullDown")) {
						handler.sendEmptyMessage(5);
					}
				}

			}
		}).start();

	}

	/**
	 * Message codes: 0 first load ready, 1 show progress, 2 timeout, 3 append a page, 4 no more
	 * rows, 5 pull-down done, 6 search done.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 0) {
				cpd.dismiss();
				bindAdapter();

			} else if (msg.what == 1) {
				cpd.show();
			} else if (msg.what == 2) {
				cpd.dismiss();
				lv.hideHeaderView();
				lv.hideFooterView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				// The cast matches the list sent by obtainMessage(3, list) in getInfo.
				data.addAll((List<Map<String, Object>>) msg.obj);
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			} else if (msg.what == 4) {
				cpd.dismiss();
				lv.hideHeaderView();
				lv.hideFooterView();
				Toast.makeText(context, "暂无更多信息！", Toast.LENGTH_SHORT).show();

			} else if (msg.what == 5) {
				// 首次加载失败时还没有适配器
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();

			} else if (msg.what == 6) {
				cpd.dismiss();
				// A search before any successful load finds no adapter yet and binds one.
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();

			}
		};

	};

	/**
	 * 绑定适配器
	 */
	protected void bindAdapter() {
		// The adapter is built once, on the first load that succeeds. Later loads pass it the new
		// list through setData.
		adapter = new EnterpriseAdapter(data, context, "企业信息");
		lv.setAdapter(adapter);
	}

	public void history_back(View view) {

		finish();
	}

	@Override
	public void onDownPullRefresh() {
		// Pull-down leaves currentPage as it is, so the reload covers every page already shown.
		getInfo(false, "pullDown", queryText);
	}

	@Override
	public void onLoadingMore() {
		// With PAGE_SIZE 10 and only 7 rows loaded, the list is already short of a full page, so
		// the footer is hidden and nothing is requested.
		if (data.size() < PAGE_SIZE) {
			lv.hideFooterView();
		} else {
			// The page is raised before the request; getInfo lowers it again on timeout or noMore.
			currentPage++;

			getInfo(false, "pullUp", queryText);
		}
	}

}
