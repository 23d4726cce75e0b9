/*
 * Shows a paged, pull-to-refresh list of base records for one of seven query types picked from a
 * dialog. getInfo runs each request on a new thread, builds paging and role parameters, calls the
 * endpoint for selectLx, and turns each reply row into a map of display strings. It posts the
 * result to handler, which runs on the UI thread and replaces or extends data and the list's
 * adapter. Types 5 and 6 are shown through StorageAdapter and the others through
 * EnterpriseAdapter. currentPage, data and selectLx are shared by the worker threads, the handler
 * and the listeners.
 */
package com.dalleto.warehouse;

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
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalleto.adapter.EnterpriseAdapter;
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

public class BasisActivity extends Activity implements OnRefreshListener {
	private String TAG = "BasisActivity";
	private Context context = this;
	private TextView tv_bottom, tv_btmc, tv_cxlx;
	private RefreshListView lv;
	private EnterpriseAdapter adapter;
	private StorageAdapter adapter2;
	private LinearLayout lin_cxlx;
	private CustomProgressDialog cpd;
	/**
	 * Rows on screen. The handler replaces this list on first loads and pull-downs and appends to
	 * it on pull-ups, and each new adapter is built on the current list.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Rows of the last successful reply, overwritten by each one.
	 */
	private ArrayList<rows> infos;
	private SharedPreferences sp_user;
	/**
	 * 1-based number of the last page asked for. Pull-ups raise it before requesting and lower it
	 * again when that request times out or returns noMore.
	 */
	private int currentPage = 1;// 当前页
	private int PAGE_SIZE;// 每页显示条数，在integer资源中预先设置
	private String[] cxlx;

	/**
	 * Index into cxlx that picks both the endpoint and the row layout; 0 to 4 are company types,
	 * while 5 and 6 use their own endpoints.
	 */
	private int selectLx = 0;// 当前查询类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basis_warehouse);
		initControls();
		// The first load shows the progress dialog, and whatever comes back is bound through a
		// fresh adapter.
		getInfo(true, "");
	}

	/**
	 * 功能：初始化控件
	 */
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_btmc.setText("基础信息");
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);// 添加底部、顶部监听
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list header, so the first data row is index 0 here; setting -1
				// closes the open menu.
				int i = position - 1; // 减去列表头部
				Log.d(TAG, "position:" + i);
				// Clicking the open row again closes its menu. The row is the shown adapter's,
				// which until a new type's reply is still the former type's.
				if (((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() == adapter2) {
					if (adapter2.getShowItemMenu() == i) {
						adapter2.setShowItemMenu(-1);
					} else {
						adapter2.setShowItemMenu(i);
					}
					adapter2.notifyDataSetChanged();
				} else {
					if (adapter.getShowItemMenu() == i) {
						adapter.setShowItemMenu(-1);
					} else {
						adapter.setShowItemMenu(i);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Labels shown in the chooser dialog. Their order must match the selectLx branches in
		// getInfo, bindAdapter and the handler.
		cxlx = new String[] { "仓储企业", "加工企业", "批发企业", "零售企业", "物流企业", "生产种植",
				"人口信息" };
		lin_cxlx = (LinearLayout) findViewById(R.id.lin_cxlx);
		lin_cxlx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseLx();
			}
		});
		tv_cxlx = (TextView) findViewById(R.id.tv_cxlx);
		tv_cxlx.setText(cxlx[0]);
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
	}

	/**
	 * 获取数据
	 */
	public void getInfo(final boolean isFirst, final String pullState) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only first loads show the dialog; pull refreshes rely on the list's own header
				// and footer.
				if (isFirst) {
					handler.sendEmptyMessage(1);
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				// A pull-down reloads everything shown so far as one page, so pages added by
				// pull-ups stay on screen. With currentPage 3 and PAGE_SIZE 10 it asks for page 1
				// with 30 rows.
				if (pullState.equals("pullDown")) {
					params.add(new BasicNameValuePair("page", "1"));
					params.add(new BasicNameValuePair("rows", String
							.valueOf(currentPage * PAGE_SIZE)));
				} else {
					// First loads and pull-ups fetch one page. After onLoadingMore has raised
					// currentPage to 2, this asks for page 2 with PAGE_SIZE rows.
					params.add(new BasicNameValuePair("page", String
							.valueOf(currentPage)));
					params.add(new BasicNameValuePair("rows", String
							.valueOf(PAGE_SIZE)));
				}
				GetServeInfo gsi = new GetServeInfo(context);
				String json = null;
				// Types 0 to 4 share one company endpoint and differ only in comptypeids: 0 sends
				// 1, 1 sends 2, 2 sends 3, 3 sends 4 and 4 sends 6.
				if (selectLx == 0) {
					params.add(new BasicNameValuePair("comptypeids", "1"));
					json = gsi.getDataFromServer(
							"/grainplat/company_findPageCompanyNotClosed",
							params);
				} else if (selectLx == 1) {
					params.add(new BasicNameValuePair("comptypeids", "2"));
					json = gsi.getDataFromServer(
							"/grainplat/company_findPageCompanyNotClosed",
							params);
				} else if (selectLx == 2) {
					params.add(new BasicNameValuePair("comptypeids", "3"));
					json = gsi.getDataFromServer(
							"/grainplat/company_findPageCompanyNotClosed",
							params);
				} else if (selectLx == 3) {
					params.add(new BasicNameValuePair("comptypeids", "4"));
					json = gsi.getDataFromServer(
							"/grainplat/company_findPageCompanyNotClosed",
							params);
				} else if (selectLx == 4) {
					params.add(new BasicNameValuePair("comptypeids", "6"));
					json = gsi.getDataFromServer(
							"/grainplat/company_findPageCompanyNotClosed",
							params);
				} else if (selectLx == 5) {
					// Types 5 and 6 have their own endpoints and send no comptypeids.
					json = gsi.getDataFromServer("/grainplat/plant_findPage",
							params);
				} else if (selectLx == 6) {
					json = gsi
							.getDataFromServer(
									"/grainplat/population_findPagePopulation",
									params);
				} else {
					return;
				}

				// The reply is first checked against the two marker strings timeout and noMore;
				// any other reply is parsed as a row list.
				if (json.equals("timeout")) {
					if (pullState.equals("pullUp")) {
						// Undoes the increment made in onLoadingMore, so the next pull-up asks for
						// the same page again.
						currentPage--;
					}
					handler.sendEmptyMessage(2);
				} else if (json.equals("noMore")) {
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					// An empty first load binds the empty list, which closes the dialog and
					// clears the previous type's rows.
					if (isFirst) {
						handler.obtainMessage(0, new ArrayList<Map<String, Object>>()).sendToTarget();
					}
					// Hides both refresh indicators and tells the user that nothing more came
					// back.
					handler.sendEmptyMessage(4);
				} else {
					Gson gson = new Gson();
					infos = gson.fromJson(json, rowsList.class).getRows();
					// The rows go to the handler, which puts them into data on the UI thread.
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					// Drops trailing zeros and keeps at most two decimals, so 1500.0 shows as 1500
					// and 2.5 as 2.5.
					DecimalFormat df = new DecimalFormat("0.##");
					for (rows r : infos) {
						// Planting and population rows fill key one and keys thr onward but leave
						// out two. Only company rows carry companyid.
						if (selectLx == 5) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("one", r.getProvincename()
									+ r.getCityname() + r.getCountyname());
							item.put("thr", "品种：" + r.getGbgraintypename());
							item.put("fou",
									"种植面积：" + df.format(r.getAcreage()) + "亩");
							item.put("fiv", "正常亩产量："
									+ df.format(r.getNormaloutput()) + "公斤");
							item.put("six",
									"正常总产量：" + df.format(r.getNormaltotal()) + "吨");
							item.put("sev",
									"预计亩产量："
											+ df.format(r.getEstimatedoutput())
											+ "公斤");
							item.put("eig", "预计总产量："
									+ df.format(r.getEstimatedtotal()) + "吨");
							list.add(item);
						} else if (selectLx == 6) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("one",
									r.getProvincename() + r.getCityname()
											+ r.getCountyname() + r.getArea());
							item.put("thr", "常驻人口：" + r.getCznumber());
							item.put("fou", "口粮标准：" + r.getRationstandard()
									+ "kg");
							item.put("fiv", "品种：" + r.getGrainname());
							item.put("six", "统计时间：" + r.getCreatetime());
							list.add(item);
						} else {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("one", r.getCompanyname());
							item.put("two", "企业性质：" + r.getCompnaturename());
							item.put("thr", "企业类型：" + r.getComptypename());
							item.put("fou",
									"仓房总仓容：" + df.format(r.getCfzcr()) + "吨");
							item.put("fiv",
									"油罐总罐容：" + df.format(r.getYgzcr()) + "吨");
							item.put("companyid", r.getCompanyid());// 传入企业ID
							list.add(item);
						}
					}
					// isFirst takes priority over pullState, so a first load always reaches
					// message 0 and rebinds.
					if (isFirst) {
						handler.obtainMessage(0, list).sendToTarget();
					} else if (pullState.equals("pullUp")) {
						handler.obtainMessage(3, list).sendToTarget();
					} else if (pullState.equals("pullDown")) {
						handler.obtainMessage(5, list).sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * Created on the main thread along with the activity, so messages run on the UI thread.
	 * Message 0 replaces data and rebinds, 1 shows the dialog, 2 reports a timeout, 3 appends a
	 * page, 4 reports no more rows, and 5 replaces data after a pull-down.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				// The received list becomes data, and bindAdapter builds a new adapter on it for
				// the current selectLx.
				data = (List<Map<String, Object>>) msg.obj;
				bindAdapter();
			} else if (msg.what == 1) {
				cpd.show();
			} else if (msg.what == 2) {
				cpd.dismiss();
				lv.hideHeaderView();
				lv.hideFooterView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				// Appends the new page to data, then hands data to the current type's adapter and
				// redraws it.
				data.addAll((List<Map<String, Object>>) msg.obj);
				if (selectLx == 5 || selectLx == 6) {
					adapter2.setData(data);
					adapter2.notifyDataSetChanged();
				} else {
					adapter.setData(data);
					adapter.notifyDataSetChanged();
				}
				lv.hideFooterView();
			} else if (msg.what == 4) {
				lv.hideFooterView();
				lv.hideHeaderView();
				Toast.makeText(context, "暂无更多信息！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				data = (List<Map<String, Object>>) msg.obj;
				// A failed first load left the list without this type's adapter.
				if (lv.getAdapter() == null || ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()
						!= (selectLx == 5 || selectLx == 6 ? adapter2 : adapter)) {
					bindAdapter();
				}
				// After any rebind, the current type's adapter receives the full reloaded list.
				if (selectLx == 5 || selectLx == 6) {
					adapter2.setData(data);
					adapter2.notifyDataSetChanged();
				} else {
					adapter.setData(data);
					adapter.notifyDataSetChanged();
				}
				lv.hideHeaderView();
			}
		}
	};

	/**
	 * 功能：绑定数据源
	 */
	protected void bindAdapter() {
		// Builds a new adapter on each call. Types 5 and 6 get a StorageAdapter titled with their
		// label; the others get an EnterpriseAdapter with a fixed title.
		if (selectLx == 5 || selectLx == 6) {
			adapter2 = new StorageAdapter(data, context, cxlx[selectLx]);
			lv.setAdapter(adapter2);
		} else {
			adapter = new EnterpriseAdapter(data, context, "企业信息");
			lv.setAdapter(adapter);
		}

	}

	/**
	 * 顶部刷新调用
	 */
	@Override
	public void onDownPullRefresh() {
		getInfo(false, "pullDown");
	}

	/**
	 * 底部刷新调用
	 */
	@Override
	public void onLoadingMore() {
		// A list shorter than one page means the last reply already reached the end, so no request
		// is made. For example, 7 rows with PAGE_SIZE 10 only hide the footer.
		if (data.size() < PAGE_SIZE) {
			lv.hideFooterView();
		} else {
			// Raised before the request; getInfo lowers it again on timeout or noMore.
			currentPage += 1;
			getInfo(false, "pullUp");
		}
	}

	/**
	 * 功能：选择查询类型
	 */
	protected void chooseLx() {
		// The dialog preselects the current type. Picking a type resets paging and data and starts
		// a first load, while Cancel changes nothing.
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
								currentPage = 1;
								// A fresh empty list, so until the new type's reply arrives
								// onLoadingMore sees 0 rows and makes no request.
								data = new ArrayList<Map<String, Object>>();
								getInfo(true, "");
								dialog.dismiss();
							}

						}).setNegativeButton("取消", null).show();

	}

	/*
	 * 返回事件监听
	 */
	public void history_back(View view) {
		// Closes the screen; the View parameter lets it serve as a click handler.
		finish();
	}
}
