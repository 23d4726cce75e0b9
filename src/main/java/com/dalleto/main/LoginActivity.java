/*
 * Lets a user sign in with a username and password, change the server IP and port, or quit the app
 * with Back. A login click starts a worker thread that asks GetServeInfo to check the credentials
 * and stores the result in the state field. That thread sends messages 0 and 1 to the handler,
 * which shows and hides the progress dialog. On message 1 the handler then either reports an error
 * or records the credentials and opens MainActivity. The save flag mirrors the checkbox and is
 * written to the user_info preferences on each successful login.
 */
package com.dalleto.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.application.ExitApplication;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.EditTextDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;

/**
 * 欢迎体验界面
 */
public class LoginActivity extends Activity {

	private static final String TAG = "LoginActivity";
	private TextView tv_tourist;
	private EditText edit_username,edit_pwd;
	private CustomProgressDialog cpd;
	private SharedPreferences sp;
	private CheckBox is_save;
	private boolean save = true;
	//判断是否输入为正确信息
	private int state;

	/**
	 * Created together with the activity, so it handles messages on the UI thread. Message 0 shows
	 * the progress dialog; message 1 hides it and acts on state.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				cpd.show();
			}else if(msg.what == 1){
				cpd.dismiss();
				// The login thread writes state before it sends message 1, so this check sees that
				// result. -1 is reported as a timeout, 0 as wrong credentials, and any other value
				// counts as success.
				if(state == -1){
					Toast.makeText(LoginActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
				}else if(state == 0){
					Toast.makeText(LoginActivity.this, "用戶名或密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
				}else{
					//用户登录
					SharedPreferences sps = getSharedPreferences("user_info", MODE_PRIVATE);
					SharedPreferences.Editor editor = sps.edit();
					editor.putString("username", edit_username.getText().toString());
					editor.putString("password", edit_pwd.getText().toString());
					//未勾选保存密码时，账号和密码不留在文件中，只留在内存中供本次使用
					if(!save){
						editor.remove("username").remove("password");
						GetServeInfo.typedUsername = edit_username.getText().toString();
						GetServeInfo.typedPassword = edit_pwd.getText().toString();
					}
					Log.d(TAG, "save:"+save);
					// The checkbox choice is stored on every successful login, so initialize()
					// restores it on the next launch.
					editor.putBoolean("save", save);
					editor.commit();
					Intent intent = new Intent(LoginActivity.this,MainActivity.class);
					startActivity(intent);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initialize();
		ExitApplication.getInstance().addActivity(this);
	}

	private void initialize(){
		// Server settings live in the "server" file, kept apart from the login data in
		// "user_info".
		sp = getSharedPreferences("server", MODE_PRIVATE);
		edit_username = (EditText)findViewById(R.id.edit_username);
		edit_pwd = (EditText)findViewById(R.id.edit_pwd);
		cpd = new CustomProgressDialog.Builder(this).create();

		is_save = (CheckBox)findViewById(R.id.is_save);
		SharedPreferences userSp = getSharedPreferences("user_info", MODE_PRIVATE);
		// Defaults to true when nothing has been stored yet. save is set from it, so a login
		// without touching the checkbox still uses the stored choice.
		boolean isSave = userSp.getBoolean("save", true);
		save = isSave;
		if(isSave){
			is_save.setChecked(true);
		}else{
			is_save.setChecked(false);
		}
		is_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					save = true;
				}else{
					save = false;
				}
			}
		});

		// The guest entry opens MainActivity with the extra loginUser set to "tourist". The view
		// is then set to GONE, so it does not appear on screen.
		tv_tourist = (TextView)findViewById(R.id.tv_tourist);
		tv_tourist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,MainActivity.class);
				intent.putExtra("loginUser", "tourist");
				startActivity(intent);
			}
		});
		tv_tourist.setVisibility(View.GONE);
	}

	/**
	 * Takes a View so it can be bound as a click handler from the layout. It reuses EditTextDialog
	 * with the first field set to the sentinel, which hides that row. The other two rows are
	 * prefilled with the stored ip and port, falling back to the string resources. Confirm writes
	 * the edited values back to "server" and dismisses.
	 */
	public void Setting(View v){
		final EditTextDialog.Builder builder = new EditTextDialog.Builder(this);  
		builder.setTitle("设置IP和端口号");
		builder.setOne("this is null");
		builder.setTwo(sp.getString("ip",getResources().getString(R.string.ip)));
		builder.setThr(sp.getString("port",getResources().getString(R.string.port)));
		builder.setPositiveButton("确定",  
				new android.content.DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("ip", builder.getTwo());
						editor.putString("port", builder.getThr());
						editor.commit();
						dialog.dismiss();  
					}  
				});  
		builder.create().show();
	}

	public void welcome_login(View v){
		String userName = edit_username.getText().toString();
		String pwd = edit_pwd.getText().toString();
		// The checks run in order, so only the first empty field is reported; the server is asked
		// only when both are filled.
		if("".equals(userName)){
			Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
		} else if("".equals(pwd)){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else{
			//向服务器发送登录请求
			//根据服务器结果判断真确
			loginFromServer(userName,pwd);
		}
	}

	//登录
	private void loginFromServer(final String userName,final String pwd){
		// The network call runs off the UI thread. It reads the EditTexts again rather than using
		// the parameters, so it sends their text as it is when the thread runs.
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				GetServeInfo gsi = new GetServeInfo(LoginActivity.this);
				gsi.setUsername(edit_username.getText().toString());
				gsi.setPassword(edit_pwd.getText().toString());
				state = gsi.loginFromServer();
				Log.d(TAG, "state:"+state);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	//实现监听用户是否按下“返回”按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls exit() on ExitApplication, with which this activity registered itself in
		// onCreate.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ExitApplication.getInstance().exit();
		}
		return false;
	}

}
