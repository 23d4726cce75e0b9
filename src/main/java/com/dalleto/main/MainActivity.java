/*
 * Shows the home screen: a grid of feature tiles picked by login mode and the stored user level
 * and id, filtered in onResume by on/off flags saved in the "main" preferences, with each tap
 * sending the user to a screen chosen by the tile's label. onCreate may first forward a
 * notification launch to NoticeActivity, then binds views, loads the logo, registers the update
 * broadcast receiver, sets JPush tags and starts a version check. Worker threads fetch server
 * data, write shared fields (data2, version, appSize, content, appUrl) and then post a message
 * code to the single handler, which does all UI and JPush work. The back key asks for
 * confirmation, then clears preferences and exits.
 */
package com.dalleto.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalleto.adapter.MainAdapter;
import com.dalleto.application.ExitApplication;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CircleImageView;
import com.dalleto.custom.TextViewDialog;
import com.dalleto.popup.PopupInterface;
import com.dalleto.popup.TitlePopup;
import com.dalleto.smartgrain.R;
import com.dalleto.util.ExampleUtil;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.LocalUtil;
import com.dalleto.util.VersionUtil;
import com.dalleto.warehouse.NoticeActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Besides logging, this value is written to the "push" preferences under "activity" in onStart
	 * to mark this screen as in the foreground.
	 */
	private String TAG = "MainActivity";
	private Context context = this;

	private SharedPreferences sp_server;
	private SharedPreferences sp_main;
	private SharedPreferences sp_user;
	private SharedPreferences sp_push;

	private CircleImageView civ_title;
	private TextView tv_bottom;
	private TextView tv_time;

	private ImageView iv_message;
	private RelativeLayout rl_message;
	private TitlePopup titlePopup;
	/**
	 * Rebuilt on a worker thread by setPopupData and read on the UI thread by setNotice after
	 * message 3.
	 */
	private List<Map<String, Object>> data2;

	/**
	 * Set only by checkVersion when the server is newer; getVersionInfo then looks for the row
	 * with this exact version.
	 */
	private String version;// 版本号
	private String appSize;// app容量
	private String appUrl;// 下载的app地址
	private String content;// 更新内容

	private SharedPreferences sp_version;

	/**
	 * Kept apart from the codes 0, 2, 3 and 4 that handleMessage also handles.
	 */
	private static final int MSG_SET_TAGS = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// When this returns true NoticeActivity is started, but this activity still finishes its
		// setup and stays below it in the stack.
		if (isNotice()) {
			Log.d(TAG, "通知启动");
		}
		initialize();
		initSetting();
		setTags();
		checkVersion();
		ExitApplication.getInstance().addActivity(this);
	}

	private void initialize() {
		sp_server = getSharedPreferences("server", MODE_PRIVATE);
		sp_main = getSharedPreferences("main", MODE_PRIVATE);
		sp_user = getSharedPreferences("user_info",MODE_PRIVATE);
		sp_push = getSharedPreferences("push", MODE_PRIVATE);
		sp_version = getSharedPreferences("version", MODE_PRIVATE);
		tv_time = (TextView) findViewById(R.id.tv_time);
		gv_main = (GridView) findViewById(R.id.gv_main);
		/* 通过sp中userlevel等级判定不同用户显示功能 */
		if(getIntent().getStringExtra("loginUser")!=null){
			// Tourists get two tiles: a blank first tile whose image is the transparent colour
			// value, and price monitoring.
			if(getIntent().getStringExtra("loginUser").equals("tourist")){
			text = new String[] { "", "价格监测" };
			image = new int[] {getResources().getColor(R.color.transparent), R.drawable.main_02 };
			flag = new boolean[] { true, true };
			}
		}else{
			// Level 3 with id "64" gets six tiles, without the inbound/outbound and emergency
			// entries.
			if(sp_user.getString("userlevel", "").equals("3")&sp_user.getString("id", "").equals("64")){
				text = new String[] { "电子地图", "仓储管理", "收储可视化", "价格监测", "综合决策", "系统设置"  };
				image = new int[] {R.drawable.main_01, R.drawable.main_03, R.drawable.main_05, R.drawable.main_02, R.drawable.main_04,R.drawable.main_09};
				// Entries line up with text by position; onResume may overwrite them from the
				// saved flag string and reads only the first text.length entries.
				flag = new boolean[] { true, true, true, true, true, true,true };
			}else{
			text = new String[] { "电子地图", "仓储管理", "收储可视化", "价格监测", "综合决策", "出入库信息", "应急保障", "系统设置" };
			image = new int[] { R.drawable.main_01, R.drawable.main_03, R.drawable.main_05,R.drawable.main_02, R.drawable.main_04, R.drawable.main_11,R.drawable.main_10, R.drawable.main_09};
			flag = new boolean[] { true, true, true, true, true, true, true,true, true };
			}
		}
		civ_title = (CircleImageView) findViewById(R.id.civ_title);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);

		// 通知窗口
		rl_message = (RelativeLayout) findViewById(R.id.rl_message);
		iv_message = (ImageView) findViewById(R.id.iv_message);
		// Created here but registered in initSetting, so initialize must run first or
		// registerReceiver gets null.
		receiver = new MyBroadCastReceiver();
	}

	private void initSetting() {
		// 设置logo
		String imaUrl = "http://" + sp_server.getString("ip", getString(R.string.ip))
				+ ":" + sp_server.getString("port", getString(R.string.port))
				+ "//grainplat/images/app/applogo.jpg";
		// The home image shows while loading and on failure; the bitmap is cached in memory and on
		// disk, and RGB_565 uses 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_image)
				.showImageOnFail(R.drawable.home_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imaUrl, civ_title, options);

		// 设置用户名
		tv_bottom.setText(sp_user.getString("name",
				"") + getResources().getString(R.string.bottom));
		// 注册广播
		IntentFilter filter = new IntentFilter("com.dalleto.updateUI");
		// Unregistered in onDestroy; each matching broadcast calls setPopupData again.
		registerReceiver(receiver, filter);
	}

	/* 通知窗口数据 */
	public void setPopupData() {
		// The request runs off the main thread; only the parsed list crosses back, through message
		// 3.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				/* 获取上传参数 */
				params.add(new BasicNameValuePair("userid", sp_user.getString("userid", "")));
				// Asks for page 1 with rows set to 1, but every element of the returned array is
				// still parsed.
				params.add(new BasicNameValuePair("page", String.valueOf(1)));
				params.add(new BasicNameValuePair("rows", String.valueOf(1)));
				/* 网络获取二次解析数据 */
				String result = new GetServeInfo(context)
						.getDataFromServerTwo(
								"/grainplat/sysMessage_findSysMessageReadByUserId",
								params);
				/* 判断数据 */
				if (result.equals("timeout")) {
					Log.d(TAG, "获取通知窗口数据-超时");
					return;
				} else if (result.equals("noMore")) {
					Log.d(TAG, "获取通知窗口数据-异常");
					return;
				} else {
					Log.d(TAG, "获取通知窗口数据-成功");
					/* 数据解析 */
					try {
						// A new list replaces data2 before parsing; if parsing throws, no message
						// 3 is sent and the popup is not rebuilt.
						data2 = new ArrayList<Map<String, Object>>();
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							// Every item gets the same icon; "isyd" stays a string and setNotice
							// compares it with "0".
							map.put("image", R.drawable.hah);
							map.put("text",
									jsonArray.getJSONObject(i).getString(
											"title"));
							map.put("isyd",
									jsonArray.getJSONObject(i).getString("isyd"));
							data2.add(map);
						}
						handler.sendEmptyMessage(3);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.d(TAG, "解析通知窗口数据异常");
						return;
					}
				}
			}
		}).start();
	}

	/* 通知窗口 */
	protected void setNotice() {
		// A new popup is built on every refresh, and the click listeners below are replaced to use
		// it.
		titlePopup = new TitlePopup(context, data2);
		boolean isRead = true;
		// The badge shows if any item has isyd "0"; an empty list leaves isRead true, so the badge
		// is hidden.
		for (int i = 0; i < data2.size(); i++) {
			if (data2.get(i).get("isyd").equals("0")) {
				isRead = false;
				break;
			}
		}
		if (isRead) {
			iv_message.setVisibility(View.GONE);
		} else {
			iv_message.setVisibility(View.VISIBLE);
		}
		rl_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});
		titlePopup.setOnItemPopupListener(new PopupInterface() {
			@Override
			public void onItemPopupListener(int position) {
				Log.d(TAG, "position:" + position);
				Intent intent = new Intent(context, NoticeActivity.class);
				// The item title is passed as "btmc" when present; otherwise NoticeActivity starts
				// without it.
				if (data2.get(position).get("text") != null) {
					intent.putExtra("btmc", (String) data2.get(position).get("text"));
				}
				startActivity(intent);
			}
		});
	}

	/* 设置标签 */
	private void setTags() {
		String userlevel = sp_user.getString("userlevel", "");
		String cityid = sp_user.getString("cityid", "");
		String countyid = sp_user.getString("countyid", "");
		String companyid = sp_user.getString("companyid", "");
		String tag = "";
		// Example: level 4, countyid "12", cityid "3" gives
		// "countyuser12,countyalluser12,cityalluser3". Levels other than 3, 4 and 5 leave the tag
		// empty, so setTag stops before calling JPush.
		if (userlevel.equals("3")) {
			tag = "cityuser" + cityid + ",cityalluser" + cityid;
		} else if (userlevel.equals("4")) {
			tag = "countyuser" + countyid + ",countyalluser" + countyid
					+ ",cityalluser" + cityid;
		} else if (userlevel.equals("5")) {
			tag = "companyuser" + companyid + ",countyalluser" + countyid
					+ ",cityalluser" + cityid;
		}
		Log.d(TAG, "tag:" + tag);
		setTag(tag);
	}

	private void setTag(String tag) {
		// 检查 tag 的有效性
		if (TextUtils.isEmpty(tag)) {
			Log.d(TAG, "极光tags无效");
			return;
		}
		// ","隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		// LinkedHashSet keeps the order of the string and drops duplicates.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// One invalid item aborts the whole set, so no tags are sent.
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Log.d(TAG, "极光tag不合法");
				return;
			}
			tagSet.add(sTagItme);
		}
		Log.d(TAG, "tagSet:" + tagSet);
		// 交给handler调用JPush API设置Tag
		handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	/**
	 * Code 0 means success; on 6002, the same tags are posted again after 60000 ms if the device
	 * is connected; any other code is only logged.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					handler.sendMessageDelayed(
							handler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	/* 判断是否推送启动应用程序 */
	protected boolean isNotice() {
		// Only the two notice categories are forwarded; any other value falls through and returns
		// false.
		if (getIntent().getStringExtra("notification") != null) {
			String notification = getIntent().getStringExtra("notification");
			if (notification.equals("系统通知") || notification.equals("粮情通知")) {
				Intent i = new Intent(context, NoticeActivity.class);
				// 传递类别进入通知列表界面
				i.putExtra("btmc", notification);
				// 传递notification进入其他界面
				i.putExtra("notification", notification);
				// 将全部附加信息通过Intent对象进行传递
				i.putExtras(getIntent().getExtras());
				startActivity(i);
				return true;
			}
		}
		return false;
	}

	private GridView gv_main;

	private Map<String, Object> map;
	private List<Map<String, Object>> data;
	private MainAdapter adapter;
	private String[] text;
	private int[] image;
	private boolean[] flag;

	/* gridview的item点击事件 */
	protected void setListener(String itemName) {
		Log.d(TAG, itemName);
		if (itemName.equals("电子地图")) {
			Intent intent = new Intent(this, ElectronicMapActivity.class);
			startActivity(intent);
		} else if (itemName.equals("价格监测")) {
			Intent intent = new Intent(this, PriceMonitorActivity.class);
			// Only price monitoring is told that the user is a tourist.
			if(getIntent().getStringExtra("loginUser")!=null){
				if(getIntent().getStringExtra("loginUser").equals("tourist")){
					intent.putExtra("loginUser", "tourist");
				}
			}
			startActivity(intent);
		} else if (itemName.equals("仓储管理")) {
			Intent intent = new Intent(this, WarehouseActivity.class);
			intent.putExtra("btmc", "仓储管理");
			startActivity(intent);
		} else if (itemName.equals("综合决策")) {
			Intent intent = new Intent(this, WarehouseActivity.class);
			intent.putExtra("btmc", "综合决策");
			startActivity(intent);
		} else if (itemName.equals("收储可视化")) {
			Intent intent = new Intent(this, VideoActivity.class);
			startActivity(intent);
		} else if (itemName.equals("出入库信息")) {
			Intent intent = new Intent(this, WarehouseActivity.class);
			intent.putExtra("btmc", "出入库信息");
			startActivity(intent);
		} else if (itemName.equals("应急保障")) {
			Intent intent = new Intent(this, WarehouseActivity.class);
			intent.putExtra("btmc", "应急保障");
			startActivity(intent);
		} else if (itemName.equals("系统设置")) {
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}

	}
	
	protected void checkVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Type "2" is also the apptype that getVersionInfo matches.
				params.add(new BasicNameValuePair("apptype", "2"));
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataNoLogin(
						getResources().getString(R.string.soft_find_version),
						params);
				// A non-JSON result, such as a timeout string, throws here, so no message is sent
				// and "isNew" keeps its old value.
				try {
					String serverVersion = new JSONObject(result)
							.getString("version");
					String localVersion = LocalUtil.getLocalVersion(context);
					// Both version strings are turned into integers through LocalUtil so they can
					// be compared numerically.
					int serverVersionCode = LocalUtil
							.convertIntVersion(serverVersion);
					int localVersionCode = LocalUtil
							.convertIntVersion(localVersion);
					Log.d(TAG, "serverVersionCode:" + serverVersionCode
							+ "  localVersionCode:" + localVersionCode);
					if (serverVersionCode > localVersionCode) {
						// 发现服务器新版本号
						version = serverVersion;
						// version is written before the message, so getVersionInfo, which message
						// 0 starts, can match against it.
						handler.sendEmptyMessage(0);
					} else {
						Log.d(TAG, "已经是最新版本");
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					Log.d(TAG, "检测版本的json数据异常");
				}
			}
		}).start();
	}

	protected void getVersionInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataLogin(getResources().getString(
						R.string.soft_version_info), null);
				ArrayList<rows> infos = rowsList.rowsOf(result);
				// 超时或返回错误信息时不弹出更新框
				if (infos == null) {
					return;
				}
				for (rows info : infos) {
					// If no row matches, content, appSize and appUrl keep their previous values,
					// which are null on the first run, and message 2 is still sent.
					if (info.getApptype().equals("2") && info.getVersion().equals(version)) {
						content = info.getVersioninfo();
						if (content != null) {
							// Turns the literal two-character sequence backslash-n into real line
							// breaks for the dialog.
							content = content.replace("\\n", "\n");
						}
						appSize = info.getAppsize();
						appUrl = info.getUrl();
						break;
					}
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Built on the main thread with the no-argument constructor, so it uses the main looper and
	 * handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Records in the "version" preferences that a newer version exists; message 4 sets
				// it to false and exit clears it.
				sp_version.edit().putBoolean("isNew", true).commit();
				getVersionInfo();
				break;
			case 2:
				VersionUtil vu = new VersionUtil(context);
				vu.showVersionDialog(version, appSize, content, appUrl);
				break;
			case 3:
				setNotice();
				break;
			case 4:
				sp_version.edit().putBoolean("isNew", false).commit();
				break;
			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				// The object is the tag set posted by setTag, the retry callback or the exit path,
				// which posts an empty set.
				JPushInterface.setTags(context, (Set<String>) msg.obj,
						mTagsCallback);
				break;
			default:
				break;
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first press shows the dialog; repeated events from a held key are ignored.
			if (event.getRepeatCount() == 0) {
				TextViewDialog.Builder builder = new TextViewDialog.Builder(this);
				builder.setTitle("退出");
				builder.setMessage("    确定要退出吗？");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 判断是否保存密码
								boolean isSave = getSharedPreferences(
										"user_info",
										MODE_PRIVATE).getBoolean("save", true);
								// 如果没有保存密码，则清楚数据
								if (!isSave) {
									Log.d(TAG, "未保存，清楚数据");
									getSharedPreferences("user_info",
											MODE_PRIVATE).edit().clear()
											.commit();
									// The static credentials on GetServeInfo are cleared along
									// with the stored user data.
									GetServeInfo.typedUsername = null;
									GetServeInfo.typedPassword = null;
									getSharedPreferences("main", MODE_PRIVATE)
											.edit().clear().commit();
									sp_server
											.edit()
											.remove("name").commit();
									// An empty set is posted to the handler, so JPush setTags is
									// called with no tags.
									Set<String> tagSet = new LinkedHashSet<String>();
									handler.sendMessage(handler.obtainMessage(
											MSG_SET_TAGS, tagSet));
								}
								// Push and version preferences are cleared whether or not the
								// password was saved.
								sp_push.edit().clear().commit();
								sp_version.edit().clear().commit();
								dialog.dismiss();
								ExitApplication.getInstance().exit();
							}
						});
				builder.create().show();
			}
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "-->onStart");
		// onStop overwrites this with "OtherActivity" and onDestroy clears the "push" preferences,
		// so the value names this screen only while it is started.
		SharedPreferences.Editor editor = sp_push.edit();
		editor.putString("activity", TAG);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "-->onResume");
		// Uses the saved server "name" if present; otherwise the user's title plus the name
		// resource.
		tv_time.setText(sp_server.getString("name",sp_user.getString("title", "")
				+ getResources().getString(R.string.name)));
		// The saved string looks like "[true, false, true]"; removing brackets and spaces and
		// splitting gives flag[0]=true, flag[1]=false, flag[2]=true. Because of the "" default,
		// the null check always passes and only the empty test matters.
		if (sp_main.getString("flag", "") != null
				&& !sp_main.getString("flag", "").equals("")) {
			String[] flagValues = sp_main.getString("flag", "")
					.replace("[", "").replace("]", "").replace(" ", "")
					.split(",");
			for (int i = 0; i < flagValues.length; i++) {
				flag[i] = Boolean.parseBoolean(flagValues[i]);
			}
		}
		// The tile list is rebuilt on every resume, so changed flags show up when returning from
		// other screens.
		data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < text.length; i++) {
			if (flag[i]) {
				map = new HashMap<String, Object>();
				map.put("text", text[i]);
				map.put("image", image[i]);
				data.add(map);
			}
		}
		// Tourists get the tourist adapter and never fetch notices.
		if(getIntent().getStringExtra("loginUser")!=null){
			if(getIntent().getStringExtra("loginUser").equals("tourist")){
				adapter = new MainAdapter(data,this,"tourist");
			}
		}else{
			adapter = new MainAdapter(data,this,"MainActivity");
			//设置通知窗口数据
			setPopupData();
		}
		gv_main.setAdapter(adapter);
		gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The label is read from the clicked view, so the action follows the shown text,
				// not the position.
				LinearLayout ll = (LinearLayout) view;
				TextView tv_text = (TextView) ll.findViewById(R.id.tv_text);
				setListener(tv_text.getText().toString());
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "-->onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "-->onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "-->onStop");
		SharedPreferences.Editor editor = sp_push.edit();
		editor.putString("activity", "OtherActivity");
		editor.commit();
	}

	private MyBroadCastReceiver receiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "-->onDestroy");
		// 退出时注销广播
		unregisterReceiver(receiver);
		// Clears the "push" preferences, including the "activity" marker written in onStart and
		// onStop.
		sp_push.edit().clear().commit();
	}

	/* 推送信息广播接受器 */
	class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "接受到广播，更新UI");
			// Each "com.dalleto.updateUI" broadcast re-fetches the notice list.
			setPopupData();
		}
	}

}
