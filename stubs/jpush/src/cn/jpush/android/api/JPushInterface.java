/*
 * Stand-in for the JPush Android client, which no registry serves: only the members this app
 * calls, written for this project. It keeps the tags the app sets and delivers nothing itself;
 * a push is an intent with the actions and extras below, sent to the app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	private static Set<String> tags = Collections.emptySet();

	/**
	 * Empty here; JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	/** Replaces the device's tags (an empty set clears them) and reports success. */
	public static void setTags(Context context, final Set<String> newTags, final TagAliasCallback callback) {
		// Tags stay in memory and the callback always gets 0, unlike JPush, which reports its
		// server's result.
		tags = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, null, tags);
			}
		});
	}

	/** The tags set last. */
	public static Set<String> getTags() {
		return tags;
	}

	public static void clearAllNotifications(Context context) {
	}
}
