/*
 * Static checks: whether a string matches the allowed tag and alias characters, and whether the
 * network is up, via PhoneStateUtil.hasInternet.
 */
package com.dalleto.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Checks for push tags and the network.
 */
public class ExampleUtil {
	/**
	 * The anchors and + mean the whole string must be at least one character from the listed
	 * range, digits, letters or the listed symbols; a space fails.
	 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		return TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		return PhoneStateUtil.hasInternet(context);
	}
}
