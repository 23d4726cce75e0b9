/*
 * Shows one of four price charts, picked by the "btmc" intent extra, by loading options and series
 * from the server on worker threads and drawing them with AChartEngine on the UI thread. Each
 * worker posts a numbered message to the handler, which chains the steps: loaded price types lead
 * to a grain list, a loaded list leads to a series fetch, and a finished fetch leads to drawChart.
 * Results sit in shared fields kept in step, so labelName[k] names row k of priceArray and
 * clndrId[j] dates column j. Dialogs for type, items, Monday-only dates and chart form change the
 * selection and then either refetch or only redraw. After a timeout no click is acted on again.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalleto.bean.rows;
import com.dalleto.bean.rowsList;
import com.dalleto.calendar.CalendarDialog;
import com.dalleto.calendar.DateUtils;
import com.dalleto.calendar.MonthDateView;
import com.dalleto.custom.CustomProgressDialog;
import com.dalleto.smartgrain.R;
import com.dalleto.util.DataUtil;
import com.dalleto.util.DateUtil;
import com.dalleto.util.GetServeInfo;
import com.dalleto.util.UserManageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 价格监管——图表
 * 
 */
public class ChartActivity extends Activity implements View.OnClickListener
{

	private String TAG = "ChartActivity";
	/**
	 * The activity itself, used by the dialogs and by the worker threads to build their request
	 * helpers.
	 */
	private Context context = this;
	/* 控件属性 */
	// 按钮
	private TextView text_btmc, text_jglx, text_lypz, tex_start_time, tex_end_time, // 布局和文本
			text_type, tex_jgxs; // 文本
	private LinearLayout lin_jglx, lin_lypz, lin_start_time, lin_end_time, lin_jgxs; // 布局
	// 图表
	private LinearLayout lin_tb;
	/**
	 * Each fetch shows this on message 3, and it is dismissed on message 2, 4 or 5, so a chained
	 * load keeps it up until the chart is drawn.
	 */
	private CustomProgressDialog cpd;
	private TextView tv_bottom;
	/**
	 * Read once in initialize for the user name shown in the footer.
	 */
	private SharedPreferences sp_user;
	/**
	 * The mode string from the intent; it is compared against fixed literals in the handler,
	 * onClick, chooseTime and getRenderer, so the caller must send one of those exact values.
	 */
	private String btmc;
	/* 数据 */
	private String[] grainName; // 粮油名称
	/**
	 * Parallel to grainName and isGrainName by index; getGrain rebuilds all three together.
	 */
	private int[] grainId; // 粮油Id
	/**
	 * Parallel to priceTypeName, and selectPriceType indexes both; getPriceType fills them only in
	 * the two modes that start with it.
	 */
	private int[] priceTypeId; // 价格类型Id
	/**
	 * Index into grainName and grainId used by the getBlData mode; getGrain sets it back to 0 each
	 * time it reloads the list.
	 */
	private int selectGrain; // 当前选择的粮油名称
	// 分类指数
	private String[] grainClassName; // 粮油名称
	/**
	 * Parallel to grainClassName and isGrainClassName, all filled together by getGrainClass.
	 */
	private int[] grainClassId; // 粮油Id
	/**
	 * One row per plotted series (count rows) and one column per date, aligned with clndrId; each
	 * fetch replaces the array as a whole rather than editing it.
	 */
	private double[][] priceArray; // 交易价格
	/**
	 * X-axis dates taken from the first series' response; their number drives both the point
	 * sampling in getDataSet and the axis labels in getRenderer.
	 */
	private String[] clndrId;
	/**
	 * Legend names; its length decides how many series and renderers are built, and each index
	 * also picks the colour at the same position in colors.
	 */
	private String[] labelName; // y标签
	private String[] priceTypeName; // 价格名称
	/**
	 * Fourteen chart colours, read by series index in both renderer builders.
	 */
	private int[] colors; // 折线颜色
	private int selectPriceType = 0;
	/**
	 * Sampling step: every span-th date becomes one x unit on the chart; setSpan recomputes it
	 * from the date range.
	 */
	private int span;
	/**
	 * Index 0 draws a line chart and index 1 a bar chart; drawChart compares the selected entry
	 * against these same literals.
	 */
	private String[] jgxs = {"\u6298\u7ebf\u56fe", "\u67f1\u5f62\u56fe"}; // 价格形式
	// 指定选择的是哪个价格形式（默认为0，即折线图）
	private int selectJgxs = 0;
	// 选择的粮油数量
	private int count = 1;
	// 综合指数
	private String[] queryType = {"\u8d70\u52bf\u67e5\u8be2"}; // 查询类型
	/**
	 * Only one query type exists, so chooseQueryType can only pick it again.
	 */
	private int selectQueryType = 0;
	/**
	 * Two fixed categories; getCountData sends position i + 1 as the category code, so the order
	 * of this array matters.
	 */
	private String[] grainType = {"\u7cae\u98df", "\u6cb9\u8102"}; // 粮食、油脂粮油名称
	/**
	 * Starts with only the first category checked, so the first combined load plots a single
	 * series.
	 */
	private boolean[] isGrainType = {true, false};
	// 是否选中
	private boolean isGrainName[];
	/**
	 * Rebuilt by getGrainClass with only the first entry checked.
	 */
	private boolean isGrainClassName[];
	/**
	 * Comma-joined names of the selected items, rebuilt on the worker thread as each item is
	 * requested; message 2 shows it in text_lypz.
	 */
	private StringBuilder sb;

	// 判断是否连接超时
	private boolean isTimeOut = false;

	/**
	 * Created on the main thread, so it runs on the main looper; workers only send codes here,
	 * keeping every view change on the UI thread. Codes: 0 price types loaded, 1 list loaded, 2
	 * series ready, 3 loading started, 4 timeout, 5 no data.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what == 0)
			{
				// Uses the current selection, index 0 on first load, to fetch the grain list for
				// that price type.
				text_jglx.setText(priceTypeName[selectPriceType]);
				// 粮油展示
				getGrain(priceTypeId[selectPriceType]);
			}
			else if(msg.what == 1)
			{
				// 绘制图表
				// 判断绘制几条折线
				count = 0;
				// count is recounted from the check flags before the fetch because getData and
				// getClassData size labelName and priceArray from it.
				if(btmc.equals("\u5206\u7c7b\u4ef7\u683c"))
				{
					for(int i = 0; i < isGrainName.length; i++)
					{
						if(isGrainName[i])
						{
							count++;
						}
					}
					Log.d(TAG, "count=" + count);
					// priceArray[][]存放每天的值
					getData(priceTypeId[selectPriceType], tex_start_time.getText().toString(),
							tex_end_time.getText().toString());
				}
				else if(btmc.equals("\u5206\u7c7b\u6307\u6570"))
				{
					for(int i = 0; i < isGrainClassName.length; i++)
					{
						if(isGrainClassName[i])
						{
							count++;
						}
					}
					getClassData(tex_start_time.getText().toString(),
							tex_end_time.getText().toString());
				}
				else
				{
					// This branch serves the getBlData mode, whose response always yields four
					// series, so priceArray needs four rows.
					count = 4;
					getBlData(priceTypeId[selectPriceType], grainId[selectGrain],
							tex_start_time.getText().toString(), tex_end_time.getText().toString());
				}
			}
			else if(msg.what == 2)
			{
				// 设置粮油品种
				if(btmc.equals("\u5e03\u6797\u8d70\u52bf"))
				{
					// The getBlData mode plots one chosen grain, so its name is shown; the other
					// modes show the joined selection in sb.
					text_lypz.setText(grainName[selectGrain]);
				}
				else
				{
					text_lypz.setText(sb.toString());
				}
				// Dismissed before drawing so the dialog does not sit over the new chart.
				cpd.dismiss();
				drawChart();
			}
			else if(msg.what == 3)
			{
				cpd.show();
			}
			else if(msg.what == 4)
			{
				cpd.dismiss();
				Toast.makeText(context, "\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
				// Nothing in this class sets this back to false, so onClick ignores every later
				// tap on the selectors.
				isTimeOut = true;
			}
			// 没有数据
			else if(msg.what == 5)
			{
				cpd.dismiss();
				Toast.makeText(context, "\u6682\u65e0\u6570\u636e\uff01", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_price_monitor);
		// initialize must run first: initSetting writes into the views it looks up.
		initialize();
		initSetting();
	}

	private void initialize()
	{
		cpd = new CustomProgressDialog.Builder(this).create();
		text_btmc = (TextView) findViewById(R.id.text_btmc);
		lin_jglx = (LinearLayout) findViewById(R.id.lin_jglx);
		text_jglx = (TextView) findViewById(R.id.text_jglx);
		lin_lypz = (LinearLayout) findViewById(R.id.lin_lypz);
		text_lypz = (TextView) findViewById(R.id.text_lypz);
		lin_start_time = (LinearLayout) findViewById(R.id.lin_start_time);
		tex_start_time = (TextView) findViewById(R.id.tex_start_time);
		lin_end_time = (LinearLayout) findViewById(R.id.lin_end_time);
		tex_end_time = (TextView) findViewById(R.id.tex_end_time);
		lin_jgxs = (LinearLayout) findViewById(R.id.lin_jgxs);
		tex_jgxs = (TextView) findViewById(R.id.tex_jgxs);
		lin_tb = (LinearLayout) findViewById(R.id.lin_tb);
		text_type = (TextView) findViewById(R.id.text_type);

		// 折线颜色
		colors = new int[]{getResources().getColor(R.color.color_chart1),
				getResources().getColor(R.color.color_chart2),
				getResources().getColor(R.color.color_chart3),
				getResources().getColor(R.color.color_chart4),
				getResources().getColor(R.color.color_chart5),
				getResources().getColor(R.color.color_chart6),
				getResources().getColor(R.color.color_chart8),
				getResources().getColor(R.color.color_chart9),
				getResources().getColor(R.color.color_chart10),
				getResources().getColor(R.color.color_chart11),
				getResources().getColor(R.color.color_chart12),
				getResources().getColor(R.color.color_chart13),
				getResources().getColor(R.color.color_chart14),
				getResources().getColor(R.color.color_chart15),};
		sp_user = getSharedPreferences("user_info", Activity.MODE_PRIVATE);

		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		// Footer is the stored user name followed by a string resource; with no stored name only
		// the resource text remains.
		tv_bottom.setText(sp_user.getString("name", "") + getResources().getString(R.string.bottom));
	}

	private void initSetting()
	{
		// Callers must pass this extra; every later equals call is made on btmc.
		btmc = getIntent().getStringExtra("btmc");
		text_btmc.setText(btmc);
		text_lypz.setSelected(true);

		// 设置查询时间
		tex_start_time.setText(DateUtil.getLastYear("yyyy-MM-dd"));
		// Default range runs from one year back to today, and the sampling step is derived from
		// that range before any data arrives.
		tex_end_time.setText(DateUtil.getCurrentTime("yyyy-MM-dd"));
		setSpan(tex_start_time.getText().toString(), tex_end_time.getText().toString());

		// These two modes load price types first: message 0 then loads grains, and message 1
		// fetches the series.
		if(btmc.equals("\u5206\u7c7b\u4ef7\u683c") || btmc.equals("\u5e03\u6797\u8d70\u52bf"))
		{
			// 获取价格类型
			getPriceType();
		}

		else if(btmc.equals("\u7efc\u5408\u6307\u6570"))
		{
			text_type.setText("\u67e5\u8be2\u7c7b\u578b\uff1a");
			text_jglx.setText(queryType[selectQueryType]);
			// This mode needs no list from the server: count comes from the default isGrainType
			// flags and the series fetch starts at once.
			count = 0;
			for(int i = 0; i < isGrainType.length; i++)
			{
				if(isGrainType[i])
				{
					count++;
				}
			}
			getCountData(tex_start_time.getText().toString(), tex_end_time.getText().toString());
		}
		else if(btmc.equals("\u5206\u7c7b\u6307\u6570"))
		{
			text_type.setText("\u67e5\u8be2\u7c7b\u578b\uff1a");
			text_jglx.setText(queryType[selectQueryType]);
			// Loads the class list first; message 1 then recounts the checked classes and calls
			// getClassData.
			getGrainClass();
		}

		// 设置点击监听
		lin_jglx.setOnClickListener(this);
		lin_lypz.setOnClickListener(this);
		lin_start_time.setOnClickListener(this);
		lin_end_time.setOnClickListener(this);
		lin_jgxs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Each selector is ignored once a timeout has been seen.
		switch(v.getId())
		{
			// 根据价格类型
			case R.id.lin_jglx:
				if(!isTimeOut)
				{
					if((btmc.equals("\u5206\u7c7b\u4ef7\u683c") || btmc.equals("\u5e03\u6797\u8d70\u52bf")))
					{
						// The two price-type modes pick a price type; the other two only have the
						// query-type list.
						choosePriceType();
					}
					else
					{
						chooseQueryType();
					}
				}
				break;
			case R.id.lin_start_time:
				if(!isTimeOut)
				{
					chooseTime(tex_start_time);
				}
				break;
			case R.id.lin_lypz:
				if(!isTimeOut)
				{
					// Three modes use a multi-choice list of items; the getBlData mode uses a
					// single-choice list of grains.
					if(btmc.equals("\u5206\u7c7b\u4ef7\u683c"))
					{
						chooseGrain();
					}
					else if(btmc.equals("\u7efc\u5408\u6307\u6570"))
					{
						chooseCountGrain();
					}
					else if(btmc.equals("\u5206\u7c7b\u6307\u6570"))
					{
						chooseClassGrain();
					}
					else
					{
						chooseBlGrain();
					}
				}
				break;
			case R.id.lin_end_time:
				if(!isTimeOut)
				{
					chooseTime(tex_end_time);
				}
				break;
			case R.id.lin_jgxs:
				if(!isTimeOut)
				{
					chooseJgxs();
				}
				break;
		}
	}

	// 根据开始时间和结束时间来确定图表的时间间距
	public void setSpan(String startTime, String endTime)
	{
		try
		{
			// Both texts are expected in yyyy-MM-dd form, as set in initSetting and chooseTime.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = sdf.parse(startTime); // 开始
			Date d2 = sdf.parse(endTime); // 结束
			// Whole weeks between the dates, truncated; the divisor is 604,800,000 ms, which still
			// fits in an int.
			long diff = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24 * 7); // 相差的周数
			// Example: a 364-day range is 52 weeks, so span = 52 / 10 + 1 = 6 and every sixth date
			// is plotted; any range under 70 days gives span 1.
			span = (int) (diff / 10 + 1);
			Log.d(TAG, "\u95f4\u8ddd\uff1a" + span);
		}
		catch(ParseException e)
		{
			// On a parse failure every date is plotted.
			span = 1;
			Log.e(TAG, "\u83b7\u53d6\u56fe\u8868\u6a2a\u5750\u6807\u65e5\u671f\u95f4\u8ddd\u5931\u8d25!");
		}
	}

	// 获取粮油品种
	private void getGrain(final int priceTypeId)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Shows the progress dialog before the blocking request.
				handler.sendEmptyMessage(3);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				params.add(new BasicNameValuePair("pricetypeid", String.valueOf(priceTypeId)));
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer("/grainplat/grain_findComboGrainByComPT",
						params);
				// The server helper returns the strings "timeout" or "noMore" in place of data;
				// any other result is parsed as JSON with Gson into rowsList.
				if(result.equals("timeout"))
				{
					handler.sendEmptyMessage(4);
				}
				// 没有数据
				else if(result.equals("noMore"))
				{
					handler.sendEmptyMessage(5);
				}
				else
				{
					Gson gson = new Gson();
					ArrayList<rows> infos = gson.fromJson(result, rowsList.class).getRows();
					grainId = new int[infos.size()];
					grainName = new String[infos.size()];
					// 默认选中第一个
					isGrainName = new boolean[infos.size()];
					// Only the first grain starts checked, so the message 1 that follows counts
					// one series.
					for(int i = 0; i < infos.size(); i++)
					{
						grainId[i] = infos.get(i).getGrainid();
						grainName[i] = infos.get(i).getGrainname();
						if(i == 0)
						{
							isGrainName[i] = true;
						}
						else
						{
							isGrainName[i] = false;
						}
					}
					// Reset because the previous index may not exist in the new list.
					selectGrain = 0;
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// 获取粮油分类
	private void getGrainClass()
	{
		// Same request-and-reply pattern as getGrain, but for the class list with no extra
		// parameter.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(3);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer(
						"/grainplat/grainClass_findAllGrainClass", params);
				if(result.equals("timeout"))
				{
					handler.sendEmptyMessage(4);
				}
				// 没有数据
				else if(result.equals("noMore"))
				{
					handler.sendEmptyMessage(5);
				}
				else
				{
					Gson gson = new Gson();
					ArrayList<rows> infos = gson.fromJson(result, rowsList.class).getRows();
					grainClassId = new int[infos.size()];
					grainClassName = new String[infos.size()];
					// 默认选中第一个
					isGrainClassName = new boolean[infos.size()];
					for(int i = 0; i < infos.size(); i++)
					{
						// Class ids and names come from the same rows type as grains, via
						// different getters.
						grainClassId[i] = infos.get(i).getGrainclassid();
						grainClassName[i] = infos.get(i).getGrainclassname();
						if(i == 0)
						{
							isGrainClassName[i] = true;
						}
						else
						{
							isGrainClassName[i] = false;
						}
					}
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// 获取所有价格类型
	private void getPriceType()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(3);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer(
						"/grainplat/priceType_findAllPriceType", params);
				if(result.equals("timeout"))
				{
					handler.sendEmptyMessage(4);
				}
				// 没有数据
				else if(result.equals("noMore"))
				{
					handler.sendEmptyMessage(5);
				}
				else
				{
					Gson gson = new Gson();
					ArrayList<rows> infos = gson.fromJson(result, rowsList.class).getRows();
					priceTypeId = new int[infos.size()];
					priceTypeName = new String[infos.size()];
					for(int i = 0; i < infos.size(); i++)
					{
						priceTypeId[i] = infos.get(i).getPricetypeid();
						priceTypeName[i] = infos.get(i).getPricetypename();
					}
					// Sends 0 rather than 1 because a grain list must still be loaded for the
					// chosen price type.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	// 获取价格
	protected void getData(final int priceTypeId, final String startTime, final String endTime)
	{
		// Makes one request per checked grain, one after another on a single worker thread, and
		// publishes the arrays only after all of them succeed.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(3);
				// 本次取数先写入同名局部变量
				String[] labelName = new String[count];
				// The locals start as the current arrays and are replaced once the first response
				// arrives.
				double[][] priceArray = ChartActivity.this.priceArray;
				String[] clndrId = ChartActivity.this.clndrId;
				// i walks every grain while k counts only the checked ones, so row k holds the
				// k-th checked item in list order; flags [true, false, true] put grain 0 in row 0
				// and grain 2 in row 1.
				for(int i = 0, k = 0; i < isGrainName.length; i++)
				{
					if(isGrainName[i])
					{
						labelName[k] = grainName[i];
						if(k == 0)
						{
							// The joined text is restarted at the first checked item so it holds
							// only this round's names.
							sb = new StringBuilder();
							sb.append(labelName[k]);
						}
						else
						{
							sb.append("," + labelName[k]);
						}

						Log.d(TAG, "labelName=" + labelName[k]);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						UserManageUtil umu = new UserManageUtil(context);
						umu.addParams(params);
						params.add(new BasicNameValuePair("pricetypeid", String
								.valueOf(priceTypeId)));
						// The request uses the list index i, not the row index k.
						params.add(new BasicNameValuePair("grainid", String.valueOf(grainId[i])));
						params.add(new BasicNameValuePair("start", startTime));
						params.add(new BasicNameValuePair("end", endTime));
						GetServeInfo gsi = new GetServeInfo(context);
						String result = gsi.getDataFromServer("/grainplat/chart_findJgzsData",
								params);
						if(result.equals("timeout"))
						{
							handler.sendEmptyMessage(4);
							// An early return skips message 2, so the previous chart stays drawn
							// and its labels and prices stay as they were; only sb may already
							// hold the new partial selection.
							return;
						}
						// 没有数据
						else if(result.equals("noMore"))
						{
							handler.sendEmptyMessage(5);
							return;
						}
						else
						{
							try
							{
								JSONArray jsonArray = new JSONArray(result);
								if(k == 0)
								{
									// Dates come from the first selected item's response only.
									// Later items are plotted against those dates by position, and
									// priceArray is sized from that first response. A later item's
									// rows past those dates are left out.
									clndrId = new String[jsonArray.length()];
									priceArray = new double[count][jsonArray.length()];
								}
								// Bounded by the first response's date count, so a longer later
								// response cannot overrun the row; a shorter one leaves its
								// trailing columns at Java's default 0.0.
								for(int j = 0; j < jsonArray.length() && j < clndrId.length; j++)
								{
									if(k == 0)
									{
										clndrId[j] = jsonArray.getJSONObject(j).getString("clndrId");
									}
									// Each response fills only its own row k; the dates are read
									// from the first response alone.
									priceArray[k][j] = jsonArray.getJSONObject(j).getDouble("price");
								}
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
						// k advances only for checked items, keeping it equal to the number of
						// rows filled so far.
						k++;
					}
				}
				// 全部取到后才换上新数据，中途返回时重绘仍用上次图表的数据
				ChartActivity.this.labelName = labelName;
				// Published together so labelName, priceArray and clndrId always describe the same
				// fetch when drawChart reads them.
				ChartActivity.this.priceArray = priceArray;
				ChartActivity.this.clndrId = clndrId;
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	// 获取指数类型的值
	protected void getCountData(final String startTime, final String endTime)
	{
		// Same flow as getData, but over the two fixed categories and with no list to load first.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(3);
				// 本次取数先写入同名局部变量
				String[] labelName = new String[count];
				double[][] priceArray = ChartActivity.this.priceArray;
				String[] clndrId = ChartActivity.this.clndrId;

				// 遍历粮油种类
				for(int i = 0, k = 0; i < isGrainType.length; i++)
				{
					if(isGrainType[i])
					{
						labelName[k] = grainType[i];
						if(k == 0)
						{
							sb = new StringBuilder();
							sb.append(labelName[k]);
						}
						else
						{
							sb.append("," + labelName[k]);
						}

						Log.d(TAG, "labelName=" + labelName[k]);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						UserManageUtil umu = new UserManageUtil(context);
						umu.addParams(params);
						// The category code is the array position plus one, so the first category
						// is sent as 1 and the second as 2.
						params.add(new BasicNameValuePair("fdctg", String.valueOf(i + 1)));
						params.add(new BasicNameValuePair("start", startTime));
						params.add(new BasicNameValuePair("end", endTime));
						GetServeInfo gsi = new GetServeInfo(context);
						String result = gsi.getDataFromServer("/grainplat/chart_findJgzshData",
								params);
						if(result.equals("timeout"))
						{
							handler.sendEmptyMessage(4);
							return;
						}
						// 没有数据
						else if(result.equals("noMore"))
						{
							handler.sendEmptyMessage(5);
							return;
						}
						else
						{
							try
							{
								JSONArray jsonArray = new JSONArray(result);
								if(k == 0)
								{
									clndrId = new String[jsonArray.length()];
									priceArray = new double[count][jsonArray.length()];
								}
								for(int j = 0; j < jsonArray.length() && j < clndrId.length; j++)
								{
									if(k == 0)
									{
										// This endpoint names its fields indate and value rather
										// than clndrId and price.
										clndrId[j] = jsonArray.getJSONObject(j).getString("indate");
									}
									priceArray[k][j] = jsonArray.getJSONObject(j).getDouble("value");
								}
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
						k++;
					}
				}
				// 全部取到后才换上新数据，中途返回时重绘仍用上次图表的数据
				ChartActivity.this.labelName = labelName;
				ChartActivity.this.priceArray = priceArray;
				ChartActivity.this.clndrId = clndrId;
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	// 获取分类指数的值
	protected void getClassData(final String startTime, final String endTime)
	{
		// Uses the same endpoint as getCountData but keys each request by the class id instead of
		// a category code.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(3);
				// 本次取数先写入同名局部变量
				String[] labelName = new String[count];
				double[][] priceArray = ChartActivity.this.priceArray;
				String[] clndrId = ChartActivity.this.clndrId;

				// 遍历粮油种类
				for(int i = 0, k = 0; i < isGrainClassName.length; i++)
				{
					if(isGrainClassName[i])
					{
						labelName[k] = grainClassName[i];
						if(k == 0)
						{
							sb = new StringBuilder();
							sb.append(labelName[k]);
						}
						else
						{
							sb.append("," + labelName[k]);
						}

						Log.d(TAG, "labelName=" + labelName[k]);
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						UserManageUtil umu = new UserManageUtil(context);
						umu.addParams(params);
						// Like getData, the id comes from list index i while the row comes from k.
						params.add(new BasicNameValuePair("grainclassid", String
								.valueOf(grainClassId[i])));
						params.add(new BasicNameValuePair("start", startTime));
						params.add(new BasicNameValuePair("end", endTime));
						GetServeInfo gsi = new GetServeInfo(context);
						String result = gsi.getDataFromServer("/grainplat/chart_findJgzshData",
								params);
						if(result.equals("timeout"))
						{
							handler.sendEmptyMessage(4);
							return;
						}
						// 没有数据
						else if(result.equals("noMore"))
						{
							handler.sendEmptyMessage(5);
							return;
						}
						else
						{
							try
							{
								JSONArray jsonArray = new JSONArray(result);
								if(k == 0)
								{
									clndrId = new String[jsonArray.length()];
									priceArray = new double[count][jsonArray.length()];
								}
								for(int j = 0; j < jsonArray.length() && j < clndrId.length; j++)
								{
									if(k == 0)
									{
										clndrId[j] = jsonArray.getJSONObject(j).getString("indate");
									}
									priceArray[k][j] = jsonArray.getJSONObject(j).getDouble("value");
								}
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
						k++;
					}
				}
				// 全部取到后才换上新数据，中途返回时重绘仍用上次图表的数据
				ChartActivity.this.labelName = labelName;
				ChartActivity.this.priceArray = priceArray;
				ChartActivity.this.clndrId = clndrId;
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	// 获取布林走势数据
	protected void getBlData(final int priceTypeId, final int grainId, final String startTime,
			final String endTime)
	{
		// Makes a single request whose rows each carry four values per date, and writes the shared
		// fields directly instead of staging them in locals.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(3);
				// y标签
				labelName = new String[]{"\u5e73\u5747\u4ef7\u683c", "20\u5929\u5e73\u5747\u4ef7\u683c", "\u4e0b\u964d\u4ef7\u683c", "\u4e0a\u5347\u4ef7\u683c"};
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				UserManageUtil umu = new UserManageUtil(context);
				umu.addParams(params);
				params.add(new BasicNameValuePair("pricetypeid", String.valueOf(priceTypeId)));
				params.add(new BasicNameValuePair("grainid", String.valueOf(grainId)));
				params.add(new BasicNameValuePair("startdate", startTime));
				params.add(new BasicNameValuePair("enddate", endTime));
				GetServeInfo gsi = new GetServeInfo(context);
				String result = gsi.getDataFromServer("/grainplat/chart_findBullData", params);
				if(result.equals("timeout"))
				{
					handler.sendEmptyMessage(4);
				}
				// 没有数据
				else if(result.equals("noMore"))
				{
					handler.sendEmptyMessage(5);
				}
				else
				{
					try
					{
						JSONArray jsonArray = new JSONArray(result);
						clndrId = new String[jsonArray.length()];
						// The row count comes from count, so callers set it to 4 before calling;
						// with fewer rows the writes to rows 2 and 3 would go out of range.
						priceArray = new double[count][jsonArray.length()];
						for(int i = 0; i < jsonArray.length(); i++)
						{
							clndrId[i] = jsonArray.getJSONObject(i).getString("indate");
							// 平均价格
							priceArray[0][i] = jsonArray.getJSONObject(i).getDouble("price_avg");
							// 20天平均价格
							priceArray[1][i] = jsonArray.getJSONObject(i).getDouble("price_avg20");
							// 下降价格
							priceArray[2][i] = jsonArray.getJSONObject(i).getDouble("price_down");
							// 上升价格
							priceArray[3][i] = jsonArray.getJSONObject(i).getDouble("price_up");
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					// Sent after a JSONException as well, so a partly filled array is still drawn.
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	// 选择粮油品种
	private void chooseGrain()
	{
		// 对话框只改副本，按确定才生效；取消后选中项仍与count一致
		final boolean[] checked = isGrainName.clone();
		// The dialog edits only the copied flags, which take effect when the positive button is
		// pressed.
		new AlertDialog.Builder(context).setTitle("\u8bf7\u9009\u62e9\u7cae\u6cb9\u54c1\u79cd")// 标题
				.setIcon(android.R.drawable.ic_dialog_info)// 图标
				.setMultiChoiceItems(grainName, checked,
						new DialogInterface.OnMultiChoiceClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked)
							{
								if(isChecked)
								{
									checked[which] = true;
								}
							}
						}).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The committed flags replace the field, and count is recounted from them
						// before getData, which sizes its arrays by count.
						isGrainName = checked;
						count = 0;
						for(int i = 0; i < isGrainName.length; i++)
						{
							if(isGrainName[i])
							{
								count++;
							}
						}
						Log.d(TAG, "count=" + count);
						// priceArray[][]存放每天的值
						getData(priceTypeId[selectPriceType], tex_start_time.getText().toString(),
								tex_end_time.getText().toString());
						dialog.dismiss();
					}
				}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
	}

	// 选择综合指数的粮油种类：粮食和油脂
	private void chooseCountGrain()
	{
		// 对话框只改副本，按确定才生效；取消后选中项仍与count一致
		final boolean[] checked = isGrainType.clone();
		new AlertDialog.Builder(context).setTitle("\u8bf7\u9009\u62e9\u7cae\u6cb9\u54c1\u79cd")// 标题
				.setIcon(android.R.drawable.ic_dialog_info)// 图标
				.setMultiChoiceItems(grainType, checked,
						new DialogInterface.OnMultiChoiceClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked)
							{
								if(isChecked)
								{
									checked[which] = true;
								}
							}
						}).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Same commit-then-refetch step as chooseGrain, but for the two fixed
						// categories.
						isGrainType = checked;
						count = 0;
						for(int i = 0; i < isGrainType.length; i++)
						{
							if(isGrainType[i])
							{
								count++;
							}
						}
						Log.d(TAG, "count=" + count);
						// priceArray[][]存放每天的值
						getCountData(tex_start_time.getText().toString(), tex_end_time.getText()
								.toString());

						dialog.dismiss();
					}
				}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
	}

	// 选择分类粮油
	private void chooseClassGrain()
	{
		// 对话框只改副本，按确定才生效；取消后选中项仍与count一致
		final boolean[] checked = isGrainClassName.clone();
		new AlertDialog.Builder(context).setTitle("\u8bf7\u9009\u62e9\u7cae\u6cb9\u54c1\u79cd")// 标题
				.setIcon(android.R.drawable.ic_dialog_info)// 图标
				.setMultiChoiceItems(grainClassName, checked,
						new DialogInterface.OnMultiChoiceClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked)
							{
								if(isChecked)
								{
									checked[which] = true;
								}
							}
						}).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Same commit-then-refetch step, for the class list.
						isGrainClassName = checked;
						count = 0;
						for(int i = 0; i < isGrainClassName.length; i++)
						{
							if(isGrainClassName[i])
							{
								count++;
							}
						}
						Log.d(TAG, "count=" + count);
						// priceArray[][]存放每天的值
						getClassData(tex_start_time.getText().toString(), tex_end_time.getText()
								.toString());

						dialog.dismiss();
					}
				}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
	}

	// 选择粮油品种
	private void chooseBlGrain()
	{
		new AlertDialog.Builder(context).setTitle("\u8bf7\u9009\u62e9\u7cae\u6cb9\u54c1\u79cd")// 标题
				.setIcon(android.R.drawable.ic_dialog_info)// 图标
				.setSingleChoiceItems(grainName, selectGrain, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// A tap commits at once and reloads all four series for the chosen grain.
						selectGrain = which;
						count = 4;
						getBlData(priceTypeId[selectPriceType], grainId[selectGrain],
								tex_start_time.getText().toString(), tex_end_time.getText()
										.toString());
						dialog.dismiss();
					}
				}).setNegativeButton("\u53d6\u6d88", null).show();
	}

	// 价格类型选择
	private void choosePriceType()
	{
		new AlertDialog.Builder(context).setTitle("\u8bf7\u9009\u62e9\u4ef7\u683c\u7c7b\u578b")// 标题
				.setIcon(android.R.drawable.ic_dialog_info)// 图标
				.setSingleChoiceItems(priceTypeName, selectPriceType,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Choosing a type reloads the grain list; getGrain then resets
								// selectGrain, checks only the first grain, and message 1
								// refetches the series.
								selectPriceType = which;
								text_jglx.setText(priceTypeName[selectPriceType]);
								// 获取粮油
								getGrain(priceTypeId[selectPriceType]);
								dialog.dismiss();
							}
						}).setNegativeButton("\u53d6\u6d88", null).show();
	}

	// 查询类型选择
	private void chooseQueryType()
	{
		new AlertDialog.Builder(context).setTitle("\u8bf7\u9009\u62e9\u67e5\u8be2\u7c7b\u578b")// 标题
				.setIcon(android.R.drawable.ic_dialog_info)// 图标
				.setSingleChoiceItems(queryType, selectQueryType,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Only the label changes; no data is refetched.
								selectQueryType = which;
								text_jglx.setText(queryType[which]);
								dialog.dismiss();
							}
						}).setNegativeButton("\u53d6\u6d88", null).show();
	}

	// 选择时间
	protected void chooseTime(final TextView textView)
	{

		CalendarDialog.Builder builder = new CalendarDialog.Builder(context);
		final CalendarDialog dialog = builder.create();
		dialog.show();
		final MonthDateView monthDateView = builder.getMonthDateView();
		int[] iArray = DataUtil.calendarToInt(textView.getText().toString());
		Log.d(TAG, iArray[0] + "\u5e74" + iArray[1] + "\u6708" + iArray[2] + "\u65e5");
		// The text holds a one-based month while the calendar view works zero-based, hence the
		// minus one here and the plus one when the date is written back.
		monthDateView.setSelectYearMonth(iArray[0], iArray[1] - 1, iArray[2]);
		// 判断是否是星期一
		DateUtils.isMonday(iArray[0], iArray[1] - 1, iArray[2]);
		monthDateView.setDateClick(new MonthDateView.DateClick()
		{
			@Override
			public void onClickOnDate()
			{
				// 判断是否是星期一
				if(DateUtils.isMonday(monthDateView.getmSelYear(), monthDateView.getmSelMonth(),
						monthDateView.getmSelDay()))
				{
					// Builds the yyyy-MM-dd text that setSpan and the fetchers expect.
					String calendar = monthDateView.getmSelYear() + "-"
							+ DataUtil.fomartTime(monthDateView.getmSelMonth() + 1) + "-"
							+ DataUtil.fomartTime(monthDateView.getmSelDay());
					// 日期
					textView.setText(calendar);
					// The text is updated before the comparison below, so the comparison sees the
					// newly picked date.
					dialog.dismiss();

					// 判断开始时间不能大于结束时间
					String sTime = tex_start_time.getText().toString();
					String eTime = tex_end_time.getText().toString();
					// A result of 1 shows a toast and skips the refetch; any other result
					// recomputes span and reloads data for the current mode.
					int error = DataUtil.compareDate(sTime, eTime, "yyyy-MM-dd");
					if(error == 1)
					{
						Toast.makeText(context, "\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// span must be updated before the fetch because the redraw on message 2
						// samples by it.
						setSpan(sTime, eTime);
						// 获取数据
						// 分类价格
						if(btmc.equals("\u5206\u7c7b\u4ef7\u683c"))
						{
							getData(priceTypeId[selectPriceType],
									tex_start_time.getText().toString(), tex_end_time.getText()
											.toString());
						}
						// 综合指数
						else if(btmc.equals("\u7efc\u5408\u6307\u6570"))
						{
							getCountData(tex_start_time.getText().toString(), tex_end_time.getText()
									.toString());
						}

						else if(btmc.equals("\u5206\u7c7b\u6307\u6570"))
						{
							getClassData(tex_start_time.getText().toString(),
									tex_end_time.getText().toString());
						}

						// 布林走势
						else
						{
							// The getBlData mode reuses the current price type and grain
							// selections.
							getBlData(priceTypeId[selectPriceType], grainId[selectGrain],
									tex_start_time.getText().toString(), tex_end_time.getText()
											.toString());
						}
					}

				}
				else
				{
					// A non-Monday pick shows a toast and leaves the dialog open for another
					// choice.
					Toast.makeText(context, "\u53ea\u80fd\u9009\u62e9\u5468\u4e00", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	// 选择价格形式
	private void chooseJgxs()
	{
		// 弹出对话框,选择价格形式
		new AlertDialog.Builder(context).setTitle("\u8bf7\u9009\u62e9\u4ef7\u683c\u5f62\u5f0f")// 标题
				.setIcon(android.R.drawable.ic_dialog_info)// 图标
				.setSingleChoiceItems(jgxs, selectJgxs, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Redraws from the data already loaded; no request is made.
						selectJgxs = which;
						tex_jgxs.setText(jgxs[which]);
						drawChart();
						dialog.dismiss();
					}
				}).setNegativeButton("\u53d6\u6d88", null).show();
	}

	// 按选择的价格形式绘制图表
	private void drawChart()
	{
		GraphicalView chartBarView = null;
		// The choice is made by comparing the text of the selected entry, not its index.
		if(jgxs[selectJgxs].equals("\u6298\u7ebf\u56fe"))
		{
			// 折线图
			chartBarView = ChartFactory.getLineChartView(context, getDataSet(), getLineRenderer());
		}
		else if(jgxs[selectJgxs].equals("\u67f1\u5f62\u56fe"))
		{
			// Both chart kinds share the same dataset; only the renderer differs.
			chartBarView = ChartFactory.getBarChartView(context, getDataSet(),
					getPillarRenderer(), BarChart.Type.DEFAULT);
		}
		// 1.清除布局中的所有图表视图
		lin_tb.removeAllViews();
		// 2.将图表加入到布局中
		lin_tb.addView(chartBarView);
	}

	// 获取多视图显示的数据集合
	private XYMultipleSeriesDataset getDataSet()
	{
		// 多视图集合
		XYMultipleSeriesDataset seriesSet = new XYMultipleSeriesDataset();
		// Builds one series per label, taking every span-th value plus the last value so the line
		// always ends at the newest date.
		for(int i = 0; i < labelName.length; i++)
		{
			XYSeries series = new XYSeries(labelName[i]);
			int j = 0;
			// 每隔span条数据取一个点
			int k;
			// Example: 25 values with span 6 add indexes 0, 6, 12 and 18 at x = 0 to 3, and the
			// loop stops with k = 24.
			for(k = 0; k < priceArray[i].length - 1; k += span)
			{
				// 向series对象添加数据值
				series.add(j, priceArray[i][k]);
				j++;
			}
			//将最后一个数据加入到数据集中，按与上一个点的距离计算其x坐标
			if (priceArray[i].length > 0) {
				// The distance in dates from the last sampled index to the final one; with 25
				// values, 24 − 18 = 6, so the last point goes at x = 3 + 6/6 = 4. With 22 values,
				// 21 − 18 = 3 gives x = 3.5.
				int times = (clndrId.length - 1) - (k - span);
				// With a single value the loop adds nothing, times equals span, and the point
				// lands at x = 0.
				series.add((j-1) + 1.0 / span * times, priceArray[i][priceArray[i].length-1]);
			}
			seriesSet.addSeries(series);
		}
		return seriesSet;
	}

	// 设置折线图的渲染集合
	private XYMultipleSeriesRenderer getLineRenderer()
	{
		// 获取折线的渲染集合器
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// Applies the shared title, axis, colour and x-label settings before the per-series
		// renderers are added.
		getRenderer(renderer);

		// 多条渲染器集合
		for(int i = 0; i < labelName.length; i++)
		{
			XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
			// 设置折线类型
			setLineType(xyRenderer);
			// 设置不同线段颜色
			xyRenderer.setColor(colors[i]);
			// AChartEngine pairs renderers with series by position, so this loop must follow the
			// same order as getDataSet.
			renderer.addSeriesRenderer(xyRenderer);
		}
		return renderer;
	}

	private void setLineType(XYSeriesRenderer xyRenderer)
	{
		// 设置点的样式，PointStyle：可选性样式
		xyRenderer.setPointStyle(PointStyle.CIRCLE);
		// 设置点是否填充
		xyRenderer.setFillPoints(true);
		// Each point shows its value as text next to it.
		xyRenderer.setDisplayChartValues(true);
		// 设置数值与点的间距
		xyRenderer.setChartValuesSpacing(12);
		// 设置字体大小
		xyRenderer.setChartValuesTextSize(30);
		// 设置折线宽度
		xyRenderer.setLineWidth(3);
	}

	// 获取柱形图的渲染集合
	private XYMultipleSeriesRenderer getPillarRenderer()
	{
		// 获取多重渲染的集合器
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		getRenderer(multipleRenderer);

		// 单一渲染器集合
		for(int i = 0; i < labelName.length; i++)
		{
			// One plain renderer per series, coloured by the same index as in the line chart.
			SimpleSeriesRenderer simpleRenderer = new SimpleSeriesRenderer();
			// 设置数据是否显示
			simpleRenderer.setDisplayChartValues(true);
			// 设置数值文本的大小
			simpleRenderer.setChartValuesTextSize(15);
			// 设置不同柱形颜色
			simpleRenderer.setColor(colors[i]);
			// 加入多个渲染器集合
			multipleRenderer.addSeriesRenderer(simpleRenderer);
		}
		// Sets the gap between bars.
		multipleRenderer.setBarSpacing(0.2f);
		return multipleRenderer;
	}

	// 设置标题及格式
	private void getRenderer(XYMultipleSeriesRenderer multipleRenderer)
	{
		// Only one of these four blocks matches a given mode, choosing its title and Y-axis text.
		if(btmc.equals("\u5206\u7c7b\u4ef7\u683c"))
		{
			// 设置标题
			multipleRenderer.setChartTitle("\u7cae\u98df\u5206\u7c7b\u4ef7\u683c\u8d70\u52bf(" + priceTypeName[selectPriceType] + ")");
			// 设置Y轴标题
			multipleRenderer.setYTitle("\u4ef7\u683c(\u5143/\u5428)");
		}
		if(btmc.equals("\u7efc\u5408\u6307\u6570"))
		{
			// 设置标题
			multipleRenderer.setChartTitle("\u7efc\u5408\u6307\u6570\u8d70\u52bf");
			// 设置Y轴标题
			multipleRenderer.setYTitle("\u6307\u6570");
		}
		if(btmc.equals("\u5206\u7c7b\u6307\u6570"))
		{
			// 设置标题
			multipleRenderer.setChartTitle("\u5206\u7c7b\u6307\u6570\u8d70\u52bf");
			// 设置Y轴标题
			multipleRenderer.setYTitle("\u6307\u6570");
		}
		// The title for this mode uses the currently selected grain's name.
		if(btmc.equals("\u5e03\u6797\u8d70\u52bf"))
		{
			// 设置标题
			multipleRenderer.setChartTitle(grainName[selectGrain] + "\u5e03\u6797\u8d70\u52bf");
			// 设置Y轴标题
			multipleRenderer.setYTitle("\u4ef7\u683c(\u5143/\u5428)");
		}
		// 设置X轴标题
		multipleRenderer.setXTitle("\u65e5\u671f");
		// 设置标题的字体大小
		multipleRenderer.setChartTitleTextSize(40);
		// 设置坐标轴标题字体大小
		multipleRenderer.setAxisTitleTextSize(30);
		// 设置轴线文本标签的大小
		multipleRenderer.setLabelsTextSize(25);
		// 设置图例文字的大小
		multipleRenderer.setLegendTextSize(25);
		// 设置边缘
		multipleRenderer.setMargins(new int[]{50, 50, 50, 50});
		// 设置x轴的显示范围,以数组下标0开始
		multipleRenderer.setXAxisMin(0);
		// 设置x轴的最终范围
		multipleRenderer.setXAxisMax(5);
		// 设置x轴的标签数量
		multipleRenderer.setXLabels(5);
		// 设置标签颜色
		multipleRenderer.setLabelsColor(Color.parseColor("#5E5E5E"));
		// 设置x轴标签颜色
		multipleRenderer.setXLabelsColor(Color.BLACK);
		// 设置y轴标签颜色
		multipleRenderer.setYLabelsColor(0, Color.BLACK);
		// 设置是否可以显示网格
		multipleRenderer.setShowGrid(true);
		// 设置坐标轴的颜色
		multipleRenderer.setAxesColor(Color.BLACK);
		// 是否应用背景颜色
		multipleRenderer.setApplyBackgroundColor(true);
		// 设置背景颜色浅灰色
		multipleRenderer.setBackgroundColor(getResources().getColor(R.color.color_grey));
		// 设置图表旁边空白边的颜色
		multipleRenderer.setMarginsColor(getResources().getColor(R.color.color_grey));
		// The x-axis first shows units 0 to 5, about six sampled dates, and zooming is enabled so
		// the rest can be reached.
		multipleRenderer.setZoomEnabled(true, true);
		
		// 重新绘制x轴的文本标签
		int i=0;
		int k;
		// Places the date label of every span-th index at the same x unit that getDataSet gives
		// that point.
		for (k = 0; k < clndrId.length-1; k+=span) {
			// 设置x轴文本标签，参数1：轴线下标；参数2：轴线显示的内容
			multipleRenderer.addXTextLabel(i, clndrId[k]);
			i++;
		}
		// With no dates there is no final point, so no extra label is added.
		if (clndrId.length > 0) {
			// 循环结束时k已越过最后一个下标或刚好等于最后一个下标
			// k == clndrId.length - 1 ，表示最后一条数据刚好落在间距上
			if (k == clndrId.length-1) {
				// Example: 19 dates with span 6 end the loop at k = 18, the last index, so the
				// final date gets a normal label at x = 3.
				multipleRenderer.addXTextLabel(i, clndrId[k]);
			} else {
				//(k - span) 表示for 循环中最后一条数据下标， 计算出 clndrId.length - 1 与 (k - span)的差值，按比例确定最后一个点的位置
				int times = (clndrId.length - 1) -  (k - span);
				// Otherwise the last point sits at a fractional x, as in getDataSet, and gets an
				// empty label; with 22 dates that is x = 3.5.
				multipleRenderer.addXTextLabel((i-1) + 1.0 / span * times, "");
			}
		}
		// 设置x轴标签数量为0，只显示自定义的文本标签
		multipleRenderer.setXLabels(0);
	}

	/**
	 * Takes a View so it matches the click-handler signature; it only finishes the activity.
	 */
	public void history_back(View v)
	{
		finish();
	}
}
