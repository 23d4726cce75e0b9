/*
 * Builds the price-monitoring launcher grid and opens the chosen price screen when an item is
 * tapped. initView reads the stored user level and the "loginUser" intent extra to decide how many
 * entries of the parallel text and image arrays to show. It puts those entries into maps for
 * MainAdapter. A tap reads the tapped item's label back and passes it to setListener, which picks
 * the target activity by matching that label.
 */
package com.dalleto.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.adapter.MainAdapter;
import com.dalleto.application.ExitApplication;
import com.dalleto.pricemonitor.AverageActivity;
import com.dalleto.pricemonitor.ChartActivity;
import com.dalleto.pricemonitor.CountyMarketActivity;
import com.dalleto.pricemonitor.EnterpriseActivity;
import com.dalleto.pricemonitor.IndexActivity;
import com.dalleto.pricemonitor.NewsActivity;
import com.dalleto.pricemonitor.SubmissionActivity;
import com.dalleto.smartgrain.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 价格监测功能界面
 */
public class PriceMonitorActivity extends Activity {
	private GridView gv_lancher;
	private List<Map<String, Object>> data;
	private Map<String, Object> map;
	/**
	 * Labels are both shown in the grid and used as the keys that setListener matches, so renaming
	 * an entry here without changing setListener leaves its item doing nothing.
	 */
	private String[] text = { "分类价格", "平均价格", "综合指数", "分类指数", "同期指数", "布林走势",
			"区县行情", "企业信息", "信息动态", "价格采集" };
	/**
	 * Paired with text by index: image[i] is the icon for text[i], so both arrays must keep the
	 * same order and length.
	 */
	private int[] image = { R.drawable.jgjc_01, R.drawable.jgjc_02,
			R.drawable.jgjc_03, R.drawable.jgjc_04, R.drawable.jgjc_09,
			R.drawable.jgjc_05, R.drawable.main_07, R.drawable.jgjc_06,
			R.drawable.jgjc_07, R.drawable.jgjc_08 };
	private SharedPreferences sp_user;
	private String userlevel;
	
	private TextView tv_bottom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lancher);
		initView();
		ExitApplication.getInstance().addActivity(this);
	}

	private void initView() {
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		// The stored level goes through "0.##" so that a stored "5.0" becomes "5" and matches the
		// check below; a missing value defaults to "6.0", giving "6", and a non-numeric value
		// makes parseDouble throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("0.##");// 格式化小数
		userlevel = df.format(Double.parseDouble(sp_user.getString(
				"userlevel", "6.0")));
		gv_lancher = (GridView) findViewById(R.id.gv_lancher);
		data = new ArrayList<Map<String, Object>>();
		int len = 0;
		// A tourist login gets only the first six entries, from 分类价格 through 布林走势.
		if (getIntent().getStringExtra("loginUser")!=null) {
			if(getIntent().getStringExtra("loginUser").equals("tourist")){
				len = 6;
			}
		} else {
			// Level "5" gets all ten entries; any other level gets nine, which drops the last
			// entry, 价格采集 (price submission).
			if (userlevel.equals("5")) {
				len = text.length;
			} else {
				len = text.length -1;
			}
		}

		for (int i = 0; i < len; i++) {
			// A new map is made for each entry, under the keys "text" and "image", so that each
			// grid item keeps its own values.
			map = new HashMap<String, Object>();
			map.put("text", text[i]);
			map.put("image", image[i]);
			data.add(map);
		}
		MainAdapter adapter = new MainAdapter(data, this,
				"PriceMonitorActivity");
		gv_lancher.setAdapter(adapter);
		gv_lancher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch goes by the label in the item's tv_text view rather than by position,
				// because the number of items shown depends on the user level.
				LinearLayout layout  = (LinearLayout) view;
				TextView tv_text = (TextView) layout.findViewById(R.id.tv_text);
				setListener(tv_text.getText().toString());
			}
		});
		// The footer shows the stored user name, or nothing if none is saved, followed by the
		// shared bottom string resource.
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
	}

	/**
	 *  设置界面跳转监听
	 * @param name  功能名称
	 */
	protected void setListener(String name) {
		// ChartActivity serves four labels, which are told apart only by the "btmc" extra. 信息动态,
		// 价格采集 and 区县行情 open their screens with no extra, and a label that matches no branch does
		// nothing.
		if (name.equals("分类价格")) {//分类价格
			Intent intent = new Intent(PriceMonitorActivity.this,
					ChartActivity.class);
			intent.putExtra("btmc", "分类价格");
			startActivity(intent);
		} else if (name.equals("平均价格")) {//平均价格
			Intent intent = new Intent(PriceMonitorActivity.this,
					AverageActivity.class);
			intent.putExtra("btmc", "平均价格");
			startActivity(intent);
		} else if (name.equals("同期指数")) {//同期指数
			Intent intent = new Intent(PriceMonitorActivity.this,
					IndexActivity.class);
			intent.putExtra("btmc", "同期指数");
			startActivity(intent);
		} else if (name.equals("综合指数")) {//综合指数
			Intent intent = new Intent(PriceMonitorActivity.this,
					ChartActivity.class);
			intent.putExtra("btmc", "综合指数");
			startActivity(intent);
		} else if (name.equals("分类指数")) {//分类指数
			Intent intent = new Intent(PriceMonitorActivity.this,
					ChartActivity.class);
			intent.putExtra("btmc", "分类指数");
			startActivity(intent);
		} else if (name.equals("布林走势")) {//布林走势
			Intent intent = new Intent(PriceMonitorActivity.this,
					ChartActivity.class);
			intent.putExtra("btmc", "布林走势");
			startActivity(intent);
		} else if (name.equals("企业信息")) {//企业信息
			Intent intent = new Intent(PriceMonitorActivity.this,
					EnterpriseActivity.class);
			intent.putExtra("btmc", "企业信息");
			startActivity(intent);
		} else if (name.equals("信息动态")) {//信息动态
			Intent intent = new Intent(PriceMonitorActivity.this,
					NewsActivity.class);
			startActivity(intent);
		}else if (name.equals("价格采集")) {//价格采集
			Intent intent = new Intent(PriceMonitorActivity.this,
					SubmissionActivity.class);
			startActivity(intent);
		}
		else if (name.equals("区县行情")) {//区县行情
			Intent intent = new Intent(PriceMonitorActivity.this,
					CountyMarketActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 点击左上角返回按钮后回调方法
	 */
	public void history_back(View view) {
		// Closes this screen, so the user returns to the activity below it on the back stack.
		finish();
	}
}
