/*
 * Turns the stored user level into one request parameter that scopes a query to the user's area:
 * the constructor reads userlevel and id once from the private user_info preferences, and
 * addParams appends a single pair whose name depends on that level and whose value is id.
 */
package com.dalleto.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserManageUtil {

	private SharedPreferences sp_user;
	private String userlevel;
	private String  id;

	public UserManageUtil(Context context){

		sp_user=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userlevel=sp_user.getString("userlevel", "");
		id=sp_user.getString("id", "");

	}
	
	/**
	 * Levels 2 to 5 map to provinceids, cityids, countyids and companyids; any other level,
	 * including an empty one, adds nothing. For example, level "3" with id "12" adds cityids=12.
	 */
	public void addParams(List<NameValuePair> params){
		
		if(userlevel.equals("2")){
			
			params.add(new BasicNameValuePair("provinceids", id));
			
		}else if(userlevel.equals("3")){
			
			params.add(new BasicNameValuePair("cityids", id));
			
		}else if(userlevel.equals("4")){
			
			params.add(new BasicNameValuePair("countyids", id));
			
		}else if(userlevel.equals("5")){
			
			params.add(new BasicNameValuePair("companyids", id));
			
		}
		
	}
	
}
