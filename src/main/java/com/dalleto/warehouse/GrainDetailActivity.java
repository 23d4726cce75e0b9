/*
 * Loads one grain temperature record for the id passed in the launching intent. It shows each
 * layer's average, maximum and minimum in a list and passes the full cell list to an OpenGL
 * renderer. A background thread fetches and parses the reply into item and list, derives x, y and
 * z, and then signals the handler. The handler calls count(), binds the adapter and calls drawTD()
 * on the UI thread. The list click listener and MyRenderer both get the control map that drawTD()
 * creates.
 */
package com.dalleto.warehouse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalleto.adapter.GrainDetailAdapter;
import com.dalleto.bean.JsonBean;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.opengl.MyRenderer;
import com.dalleto.opengl.TouchSurfaceView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.DataUtil;
import com.dalleto.util.GetServeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 粮情详情界面
 * 
 * @remark 使用opengl绘制三维立体温度图
 * 
 */

public class GrainDetailActivity extends Activity {

	private String TAG = "GrainDetailActivity";
	private Context context = GrainDetailActivity.this;
	private Map<String, Object> item, map;
	private List<String> list;
	private List<Map<String, Object>> data;
	private TextView tv_bottom;
	/**
	 * Maps layer numbers 1 to y - 1 to an on/off flag; drawTD() builds it, and the same map object
	 * is handed to MyRenderer.
	 */
	private Map<Integer, Boolean> control;
	private ListView lv;
	/**
	 * Set by getdata(): x * z is the number of cells in one layer, and y is the layer count plus
	 * one, so layers run from 1 to y - 1.
	 */
	private int x, y, z;
	private CustomProgressDialog cpd;
	private GLSurfaceView glView;
	private LinearLayout td;
	private SharedPreferences sp_user;
	private MyRenderer myRenderer;

	// 数据处理结束后发送消息
	Handler handler = new Handler() {
		// Runs on the UI thread; code 2 depends on getdata() having already set list, x, y and z
		// before it sent the message.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				cpd.show();
			} else if (msg.what == 1) {
				cpd.dismiss();
				Toast.makeText(context, "连接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				// 处理温度列表，求平均值、最大值和最小值
				count();

				// 绑定适配器
				GrainDetailAdapter adapter = new GrainDetailAdapter(data,
						context, y - 1);
				// The y - 1 passed above is the layer count; rows follow count(), which puts the
				// highest layer index first.
				lv.setAdapter(adapter);

				// 绘制三维数组
				drawTD();
				cpd.dismiss();
			} 
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grain_detail);

		initControls();

		// 获取列表数据
		getdata(getIntent().getStringExtra("id"));
	}

	/**
	 * 初始化各种控件
	 */
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(this).create();
		td = (LinearLayout) findViewById(R.id.lin_td);
		lv = (ListView) findViewById(R.id.list_temp);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position p stands for layer y - p - 1, the same reversed order count() uses:
				// with y = 5, row 0 toggles layer 4 and row 3 toggles layer 1.
				if (control.get(y - position - 1)) {
					control.put(y - position - 1, false);
				} else {
					control.put(y - position - 1, true);
				}
			}

		});

		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);

		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		// The footer shows the saved user name, or nothing when none is stored, followed by the
		// bottom string resource.
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
	}

	/**
	 * 获取列表数据
	 * 
	 * @param id
	 *            记录id
	 */
	private void getdata(final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 显示加载条
				handler.sendEmptyMessage(0);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("id", id));
				String result = new GetServeInfo(context).getDataFromServer(
						"/grainplat/graintemp_findJsonGrainTemp", params);

				if (result.equals("timeout")) {
					handler.sendEmptyMessage(1);
				} else {
					// 使用Gson解析返回的JSON数据
					Gson gson = new Gson();
					try {
						// The reply is parsed twice, once for each field; item carries the
						// dimensions and list holds the flat cell values.
						item = gson.fromJson(result, JsonBean.class).getItem();
						list = gson.fromJson(result, JsonBean.class).getList();
					} catch (JsonSyntaxException e) {
						// 无法解析的回复：与超时一样关闭对话框并提示
						handler.sendEmptyMessage(1);
						return;
					}

					// 将列表数据格式化
					for (int i = 0; i < list.size(); i++) {
						// Each value is reformatted in place with pattern "0.#" before any padding
						// is added.
						list.set(i, DataUtil.formatTemperature(list.get(i),
								"0.#"));
					}
					
					// 获取三维数组各维度长度
					double xx = (Double) item.get("x");
					double yy = (Double) item.get("y");
					double zz = (Double) item.get("z");
					// Gson reads JSON numbers in an untyped map as Double, hence the casts. The
					// axes are reassigned: item x gives x, item z plus one gives y, and item y
					// gives z. For item values 2, 3, 4 that yields x = 2, y = 5, z = 3.
					x = (int) xx;
					y = (int) zz + 1;
					z = (int) yy;

					// 防止数组越界
					Log.d(TAG, "list长度:" + list.size());
					Log.d(TAG, "总长度：" + (x * (y - 1) * z));
					// Pads a short list with formatted zeros up to x * (y - 1) * z cells, so the
					// per-layer reads in getAverage(), getMax() and getMin() stay in range; with
					// the example above that is 2 * 4 * 3 = 24. A list that is already long enough
					// is left unchanged.
					for (int i = list.size(); i < x * (y - 1) * z; i++) {
						list.add(i, DataUtil.formatTemperature("0", "0.#"));
					}

					handler.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	public Map<String, Object> getItem() {
		return item;
	}

	public List<String> getList() {
		return list;
	}

	/**
	 * 绘制三维数组
	 * 
	 * @remark 使用OpenGL ES技术绘制多面体
	 */
	private void drawTD() {
		control = new HashMap<Integer, Boolean>();

		// Every layer starts enabled; key 0 is never added.
		for (int i = 1; i < y; i++) {
			control.put(i, true);
		}

		// 新建OpenGL Surface 视图，并将其添加到主布局视图中
		myRenderer = new MyRenderer(x, y, z, list, control);
		glView = new TouchSurfaceView(GrainDetailActivity.this, myRenderer);
		glView.setRenderer(myRenderer);
		td.addView(glView);

	}

	/**
	 * 计算得到每一层的平均值、最大值和最小值
	 */
	public void count() {
		data = new ArrayList<Map<String, Object>>();

		// Table row k describes layer y - k, so the rows run from the highest layer down to layer
		// 1.
		for (int k = 1; k < y; k++) {
			map = new HashMap<String, Object>();
			map.put("controls", "第" + k + "层");
			map.put("averagetem", getAverage(y - k));
			map.put("maxtem", getMax(y - k));
			map.put("mintem", getMin(y - k));
			data.add(map);
		}
	}

	/**
	 * 获取每一层的平均值
	 * 
	 * @param k
	 *            对应列表的层号
	 * @return 单层平均值
	 */
	public String getAverage(int k) {
		double ava = 0;
		for (int i = 0; i < x * z; i++) {
			// Layer k covers list indices (k - 1) * x * z up to k * x * z - 1; with x = 2 and z =
			// 3, layer 2 reads indices 6 to 11.
			if(!list.get(((k - 1) * (x * z)) + i).equals("")) {
				ava += Double.parseDouble(list.get(((k - 1) * (x * z)) + i));
			}
		}
		// Blank entries add nothing to the sum but still count in the divisor of x * z.
		ava /= x * z;

		// Pattern "0.##" keeps at most two decimals, so 21.456 becomes 21.46.
		DecimalFormat df = new DecimalFormat("0.##");
		return String.valueOf(df.format(ava));
	}

	/**
	 * 获取每一层的最大值
	 * 
	 * @param k
	 *            对应列表的层号
	 * @return 单层最大值
	 */
	public String getMax(int k) {
		// Starts at -100, so a layer whose entries are all blank reports -100.
		double max = -100;
		for (int i = 0; i < x * z; i++) {
			if(!list.get(((k - 1) * (x * z)) + i).equals("")) {
				if (Double.parseDouble(list.get(((k - 1) * (x * z)) + i)) > max) {
					max = Double.parseDouble(list.get(((k - 1) * (x * z)) + i));
				}
			}
		}

		DecimalFormat df = new DecimalFormat("0.##");
		return String.valueOf(df.format(max));
	}

	/**
	 * 获取每一层的最小值
	 * 
	 * @param k
	 *            对应列表的层号
	 * @return 单层最小值
	 */
	public String getMin(int k) {
		// Starts at 100, so a layer whose entries are all blank reports 100.
		double min = 100;
		for (int i = 0; i < x * z; i++) {

			if(!list.get((k - 1) * (x * z) + i).equals("")) {
				if (Double.parseDouble(list.get(((k - 1) * (x * z)) + i)) < min) {
					min = Double
							.parseDouble(list.get(((k - 1) * (x * z)) + i));
				}
			}
		}

		DecimalFormat df = new DecimalFormat("0.##");
		return String.valueOf(df.format(min));
	}

	/**
	 * 返回功能处理
	 * 
	 * @param button
	 *            按钮视图
	 */
	public void history_back(View button) {
		finish();
	}
}
