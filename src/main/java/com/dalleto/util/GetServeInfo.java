/*
 * Holds the server address and account for one session and talks to the grainplat endpoints
 * through MyHttpClient. The constructor reads ip and port from the "server" preferences and the
 * account from "user_info", falling back first to the static typed values and then to string
 * resources. loginFromServer posts the account and, on success, writes the user's level,
 * coordinates and region ids back into "user_info". Most data methods post the account to
 * login_login first and then make the real request, mapping replies onto the sentinels "timeout"
 * and "noMore" that callers check.
 */
package com.dalleto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取服务器地址及账号信息，登录服务器并获取数据
 */
public class GetServeInfo {
	private String TAG="GetServeInfo";  
	private String ip;
	private String port;   
	private String username;  
	private String password;  
	private SharedPreferences sp;
	private SharedPreferences sp_user;
	//未勾选保存密码时，本次登录的账号和密码只存在这里
	public static String typedUsername, typedPassword;
 

	public GetServeInfo(Context mContext) {
		 sp = mContext.getSharedPreferences("server", Context.MODE_PRIVATE);
		 sp_user = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	
        ip = sp.getString("ip", mContext.getResources().getString(R.string.ip));
		port = sp.getString("port", mContext.getResources().getString(R.string.port));		
		// A stored value wins. typedUsername and typedPassword are used only when nothing is
		// saved, and they must be set before construction to have any effect.
		username = sp_user.getString("username", typedUsername != null ? typedUsername : mContext.getResources().getString(R.string.username));
		password = sp_user.getString("password", typedPassword != null ? typedPassword : mContext.getResources().getString(R.string.password));

	} 

	/** The account as login_login takes it, sent in the request body. */
	private List<NameValuePair> account() {
		List<NameValuePair> login = new ArrayList<NameValuePair>();
		login.add(new BasicNameValuePair("user.username", username));
		login.add(new BasicNameValuePair("user.password", password));
		return login;
	}

	/**
	 * These setters change only this object's account for later requests; nothing is written to
	 * preferences.
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * 登录 address:login_loginApp
	 * 
	 * @return
	 */
	public int loginFromServer() {
		MyHttpClient myclient = new MyHttpClient(); 	
	
		List<NameValuePair> params = new ArrayList<NameValuePair>();		
		params.add(new BasicNameValuePair("user.username", username));
		params.add(new BasicNameValuePair("user.password", password));
		String result;
		// An empty ip or port skips the request and is treated like a timeout.
		if (!(ip.equals("")) && !(port.equals("")) && ip != null
				&& port != null) {
			Log.d(TAG, "LoginURL=http://" + ip + ":" + port + "/grainplat/login_loginApp");
			result =  myclient.executePost("http://" + ip
					+ ":" + port + "/grainplat/login_loginApp",params);
		} else {
			result = "timeout";
		}
		int code;
		// Return codes: -1 for a timeout or a reply that is not the expected JSON, 0 when the
		// reply contains "loginflag":"0", and 1 once the user data is stored.
		if (result.equals("timeout")) {
			code = -1;
		} else if (result.contains("\"loginflag\":\"0\"")) {
			code = 0;
		} else {
			// The reply must hold a "user" object with latitude, longitude, userlevel and userid.
			// Any missing key makes getString throw JSONException, and the result is -1.
			try {
				JSONObject json = new JSONObject(result)			
						.getJSONObject("user");
				String latitude = json.getString("latitude");
				String longitude =json.getString("longitude");
				String userlevel =json.getString("userlevel");
				String userid =json.getString("userid");
				String id = "";
				String title = "";
				String cid="";
				String summaryCountyId= "";
				String companyId= "";
				// userlevel picks the source of id and title: 2 uses the province, 3 the city, 4
				// the county, and 5 the company id with the county name. Levels 3 to 5 also fill
				// cityid, levels 4 and 5 countyid, and level 5 companyid. Any other level leaves
				// all of these empty.
				if((userlevel.equals("2"))){//省级及以上
					id = json.getString("provinceid");
					title =json.getString("provincename");
				}else  if((userlevel.equals("3"))){//市级及以上
					id = json.getString("cityid");
					title =json.getString("cityname");
					cid = json.getString("cityid");
				}else if((userlevel.equals("4"))){//县级及以上
					id = json.getString("countyid");
					title =json.getString("countyname");
					cid = json.getString("cityid");
					summaryCountyId=json.getString("countyid");
				}else if((userlevel.equals("5"))){
					id = json.getString("companyid");
					title =json.getString("countyname");
					cid = json.getString("cityid");
					summaryCountyId=json.getString("countyid");
					companyId=json.getString("companyid");
				} 
				// Every key is rewritten, so values left from a previous user at another level are
				// overwritten with "", and name is always blanked. commit writes synchronously.
				SharedPreferences.Editor user_info = sp_user.edit();
				user_info.putString("latitude", latitude);
				user_info.putString("longitude", longitude);
				user_info.putString("userlevel", userlevel);
				user_info.putString("userid", userid);
				user_info.putString("id", id);
				user_info.putString("title", title);
				user_info.putString("name", "");
				user_info.putString("cityid", cid);
				user_info.putString("countyid", summaryCountyId);
				user_info.putString("companyid",companyId);
				user_info.commit();	
				code = 1;
	
					
			} catch (JSONException e) {				
				e.printStackTrace();
				code = -1;
			}	
		}
		return code;
	}

	/**
	 * 获取指定数据 address:以path为准
	 * 
	 * @return
	 */
	 public String getDataFromServer(String path, List<NameValuePair> list) {
	      MyHttpClient myclient = new MyHttpClient();
	      // The login_login reply is discarded; only the reply to the second request is returned.
	      myclient.executePost("http://" + ip + ":" + port + "/grainplat/login_login", account());
	      Log.d(TAG, "Url:http://" + ip + ":" + port + path + list);
	      String result = myclient.executePost("http://" + ip + ":" + port + path, list);          
	      // A null reply, the text "null", a reply containing the 发现异常信息 marker, or one reporting
	      // "total":0 all become "noMore". "timeout" passes through, and anything else is returned
	      // as received.
	      if (result != null) {
	          if (result.equals("timeout")) {
	              Log.d(TAG, "result:" + result);
	              result = "timeout";
	          } else if (result.contains("发现异常信息") || result.equals("null")||result.contains("\"total\":0")) {
	    
	              result = "noMore";
	          }
	      } else {
	          result = "noMore";
	      }
	      return result;
	  }
	 
	 /**
	  * Same as getDataFromServer(path, list), except that a "total":0 reply is returned as
	  * received instead of becoming "noMore".
	  */
	 public String getDataFromServerTwo(String path, List<NameValuePair> list) {
	      MyHttpClient myclient = new MyHttpClient();
	      myclient.executePost("http://" + ip + ":" + port + "/grainplat/login_login", account());
	      Log.d(TAG, "Url:http://" + ip + ":" + port + path + list);
	      String result = myclient.executePost("http://" + ip + ":" + port + path, list);          
	      if (result != null) {
	          if (result.equals("timeout")) {
	              Log.d(TAG, "result:" + result);
	              result = "timeout";
	          } else if (result.contains("发现异常信息") || result.equals("null")) {
	              result = "noMore";
	          }
	      } else {
	          result = "noMore";
	      }
	      return result;
	  }
	 
	 /**
		 * 登录 URL：服务器ip地址:端口号+登录操作的URL，查看登录状态
		 * 
		 * @return
		 */
		 public String getDataLogin(String Url, List<NameValuePair> list) {
		  	// Takes a full URL rather than a path, but still logs in to login_login on the
		  	// configured ip and port first.
		  	StringBuilder result = null;
			MyHttpClient myclient = new MyHttpClient();
			myclient.executePost("http://" + ip + ":" + port + "/grainplat/login_login", account());
			Log.d(TAG, "Url:"+Url + list);
			String resultto = myclient.executePost(Url, list);		
			if(resultto != null){
				if(resultto.equals("timeout")){
					Log.d(TAG, "result:" + resultto);
					result = new StringBuilder("timeout");
				}else if(resultto.contains("发现异常信息")||resultto.equals("null")){
					Log.d(TAG, "result:" + resultto);
					result = new StringBuilder("noMore");
				}else{
					result = new StringBuilder(resultto);
				}
			}else{
				result = new StringBuilder("noMore");
			}
			
			return result.toString();
		}
		 
		 
		 /**
			 * 登录基础数据     允许 没有进行过登录
			 * 
			 * @return
			 */
			 public String getDataNoLogin(String Url, List<NameValuePair> list) {
			  	// Skips the login step and posts straight to Url; the reply is mapped exactly as
			  	// in getDataLogin.
			  	StringBuilder result = null;
				MyHttpClient myclient = new MyHttpClient();
			 
				Log.d(TAG, "Url:"+Url + list);
				String resultto = myclient.executePost(Url, list);		
				if(resultto != null){
					if(resultto.equals("timeout")){
						Log.d(TAG, "result:" + resultto);
						result = new StringBuilder("timeout");
					}else if(resultto.contains("发现异常信息")||resultto.equals("null")){
						result = new StringBuilder("noMore");
					}else{
						result = new StringBuilder(resultto);
					}
				}else{
					result = new StringBuilder("noMore");
				}
				
				return result.toString();
			}

	/**
	 * 获取指定数据 address:以path为准
	 * 
	 * @return
	 */
	public String getDataFromServer(String path) {

		// Uses executeRequest rather than executePost. Unlike the list variant, it stops with
		// "timeout" when the login call times out, and the data request sends no parameters.
		MyHttpClient myclient = new MyHttpClient();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user.username", username));
		params.add(new BasicNameValuePair("user.password", password));
		String result1;
		if (!(ip.equals("")) && !(port.equals("")) && ip != null
				&& port != null) {
			result1 =  myclient.executeRequest("http://" + ip
					+ ":" + port + "/grainplat/login_login",params);
		} else {
			result1 = "timeout";
		}
		Log.d(TAG, "URL1=http://" + ip + ":" + port + "/grainplat/login_login");
		if (result1.equals("timeout") || result1 == null) {

			return "timeout";
		} else {
			String result = myclient.executeRequest("http://" + ip + ":"
					+ port + path,null);
			// Any reply other than "timeout" is returned unchanged, with no "noMore" mapping.
			if (result.equals("timeout") || result == null) {
				return "timeout";
			} else {
				Log.d(TAG, "URL2=http://" + ip + ":" + port + path);
				return result;
			}
		}
	}

	/**
	 * 获取指定数据，带两个参数 address:以path为准
	 * 
	 * @return
	 */
	public String setDataToServer(String path, String ids, String indate) {

		// Logs in the same way as getDataFromServer(path), then sends ids and indate as the only
		// parameters of the second request. It returns the server's reply text or "timeout".
		MyHttpClient myclient = new MyHttpClient();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user.username", username));
		params.add(new BasicNameValuePair("user.password", password));
		String result1;
		
		if (!(ip.equals("")) && !(port.equals("")) && ip != null
				&& port != null) {
			result1 =  myclient.executeRequest("http://" + ip + ":" + port + "/grainplat/login_login",
					params);
		} else {
			result1 = "timeout";
		}
		Log.d(TAG, "URL1=http://" + ip + ":" + port + "/grainplat/login_login" );
		if (result1.equals("timeout") || result1 == null) {

			return "timeout";
		} else {
	
			List<NameValuePair> params2 = new ArrayList<NameValuePair>();	
			params2.add(new BasicNameValuePair("ids", ids));// 服务器与本地服务对应
			params2.add(new BasicNameValuePair("indate", indate));// 服务器与本地服务对应

			String result = myclient.executeRequest( "http://" + ip + ":" + port + path ,
					params2);
			if (result.equals("timeout") || result == null) {
				return "timeout";
			} else {
				Log.d(TAG, "URL2=http://" + ip + ":" + port + path);
				Log.d(TAG, "params2=" + params2);
				return result;
			}
		}
	}
}
