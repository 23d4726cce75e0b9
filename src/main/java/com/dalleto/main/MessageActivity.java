/*
 * Shows the details of one notice: content and time come from intent extras, the header is fixed,
 * and the footer shows the stored user name. The activity is registered with ExitApplication so a
 * global exit also closes it.
 */
package com.dalleto.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalleto.application.ExitApplication;
import com.dalleto.smartgrain.R;

/**********************************显示信息详细内容的Activity******************************************************************/
public class MessageActivity extends Activity {

	private TextView tv_btmc;
	private TextView tv_content;
	private TextView tv_time;
	private TextView tv_bottom;
	private SharedPreferences sp_user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initialize();
		initSetting();
		//添加到Activity销毁类中
		ExitApplication.getInstance().addActivity(this);
	}

	private void initialize() {
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
	}

	private void initSetting() {
		tv_btmc.setText("通知详情");
		//设置信息内容
		String content = getIntent().getStringExtra("content");
		if (content != null) {
			content = content.replace("\\n", "\n　　");
			tv_content.setText("　　"+content);
		} else {
			tv_content.setText("");
		}
		tv_time.setText(getIntent().getStringExtra("time"));
		// 设置用户名
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));

	}
	
	//后退事件
	public void history_back(View view){
		// Finishing returns to whichever activity opened this one.
		finish();
	}

}
