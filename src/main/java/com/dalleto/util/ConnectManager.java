/*
 * Sends HTTP POST requests to a server under the /lyxxyj/ path and returns the response body as
 * text. It also reports through a Handler when the device is offline. connect sends form fields
 * encoded as UTF-8, and connectWithoutList sends an empty body. Each call builds a fresh client
 * with a 5 s connect timeout and a 3 s read timeout, and neither method throws: a non-200 status
 * or most errors give "", and an I/O failure gives "timeout". The single instance is created
 * lazily and holds no state of its own.
 */
package com.dalleto.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ConnectManager {
	private static ConnectManager manager;
	/**
	 * Message.what codes sent by checkNetworkState: AIRON when offline with airplane mode on,
	 * AIROFF when offline otherwise.
	 */
	public static final int AIRON = 9; 
    public static final int AIROFF = 10; 
	
	private ConnectManager(){}
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static ConnectManager getCurrentManager(){
		if(manager == null){
			manager = new ConnectManager();
		}
		return manager;
	}
	
	/**
	 * 网络连接
	 * @param path
	 * @param datalist
	 * @param ip
	 * @param port
	 * @return
	 */
	public String connect(  String path, List<NameValuePair> datalist ,String ip,String port) {
	
		HttpPost httpPost = null;
		String resulttoString = "";
		 
			if("".equals(port)||port==null){
				httpPost = new HttpPost("http://" + ip  + "/lyxxyj/"+path);
			}else{
				httpPost = new HttpPost("http://" + ip + ":" + port + "/lyxxyj/"+path);
			}
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					5 * 1000);// 设置请求超时5秒
			HttpConnectionParams.setSoTimeout(httpParams, 3 * 1000); // 设置等待数据超时3秒
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(datalist,HTTP.UTF_8));				
				HttpClient client = new DefaultHttpClient(httpParams);
				HttpResponse response = client.execute(httpPost);
				// Only a 200 reply fills the result; any other status leaves the initial empty
				// string.
				if (response.getStatusLine().getStatusCode() == 200) {					
					resulttoString = EntityUtils.toString(response.getEntity());					
				
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();	
				// UnsupportedEncodingException is an IOException but is caught first, so an
				// encoding failure returns "". Connection and read failures, timeouts included,
				// reach this branch and return "timeout".
				resulttoString = "timeout";
			}
		return resulttoString;
	 
		
	}
	
	/**
	 * 网络连接
	 * @param path
	 * @param ip
	 * @param port
	 * @return
	 */
	public String connectWithoutList(   String path ,String ip,String port) {
	
		HttpPost httpPost = null;
		String resulttoString = "";
		 
			if("".equals(port)||port==null){
				httpPost = new HttpPost("http://" + ip  + "/lyxxyj/"+path);
			}else{
				httpPost = new HttpPost("http://" + ip + ":" + port + "/lyxxyj/"+path);
			}
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					5 * 1000);// 设置请求超时5秒
			HttpConnectionParams.setSoTimeout(httpParams, 3 * 1000); // 设置等待数据超时3秒
			try {
	 						
				// No entity is set, so this POST carries an empty body; otherwise the flow and
				// results match connect.
				HttpClient client = new DefaultHttpClient(httpParams);
				HttpResponse response = client.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {					
					resulttoString = EntityUtils.toString(response.getEntity());					
				
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();	
				resulttoString = "timeout";
			}
		return resulttoString;
	 
		
	}

	/**
	 * 检查网络状态
	 * @param context
	 * @param handler
	 * @return
	 */
	public static boolean checkNetworkState(Context context, Handler handler){		
		// Returns true at once when online. Otherwise it posts exactly one message to handler,
		// with the code chosen by airplane mode, and returns false, so handler must be non-null
		// whenever the device is offline.
		if (PhoneStateUtil.hasInternet(context)) {
			return true;
		} else {
			if(PhoneStateUtil.isAirplaneModeOn(context)){
				Message message = new Message();
				message.what = ConnectManager.AIRON;
				handler.sendMessage(message);
			}else{
				Message message = new Message();
				message.what = ConnectManager.AIROFF;
				handler.sendMessage(message);
			}

			return false;
		}
	}
}
