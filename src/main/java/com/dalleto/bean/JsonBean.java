/*
 * Holds a login flag, a user map, a string list and an item map. The class has only getters and
 * never assigns these fields itself.
 */
package com.dalleto.bean;

import java.util.List;
import java.util.Map;

public class JsonBean {
	private String loginflag;
	private Map<String,Object> user;
	private List<String> list;
	private Map<String,Object> item;
	public String getLoginflag() {
		return loginflag;
	}
	public Map<String, Object> getUser() {
		return user;
	}
	public List<String> getList() {
		return list;
	}
	public Map<String, Object> getItem() {
		return item;
	}
	
}
