package com.dalleto.pricemonitor;

import android.content.Context;
import android.content.Intent;

/**
 * 接口用于绘图工具
 */
public interface IDemoChart {

	/**
	 * String constants paired with getDesc and getName; nothing in this interface reads them.
	 */
	public static final String DESC = "desc";
	public static final String NAME = "name";

	/**
	 * Executes the chart demo.
	 * 
	 * @param context
	 *            the context
	 * @return the built intent
	 */
	Intent execute(Context context);

	/**
	 * Returns the description of the chart.
	 * 
	 * @return the chart description
	 */
	String getDesc();

	/**
	 * Returns the name of the chart.
	 * 
	 * @return the chart name
	 */
	String getName();
}
