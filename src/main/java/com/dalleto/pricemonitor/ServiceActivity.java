/*
 * Lets the user enter the server IP address and port, stores them in the "server" preferences and
 * then opens LoginActivity. Both fields start filled with the saved values, and both button
 * handlers finish the screen.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalleto.application.ExitApplication;
import com.dalleto.main.LoginActivity;
import com.dalleto.smartgrain.R;

/**
 * 设置服务器
 */
public class ServiceActivity extends Activity{
	/*获取控件*/
	private EditText ip_text,port_text;
	private Button save,cancel;
	private String ip, port;// IP地址、端口号
	private SharedPreferences sp;
	/**
	 * A static reference set in onCreate, so other code can reach the running screen; nothing here
	 * clears it.
	 */
	public static ServiceActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_conform);
		instance = this;
		// 定义控件
		ip_text = (EditText) this.findViewById(R.id.ip_text);
		port_text = (EditText) this.findViewById(R.id.port_text);
		save = (Button) this.findViewById(R.id.serverBtn0);
		cancel = (Button) this.findViewById(R.id.serverBtn1);
		sp = getSharedPreferences("server", MODE_PRIVATE);
		ip_text.setText(sp.getString("ip", ""));
		port_text.setText(sp.getString("port", ""));
		// Adds this screen to the activity list that ExitApplication keeps.
		ExitApplication.getInstance().addActivity(this);
	}
	
	/**
	 * 设置服务器 
	 * @param v
	 */
	public void saveService(View v){
		ip = this.ip_text.getText().toString();
		port = this.port_text.getText().toString();
		// Both fields must be non-empty; an empty field shows a prompt and leaves the screen open
		// with nothing saved.
		if (ip == null || "".equals(ip)) {// 对IP地址进行非空验证
			Toast.makeText(ServiceActivity.this, "请输入IP", Toast.LENGTH_LONG).show();
			return;
		}
		if (port == null || "".equals(port)) {// 对端口进行非空验证
			Toast.makeText(ServiceActivity.this, "请输入端口", Toast.LENGTH_LONG).show();
			return;
		}
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ip", ip);
		editor.putString("port", port);
		// commit writes synchronously, so the new address is stored before the login screen
		// starts.
		editor.commit();
		finish();
		//跳到登录界面
		Intent goLoginPage = new Intent(ServiceActivity.this, LoginActivity.class);
		startActivity(goLoginPage);
	}
	/**
	 * 退出设置界面
	 * @param v
	 */
	public void cancelService(View v){
		// Leaves without saving, so the stored IP and port stay as they were.
		finish();
	}
}
