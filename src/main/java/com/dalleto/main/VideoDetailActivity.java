/*
 * Shows the cameras of one site from the Intent extras: a single-choice list of names, and detail
 * fields for the chosen camera. initControls finds the views. initSetting reads "btmc" and "data",
 * fills the list from the "one" values and selects the first camera. showCamera and value strip
 * the label prefixes that the passed strings carry.
 */
package com.dalleto.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频详情：一个库点的摄像头。VideoAdapter 传入 Bundle Serializable "data"（摄像头列表，键 facid、
 * one=名称、two="IP：…"、thr="端口：…"、fou="通道：…"、fiv=用户名、six=密码）和 "btmc"（库点名称）。
 * 播放视频需要的设备与播放器不在本工程中，播放器的位置显示所选摄像头的名称、地址、端口和通道；
 * 下方列出全部摄像头，点击切换。
 */
public class VideoDetailActivity extends Activity {
	private TextView tv_btmc, tv_name, tv_ip, tv_port, tv_channel, tv_bottom;
	private ListView lv;
	private SharedPreferences sp_user;
	/** 摄像头列表 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_main);
		initControls();
		initSetting();
	}

	private void initControls() {
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_ip = (TextView) findViewById(R.id.tv_ip);
		tv_port = (TextView) findViewById(R.id.tv_port);
		tv_channel = (TextView) findViewById(R.id.tv_channel);
		lv = (ListView) findViewById(R.id.lv_video);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	private void initSetting() {
		tv_btmc.setText(getIntent().getStringExtra("btmc"));
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or a "data" extra that is not a List keeps the empty list, so the
		// screen shows no cameras instead of failing.
		Serializable extra = bundle == null ? null : bundle.getSerializable("data");
		if (extra instanceof List) {
			// Only the container type is checked here.
			data = (List<Map<String, Object>>) extra;
		}
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> camera : data) {
			names.add(value(camera, "one", ""));
		}
		lv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, names));
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCamera(position);
			}
		});
		// The guard avoids an index error from showCamera(0) when there are no cameras.
		if (!data.isEmpty()) {
			lv.setItemChecked(0, true);
			showCamera(0);
		}
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
	}

	/** Fills the detail fields from the camera at position, without the "IP：" style prefixes. */
	protected void showCamera(int position) {
		// position indexes data directly, because names was built in the same order.
		Map<String, Object> camera = data.get(position);
		tv_name.setText(value(camera, "one", ""));
		tv_ip.setText(value(camera, "two", "IP："));
		tv_port.setText(value(camera, "thr", "端口："));
		tv_channel.setText(value(camera, "fou", "通道："));
	}

	/** The value under key as text, with prefix removed from its start; null gives "". */
	private static String value(Map<String, Object> camera, String key, String prefix) {
		Object value = camera.get(key);
		if (value == null) {
			return "";
		}
		String text = String.valueOf(value);
		// Example: "端口：8000" with prefix "端口：" gives "8000". Text without the prefix comes back
		// unchanged, and an empty prefix skips the check.
		if (prefix.length() > 0 && text.startsWith(prefix)) {
			text = text.substring(prefix.length());
		}
		return text;
	}

	/**
	 * 退出
	 */
	public void history_back(View view) {
		finish();
	}
}
