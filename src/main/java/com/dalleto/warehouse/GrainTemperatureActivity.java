/*
 * Shows a paged list of temperature records for the id passed in the launching intent, with
 * pull-down refresh and pull-up load-more. getInfo() sends each request on a background thread and
 * turns each returned row into a map of display strings. It posts the result to the handler, which
 * replaces or extends data and updates a single adapter on the UI thread. currentPage counts the
 * pages loaded: onLoadingMore() raises it before a request, and getInfo() lowers it if that
 * request times out or returns "noMore". A refresh reloads every loaded row in one request and
 * leaves the page count as it is.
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
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalleto.adapter.GrainTemperatureAdapter;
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
 * 粮情检测界面
 *
 * @remark 涉及到列表的上拉加载和下拉刷新
 *
 */

public class GrainTemperatureActivity extends Activity implements
        OnRefreshListener {

    private String TAG = "GrainTemperatureActivity";
    private Context context = GrainTemperatureActivity.this;
    private ArrayList<rows> comInfos;
    /**
     * Rows per page, read from an integer resource in initControls(); it sets the request size and
     * decides whether load-more sends a request.
     */
    private int PAGE_SIZE;
    /**
     * Rows currently shown. The handler replaces it on the first load and on refresh and extends
     * it on load-more, all on the UI thread.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private GrainTemperatureAdapter adapter;
    /**
     * Number of pages currently loaded, starting at 1 for the first load.
     */
    private int currentPage = 1;
    private TextView tv_bottom;
    private RefreshListView lv;
    private CustomProgressDialog cpd;
    private SharedPreferences sp_user;
    private TextView tv_btmc;

    /**
     * 数据处理结束后发送消息
     */
    Handler handler = new Handler() {
        // Message codes: 0 means the first load is done and the adapter is bound; 1 shows the
        // dialog; 2 is a timeout; 3 means a page was appended; 4 means no more rows; 5 means a
        // refresh replaced the list. Codes 3 and 5 reuse the adapter bound by code 0 (5 binds one
        // if the first load failed).
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                cpd.dismiss();
                // The list carried by the message becomes data itself and is the list handed to
                // the new adapter.
                data = (List<Map<String, Object>>) msg.obj;
                bindAdapter();
            } else if (msg.what == 1) {
                cpd.show();
            } else if (msg.what == 2) {
                cpd.dismiss();
                // Both header and footer are hidden because a timeout can follow either a refresh
                // or a load-more.
                lv.hideHeaderView();
                lv.hideFooterView();
                Toast.makeText(context, "连接超时，请稍后再试！", Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == 3) {
                // Appends to the list bound earlier, then hands it back to the adapter and
                // redraws.
                data.addAll((List<Map<String, Object>>) msg.obj);
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                lv.hideFooterView();
            } else if (msg.what == 4) {
                lv.hideFooterView();
                lv.hideHeaderView();
                cpd.dismiss();
                Toast.makeText(context, "暂无更多信息！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 5) {
                data = (List<Map<String, Object>>) msg.obj;
                if (adapter == null) {
                    bindAdapter();
                }
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                lv.hideHeaderView();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_jgjc);

        // Controls must exist before getInfo() starts, since the handler uses cpd, lv and the
        // adapter.
        initControls();

        // 获取列表数据
        getInfo(true, "");

    }

    /**
     * 对各类组件进行初始化
     *
     */
    private void initControls() {
        // 获取进度对话框实例
        cpd = new CustomProgressDialog.Builder(this).create();

        // 获取每页显示的条目数目
        PAGE_SIZE = getResources().getInteger(R.integer.PAGE_SIZE);

        tv_btmc = (TextView) findViewById(R.id.tv_btmc);
        tv_btmc.setText(getIntent().getStringExtra("title"));

        // 初始化列表组件
        lv = (RefreshListView) findViewById(R.id.list_enterprise);
        lv.setOnRefreshListener(this);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d(TAG, "position:" + (position - 1));
                // The code takes position minus one as the adapter row index. Clicking the row
                // whose index is stored sets -1; clicking any other row stores that row's index
                // instead.
                if (adapter.getShowItemMenu() == position - 1) {
                    adapter.setShowItemMenu(-1);
                } else {
                    adapter.setShowItemMenu(position - 1);
                }

                adapter.notifyDataSetChanged();
            }
        });

        sp_user = getSharedPreferences("user_info", MODE_PRIVATE);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        tv_bottom.setText(sp_user.getString("name", "")
                + getResources().getString(R.string.bottom));

    }

    /**
     * 获取列表数据信息
     *
     * @param isFirst   是否第一次打开页面
     * @param pullState 下拉刷新 or 上拉加载
     *
     * @remark 下拉刷新时，重新加载当前已加载的全部数据
     */
    public void getInfo(final boolean isFirst, final String pullState) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 显示加载条
                if (isFirst) {
                    // Only the first load shows the dialog; refresh and load-more use the list's
                    // own header and footer, which the handler hides.
                    handler.sendEmptyMessage(1);
                }

                // 返回更多信息时，判断为上拉加载还是下拉刷新
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                UserManageUtil umu = new UserManageUtil(context);
                // Parameters from UserManageUtil go in first, followed by the record id from the
                // intent.
                umu.addParams(params);
                params.add(new BasicNameValuePair("id", getIntent().getStringExtra(
                        "id")));
                // 下拉刷新
                if (pullState.equals("pullDown")) {
                    // A refresh asks for page 1 sized to cover everything loaded so far, so the
                    // list keeps its length: with PAGE_SIZE 10 and currentPage 3 it sends page=1,
                    // rows=30.
                    params.add(new BasicNameValuePair("page", "1"));
                    params.add(new BasicNameValuePair("rows", String
                            .valueOf(currentPage * PAGE_SIZE)));
                } else {
                    // The first load, whose pullState is empty, lands here with page 1; load-more
                    // asks for page currentPage with one page of rows.
                    params.add(new BasicNameValuePair("page", String
                            .valueOf(currentPage)));
                    params.add(new BasicNameValuePair("rows", String.valueOf(PAGE_SIZE)));
                }

                String result = new GetServeInfo(context).getDataFromServer(
                        "/grainplat/graintemp_findlqbyIdInterforApp", params);
                if (result.equals("timeout")) {
                    if (pullState.equals("pullUp")) {
                        // Undoes the increment made by onLoadingMore(), so the next pull-up asks
                        // for the same page again.
                        currentPage -= 1;
                    }
                    handler.sendEmptyMessage(2);
                } else if (result.equals("noMore")) {
                    if (pullState.equals("pullUp")) {
                        currentPage -= 1;
                    }
                    // A first load that returns "noMore" also ends here, and code 4 closes its
                    // dialog.
                    handler.sendEmptyMessage(4);
                } else {
                    // 使用Gson解析得到ArrayList
                    Gson gson = new Gson();
                    // Any reply other than the two marker strings is parsed as a rowsList.
                    comInfos = gson.fromJson(result, rowsList.class).getRows();

                    // 将ArrayList转化为List<Map<String,Object>>型的结构，以适应适配器的要求
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    // Each row becomes a map of labelled strings under the keys one through ele,
                    // plus the raw keyid.
                    for (rows comInfo : comInfos) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("one", comInfo.getStore());
                        map.put("two", comInfo.getMonitime());
                        map.put("thr", "最高粮温：" + comInfo.getMaxtemp());
                        map.put("fou", "最低粮温：" + comInfo.getMintemp());
                        map.put("fiv", "仓外温度：" + comInfo.getOuttemp());
                        map.put("six", "仓内温度：" + comInfo.getIntemp());
                        map.put("sev", "仓外湿度：" + comInfo.getOuth());
                        map.put("eig", "仓内湿度：" + comInfo.getInh());
                        map.put("nin", "平均粮温：" + comInfo.getAveragetemp());
                        map.put("ten", "粮食品种：" + comInfo.getGrainname());
                        // A zero or negative quantity shows the empty-bin text instead of a
                        // tonnage.
                        if (comInfo.getQuantity() <= 0) {
                            map.put("ele", "库存：空仓");
                        } else {
                            map.put("ele", "库存：" + comInfo.getQuantity() + "吨");
                        }
                        map.put("keyid", comInfo.getKeyid());
                        list.add(map);
                    }

                    // The first load must bind a new adapter. Later loads only push data into the
                    // existing one, and the message tells the list whether to hide its footer or
                    // its header. The rows go with the message, so data changes on the UI thread.
                    if (isFirst) {
                        handler.obtainMessage(0, list).sendToTarget();
                    } else {
                        if (pullState.equals("pullUp")) {
                            handler.obtainMessage(3, list).sendToTarget();
                        } else if (pullState.equals("pullDown")) {
                            handler.obtainMessage(5, list).sendToTarget();
                        }
                    }
                }
            }
        }).start();
    }

    // 绑定适配器
    protected void bindAdapter() {
        // Replaces any earlier adapter; the new one is given the current data list object.
        adapter = new GrainTemperatureAdapter(data, context);
        lv.setAdapter(adapter);
    }

    // 下拉刷新数据
    @Override
    public void onDownPullRefresh() {
        // Refresh reloads all pages loaded so far and leaves currentPage unchanged.
        getInfo(false, "pullDown");
    }

    // 上拉显示更多信息
    @Override
    public void onLoadingMore() {
        // Fewer rows than one page means the first page was not full, so no request is sent: with
        // PAGE_SIZE 10 and 7 rows, only the footer is hidden.
        if (data.size() < PAGE_SIZE) {
            lv.hideFooterView();
        } else {
            // Raised before the request; getInfo() lowers it again on "timeout" or "noMore".
            currentPage += 1;
            getInfo(false, "pullUp");
        }
    }

    /**
     * 返回功能处理
     *
     */
    public void history_back(View button) {
        finish();
    }

}
