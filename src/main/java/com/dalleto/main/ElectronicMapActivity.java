/*
 * Loads per-type company statistics on a worker thread and shows them in a list whose rows open on
 * tap. getInfo posts handler codes: 1 shows the progress dialog, then either 2 or 3 with a toast,
 * or it builds one map per row into data and posts 0. Code 0 binds a new ElecAdapter on the main
 * thread. initControls must run before getInfo because the handler uses cpd and lv.
 */
package com.dalleto.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.ElecAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 电子地图：按企业类型统计的企业数量、占地面积和仓容。每行的 详情 打开该类型的 EnterpriseActivity
 * （ElecAdapter 处理），点击一行展开或收起它的统计数字。
 */
public class ElectronicMapActivity extends Activity {
	private Context context = this;
	private SharedPreferences sp_user;
	private TextView tv_btmc, tv_bottom;
	private ListView lv;
	private ElecAdapter adapter;
	/**
	 * The worker replaces this list as a whole, and the main thread reads it only after code 0.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private CustomProgressDialog cpd;

	/**
	 * Codes: 0 rows loaded, bind; 1 show progress; 2 timeout; 3 no data.
	 */
	Handler handler = new Handler() {
		// Runs on the main thread, so all dialog and list changes happen here, not on the worker.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Code 1 is queued before 0, so the dialog is normally showing; the check covers
				// the case where it was already closed.
				if (cpd.isShowing()) {
					cpd.dismiss();
				}
				bindAdapter();
			} else if (msg.what == 1) {
				cpd.show();
			} else if (msg.what == 2) {
				cpd.dismiss();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				cpd.dismiss();
				Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronic_map_main);
		initControls();
		getInfo();
	}

	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_btmc.setText("电子地图");
		lv = (ListView) findViewById(R.id.lv_elec);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A plain ListView has no header row, so position is the data index. A second tap
				// on the open row closes it.
				if (adapter.getShowItemMenu() == position) {
					adapter.setShowItemMenu(-1);
				} else {
					adapter.setShowItemMenu(position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		// The stored user name, or an empty string, followed by the bottom string resource.
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
	}

	/** Loads the statistics on a worker thread and reports through the handler. */
	public void getInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker only posts codes, so the dialog shows on the main thread and always
				// before the outcome message.
				handler.sendEmptyMessage(1);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				new UserManageUtil(context).addParams(params);
				String result = new GetServeInfo(context).getDataFromServer(
						"/grainplat/company_findCompTypeStatistics", params);
				// GetServeInfo reports failures as the marker strings "timeout" and "noMore"
				// instead of throwing.
				if (result.equals("timeout")) {
					handler.sendEmptyMessage(2);
					return;
				} else if (result.equals("noMore")) {
					handler.sendEmptyMessage(3);
					return;
				}
				ArrayList<rows> infos = rowsList.rowsOf(result);
				// A null or empty parse is treated the same as "noMore".
				if (infos == null || infos.isEmpty()) {
					handler.sendEmptyMessage(3);
					return;
				}
				// "0.##" keeps up to two decimals and drops trailing zeros: 1234.5 gives "1234.5"
				// and 12.0 gives "12".
				DecimalFormat df = new DecimalFormat("0.##");
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (rows info : infos) {
					Map<String, Object> map = new HashMap<String, Object>();
					// ElecAdapter picks the icon by comptypeid (Integer) and passes "one" to
					// EnterpriseActivity as its title.
					map.put("comptypeid", Integer.valueOf(info.getComptypeid()));
					map.put("one", info.getComptypename());
					// A null count is shown as 0 companies.
					map.put("two", "共" + (info.getCount() == null ? "0" : info.getCount()) + "家");
					map.put("thr", "占地面积：" + df.format(info.getZdmj()));
					map.put("fou", "设计仓容：" + df.format(info.getSjcr()));
					map.put("fiv", "实际仓容：" + df.format(info.getShjcr()));
					map.put("six", "有效仓容：" + df.format(info.getYxcr()));
					map.put("sev", "粮油库存：" + df.format(info.getQuantity()));
					list.add(map);
				}
				// data is assigned before code 0 is sent, so bindAdapter sees the new list.
				data = list;
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	protected void bindAdapter() {
		// A new adapter on every load, so any open row is closed again.
		adapter = new ElecAdapter(data, context);
		lv.setAdapter(adapter);
	}

	/**
	 * 退出
	 */
	public void history_back(View view) {
		// Takes a View so it can serve as a click handler; it closes the screen.
		finish();
	}
}
