/*
 * Shows a paged list of weekly reports fetched from the server, and opens NewsDetailActivity for a
 * tapped row. getInfo runs each request on a worker thread and posts the result to handler on the
 * main thread. The message number picks the action: 0 is the first load, 1 shows the progress
 * dialog, 2 is a failure, 3 appends a page, 4 means nothing more, and 5 replaces the list after a
 * pull-down. onLoadingMore, getInfo and handler share currentPage and data. currentPage counts the
 * pages already shown, so a pull-down can fetch them all again at once.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleto.adapter.NewsAdapter;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.custom.OnRefreshListener;
import com.dalleto.custom.RefreshListView;
import com.dalleto.smartgrain.R;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻动态
 */
public class NewsActivity extends Activity implements OnRefreshListener{
	private String TAG = "NewsActivity";
	
	private Context context = this;
	private SharedPreferences sp_user;
	private TextView tv_bottom;
	private TextView tv_btmc;
	private RefreshListView lv;
	private NewsAdapter adapter;
	/**
	 * Row maps keyed "one" (title), "two" (date) and "reportid"; the adapter and the item click
	 * listener both read from this list.
	 */
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	private CustomProgressDialog cpd;
	/**
	 * One-based number of the last page loaded; onLoadingMore raises it before a load-more
	 * request, and getInfo lowers it again when that request fails.
	 */
	private int currentPage = 1;
	
	private ArrayList<rows> infos;

	private int PAGE_SIZE;
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views and data.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				if(cpd.isShowing()){
					//关闭进度条
					cpd.dismiss();
				}	
				// On the first load data is still empty, so adding the rows and then binding shows
				// exactly the first page.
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
				// The pull-down reply holds every shown row, so the list is swapped rather than
				// appended; the adapter is bound here if the first load never succeeded.
				data = (List<Map<String,Object>>) msg.obj;
				if (adapter == null) {
					bindAdapter();
				}
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				//重置顶部状态条
				lv.hideHeaderView();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.enterprise_jgjc);
		
		initControls();
		
		// isFirst true with an empty pullState shows the progress dialog and ends in message 0.
		getInfo(true, "");
		
	}
	
	private void initControls(){
		cpd = new CustomProgressDialog.Builder(this).create();
		// PAGE_SIZE must be read before any request, since getInfo and onLoadingMore both use it.
		PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);
		tv_btmc = (TextView)findViewById(R.id.tv_btmc);
		tv_btmc.setText("信息动态");
		lv = (RefreshListView)findViewById(R.id.list_enterprise);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracting one maps the clicked list position to an index in data: a tap at
				// position 1 opens data.get(0).
				position--;
				Log.d(TAG, "position:"+position);
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("btmc", (String)data.get(position).get("one"));
				// String.valueOf passes reportid as text, whatever type the bean getter returns.
				intent.putExtra("reportid", String.valueOf(data.get(position).get("reportid")));
				startActivity(intent);
			}
		});
		
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView)findViewById(R.id.tv_bottom);
		// The footer shows the user name stored under "name" in user_info, or only the bottom
		// string when none is saved.
		tv_bottom.setText(sp_user.getString("name", "")+getResources().getString(R.string.bottom));
	}
	
	/**
	 * isFirst marks the opening load and pullState is "pullDown", "pullUp" or empty; when the
	 * reply arrives, isFirst is checked before pullState.
	 */
	public void getInfo(final boolean isFirst,final String pullState){
		new Thread(new Runnable(){
			@Override
			public void run() {
				if(isFirst){
					handler.sendEmptyMessage(1);
				}	
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				
				UserManageUtil umu = new UserManageUtil(context);
				// UserManageUtil adds its own parameters to the request before the paging ones.
				umu.addParams(params);
				
				if(pullState.equals("pullDown")){
					// Pull-down refetches every page already shown in one request; message 5 then
					// replaces data. With currentPage 3 and PAGE_SIZE 10 it asks for page 1 with 30 rows.
					params.add(new BasicNameValuePair("page","1"));
					params.add(new BasicNameValuePair("rows",String.valueOf(currentPage*PAGE_SIZE)));
				}else{
					params.add(new BasicNameValuePair("page",String.valueOf(currentPage)));
					params.add(new BasicNameValuePair("rows",String.valueOf(PAGE_SIZE)));
				}
				
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer("/grainplat/facWeeklyReport_findPageFacWeeklyReport", params);
				
				// GetServeInfo reports outcomes through the marker strings "timeout" and "noMore";
				// any other reply is parsed as rows.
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
					
					NewsActivity.this.infos = rowsList.rowsOf(result);
					// A reply that does not parse or has no rows is handled like a timeout.
					if (NewsActivity.this.infos == null) {
						if (pullState.equals("pullUp")) {
							currentPage--;
						}
						handler.sendEmptyMessage(2);
						return;
					}
					
					// The rows are handed to the main thread, which adds them to the shown list.
					List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
					for(rows info : NewsActivity.this.infos){
						Map<String, Object> map = new HashMap<String,Object>();
						map.put("one", info.getWeekly_report_title());
						map.put("two", info.getWeekly_report_date());
						map.put("reportid", info.getWeeklyreportid());
						list.add(map);
					}
					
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
	
	
	/**
	 * Creates a new adapter over the current data list and attaches it, replacing any earlier one.
	 */
	protected void bindAdapter(){
		adapter = new NewsAdapter(data, context);
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onDownPullRefresh() {
		getInfo(false, "pullDown");
	}

	@Override
	public void onLoadingMore() {
		// Fewer rows than one page means the server has already sent everything, so no request is
		// made; with PAGE_SIZE 10 and 7 rows shown, the footer is just hidden.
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
