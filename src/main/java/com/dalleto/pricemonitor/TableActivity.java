/*
 * Shows a table of four price columns per row, fetched from a server for a chosen date and
 * district. Tapping the date area opens DateWidget for a result, and a returned date triggers a
 * fetch. Changing the district radio group stores the district in selLocation and refetches if a
 * date is already set. getDateFromServer does the network call on a worker thread and hands parsed
 * rows to handler, which swaps them into dataList on the main thread and refreshes the adapter.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.TableAdapter;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.ConnectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class TableActivity extends Activity{
	private ListView lv;
	private LinearLayout xqhq_title;
	private LinearLayout xqhq_sel;
	private TextView dateText;
	private RadioGroup dw_group;//地区选择
	private RadioButton dw_bt1;
	private RadioButton dw_bt2;
	private TableAdapter ta;
	private CustomProgressDialog cpd;
    private final int CKECK_IN = 0;  
    private final int CKECK_OUT = 1; 
    /**
     * Matched in onActivityResult so that only results from the date picker launched here are
     * handled.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Starts as "1", so a date picked before any radio change queries district "1".
     */
    private String selLocation = "1";
    private int curr = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_main);
		lv = (ListView)findViewById(R.id.table_list); 
		xqhq_title = (LinearLayout)findViewById(R.id.xqhq_title);
		xqhq_sel = (LinearLayout)findViewById(R.id.xqhq_timesel);
		dateText = (TextView)findViewById(R.id.xqhq_time_text);
		dw_group = (RadioGroup)findViewById(R.id.table_rg);
		dw_bt1 = (RadioButton)findViewById(R.id.table_loc1);
		dw_bt2 = (RadioButton)findViewById(R.id.table_loc2);
		xqhq_title.setBackgroundColor(Color.rgb(255, 243, 109));
		//list
		ta = new TableAdapter(dataList,TableActivity.this);
		lv.setAdapter(ta);
		//progressDialog
		cpd = new CustomProgressDialog.Builder(this).create();
		
		selectTime();
		dwSelect();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Given to the adapter in onCreate and refilled in place by message 2 with the rows
	 * getDateFromServer read; it is never reassigned.
	 */
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	/**
	 * Returns fixed sample rows using the same keys the server rows use: four distinct maps, then
	 * map5 added fourteen times, for 18 entries in total.
	 */
	public List<Map<String,String>> initDate(){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map1 = new HashMap<String, String>();
		map1.put("time", "2013-01-01");
		map1.put("sgj", "1.0");
		map1.put("pfj", "1.1");
		map1.put("jgj", "1.2");
		map1.put("lsj", "1.6");
		list.add(map1);
		Map<String,String> map2 = new HashMap<String, String>();
		map2.put("time", "2013-02-01");
		map2.put("sgj", "1.0");
		map2.put("pfj", "1.1");
		map2.put("jgj", "1.2");
		map2.put("lsj", "1.6");
		list.add(map2);
		Map<String,String> map3 = new HashMap<String, String>();
		map3.put("time", "2013-03-01");
		map3.put("sgj", "1.0");
		map3.put("pfj", "1.1");
		map3.put("jgj", "1.2");
		map3.put("lsj", "1.6"); 
		list.add(map3);
		Map<String,String> map4 = new HashMap<String, String>();
		map4.put("time", "2013-04-01");
		map4.put("sgj", "1.0");
		map4.put("pfj", "1.1");
		map4.put("jgj", "1.2");
		map4.put("lsj", "1.6");
		list.add(map4);
		Map<String,String> map5 = new HashMap<String, String>();
		map5.put("time", "2013-05-01");
		map5.put("sgj", "1.0");
		map5.put("pfj", "1.1");
		map5.put("jgj", "1.2");
		map5.put("lsj", "1.6");
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		list.add(map5);
		
		return list;
	}
	/**
	 * Returns four fixed rows; map5 is filled but never added to the list.
	 */
	public List<Map<String,String>> initDateU(){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map1 = new HashMap<String, String>();
		map1.put("time", "2013-01-01");
		map1.put("sgj", "1.05");
		map1.put("pfj", "1.12");
		map1.put("jgj", "1.1");
		map1.put("lsj", "1.6");
		list.add(map1);
		Map<String,String> map2 = new HashMap<String, String>();
		map2.put("time", "2013-02-02");
		map2.put("sgj", "1.02");
		map2.put("pfj", "1.11");
		map2.put("jgj", "1.2");
		map2.put("lsj", "1.6");
		list.add(map2);
		Map<String,String> map3 = new HashMap<String, String>();
		map3.put("time", "2013-03-01");
		map3.put("sgj", "1.0");
		map3.put("pfj", "1.12");
		map3.put("jgj", "1.2");
		map3.put("lsj", "1.6"); 
		list.add(map3);
		Map<String,String> map4 = new HashMap<String, String>();
		map4.put("time", "2013-04-01");
		map4.put("sgj", "1.0");
		map4.put("pfj", "1.13");
		map4.put("jgj", "1.2");
		map4.put("lsj", "1.6");
		list.add(map4);
		Map<String,String> map5 = new HashMap<String, String>();
		map5.put("time", "2013-05-01");
		map5.put("sgj", "1.05");
		map5.put("pfj", "1.1");
		map5.put("jgj", "1.22");
		map5.put("lsj", "1.6");
		return list;
	}
	//日期选择器
	public void selectTime(){
		xqhq_sel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TableActivity.this, DateWidget.class);
				Bundle bundle = new Bundle();
				// Passes type 0 to DateWidget. currTime is null when no date has been chosen yet,
				// so the picker gets no preset date.
				bundle.putInt("type", 0);
				if("请选择时间".equals(dateText.getText().toString())){
					bundle.putString("currTime", null);
				}else{
					bundle.putString("currTime", dateText.getText().toString());
				}
				i.putExtras(bundle);
				startActivityForResult(i, REQUEST_CODE);
			}
		});
	}
	//地区选择
	public void dwSelect(){
		dw_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is compared with each button's id, and the district code stored
				// in selLocation is reused by later date picks in onActivityResult.
				if(dw_bt1.getId() == checkedId){
					selLocation = "1";
					// A fetch happens only once dateText holds something other than the prompt
					// string, so switching district with no date set just records the choice.
					if(!"请选择时间".equals(dateText.getText().toString())){
						getDateFromServer(dateText.getText().toString(),"1");
					}
				}else if(dw_bt2.getId() == checkedId){
					selLocation = "2";
					if(!"请选择时间".equals(dateText.getText().toString())){
						getDateFromServer(dateText.getText().toString(),"2");
					}
				}
			}
			});
	}
	//接收到DateWidget页面的返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code with result code 2 is handled; any other result, including a
		// cancelled picker, leaves the date and the table unchanged.
		if (REQUEST_CODE == requestCode && resultCode == 2) {
            String bdate = data.getStringExtra("backdate");
            dateText.setText(bdate);
            // This is checked after setText, so a returned value equal to the prompt string
            // updates the label but skips the fetch.
            if(!"请选择时间".equals(dateText.getText().toString())){
				getDateFromServer(bdate,selLocation);
			}
        }
        super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 返回
	 * @param v
	 */
	public void history_back(View v){
		this.finish();
	}
	/**
	 * Runs the query on a worker thread and reports back through handler: 3 shows the progress
	 * dialog, 1 means timeout, 2 carries the new rows for dataList.
	 */
	public void getDateFromServer(final String date,final String district){
		new Thread(){
			@Override
			public void run() {
				// Sent first so the dialog appears on the main thread before the blocking connect
				// call starts.
				handler.sendEmptyMessage(3);
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("date", date));
				nvps.add(new BasicNameValuePair("district", district));
				//从preference中获取服务器ip和port
				SharedPreferences sp= getSharedPreferences("server", MODE_PRIVATE);
				// Server ip and port come from the "server" preferences, falling back to the
				// string resources when unset. The string "timeout" is the only reply treated as a
				// network failure.
				String backMsg = ConnectManager.getCurrentManager().connect("testJson.action",
					 nvps,sp.getString("ip",getResources().getString(R.string.ip)),sp.getString("port",getResources().getString(R.string.port)));
				if("timeout".equals(backMsg)){
					handler.sendEmptyMessage(1);
					return;
				}
				try {
					// Throws JSONException if the reply is not an array. A row missing any of the
					// five keys also throws from getString, which drops the whole batch because
					// rows is local and message 2 is never sent.
					JSONArray avgs = new JSONArray(backMsg);
					// The old rows are cleared only after the reply has parsed as a JSON array, so
					// a reply that is not an array leaves the previous table in place.
					// 新行先放入局部列表，由消息2在主线程换入dataList
					List<Map<String,String>> rows = new ArrayList<Map<String,String>>();
					for (int i = 0; i < avgs.length(); i++) {
						Map<String,String> map = new HashMap<String, String>();
						// The "time" column is filled from fd_kind_name, not from a date field.
						map.put("time", avgs.getJSONObject(i).getString("fd_kind_name"));
						map.put("sgj", avgs.getJSONObject(i).getString("price1"));
						map.put("pfj", avgs.getJSONObject(i).getString("price2"));
						map.put("jgj", avgs.getJSONObject(i).getString("price3"));
						map.put("lsj", avgs.getJSONObject(i).getString("price4"));
						rows.add(map);
					}
					// The rows travel as msg.obj and are cast back to the same list type in
					// handleMessage.
					handler.obtainMessage(2, rows).sendToTarget();
				} catch (JSONException e) {
					cpd.dismiss();
					e.printStackTrace();
				}
			}
			}.start();
	}
	/**
	 * Built with the no-argument constructor during activity construction, so handleMessage runs
	 * on the main thread. That is where every dialog, list and adapter update from the worker
	 * thread takes place.
	 */
	private Handler handler = new Handler(){
		 public void handleMessage(Message msg) {  
			 	if(msg.what == 1 ){
			 		cpd.dismiss();
			 		Toast.makeText(TableActivity.this, "网络连接超时，请稍后重试！", Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2){
					// Clearing and refilling happen together on the main thread, so the adapter
					// never sees dataList change from the worker thread.
					dataList.clear();
					dataList.addAll((List<Map<String,String>>) msg.obj);
					ta.notifyDataSetChanged();
					// Dismissed after the refresh so the dialog covers the whole update.
					cpd.dismiss();
				}else if(msg.what == 3){
					cpd.show();
				}
		 }
	};
}
