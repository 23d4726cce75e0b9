/*
 * Loads an organisation tree from the server on a background thread, flattens it into FileBean
 * entries and shows them in a tree list. The worker posts message codes to the handler: 0 shows
 * the progress dialog, 1 closes it with the timeout toast, and 2 closes it and binds the tree
 * adapter over the collected entries. getInfo appends to data without clearing it and is called
 * only from onCreate.
 */
package com.dalleto.warehouse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.SimpleTreeAdapter;
import com.dalleto.bean.FileBean;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.tree.TreeListViewAdapter;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyActivity extends Activity{
	private TextView tv_bottom;
	private CustomProgressDialog cpd;
	
	private ListView lv_emergency;
	
	private SharedPreferences sp_user;
	private String TAG="EmergencyActivity";
	private Context context=this;
	private List<FileBean> data = new ArrayList<FileBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_warehouse);
		initControls();
		getInfo();
		
	}

	private void initControls() {
	
		Log.d(TAG, "");
		cpd=new CustomProgressDialog.Builder(this).create();
		lv_emergency=(ListView) findViewById(R.id.lv_emergency);
		
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom=(TextView) findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "")+getResources().getString(R.string.bottom));
	}
	
	public void getInfo(){
		new Thread( new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				UserManageUtil umu=new UserManageUtil(context);
				umu.addParams(params);
				
				String result=new GetServeInfo(context).getDataFromServer("/grainplat/headQuarters_findTree", params);
				// GetServeInfo reports a failed request with the string "timeout" rather than
				// data.
				if(result.equals("timeout")){
					handler.sendEmptyMessage(1);
				}else{
					
					try {
						JSONArray jsonArray=new JSONArray(result);
						// Only the first element of the returned array is used as the root; it
						// gets number 1 and pair 0.
						JSONObject json=jsonArray.getJSONObject(0);
						FileBean fb=null;
						
						fb = new FileBean(1, 0, json.getString("orgname").trim());
						data.add(fb);
						
						JSONArray children=json.getJSONArray("children");
						for (int j = 0; j < children.length(); j++) {
							// Children are numbered from 2 with pair 1, the root's number: three
							// children get 2, 3 and 4.
							fb = new FileBean(j+2, 1, children.getJSONObject(j).getString("orgname").trim());
							data.add(fb);
						}
						// Only the first-level entry at index 1 is expanded, when there are at least
						// two first-level entries and it has children. Its number is 3, which its
						// own entries carry as their pair.
						JSONArray grandchildren=children.length() > 1 ? children.getJSONObject(1).optJSONArray("children") : null;
						for (int k = 0; grandchildren != null && k < grandchildren.length(); k++) {
							// Grandchildren are numbered from 5: the first gets 5 and the second
							// 6.
							fb = new FileBean(k+5, 3, grandchildren.getJSONObject(k).getString("orgname").trim());
							data.add(fb);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
						return;
					}
						
					
					// A parse error returns before this point, after sending 1 (closes the dialog,
					// shows the timeout toast), so the list is never bound in that case.
					handler.sendEmptyMessage(2);
				}
																										
			}
		}).start();
	
		
	}

	/**
	 * If the adapter constructor throws IllegalAccessException, the stack trace is printed and the
	 * list is left without an adapter.
	 */
	protected void bindAdapter() {
		try {
			TreeListViewAdapter adapter = new SimpleTreeAdapter<FileBean>(lv_emergency, context,
					data, 10);
			lv_emergency.setAdapter(adapter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}	
	}

	//状态控制
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				cpd.show();
			}else if(msg.what == 1){
				cpd.dismiss();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 2){
				cpd.dismiss();
				bindAdapter();
				
			}
		};
	};

	public void history_back(View v){
		finish();
	}
	
}
