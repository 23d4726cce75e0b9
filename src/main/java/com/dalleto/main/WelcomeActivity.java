/*
 * Startup screen that checks the network, then after a one-second pause either goes to the login
 * screen or logs in in the background with the saved account. onCreate passes the shared handler
 * to ConnectManager.checkNetworkState and, only on success, shows the progress dialog and calls
 * judgeLogin. loginFromServer runs GetServeInfo on a worker thread, stores the result in state and
 * posts message 12, which the handler turns into a move to LoginActivity or MainActivity. The
 * airplane-mode and no-network dialogs call ExitApplication's exit.
 */
package com.dalleto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalleto.application.ExitApplication;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.ConnectManager;
import com.dalleto.util.GetServeInfo;

public class WelcomeActivity extends Activity {
	public static final String TAG="WelcomeActivity";
	private CustomProgressDialog cpd;
	/**
	 * Written by the worker thread before it sends message 12 and read only when that message is
	 * handled: -1 means timeout, 0 bad credentials, any other value success.
	 */
	private int state;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				//无网络，连接服务器超时
				cpd.dismiss();
				Toast.makeText(WelcomeActivity.this, "网络连接超时，请稍后重试！", Toast.LENGTH_SHORT).show();
				Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
				startActivity(mIntent);
				break;
			}
			case ConnectManager.AIRON:		//飞行模式
				//弹出警告提示框
				Dialog warningDialog = new AlertDialog.Builder(WelcomeActivity.this)
					.setTitle("警告")
					.setMessage("请关闭手机”飞行模式“！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {								
						public void onClick(DialogInterface dialog, int which) {
							//结束所有Activity
							ExitApplication.getInstance().exit();
						}
					}).create();
				warningDialog.show();
				break;
			case ConnectManager.AIROFF:	//提示检查网络
				//弹出警告提示框
				Dialog networkDialog = new AlertDialog.Builder(WelcomeActivity.this)
					.setTitle("警告")
					.setMessage("请检查网络是否打开！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {								
						public void onClick(DialogInterface dialog, int which) {
							//结束所有Activity
							ExitApplication.getInstance().exit();
						}
					}).create();
				networkDialog.show();
				break;
				
			case 12:	//登录结果
				if (state == -1) {
					//连接超时
					Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(WelcomeActivity.this, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
				}else if (state == 0) {
					//用户名或密码错误
					Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);					
					startActivity(intent);
					Toast.makeText(WelcomeActivity.this, "用戶名或密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
				}else {
					//登录成功
					Intent mIntent = new Intent(WelcomeActivity.this, MainActivity.class);
					
					//判断通知启动
					if (getIntent().getStringExtra("notification")!=null) {
						Log.d(TAG, "通知启动");
						
						mIntent.putExtra("notification", getIntent().getStringExtra("notification"));
						mIntent.putExtras(getIntent().getExtras());
					}else {
						Log.d(TAG, "正常启动");
					}
					
					startActivity(mIntent);
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart);
		
		// A false result skips the progress dialog and the login entirely; only the registration
		// below still runs.
		if (ConnectManager.checkNetworkState(this, handler)) {
			cpd = new CustomProgressDialog.Builder(this).create();
			cpd.show();
			judgeLogin();
		}
		
		// Adds this activity to ExitApplication, whose exit() the warning dialogs call.
		ExitApplication.getInstance().addActivity(this);
	}

	private void judgeLogin() {
		// A new Handler bound to the calling main thread, separate from the field of the same
		// name, so the runnable runs on the UI thread one second later and may dismiss cpd and
		// start activities.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				//判断sp中是否存在用户名和密码
				cpd.dismiss();
				// An empty or absent saved username sends the user straight to LoginActivity
				// without contacting the server.
				if ("".equals(getSharedPreferences("user_info", MODE_PRIVATE).getString("username", ""))) {
					Intent mIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
					startActivity(mIntent);
				} else {				
					//从服务器登录
					loginFromServer();
				}
			}
		}, 1000);
	}
	
	/**
	 * 登录验证
	 */
	public void loginFromServer(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The network call runs here, off the UI thread; its result reaches the UI only
				// through state and the handler field.
				GetServeInfo gsi = new GetServeInfo(WelcomeActivity.this);				
				state = gsi.loginFromServer();
				handler.sendEmptyMessage(12);
			}
		}).start();
	}
}
