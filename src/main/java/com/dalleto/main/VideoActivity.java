/*
 * Shows a pull-to-refresh list of online video devices grouped under regions and subregions,
 * loaded from the server. onCreate sets up the views and then calls getInfo(true), which fetches
 * and parses the answer on a new thread into the nested data list. That thread reports back only
 * by sending message codes to the handler, which shows or hides the dialog and binds or updates
 * the adapter. A pull-down refresh calls getInfo(false), which fills a fresh list and ends with
 * code 5 instead of 0. Tapping a row expands that row's menu in the adapter.
 */
package com.dalleto.main;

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

import com.dalleto.adapter.VideoAdapter;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends Activity implements OnRefreshListener {
	private RefreshListView lv;
	private VideoAdapter adapter;
	private TextView tv_bottom,tv_btmc;
	private SharedPreferences sp_user;
	private String TAG = "VideoActivity";
	private Context context = this;
	private CustomProgressDialog cpd;
	/**
	 * Replaced with a new list for each region (data2) and each subregion (data3) while parsing,
	 * so they hold only the group being built.
	 */
	private List<Map<String, Object>> data2;
	private List<Map<String, Object>> data3;
	/**
	 * Each top-level map holds "one" as the region name and "two" as its subregion maps, which in
	 * turn hold "one" as a name and "two" as their device maps.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Message codes: 0 ends the first load and binds, 1 shows the progress dialog, 2 reports a
	 * timeout or an answer it cannot read, 5 pushes refreshed data (binding the adapter if the
	 * first load bound none) and hides the pull header.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				bindAdapter();
			} else if (msg.what == 1) {
				cpd.show();
			} else if (msg.what == 2) {
				cpd.dismiss();
				lv.hideHeaderView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT)
				.show();
			} else if (msg.what == 5) {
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
		getInfo(true);
	}
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_btmc.setText("收储可视化");
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shifts the list position down by one to get the adapter index, so position 1
				// selects item 0.
				int i = position - 1;
				Log.d(TAG, "position:" + i);
				// 当前展开项目就是自己， 不展开
				if (adapter.getShowItemMenu() == i) {
					// -1 means no item is expanded, so tapping the open item again closes it.
					adapter.setShowItemMenu(-1);
				} else {
					adapter.setShowItemMenu(i);
				}
				adapter.notifyDataSetChanged();
			}
		});
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView)findViewById(R.id.tv_bottom);
		// Puts the saved user name in front of the bottom text, or nothing when no name is stored.
		tv_bottom.setText(sp_user.getString("name","")+getResources().getString(R.string.bottom));
	}
	public void getInfo(final boolean isFirst) {
		new Thread(new Runnable() {
			public void run() {
				if (isFirst) {
					// Only the first load shows the progress dialog; a refresh shows the pull
					// header instead.
					handler.sendEmptyMessage(1);
				} else {
					// A refresh parses into a new list, so the old rows are not kept; the adapter
					// keeps the old list until code 5 passes this one in with setData.
					data = new ArrayList<Map<String, Object>>();
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				params.add(new BasicNameValuePair("iskey", "1"));
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer("/grainplat/video_findVideosApp", params);
				// GetServeInfo returns the text "timeout" when the request times out, and this is
				// reported as code 2 without parsing.
				if (result.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					try {
						JSONObject json = new JSONObject(result);
						JSONArray jsonArray = json.getJSONArray("rows");
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", jsonArray.getJSONObject(i).getString("countyname"));
							data2 = new ArrayList<Map<String, Object>>();
							JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("children");
							for(int j=0; j<jsonArray2.length(); j++){
								Map<String, Object> map2 = new HashMap<String, Object>();
								map2.put("one", jsonArray2.getJSONObject(j).getString("countyname"));
								data3 = new ArrayList<Map<String, Object>>();
								JSONArray jsonArray3 = jsonArray2.getJSONObject(j).getJSONArray("children");
								for(int k=0; k<jsonArray3.length(); k++){
									if(jsonArray3.getJSONObject(k).getString("serviceport")!=null&&jsonArray3.getJSONObject(k).getString("isonline")!=null){
										// Keeps a device only when its port is not the text "null"
										// and isonline is not "0"; port "8000" with isonline "1"
										// is kept, but isonline "0" is dropped.
										if (!jsonArray3.getJSONObject(k).getString("serviceport").equals("null")
												&&!jsonArray3.getJSONObject(k).getString("isonline").equals("0")) {
											Map<String, Object> map3 = new HashMap<String, Object>();
											map3.put("facid", jsonArray3.getJSONObject(k).getString("facid"));
											map3.put("one", jsonArray3.getJSONObject(k).getString("videoname"));
											// Keys "two" to "fou" store ready-made display text
											// with a label in front, while "fiv" and "six" store
											// the raw username and password.
											map3.put("two", "IP："+jsonArray3.getJSONObject(k).getString("ip"));
											map3.put("thr", "端口："+jsonArray3.getJSONObject(k).getString("serviceport"));
											map3.put("fou", "通道："+jsonArray3.getJSONObject(k).getString("channel"));
											map3.put("fiv", jsonArray3.getJSONObject(k).getString("username"));
											map3.put("six", jsonArray3.getJSONObject(k).getString("password"));
											data3.add(map3);
										}
									}
								}
								map2.put("two", data3);
								// Subregions with no kept device are left out, and the same check
								// on data2 leaves out regions with no kept subregion.
								if(data3!=null&&data3.size()>0){
									data2.add(map2);
								}
							}
							map.put("two", data2);
							if(data2!=null&&data2.size()>0){
								data.add(map);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (cpd.isShowing()) {
							cpd.dismiss();
						}
						// Returning here means neither code 0 nor code 5 is sent, so the list is
						// not bound or updated after a parse failure.
						handler.sendEmptyMessage(2);
						return;
					}
					// Code 0 hides the dialog and binds a new adapter; code 5 passes the list to
					// the adapter and hides the pull header.
					if (isFirst) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(5);
					}
				}
			}
		}).start();
	}
	protected void bindAdapter() {
		// Uses whatever list data refers to at this moment; later refreshes go through setData.
		adapter = new VideoAdapter(data, context);
		lv.setAdapter(adapter);
	}
	@Override
	public void onDownPullRefresh() {
		getInfo(false);
	}
	@Override
	public void onLoadingMore() {
		// No more pages are loaded, so the footer is just hidden again.
		lv.hideFooterView();
	}
	/**
	 * 退出
	 */
	public void history_back(View view) {
		this.finish();
	}
}
