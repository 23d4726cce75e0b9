/*
 * One DefaultHttpClient per instance, so cookies set by a login stay in its cookie store and go
 * with later calls through the same object. GET and POST return the response body decoded as
 * UTF-8, and any exception becomes "timeout". Connect waits at most 5 s and each read at most 3 s.
 */
package com.dalleto.util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP session with the server: the cookies of a login carry over to the following calls.
 * Failures answer "timeout", never null.
 */
public class MyHttpClient {
	private final DefaultHttpClient client = new DefaultHttpClient();

	public MyHttpClient() {
		HttpParams httpParams = client.getParams();
		// 5000 ms to connect, and 3000 ms of socket silence while reading before the read fails.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 3 * 1000);
	}

	public String executeGet(String url) {
		try {
			return execute(new HttpGet(url));
		} catch (Exception e) {
			// Every exception, not only timeouts, is reported as "timeout", so callers compare a
			// single marker.
			return "timeout";
		}
	}

	public String executePost(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				// Parameters go as a UTF-8 form body; with null params the POST has no body.
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			return execute(post);
		} catch (Exception e) {
			return "timeout";
		}
	}

	/**
	 * Same as executePost.
	 */
	public String executeRequest(String url, List<NameValuePair> params) {
		return executePost(url, params);
	}

	private String execute(HttpUriRequest request) throws Exception {
		HttpResponse response = client.execute(request);
		// Any status code returns its body text, so error pages come back as ordinary results.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
