/*
 * Shows a paged list of the user's push messages for one titled group, fetched on worker threads
 * and handed to the UI thread through a Handler that acts on numeric message codes. getInfo builds
 * page and row parameters from currentPage and PAGE_SIZE, parses the reply, and posts a code
 * telling the handler whether to bind a new adapter, append rows or replace them. Pull-down,
 * pull-up, a return to the screen and an "com.dalleto.updateUI" broadcast all go through getInfo.
 * Tapping an item, or launching from a notification, opens MessageActivity and reports that
 * message as read on a separate thread.
 */
package com.dalleto.warehouse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalleto.adapter.NoticeAdapter;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.main.MessageActivity;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends Activity implements OnRefreshListener {
	
	private String TAG = "NoticeActivity";
	/** context */
	private Context context = this;
	
	/**
	 * Refreshing list whose pull-down and pull-up gestures call onDownPullRefresh and
	 * onLoadingMore here, once initSetting registers this activity as its listener.
	 */
	private RefreshListView lv;
	/** adapter */
	private NoticeAdapter adapter;
	/** 从服务器获取的数据 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/** 当前页 */
	private int currentPage = 1;
	/** 每一页显示的记录条数 */
	private int PAGE_SIZE;
	/** 自定义进度条 */
	private CustomProgressDialog cpd;
	/** SharedPreferences */
	private SharedPreferences sp_user;
	/** 底部文字 */
	private TextView tv_bottom;
	/** 标题名称 */
	private TextView tv_btmc;
	/** 标题名称 */
	private String btmc;
	/** 广播接收器 */
	private MyBroadCastReceiver receiver;
	/** 第一次onResume时不刷新数据 */
	private int count = 0;
	
	// 新建一个Handler对象，来接收子线程发送过来的消息
	Handler handler = new Handler() {

		// Runs on the UI thread, so every change to data and the adapter happens here, never on
		// the worker threads that send the codes.
		@Override
		public void handleMessage(Message msg) {
			// Code 0 answers a first load: the received rows replace data and a fresh adapter is
			// bound around them.
			if (msg.what == 0) {// initData完成，更新dialog	
				cpd.dismiss();
				data = (List<Map<String, Object>>) msg.obj;
				bindAdapter();	
			} else if (msg.what == 1) {
				// Code 1 is sent only at the start of a first load, so the dialog shows only then.
				cpd.show();
			} else if (msg.what == 2) {
				// dialog of hint
				cpd.dismiss();
				// Both header and footer are hidden because either pull may have been running when
				// the timeout came.
				lv.hideHeaderView();
				lv.hideFooterView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				// A pull-up page is appended in place, so earlier pages stay and the list grows by
				// up to PAGE_SIZE rows.
				data.addAll((List<Map<String, Object>>) msg.obj);
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			} else if (msg.what == 4) {
				cpd.dismiss();
				lv.hideFooterView();
				lv.hideHeaderView();
				Toast.makeText(context, "暂无更多信息！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				// If the first load timed out no adapter was ever bound, so one is bound here
				// before the new data is set.
				data = (List<Map<String, Object>>) msg.obj;
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();//隐藏头部视图
			} else if (msg.what == 6) {
				// Code 6 comes from onResume or the broadcast and replaces the rows like a
				// pull-down, but no header is open to hide.
				data = (List<Map<String, Object>>) msg.obj;
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
			}
		}
		
	};
	
	/** 
	 * <p>Title: onCreate</p> 
	 * @param savedInstanceState 
	 * @see android.app.Activity#onCreate(android.os.Bundle) 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.enterprise_jgjc);
		initControls();
		// A notification launch starts MessageActivity on top before this list has loaded.
		if (isNotice()) {
			Log.d(TAG, "通知启动");
		}
		initSetting();
		// First load: it shows the progress dialog and, with an empty pull state, asks for page
		// currentPage (1) with PAGE_SIZE rows.
		getInfo(true, "");
	}

	/**
	 * Returns true and opens the message when the launching intent carries a "notification" extra;
	 * the alert text becomes the content and the "datestr" of the extra JSON the time.
	 */
	protected boolean isNotice() {
		// 接收通知启动
		if (getIntent().getStringExtra("notification") != null) { 	
			//打开自定义的Activity  
			Bundle bundle = getIntent().getExtras();
			Intent i = new Intent(context, MessageActivity.class);
			i.putExtra("content", bundle.getString(JPushInterface.EXTRA_ALERT));
			i.putExtra("time", getTime(bundle.getString(JPushInterface.EXTRA_EXTRA)));
			startActivity(i);
			
			// 获取messageid 保存状态
			Log.d(TAG, "EXTRA_MSG_ID：" + bundle.getString(JPushInterface.EXTRA_MSG_ID));
			setMessageState(bundle.getString(JPushInterface.EXTRA_MSG_ID));
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reads "datestr" from the extra JSON, e.g. {"datestr":"x"} gives "x"; an empty extra,
	 * unparsable JSON or a missing key gives "".
	 */
	private String getTime(String data) {
		String time;
		if (TextUtils.isEmpty(data)) {
			Log.i(TAG, "This message has no Extra data");
			return "";
		}

		try {
			JSONObject jsonObject = new JSONObject(data);
			time = jsonObject.optString("datestr");
		} catch (JSONException e) {
			Log.e(TAG, "Get message extra JSON error!");
			return "";
		}

		return time;
	}

	/** 初始化控件 */
	private void initControls() {
		cpd = new CustomProgressDialog.Builder(NoticeActivity.this).create();	
		PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		// On a notification launch the notification extra serves as the title, and it is also the
		// group title that getInfo matches in the reply.
		if (getIntent().getStringExtra("notification") != null) {
			btmc = getIntent().getStringExtra("notification"); 
		}
		else {
			btmc = getIntent().getStringExtra("btmc");
		}
		lv = (RefreshListView) findViewById(R.id.list_enterprise);
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		receiver = new MyBroadCastReceiver();
	}
	
	/** 初始化 */
	private void initSetting() {
		tv_btmc.setText(btmc);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
				// The list position is reduced by one before indexing data, so position 1 opens
				// data index 0.
				int pos = position - 1; 
				Log.d(TAG, "position:" + pos);
				toDetails(pos);
			}
		});
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
		// 注册广播接收器
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.dalleto.updateUI");
    	// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
    	// the activity.
    	registerReceiver(receiver, filter);
    	// 清空所有通知
    	JPushInterface.clearAllNotifications(getApplicationContext());
	}
	
	/** 根据网络获取信息 */
	public void getInfo(final boolean isFirst, final String pullState) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				if (isFirst) {
					handler.sendEmptyMessage(1);
				}			
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加userid
				params.add(new BasicNameValuePair("userid", sp_user.getString("userid", "")));
				// Pull-down and resume refetch everything loaded so far in one request: with
				// currentPage 3 and PAGE_SIZE 10 this asks for page 1 with 30 rows.
				if (pullState.equals("pullDown")) {
					// 添加page & rows
					params.add(new BasicNameValuePair("page", "1"));
					params.add(new BasicNameValuePair("rows", String.valueOf(currentPage * PAGE_SIZE)));
				} else if (pullState.equals("resume")) { // 更新所有数据
					params.add(new BasicNameValuePair("page", "1"));
					params.add(new BasicNameValuePair("rows", String.valueOf(currentPage * PAGE_SIZE)));
				}
				else {
					// 添加page & rows
					params.add(new BasicNameValuePair("page", String.valueOf(currentPage)));
					params.add(new BasicNameValuePair("rows", String.valueOf(PAGE_SIZE)));
				}
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer("/grainplat/sysMessage_findSysMessageReadByUserId", params);	
				// onLoadingMore raised currentPage before this request, so a failed pull-up lowers
				// it again and the next attempt asks for the same page.
				if (result.equals("timeout")) {
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(2);//通知handler处理超时
				} else if (result.equals("noMore")) {
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(4);//通知handle关闭进度条，隐藏脚布局
				} else {
					// A reply with no group of this title gives no rows. The rows go to the
					// handler, which puts them into data on the UI thread.
					JSONArray json = new JSONArray();
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					try {
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							// The reply is an array of groups with "title" and "rows"; only the
							// first group whose title equals btmc is used.
							if (jsonArray.getJSONObject(i).getString("title").equals(btmc)) {
								json = new JSONArray(result).getJSONObject(i).getJSONArray("rows");
								break;
							}
						}
						// Each row maps to keys one (message), two (pushstr), thr (isyd) and
						// messageid, which the adapter and toDetails read.
						for (int i = 0; i < json.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("one", json.getJSONObject(i).getString("message"));
							map.put("two", json.getJSONObject(i).getString("pushstr"));
							map.put("thr", json.getJSONObject(i).getString("isyd"));
							map.put("messageid", json.getJSONObject(i).getString("messageid"));
							list.add(map);
						}					
					} catch (JSONException e) {
						e.printStackTrace();
					}				
					// An initial load binds a new adapter. Other loads reuse the adapter (binding one
					// if the first load failed) and only swap its data.
					if (isFirst) {
						handler.obtainMessage(0, list).sendToTarget();//通知handler初始化
					} else if (pullState.equals("pullUp")) {
						handler.obtainMessage(3, list).sendToTarget();//通知handler执行上拉
					} else if (pullState.equals("pullDown")) {
						handler.obtainMessage(5, list).sendToTarget();//通知handler执行下拉
					} else if (pullState.equals("resume")) {		
						handler.obtainMessage(6, list).sendToTarget();//通知handler更新数据
					}	
				}
			}		
		}).start();
	}
	
	/** 绑定适配器 */
	protected void bindAdapter() {
		adapter = new NoticeAdapter(data, context);
		lv.setAdapter(adapter);
	}
	
	/** 下拉刷新时调用该方法 */
	@Override
	public void onDownPullRefresh() {
		getInfo(false, "pullDown");
	}

	/** 上拉加载时调用该方法  */
	@Override
	public void onLoadingMore() {
		// With fewer rows than one page, e.g. 7 when PAGE_SIZE is 10, no further page is requested
		// and the footer is just hidden.
		if (data.size() < PAGE_SIZE) {
			lv.hideFooterView();
		} else {
			// The page is raised before the request; getInfo lowers it again on timeout or
			// "noMore".
			currentPage++;
			getInfo(false, "pullUp");
		}
	} 

	/** 跳转到明细页面 */
	protected void toDetails(int position) {
		// The detail screen gets the row's message as content and its pushstr as time.
		Intent intent = new Intent(context, MessageActivity.class);
		intent.putExtra("content", (String) data.get(position).get("one"));
		intent.putExtra("time", (String) data.get(position).get("two"));
		startActivity(intent);
		// 保存状态
		Log.d(TAG, "messageid：" + data.get(position).get("messageid"));
		setMessageState((String) data.get(position).get("messageid"));
	}

	/** 保存消息状态 */
	private void setMessageState(final String messageid) {
		// Posts userid and messageid to the read-status path on a separate thread; the outcome is
		// only logged and nothing on screen changes.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加userid
				params.add(new BasicNameValuePair("userid", sp_user.getString("userid", "")));
				params.add(new BasicNameValuePair("messageid", messageid));
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer("/grainplat/sysMessage_saveMessageRead", params);	
				if (result.equals("timeout")) {
					Log.d(TAG, "保存信息状态:超时");
				} else if (result.equals("noMore")) {
					Log.d(TAG, "保存信息状态:异常");
				} else {
					Log.d(TAG, "保存信息状态:成功");
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume follows onCreate, which already started a load, so only later returns
		// to the screen reload the list.
		if (count != 0) {
			getInfo(false, "resume");
		}
		count++;
		Log.d(TAG, "onResume:" + count);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "解除广播的注册");
		// Pairs with registerReceiver in initSetting.
		unregisterReceiver(receiver);
	}

	public void history_back(View v) {
		finish();
	}	
	
	class MyBroadCastReceiver extends BroadcastReceiver { 
         @Override
         public void onReceive(Context context, Intent intent) { 
        	 // 更新UI
        	 Log.d(TAG, "接受到广播，更新UI");
        	 // An "com.dalleto.updateUI" broadcast triggers the same full reload as returning to
        	 // the screen.
        	 getInfo(false, "resume");
         }
	}
}
