/*
 * Reports through one static method whether an entire input string matches the regular expression
 * held in reg.
 */
package com.dalleto.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类名称：RegularUtil
 * 主要功能：正则表达式类
 */

public class RegularUtil {
	public static boolean matchDouble(String string){
		 String  reg = "";// 输入正则表达式
		 Pattern pattern = Pattern.compile(reg);
		 Matcher matcher = pattern.matcher(string);
		 return matcher.matches();
	}
}
