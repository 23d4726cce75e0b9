/*
 * Shows a title and text passed in the starting intent, with a footer made of the saved user name
 * followed by a fixed resource string; the back control closes the screen.
 */
package com.dalleto.warehouse;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

/**
 * 显示一段文字内容（职责 / 突发事件内容）。Extras: "btmc" 标题, "content" 内容。
 */
public class ContentActivity extends Activity {

	private TextView tv_btmc;	//标题名称
	private TextView tv_content;	//内容
	private TextView tv_bottom;	//底部信息
	private SharedPreferences sp_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		// initialize must run first, because initSetting reads the views and preferences it sets.
		initialize();
		initSetting();
	}

	private void initialize() {
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
	}

	private void initSetting() {
		// A missing "btmc" leaves the title blank.
		tv_btmc.setText(getIntent().getStringExtra("btmc"));
		// A missing "content" shows an empty page.
		String content = getIntent().getStringExtra("content");
		tv_content.setText(content == null ? "" : content);
		// 设置用户名
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
	}

	//后退事件
	public void history_back(View view) {
		// It only finishes; the unused View parameter gives it the signature that layout onClick
		// handlers need.
		finish();
	}
}
