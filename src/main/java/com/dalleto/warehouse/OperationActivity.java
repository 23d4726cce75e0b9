/*
 * Shows one list of grain-depot jobs: inbound, outbound, fumigation or ventilation. The "btmc"
 * intent extra picks which one, and with it the layout, the list view and the server endpoint.
 * onCreate sets the layout, initControls binds the views and reads the user's level and id from
 * the "user_info" preferences, and getInfo then fetches on a worker thread and turns the parsed
 * rows into field maps in data. The worker reports through handler (1 shows progress, 0 means
 * done, 2 means failure), and only message 0 leads to bindAdapter, which gives data to a paging
 * OperationAdapter and wires the four page buttons.
 */
package com.dalleto.warehouse;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.OperationAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationActivity extends Activity {

	private TextView tv_btmc;
	private ListView lv;//作业列表
	/**
	 * Filled on the worker thread in getInfo and read by bindAdapter on the main thread once
	 * message 0 arrives; it holds one map per kept row, with keys that depend on the job kind.
	 */
	private List<Map<String, Object>> data;
	private ArrayList<rows> rowsInfos;
	private CustomProgressDialog cpd;
	private SharedPreferences sp_user;
	/**
	 * The level is compared as the strings "2" to "5". All four ids are read from the same
	 * preference key "id", so they hold one value, and the level decides which query parameter
	 * carries it.
	 */
	private String userlevel,provinceid,cityid,countyid,companyid;
	private ImageView homePage,upPage,downPage,endPage;
	private TextView currentPage,allPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply "btmc", since getStringExtra returns null when it is absent and
		// the equals call then throws. The same three-way test is repeated in initControls and
		// getInfo, so a new job kind needs all three places changed together.
		if(getIntent().getStringExtra("btmc").equals("入库作业")||
				getIntent().getStringExtra("btmc").equals("出库作业")){
			setContentView(R.layout.operation_warehouse);
		}else if(getIntent().getStringExtra("btmc").endsWith("熏蒸作业")){
			setContentView(R.layout.stifling_warehouse);
		}else if(getIntent().getStringExtra("btmc").endsWith("通风作业")){
			setContentView(R.layout.ventilate_warehouse);
		}
		initControls();
		
		getInfo();
	}

	private void initControls() {
		cpd=new CustomProgressDialog.Builder(this).create();
		
		tv_btmc=(TextView) findViewById(R.id.tv_btmc);
		tv_btmc.setText(getIntent().getStringExtra("btmc"));
		if(getIntent().getStringExtra("btmc").equals("入库作业")||
				getIntent().getStringExtra("btmc").equals("出库作业")){
			// Each layout gives its list a different id, so this branch must mirror the
			// setContentView choice made in onCreate.
			lv=(ListView) findViewById(R.id.lv_operation);
		}else if(getIntent().getStringExtra("btmc").endsWith("熏蒸作业")){
			lv=(ListView) findViewById(R.id.lv_stifling);
		}else if(getIntent().getStringExtra("btmc").endsWith("通风作业")){
			lv=(ListView) findViewById(R.id.lv_ventilate);
		}
		homePage=(ImageView) findViewById(R.id.home_page);
		upPage=(ImageView) findViewById(R.id.up_page);
		downPage=(ImageView) findViewById(R.id.down_page);
		endPage=(ImageView) findViewById(R.id.end_page);
		currentPage=(TextView) findViewById(R.id.current_page);
		allPage=(TextView) findViewById(R.id.all_page);
		
		sp_user=getSharedPreferences("user_info", MODE_PRIVATE);
		// The stored values are normalised so the string comparisons in getInfo match. For
		// example, "3.0" formats to "3" and "12.50" to "12.5". A value that is not numeric makes
		// parseDouble throw here.
		DecimalFormat df=new DecimalFormat("0.##");
		userlevel=df.format(Double.parseDouble(sp_user.getString("userlevel", "6")));
		provinceid=df.format(Double.parseDouble(sp_user.getString("id", "5")));
		cityid=df.format(Double.parseDouble(sp_user.getString("id", "5")));
		countyid=df.format(Double.parseDouble(sp_user.getString("id", "5")));
		companyid=df.format(Double.parseDouble(sp_user.getString("id", "5")));
	}
	
	/**
	 * Created in a field initializer during activity construction on the main thread, so
	 * handleMessage runs on the UI thread; that is why the worker touches the dialog and the views
	 * only by sending 0, 1 or 2.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) { // 加载完毕后提示
				cpd.dismiss();
				bindAdapter();
			} else if (msg.what == 1) { // 加载进度条
				cpd.show();
			}else if(msg.what == 2){//连接超时
				cpd.dismiss();
				Toast.makeText(OperationActivity.this, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public void getInfo(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Progress is shown before the level check, so levels other than 2–5 (including
				// the default 6) return with no request, after sending 2 to close the dialog.
				handler.sendEmptyMessage(1);
				// filterParam starts with "&" because the inbound/outbound URL already has
				// "?crkzuoye.spflag=1". filterQuery starts the query string with "?" for the other
				// two endpoints. For example, level "3" with id "42" gives "&cityids=42" and
				// "?cityids=42".
				String filterParam = null;
				if(userlevel.equals("2")){
					filterParam="&provinceids="+provinceid;
				}else if(userlevel.equals("3")){
					filterParam="&cityids="+cityid;
				}else if(userlevel.equals("4")){
					filterParam="&countyids="+countyid;
				}else if(userlevel.equals("5")){
					filterParam="&companyids="+companyid;
				}else{
					handler.sendEmptyMessage(2);
					return;
				}
				String filterQuery=null;
				if(userlevel.equals("2")){
					filterQuery="?provinceids="+provinceid;
				}else if(userlevel.equals("3")){
					filterQuery="?cityids="+cityid;
				}else if(userlevel.equals("4")){
					filterQuery="?countyids="+countyid;
				}else if(userlevel.equals("5")){
					filterQuery="?companyids="+companyid;
				}else{
					return;
				}
				GetServeInfo gsi=new GetServeInfo(OperationActivity.this);
				String result=null;
				if(getIntent().getStringExtra("btmc").equals("入库作业")||
						getIntent().getStringExtra("btmc").equals("出库作业")){
					result=gsi.getDataFromServer("/grainplat/crkzuoye_findPageCRKZuoYe?crkzuoye.spflag=1"+filterParam);
				}else if(getIntent().getStringExtra("btmc").endsWith("熏蒸作业")){
					result=gsi.getDataFromServer("/grainplat/xunzheng_findAll"+filterQuery);
				}else if(getIntent().getStringExtra("btmc").endsWith("通风作业")){
					result=gsi.getDataFromServer("/grainplat/aeration_findPage"+filterQuery);
				}
				
				//解析服务器传回的JSON数据
				if(result.equals("timeout")){
					handler.sendEmptyMessage(2);
				}else{
					rowsInfos=rowsList.rowsOf(result);
					if (rowsInfos == null) {
						// 无法解析或没有rows的回复：与超时一样关闭对话框并提示
						handler.sendEmptyMessage(2);
						return;
					}
					// Inbound and outbound share one endpoint and are split here by inoutflag,
					// which is 1 for inbound and -1 for outbound. Fumigation and ventilation keep
					// only rows whose spflag is "已审批". Rows matching no branch are dropped.
					data=new ArrayList<Map<String,Object>>();
					for(rows rowsInfo:rowsInfos){
						if(getIntent().getStringExtra("btmc").equals("入库作业")&&rowsInfo.getInoutflag()==1){
							Map<String, Object> map=new HashMap<String, Object>();
							map.put("companyname", rowsInfo.getCompanyname());
							map.put("kdmc", rowsInfo.getKdmc());
							map.put("cfmc", rowsInfo.getCfmc());
							map.put("ajmc", rowsInfo.getAjmc());
							map.put("hwmc", rowsInfo.getHwmc());
							map.put("housestoreid", rowsInfo.getHousestoreid());
							map.put("grainname", rowsInfo.getGrainname());
							map.put("jldate", rowsInfo.getJldate());
							map.put("starttime", rowsInfo.getStarttime());
							map.put("endtime", rowsInfo.getEndtime());
							map.put("khname", rowsInfo.getKhname());
							map.put("ysfs", rowsInfo.getYsfs());
							map.put("xczh", rowsInfo.getXczh());
							map.put("ydaq", rowsInfo.getYdaq());
							map.put("jxaq", rowsInfo.getJxaq());
							map.put("djcz", rowsInfo.getDjcz());
							map.put("jianjin", rowsInfo.getJianjin());
							map.put("cnry", rowsInfo.getCnry());
							map.put("xcry", rowsInfo.getXcry());
							data.add(map);
						}else if(getIntent().getStringExtra("btmc").equals("出库作业")&&rowsInfo.getInoutflag()==-1){
							Map<String, Object> map=new HashMap<String, Object>();
							map.put("companyname", rowsInfo.getCompanyname());
							map.put("kdmc", rowsInfo.getKdmc());
							map.put("cfmc", rowsInfo.getCfmc());
							map.put("ajmc", rowsInfo.getAjmc());
							map.put("hwmc", rowsInfo.getHwmc());
							map.put("housestoreid", rowsInfo.getHousestoreid());
							map.put("grainname", rowsInfo.getGrainname());
							map.put("jldate", rowsInfo.getJldate());
							map.put("starttime", rowsInfo.getStarttime());
							map.put("endtime", rowsInfo.getEndtime());
							map.put("khname", rowsInfo.getKhname());
							map.put("ysfs", rowsInfo.getYsfs());
							map.put("xczh", rowsInfo.getXczh());
							map.put("ydaq", rowsInfo.getYdaq());
							map.put("jxaq", rowsInfo.getJxaq());
							map.put("djcz", rowsInfo.getDjcz());
							map.put("jianjin", rowsInfo.getJianjin());
							map.put("cnry", rowsInfo.getCnry());
							map.put("xcry", rowsInfo.getXcry());
							data.add(map);
						}else if(getIntent().getStringExtra("btmc").equals("熏蒸作业")&&rowsInfo.getSpflag().equals("已审批")){
							Map<String, Object> map=new HashMap<String, Object>();
							map.put("cityname", rowsInfo.getCityname());
							map.put("countyname", rowsInfo.getCountyname());
							map.put("companyname", rowsInfo.getCompanyname());//仓库
							map.put("kdmc", rowsInfo.getKdmc());//仓房
							map.put("application_date", rowsInfo.getApplication_date());
							map.put("liable_man", rowsInfo.getLiable_man());
							map.put("telephone", rowsInfo.getTelephone());
							map.put("drug_name", rowsInfo.getDrug_name());
							map.put("frug_kind", rowsInfo.getFrug_kind());
							map.put("expiry_date", rowsInfo.getExpiry_date());//生产日期
							map.put("receive_count", rowsInfo.getReceive_count());//接收数量
							map.put("receive_units", rowsInfo.getReceive_units());//接收单位
							map.put("use_count", rowsInfo.getUse_count());//使用数量
							map.put("use_units", rowsInfo.getUse_units());//使用单位
							map.put("store_place", rowsInfo.getStore_place());//存放地点
							map.put("receive_man", rowsInfo.getReceive_man());//领取人
							map.put("receive_time", rowsInfo.getReceive_time());
							map.put("fumigate_type", rowsInfo.getFumigate_type());
							map.put("type_name", rowsInfo.getType_name());
							map.put("residues_treated", rowsInfo.getResidues_treated());//所有剩余药品的处理方式
							map.put("warn_distance", rowsInfo.getWarn_distance());//警戒区域的设定
							map.put("conserve_advice", rowsInfo.getConserve_advice());//对气体的危害评估
							map.put("conserve_time", rowsInfo.getConserve_time());//熏蒸的预计时间
							map.put("conserver", rowsInfo.getConserver());//里管专员
							map.put("write_man", rowsInfo.getWrite_man());//人员
							map.put("write_tel", rowsInfo.getWrite_tel());//电话
							map.put("write_email", rowsInfo.getWrite_email());
							map.put("original_id", rowsInfo.getOriginal_id());//作业轮次
							map.put("remarks", rowsInfo.getRemarks());//备注
							map.put("email", rowsInfo.getEmail());
							data.add(map);
						}else if(getIntent().getStringExtra("btmc").equals("通风作业")&&rowsInfo.getSpflag().equals("已审批")){
							Map<String, Object> map=new HashMap<String, Object>();
							map.put("companyname", rowsInfo.getCompanyname());
							map.put("kdmc", rowsInfo.getKdmc());
							map.put("cfmc", rowsInfo.getCfmc());
							map.put("ajmc", rowsInfo.getAjmc());
							map.put("hwmc", rowsInfo.getHwmc());
							map.put("liable_man", rowsInfo.getLiable_man());
							map.put("type_name", rowsInfo.getType_name());
							map.put("mode_name", rowsInfo.getMode_name());
							map.put("machine_name", rowsInfo.getMachine_name());
							map.put("goal_name", rowsInfo.getGoal_name());
							map.put("grainname", rowsInfo.getGrainname());
							map.put("goods_height", rowsInfo.getGoods_height());
							map.put("blowing_intype", rowsInfo.getBlowing_intype());
							map.put("sum_electricity", rowsInfo.getSum_electricity());
							map.put("sum_blowing_rate", rowsInfo.getSum_blowing_rate());
							map.put("blowernet_drag", rowsInfo.getBlowernet_drag());
							map.put("unit_blowing_rate", rowsInfo.getUnit_blowing_rate());
							map.put("max_gradient_degree_begin", rowsInfo.getMax_gradient_degree_begin());
							map.put("max_gradient_degree_end", rowsInfo.getMax_gradient_degree_end());
							map.put("humidity", rowsInfo.getHumidity());
							map.put("degree", rowsInfo.getDegree());
							map.put("executive_date", rowsInfo.getExecutive_date());
							map.put("record_regdate", rowsInfo.getRecord_regdate());
							map.put("blowing_begintime", rowsInfo.getBlowing_begintime());
							map.put("blowing_endtime", rowsInfo.getBlowing_endtime());
							map.put("original_id", rowsInfo.getOriginal_id());
							map.put("remarks", rowsInfo.getRemarks());
							data.add(map);
						}
					}
					// Sent even when no row survived the filter, so the adapter is then bound to
					// an empty list.
					handler.sendEmptyMessage(0); 
				}
			}
		}).start();
	}
	
	protected void bindAdapter() {//管理分页信息
		// A new adapter is built for each load, and the click listener below closes over this
		// instance, so later page changes act on the current data.
		final OperationAdapter adapter=new OperationAdapter(data,this,getIntent().getStringExtra("btmc"));
		lv.setAdapter(adapter);
		// The total page count is set once here, while currentPage is written only after a button
		// click.
		allPage.setText(String.valueOf(adapter.getCountPage()));
		setIcon(adapter);
		View.OnClickListener clickListener=new View.OnClickListener() {
			public void onClick(View v) {
				if(v.getId()==R.id.home_page){
					adapter.firstPage();
				}else if(v.getId()==R.id.up_page){
					// lastPage moves back one page, which is why it is paired with up_page rather
					// than end_page.
					adapter.lastPage();
				}else if(v.getId()==R.id.down_page){
					adapter.nextPage();
				}else{
					// Only the four page buttons are given this listener, so this fallback is
					// reached by end_page.
					adapter.finalPage();
				}
				currentPage.setText(String.valueOf(adapter.getCurrentPage()));
				setIcon(adapter);
			}
		};
		homePage.setOnClickListener(clickListener);
		upPage.setOnClickListener(clickListener);
		downPage.setOnClickListener(clickListener);
		endPage.setOnClickListener(clickListener);
	}

	/**  
	 * 分页按钮样式
	 * @param adapter 分页适配器
	 */
	protected void setIcon(OperationAdapter adapter){
		// hasLastPage means a previous page exists, so the first and previous icons both depend on
		// it. Only backgrounds change here: the listeners stay attached, so a button drawn as
		// disabled still calls the adapter when tapped.
		if(adapter.hasLastPage()){
			homePage.setBackgroundResource(R.drawable.btn_firstpage_normal);
			upPage.setBackgroundResource(R.drawable.btn_prepage_normal);
		}else{
			homePage.setBackgroundResource(R.drawable.btn_firstpage_disable);
			upPage.setBackgroundResource(R.drawable.btn_prepage_disable);
		}
		if(adapter.hasNextPage()){
			downPage.setBackgroundResource(R.drawable.btn_nextpage_normal);
			endPage.setBackgroundResource(R.drawable.btn_lastpage_normal);
		}else{
			downPage.setBackgroundResource(R.drawable.btn_nextpage_disable);
			endPage.setBackgroundResource(R.drawable.btn_lastpage_disable);
		}
	}
	
	/**
	 * Public with a single View parameter, the signature Android's android:onClick layout
	 * attribute requires; it closes the screen by finishing the activity.
	 */
	public void history_back(View view){
		finish();
	}
	
}
