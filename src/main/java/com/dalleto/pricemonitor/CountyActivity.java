/*
 * Shows a table of grain prices for a chosen month and area, loaded from a server. onCreate sets
 * up the views, then getArea loads the area list on a background thread. The handler, created on
 * the main thread, takes message codes from the workers: 2 shows the progress dialog, 0 fills the
 * area label and starts getData, 1 draws the table, and 3 shows a failure toast. Choosing a date
 * or an area calls getData again, using selectCompany as the index into the parallel companyId and
 * companyName arrays.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalleto.adapter.CountyAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CountyActivity extends Activity implements View.OnClickListener{
	private LinearLayout lin_date;
	private TextView text_date;
	private LinearLayout lin_area;
	private TextView text_area;
	private ListView lv;
	private CustomProgressDialog cpd;
	/**
	 * Index into companyId and companyName, which are filled side by side in one loop; it starts
	 * at 0, so the first area returned is the one loaded first.
	 */
	private int selectCompany=0;
	
	private String[] companyId;
	private String[] companyName;
	
	/**
	 * Parallel arrays with one slot per returned row, replaced whole on each getData; drawTable
	 * reads them only after message 1 arrives.
	 */
	private String[] grainname;
	private double[] price1;
	private double[] price2;
	private double[] price3;
	private double[] price4;
	
	private List<Map<String, Object>> data;
	/**
	 * Views are only touched here, on the UI thread; the worker threads just post message codes.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				// 没有地区时只关闭进度框
				if(companyName.length==0){
					cpd.dismiss();
					return;
				}
				// On the first load selectCompany is still 0, so this shows and queries the first
				// area in the list.
				text_area.setText(companyName[selectCompany]);
				getData(text_date.getText().toString(),companyId[selectCompany]);
			}
			else if(msg.what==1){
				cpd.dismiss();
				drawTable();
			}
			else if(msg.what==2){
				cpd.show();
			}
			else if(msg.what==3){
				cpd.dismiss();
				Toast.makeText(CountyActivity.this, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.county_jgjc);
		initControls();
		getArea();
	}
	
	private void initControls() {
		cpd=new CustomProgressDialog.Builder(this).create();
		lin_date=(LinearLayout) findViewById(R.id.lin_date);
		text_date=(TextView) findViewById(R.id.text_date);
		lin_date.setOnClickListener(this);
		lin_area=(LinearLayout) findViewById(R.id.lin_area);
		text_area=(TextView) findViewById(R.id.text_area);
		lin_area.setOnClickListener(this);
		lv=(ListView) findViewById(R.id.list_county);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_date:
			chooseDate();
			break;
		case R.id.lin_area:
			chooseArea();
			break;
		default:
			break;
		}
	}
	
	private void getArea(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
				GetServeInfo gsi=new GetServeInfo(CountyActivity.this);
				String result=gsi.getDataFromServer("/grainplat/company_findComboComapnyArea");
				// The literal string "timeout" marks a failed request; any other result is parsed
				// as a rowsList whose rows give each area's id and name.
				if(!result.equals("timeout")){
					Gson gson=new Gson();
					rowsList rl=gson.fromJson(result, rowsList.class);
					ArrayList<rows> infos=rl.getRows();
					companyId=new String[infos.size()];
					companyName=new String[infos.size()];
					
					for(int i=0;i<infos.size();i++){
						companyId[i]=infos.get(i).getCompanyid();
						companyName[i]=infos.get(i).getCompanyname();
					}
				
					handler.sendEmptyMessage(0);
				}
				else{
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}
	
	/**
	 * The date is sent exactly as shown in text_date; the reply must be a JSON array of objects
	 * with grainname and price1 to price4.
	 */
	protected void getData(String date, String companyId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
				GetServeInfo gsi=new GetServeInfo(CountyActivity.this);
				String result=gsi.getDataFromServer("/grainplat/facGrainPriceArea_findPageFacGrainPriceAreaSP?facGrainPriceArea.dd=" +
						date +"&facGrainPriceArea.companyid="+companyId);
				if(result.equals("timeout")){
					handler.sendEmptyMessage(3);
				}
				else{
					try {
						JSONArray jsonArray=new JSONArray(result);
						grainname=new String[jsonArray.length()];
						price1=new double[jsonArray.length()];
						price2=new double[jsonArray.length()];
						price3=new double[jsonArray.length()];
						price4=new double[jsonArray.length()];
							
						for(int i=0;i<jsonArray.length();i++){
							grainname[i]=jsonArray.getJSONObject(i).getString("grainname");
							price1[i]=jsonArray.getJSONObject(i).getDouble("price1");
							price2[i]=jsonArray.getJSONObject(i).getDouble("price2");
							price3[i]=jsonArray.getJSONObject(i).getDouble("price3");
							price4[i]=jsonArray.getJSONObject(i).getDouble("price4");
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				}
			}
		}).start();
	}
	/**
	 * Builds one map per row, keyed by the same names as the JSON fields, and sets a new adapter
	 * that replaces the previous table.
	 */
	protected void drawTable() {
		data=new ArrayList<Map<String,Object>>();
		for(int i=0;i<grainname.length;i++){
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("grainname", grainname[i]);
			map.put("price1", price1[i]);
			map.put("price2", price2[i]);
			map.put("price3", price3[i]);
			map.put("price4", price4[i]);	
			data.add(map);
		}
		CountyAdapter adapter=new CountyAdapter(data, this);
		lv.setAdapter(adapter);
		
	}

	/**
	 * Opens DateWidget with type 0 and onlyMon set, passing the current date text; the chosen date
	 * comes back through onActivityResult.
	 */
	private void chooseDate() {
		Intent intent=new Intent(this,DateWidget.class);
		Bundle bundle=new Bundle();
		bundle.putInt("type", 0);
		bundle.putBoolean("onlyMon", true);
		
		bundle.putString("currTime", text_date.getText().toString());
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 carries a date under "backdate"; any other code leaves the current
		// date and table as they are.
		if(resultCode==2){
			String bdate=data.getStringExtra("backdate");
			this.text_date.setText(bdate);
			// 地区未加载（超时或为空）时不查询
			if(companyId==null || companyId.length==0){
				return;
			}
			getData(this.text_date.getText().toString(),companyId[selectCompany]);
		}
	}
	
	private void chooseArea(){
		// The dialog preselects the current area; picking one stores its index, updates the label
		// and refetches, while Cancel keeps the old choice.
		new AlertDialog.Builder(this).setTitle("请选择地区").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(companyName,
				selectCompany, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectCompany = which;
						text_area.setText(companyName[selectCompany]);
						getData(text_date.getText().toString(),companyId[selectCompany]);
						dialog.dismiss();
					}
		}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Closes this screen.
	 */
	public void history_back(View v){
		this.finish();
	}
}
