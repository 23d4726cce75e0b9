/*
 * Lists the grain depots within the signed-in user's scope and opens the temperature screen for
 * the tapped depot. getInfo fetches the list on a worker thread using the role parameters from
 * UserManageUtil, fills data with name and id maps and then posts message 3. The handler runs on
 * the UI thread, where it shows or closes the progress dialog, reports failures and sets a
 * ClassifyAdapter on data. onCreate must call initialize before initSetting, because the fetch
 * uses cpd, data and userlevel.
 */
package com.dalleto.warehouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.ClassifyAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ClassifyActivity extends Activity {
	private Context context = this;
	private String TAG = "ClassifyActivity";
	
	/**
	 * Read once at start and used only to filter depots in getInfo.
	 */
	private String userlevel;
	private TextView tv_bt;
	private ListView lv_classify;
	/**
	 * Filled by the worker thread before message 3 is posted, then read by the adapter and by item
	 * clicks, whose position indexes it directly.
	 */
	private List<Map<String, Object>> data;
	private SharedPreferences sp_user;
	private CustomProgressDialog cpd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);

		initialize();
		initSetting();
		initListener();

	}

	/**
	 * 初始化
	 */
	private void initialize() {
		sp_user=getSharedPreferences("user_info", MODE_PRIVATE);
		userlevel=sp_user.getString("userlevel", "");
		
		cpd = new CustomProgressDialog.Builder(this).create();
		tv_bt = (TextView) findViewById(R.id.tv_bt);
		lv_classify = (ListView) findViewById(R.id.lv_classify);
		data = new ArrayList<Map<String, Object>>();
	}

	/**
	 * 设置信息
	 */
	private void initSetting() {
		tv_bt.setText("储备粮远程监管");
		getInfo();
	}

	/**
	 * 建立监听
	 */
	private void initListener() {
		lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d(TAG, "position:" + position);
				// Passes the tapped row's depot id and name, both of which getInfo stores in each
				// map.
				Intent intent=new Intent(context, GrainTemperatureActivity.class);
				intent.putExtra("id", (String)data.get(position).get("id"));
				intent.putExtra("title", (String)data.get(position).get("one"));
				startActivity(intent);
			}

		});
	}

	/**
	 * 发送请求获取数据
	 */
	private void getInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
                  handler.sendEmptyMessage(0);
                  
                  List<NameValuePair> params=new ArrayList<NameValuePair>();
                  UserManageUtil umu=new UserManageUtil(context);
                  umu.addParams(params);// 按用户角色添加参数
                  
				  GetServeInfo gsi=new GetServeInfo(context);
				  String json=gsi.getDataFromServer("/grainplat/graintemp_findlkInter", params);
				  // timeout and noMore are the marker replies; any other reply is parsed as rows.
				  if(json.equals("timeout")){
					  handler.sendEmptyMessage(1);
				  }else if(json.equals("noMore")){
					  handler.sendEmptyMessage(2);
				  }else{
					  List<rows> rows=rowsList.rowsOf(json);
					  if (rows == null) {
						  // 无法解析或没有rows的回复：与超时一样关闭对话框并提示
						  handler.sendEmptyMessage(1);
						  return;
					  }
					  for (rows r : rows) {
						// 用户级别为1或2时不显示编号为81的库点
						if(r.getGraindepotid().equals("81") && (userlevel.equals("1") || userlevel.equals("2"))){
							continue;
						}
				       	// Each kept depot becomes a map with its name under one and its id under
				       	// id.
				       	Map<String, Object> map=new HashMap<String, Object>();
			        	map.put("one", r.getKdmc());
			        	map.put("id", r.getGraindepotid());
					    data.add(map);
					}
					// Posted only after every row has been added, so the adapter receives the
					// whole list.
					handler.sendEmptyMessage(3);
				}
			}
			
		}).start();
		
	}
	
	/**
	 * Message 0 shows the dialog, 1 reports a timeout or an unreadable reply, 2 reports no data,
	 * and 3 binds the filled list.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				cpd.show();
				break;
			case 1:
				cpd.dismiss();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				cpd.dismiss();
				Toast.makeText(context, "暂无信息，请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				cpd.dismiss();
				lv_classify.setAdapter(new ClassifyAdapter(data, context));
				break;

			default:
				break;
			}
			
		}
		
	};

	/*
	 * 返回事件监听
	 */
	public void history_back(View view) {
		finish();
	}	
}
