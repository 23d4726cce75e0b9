/*
 * Shows a second-level menu whose entries depend on the "btmc" string extra of the launching
 * intent, and opens a further screen for the tapped entry. initControls picks the label array from
 * that extra, sets the title and the bottom user line, and installs a click listener. That
 * listener re-reads the same extra and maps the list position to a target activity, sometimes
 * passing the entry label on as a new "btmc" extra. onCreate must call initControls before
 * building the WarehouseAdapter, since that is where data is filled and lv is found.
 */
package com.dalleto.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.adapter.WarehouseAdapter;
import com.dalleto.smartgrain.R;
import com.dalleto.warehouse.BasisActivity;
import com.dalleto.warehouse.ClassifyActivity;
import com.dalleto.warehouse.ConditionActivity;
import com.dalleto.warehouse.EmergencyActivity;
import com.dalleto.warehouse.GrainDataActivity;
import com.dalleto.warehouse.OfficeActivity;
import com.dalleto.warehouse.QualityTestActivity;
import com.dalleto.warehouse.StatementActivity;
import com.dalleto.warehouse.StockManagementActivity;
import com.dalleto.warehouse.StorageActivity;

public class WarehouseActivity extends Activity {

	private ListView lv;
	/**
	 * Menu labels for the list; the click listener switches on a label's position, so reordering
	 * this array means reordering the matching cases too.
	 */
	private String [] data;
	private SharedPreferences sp_user;
	private TextView tv_btmc;	//标题名称
	private TextView tv_bottom;	//底部信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warehouse_main);
		
		initControls();
		// Relies on initControls having set data and lv; the adapter receives the label array
		// chosen there.
		WarehouseAdapter adapter = new WarehouseAdapter(data, this);
		lv.setAdapter(adapter);
	}

	private void initControls() {
		// Three menus are keyed on the exact title text; any other value falls to the last array
		// of four entries.
		if (getIntent().getStringExtra("btmc").equals("出入库信息")) {
			data = new String []{"入库管理", "出库管理", "入库质量检测", "出库质量检测"};
		}else if (getIntent().getStringExtra("btmc").equals("综合决策")) {
			data = new String []{"仓储规模", "仓储设施", "仓容状况"};
		}else if (getIntent().getStringExtra("btmc").equals("仓储管理")) {
			data = new String []{"储备粮监管数据", "实时库存数据"};
		}else {
			data = new String []{"应急指挥部", "应急指挥办公室", "基础信息", "突发事件"};
		}
		
		tv_btmc = (TextView) findViewById(R.id.tv_btmc);
		tv_btmc.setText(getIntent().getStringExtra("btmc"));
		lv = (ListView) findViewById(R.id.lv_warehouse);
		
		// Each branch must agree with the array order above: e.g. with title "出入库信息", position 1
		// is "出库管理" and opens StockManagementActivity with that label as its own "btmc".
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					if (getIntent().getStringExtra("btmc").equals("出入库信息")) {
						Intent intent = new Intent(WarehouseActivity.this, StockManagementActivity.class);
						intent.putExtra("btmc", "入库管理");
						startActivity(intent);
					}else if (getIntent().getStringExtra("btmc").equals("综合决策")) {
						Intent intent = new Intent(WarehouseActivity.this, StatementActivity.class);
						startActivity(intent);
					}else if (getIntent().getStringExtra("btmc").equals("仓储管理")) {
						Intent intent = new Intent(WarehouseActivity.this, ClassifyActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(WarehouseActivity.this, EmergencyActivity.class);
						startActivity(intent);
					}					
					break;
				case 1:
					if (getIntent().getStringExtra("btmc").equals("出入库信息")) {
						Intent intent = new Intent(WarehouseActivity.this, StockManagementActivity.class);
						intent.putExtra("btmc", "出库管理");
						startActivity(intent);
					}else if (getIntent().getStringExtra("btmc").equals("综合决策")) {
						Intent intent = new Intent(WarehouseActivity.this, StorageActivity.class);
						startActivity(intent);
					}else if (getIntent().getStringExtra("btmc").equals("仓储管理")) {
						Intent intent = new Intent(WarehouseActivity.this, GrainDataActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(WarehouseActivity.this, OfficeActivity.class);
						intent.putExtra("btmc", "应急指挥办公室");
						startActivity(intent);
					}
					break;
				case 2:
					if (getIntent().getStringExtra("btmc").equals("出入库信息")) {
						Intent intent = new Intent(WarehouseActivity.this, QualityTestActivity.class);
						intent.putExtra("btmc", "入库质量检测");
						startActivity(intent);
					}else if (getIntent().getStringExtra("btmc").equals("综合决策")) {
						Intent intent = new Intent(WarehouseActivity.this, ConditionActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(WarehouseActivity.this, BasisActivity.class);
						startActivity(intent);
					}
					break;
				case 3:
					if (getIntent().getStringExtra("btmc").equals("出入库信息")) {
						Intent intent = new Intent(WarehouseActivity.this, QualityTestActivity.class);
						intent.putExtra("btmc", "出库质量检测");
						startActivity(intent);
					}else {
						Intent intent = new Intent(WarehouseActivity.this, OfficeActivity.class);
						intent.putExtra("btmc", "突发事件");
						startActivity(intent);
					}
					break;
				}
			}
		});
		
		//获取底部用户信息
		sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		// Joins the stored "name" with the shared bottom string; with no stored name only the
		// resource text shows.
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
	}

	/**
	 * Takes a View so it fits a click handler signature; finishing returns to whichever activity
	 * started this one.
	 */
	public void history_back(View v) {
		finish();
	}

}
