/*
 * Lists, a page at a time, the grain depots of the company named by the "companyid" extra, showing
 * each depot's name and detailed address. getInfo asks the server on a worker thread and posts the
 * rows to handler on the main thread. The message number picks the action: 0 is the first load, 1
 * shows the progress dialog, 2 is a failure, 3 appends a page, 4 means nothing more, and 5
 * replaces the whole list after a pull-down. onLoadingMore, getInfo and handler share currentPage
 * and data; currentPage counts the pages shown, so a pull-down can reload them all. Tapping a row
 * toggles which row the adapter shows expanded.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.ReservoirRegionAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 粮库列表
 */
public class ReservoirRegionActivity extends Activity implements OnRefreshListener{

	private Context context = this;
	private SharedPreferences sp_user;
	private TextView tv_bottom;
	private TextView tv_btmc;
	private RefreshListView lv;
	private ReservoirRegionAdapter adapter;
	/**
	 * Row maps with the depot name under "one" and the address line under "two".
	 */
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	private CustomProgressDialog cpd;
	/**
	 * One-based number of pages shown; onLoadingMore raises it before a request, and getInfo
	 * lowers it when that request fails.
	 */
	private int currentPage = 1;
	
	private ArrayList<rows> infos;
	
	private int PAGE_SIZE;
	
	
	/**
	 * Built while the activity is created on the main thread, so its messages are handled there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				if(cpd.isShowing()){
					//关闭进度条
					cpd.dismiss();
				}	
				// On the first load data is still empty, so adding the rows and then binding shows
				// just the first page.
				data.addAll((List<Map<String,Object>>) msg.obj);
				bindAdapter();
			}else if(msg.what==1){
				cpd.show();
			}else if(msg.what==2){
				//提醒用户连接超时
				cpd.dismiss();
				lv.hideHeaderView();
				lv.hideFooterView();
				Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}else if (msg.what==3){
				// A later page is added after the rows already shown, and the adapter is told
				// about the longer list.
				data.addAll((List<Map<String,Object>>) msg.obj);
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				//重置底部状态条
				lv.hideFooterView();
			}else if(msg.what==4){
				cpd.dismiss();
				lv.hideFooterView();
				lv.hideHeaderView();
				
				Toast.makeText(context, "暂无更多信息！", Toast.LENGTH_SHORT).show();
			}else if (msg.what==5){
				// After a pull-down the reply already covers every shown page, so it replaces
				// data; the adapter is bound here when the first load failed and none exists.
				data = (List<Map<String,Object>>) msg.obj;
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.enterprise_jgjc);
		
		initControls();
		
		getInfo(true, "");
		
	}
	
	private void initControls(){
		cpd = new CustomProgressDialog.Builder(this).create();
		PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);
		tv_btmc = (TextView)findViewById(R.id.tv_btmc);
		// The title is the "btmc" extra from the calling screen.
		tv_btmc.setText(getIntent().getStringExtra("btmc"));
		tv_btmc.setTextSize(18);
		lv = (RefreshListView)findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracting one turns the list position into an index in data; tapping the open
				// row again closes it with -1, so at most one row stays expanded.
				position--;
				if(adapter.getShowItemMenu() == position){
					adapter.setShowItemMenu(-1);
				}else{
					adapter.setShowItemMenu(position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView)findViewById(R.id.tv_bottom);
		tv_bottom.setText(sp_user.getString("name", "")+getResources().getString(R.string.bottom));
	}
	
	public void getInfo(final boolean isFirst, final String pullState){
		new Thread(new Runnable(){
			@Override
			public void run() {
				if(isFirst){
					handler.sendEmptyMessage(1);
				}	
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Every request, paged or pull-down, is filtered by the company id from the
				// intent.
				params.add(new BasicNameValuePair("graindepot.companyid", getIntent().getStringExtra("companyid")));
				if(pullState.equals("pullDown")){
					// Pull-down reloads all shown pages at once and message 5 replaces data. With
					// currentPage 2 and PAGE_SIZE 10 it asks for page 1 with 20 rows.
					params.add(new BasicNameValuePair("page","1"));
					params.add(new BasicNameValuePair("rows",String.valueOf(currentPage*PAGE_SIZE)));
				}else{
					params.add(new BasicNameValuePair("page",String.valueOf(currentPage)));
					params.add(new BasicNameValuePair("rows",String.valueOf(PAGE_SIZE)));
				}
				
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer("/grainplat/graindepot_findGraindepotByCompanyId", params);
				
				// "timeout" and "noMore" are marker strings from GetServeInfo; anything else is
				// parsed as rows.
				if(result.equals("timeout")){
					// A failed load-more gives its page back, so the next one asks for it again.
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(2);
				}else if(result.equals("noMore")){
					if (pullState.equals("pullUp")) {
						currentPage--;
					}
					handler.sendEmptyMessage(4);
				}else{
					
					ReservoirRegionActivity.this.infos = rowsList.rowsOf(result);
					// A reply that does not parse or has no rows is handled like a timeout.
					if (ReservoirRegionActivity.this.infos == null) {
						if (pullState.equals("pullUp")) {
							currentPage--;
						}
						handler.sendEmptyMessage(2);
						return;
					}
					
					// The rows are handed to the main thread, which adds them to the shown list.
					List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
					for(rows info : ReservoirRegionActivity.this.infos){
						Map<String, Object> map = new HashMap<String,Object>();
						map.put("one", info.getKdmc());
						map.put("two", "详细地址："+info.getXxdz());
						list.add(map);
					}
					
					// isFirst is checked first, so the opening load always ends in message 0
					// whatever pullState holds.
					if(isFirst){
						handler.obtainMessage(0, list).sendToTarget();
					}else if(pullState.equals("pullUp")){
						handler.obtainMessage(3, list).sendToTarget();
					}else if(pullState.equals("pullDown")){
						handler.obtainMessage(5, list).sendToTarget();
					}
				}
			}
		}).start();
	}
	
	
	protected void bindAdapter(){
		// Replaces any earlier adapter with one over the current data list.
		adapter = new ReservoirRegionAdapter(data, this);
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onDownPullRefresh() {
		getInfo(false, "pullDown");
	}

	@Override
	public void onLoadingMore() {
		// A first page shorter than PAGE_SIZE means no further page exists: with PAGE_SIZE 10 and
		// 6 depots shown, the footer is hidden and no request is sent.
		if(data.size()<PAGE_SIZE){
			lv.hideFooterView();
		}else{
			currentPage++;
			getInfo(false,"pullUp");
		}
	}
	
	
	/**
	 * Closes the screen; its single View parameter matches the signature a layout onClick
	 * attribute needs.
	 */
	public void history_back(View view){
		finish();
	}
}
