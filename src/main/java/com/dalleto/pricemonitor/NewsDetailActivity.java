/*
 * Shows the price details of one weekly report, named by the "reportid" and "btmc" extras that
 * NewsActivity passes. getData fetches every row in one request on a worker thread, formats each
 * row into display strings and stores them in data. It then signals handler: 0 binds the adapter
 * after the first load, 5 refreshes after a pull-down, 1 shows the progress dialog, and 2 reports
 * a timeout or parse error. Tapping a row toggles which row the adapter shows expanded. There is
 * no paging, so load-more only hides the footer.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.NewsDetailAdapter;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class NewsDetailActivity extends Activity implements
		OnRefreshListener {

	private String TAG = "NewsDetailActivity";

	private Context context = this;
	private SharedPreferences sp_user;
	private TextView tv_bottom;
	private TextView tv_btmc;
	private RefreshListView lv;
	private NewsDetailAdapter adapter;
	/**
	 * Each successful fetch replaces this with a new list; each map holds the grain name under
	 * "one" and seven formatted price strings under "two" to "eig".
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private CustomProgressDialog cpd;

	/**
	 * Built on the main thread, so messages from getData's thread are handled where views may be
	 * changed.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (cpd.isShowing()) {
					// 关闭进度条
					cpd.dismiss();
				}
				// Binds the adapter over the data list that getData filled before sending this
				// message.
				bindAdapter();
			} else if (msg.what == 1) {
				cpd.show();
			} else if (msg.what == 2) {
				// 提醒用户连接超时
				cpd.dismiss();
				lv.hideHeaderView();
				Toast.makeText(context, "连接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				// A pull-down can come after a failed first load, when no adapter exists yet.
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				// 重置顶部状态条
				lv.hideHeaderView();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.enterprise_jgjc);

		initControls();
		
		getData(getIntent().getStringExtra("reportid"), true);
	}

	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		// The title is the report title the list screen passed as "btmc".
		tv_btmc.setText(getIntent().getStringExtra("btmc"));
		tv_btmc.setTextSize(18);
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				position--;
				Log.d(TAG, "position:" + position);
				
				// Tapping the row that is already open closes it by setting -1, and tapping
				// another row opens that one, so at most one row is expanded.
				if(adapter.getShowItemMenu() == position){
					adapter.setShowItemMenu(-1);
				}else{
					adapter.setShowItemMenu(position);
				}
				adapter.notifyDataSetChanged();
			}
		});

		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		tv_bottom
				.setText(sp_user.getString("name", "")+ getResources().getString(R.string.bottom));
		
	}

	private void getData(final String reportid, final boolean isFirst){
		new Thread(new Runnable(){
			@Override
			public void run() {
				if (isFirst) {
					handler.sendEmptyMessage(1);
				}
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Only the report id is sent, and the reply is not paged.
				params.add(new BasicNameValuePair("facWeeklyReportDetail.weeklyreportid", reportid));
				
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer("/grainplat/facWeeklyReportDetail_findWeeklyReportDetail", params);
				
				if (result.equals("timeout")) {
					handler.sendEmptyMessage(2);
				} else {
					try {

						// "0.##" keeps at most two decimals and drops trailing zeros: 2.5 prints
						// as 2.5, 3.456 as 3.46 and 4.0 as 4.
						DecimalFormat df = new DecimalFormat("0.##");
						// The field points to a fresh list at once, while the adapter keeps its
						// old list until message 0 binds the new one or message 5 sets it.
						data = new ArrayList<Map<String, Object>>();
						JSONArray jsonArray = new JSONArray(result);
						// A missing or non-numeric field throws JSONException, which drops the
						// whole reply rather than one row.
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", jsonArray.getJSONObject(i)
									.getString("grainname"));
							map.put("two","单价："
									+ df.format(jsonArray.getJSONObject(i).getDouble("this_week_price")) + "元/千克");
							map.put("thr", "比上周："+ df.format(jsonArray.getJSONObject(i).getDouble("adju_week_prc_gap")) + "元");
							map.put("fou", "比上周：" + df.format(jsonArray.getJSONObject(i).getDouble("adju_week_ratio")) + "%");
							map.put("fiv", "比上月："+ df.format(jsonArray.getJSONObject(i).getDouble("adju_mon_prc_gap")) + "元");
							map.put("six", "比上月：" + df.format(jsonArray.getJSONObject(i).getDouble("adju_mon_ratio")) + "%");
							map.put("sev", "比上年："+ df.format(jsonArray.getJSONObject(i).getDouble("adju_year_prc_gap")) + "元");
							map.put("eig",	"比上年：" + df.format(jsonArray.getJSONObject(i).getDouble("adju_year_ratio")) + "%");
							
							data.add(map);
						}

						if (isFirst) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(5);
						}

					} catch (JSONException e) {
						// A parse error is reported like a timeout, which closes the progress
						// dialog and the pull-down header.
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}
		}).start();
	}
	
	protected void bindAdapter() {
		adapter = new NewsDetailAdapter(data, context);
		lv.setAdapter(adapter);
	}

	@Override
	public void onDownPullRefresh() {
		// Pull-down repeats the same request with isFirst false, so no progress dialog shows and
		// message 5 refreshes the list.
		getData(getIntent().getStringExtra("reportid"), false);
	}

	@Override
	public void onLoadingMore() {
		// The details come in one reply, so there is nothing more to load and the footer is simply
		// hidden.
		lv.hideFooterView();
	}

	public void history_back(View v) {
		finish();
	}
}
