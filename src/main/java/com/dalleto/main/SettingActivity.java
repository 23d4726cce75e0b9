/*
 * Runs the settings screen, where the user can edit the server name, IP and port, choose which
 * entries the main screen shows, check for a new version and log out. Settings are kept in four
 * SharedPreferences files: "server", "user_info", "main" and "version". The version check runs
 * over two background threads and the main-thread handler, in a fixed order. checkVersion stores
 * the newer version number and sends message 0. The handler then starts getVersionInfo, which
 * fills content, appSize and appUrl and sends message 2, and the handler then shows the upgrade
 * dialog. Logout clears the stored user data, sends an empty push-tag set through the same
 * handler, and opens LoginActivity.
 */
package com.dalleto.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.dalleto.application.ExitApplication;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.EditTextDialog;
import com.dalleto.custom.TextViewDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.ExampleUtil;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.LocalUtil;
import com.dalleto.util.VersionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * package: com.dalleto.main description: 设置界面，可自定义主界面、注销登录、版本检测等
 * 
 */
public class SettingActivity extends Activity {
	private Context context = this;
	private String TAG = "SettingActivity";
	private TextView tv_version, tv_new, tv_bottom;
	private LinearLayout lin_main, lin_version;
	private SharedPreferences sp_server, sp_user, sp_main, sp_version;
	private Button b_iport,b_main;
	private String[] text = { "电子地图", "仓储管理", "收储可视化", "价格监测", "综合决策", "出入库信息",
			"应急保障" };
	/**
	 * Holds the checked state of each main-screen entry and serves as the dialog's checkbox state.
	 * All entries start as true until a saved "flag" string from the "main" preferences replaces
	 * them in initialize.
	 */
	private boolean[] flag = { true, true, true, true, true, true, true, true };// 复选框状态数组

	private String version, content, appUrl, appSize;
	/**
	 * This message code is kept apart from 0, 1 and 2, which the version-check flow uses in the
	 * same handler.
	 */
	private static final int MSG_SET_TAGS = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_settings);
		initialize();
		initSetting();
		ExitApplication.getInstance().addActivity(this);
	}

	private void initialize() {
		b_iport = (Button)findViewById(R.id.b_iport);
		b_main = (Button) findViewById(R.id.b_main);
		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		lin_version = (LinearLayout) findViewById(R.id.lin_version);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		sp_server = this.getSharedPreferences("server", MODE_PRIVATE);
		sp_user = this.getSharedPreferences("user_info", MODE_PRIVATE);
		sp_main = this.getSharedPreferences("main", MODE_PRIVATE);
		sp_version = this.getSharedPreferences("version", MODE_PRIVATE);

		// 从sp读取保存的复选框状态到数组flag
		if (sp_main.getString("flag", "") != null
				&& !sp_main.getString("flag", "").equals("")) {
			// Reverses the Arrays.toString format written on confirm. For example, "[true, false,
			// true]" becomes "true,false,true" and sets flag[0]=true, flag[1]=false and
			// flag[2]=true; later slots keep their defaults.
			String[] flagValues = sp_main.getString("flag", "").replace("[", "")
					.replace("]", "").replace(" ", "").split(",");
			for (int i = 0; i < flagValues.length; i++) {
				flag[i] = Boolean.parseBoolean(flagValues[i]);
			}
		}
	}

	private void initSetting() {	
		tv_bottom.setText(sp_user.getString("name", "")
				+ getResources().getString(R.string.bottom));
		// 服务器设置
		b_iport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditTextDialog.Builder builder = new EditTextDialog.Builder(SettingActivity.this);
				builder.setTitle("设置");
				// Each field is prefilled from the saved "server" values. With no saved name, the
				// default is the user's "title" followed by the name string resource; the IP and
				// port fall back to their string resources.
				builder.setOne(sp_server.getString("name", sp_user.getString("title", "") + getResources().getString(R.string.name)));
				builder.setTwo(sp_server.getString("ip", getResources().getString(R.string.ip)));
				builder.setThr(sp_server.getString("port", getResources().getString(R.string.port)));
				
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 设置服务器名称、IP 与端口号
								SharedPreferences.Editor edit = sp_server.edit();
								// The values are written only when the user confirms, and commit
								// writes them straight away, so later network calls see the new
								// server.
								edit.putString("name", builder.getOne());
								edit.putString("ip", builder.getTwo());
								edit.putString("port", builder.getThr());
								edit.commit();
								dialog.dismiss();
							}
						});
				
			
				builder.create().show();
			}
		});
		// Hides the main-screen customization row for the single stored level and id pair "3" and
		// "64".
		if (sp_user.getString("userlevel", "").equals("3") && sp_user.getString("id", "").equals("64")) {
			lin_main.setVisibility(View.GONE);
		}
		//主界面设置
		b_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置多选框并通过sp保存
				new AlertDialog.Builder(SettingActivity.this).setTitle("自定义主界面")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMultiChoiceItems(text, flag, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// The dialog changes the flag array in place, so a confirmed save stores
						// the state this listener leaves in it.
						if (isChecked) {
							flag[which] = true;
						}
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences sp_main = getSharedPreferences("main",
								MODE_PRIVATE);
						SharedPreferences.Editor edit = sp_main.edit();
						// Stores the array in the form "[true, true, false, ...]", which
						// initialize parses back into flag on the next start.
						String str = Arrays.toString(flag);
						Log.d(TAG, "str=" + str);
						edit.putString("flag", str);
						edit.commit();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				
			}
		});
		//版本检测
		lin_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkVersion();
			}
		});

		// Shows the installed version number. The red "new" badge follows the stored "isNew" value
		// until a check here updates it.
		tv_version.setText("版本检测   v" + LocalUtil.getLocalVersion(this.context));
		if (sp_version.getBoolean("isNew", false)) {
			tv_new.setVisibility(View.VISIBLE);
		} else {
			tv_new.setVisibility(View.GONE);
		}
	}

	// 获取网络获取版本号，并与当先版本号比较
	protected void checkVersion() {
		// The server request runs off the main thread. Its results come back through handler,
		// because views may only be changed on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("apptype", "2"));
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataNoLogin(getResources().getString(R.string.soft_find_version), params);// 调用工具类获取数据
				try {
					JSONObject jo = new JSONObject(result);
					String s_version = jo.getString("version");// 获取服务器版本号
					String local_version = LocalUtil.getLocalVersion(context);// 获取当前版本号

					// Both version strings go through LocalUtil.convertIntVersion, and the two
					// results are compared as plain integers.
					int serverCode = LocalUtil.convertIntVersion(s_version);// 转换为数字
					int localCode = LocalUtil.convertIntVersion(local_version);// 转换为数字
					Log.d(TAG, "serverVersionCode:" + serverCode
							+ "  localVersionCode:" + localCode);
					if (serverCode > localCode) {// 如果服务器版本号大于本地版本号
						// version is set before message 0 is sent, because the handler then starts
						// getVersionInfo, which looks up the row matching this value.
						SettingActivity.this.version = s_version;
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; no message is sent, so the badge stays as
					// it was and no toast appears.
					Log.d(TAG, "json数据异常");
				}
			}
		}).start();
	}

	// 从服务器获取新版本的详细信息
	protected void getVersionInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetServeInfo gsi = new GetServeInfo(context);
				String json = gsi.getDataLogin(getResources().getString(R.string.soft_version_info), null);
				Gson gson = new Gson();
				rowsList list = gson.fromJson(json, rowsList.class);
				ArrayList<rows> rows = list.getRows();
				for (rows info : rows) {
					// Takes the first row whose apptype is "2" and whose version equals the one
					// found by checkVersion.
					if (info.getApptype().equals("2")
							&& info.getVersion().equals(version)) {
						content = info.getVersioninfo();
						if (content != null) {
							// Turns each literal backslash-n pair from the server text into a real
							// line break, so the dialog shows separate lines.
							content = content.replace("\\n", "\n");
						}
						appSize = info.getAppsize();
						appUrl = info.getUrl();
						break;
					}
				}
				// Message 2 is sent whether or not a row matched; with no match, content, appSize
				// and appUrl keep whatever they held before.
				handler.sendEmptyMessage(2);
			}
		}).start();

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A newer version shows the badge and then fetches its details, which leads on to
			// message 2.
			case 0://设置红标可见
				tv_new.setVisibility(View.VISIBLE);
				getVersionInfo();
				break;

			case 1://隐藏红标
				tv_new.setVisibility(View.GONE);
				Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT)
						.show();
				break;	
			case 2://获取到服务器信息提示升级
				VersionUtil vu = new VersionUtil(SettingActivity.this);
				vu.showVersionDialog(version, appSize, content, appUrl);
				break;
				
			// msg.obj must be a Set<String> of tags; logout sends an empty set.
			case MSG_SET_TAGS://设置极光推送标签

				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setTags(context, (Set<String>) msg.obj,
						mTagsCallback);
				break;
	
			default:
				break;
			}
		};
	};
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			// A 6002 result is retried by sending the same tags to the handler again after 60,000
			// ms, but only while a network connection exists; otherwise the tags are not sent
			// again.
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

	public void history_back(View v) {
		finish();
	}
	/**
	 * 注销登录
	 */
	public void exit_settings(View view) {
		TextViewDialog.Builder builder = new TextViewDialog.Builder(this);
		builder.setTitle("注销登录");
		builder.setMessage("    注销当前登录的用户信息，下次启动系统时须输入账号和密码才能登录！");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Clears all user, main-screen and version data. From "server" only the
						// name is removed, so the IP and port survive the logout.
						sp_user.edit().clear().commit();// 应用用户信息删除
						sp_main.edit().clear().commit();// 主界面信息删除
						sp_server.edit().remove("name").commit();// 服务器名称删除
						sp_version.edit().clear().commit();// 版本信息删除
						// 清空极光推送标签
						Set<String> tagSet = new LinkedHashSet<String>();
						// Sending an empty tag set through MSG_SET_TAGS replaces the device's push
						// tags with none, and a timeout is retried by mTagsCallback.
						handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS,
								tagSet));
						
						Intent intent = new Intent(SettingActivity.this,
								LoginActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		
		builder.create().show();
	}
}
