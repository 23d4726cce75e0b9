/*
 * Handles JPush broadcasts. On received, it sends the "com.dalleto.updateUI" broadcast limited to
 * this package. On opened, it starts WelcomeActivity with all push extras plus "notification"
 * holding the notification title. Other actions are ignored.
 */
package com.dalleto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalleto.main.WelcomeActivity;

/**
 * 极光推送接收器：收到通知时发送 com.dalleto.updateUI 广播，让 MainActivity 的通知窗口和
 * NoticeActivity 的列表刷新；打开通知时启动 WelcomeActivity，传入 notification（通知标题：系统通知
 * 或粮情通知）和推送的全部附加信息，由 Welcome → Main 带到 NoticeActivity。
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送通知");
			Intent update = new Intent("com.dalleto.updateUI");
			// setPackage limits delivery to receivers inside this app.
			update.setPackage(context.getPackageName());
			context.sendBroadcast(update);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			Intent i = new Intent(context, WelcomeActivity.class);
			if (bundle != null) {
				i.putExtras(bundle);
				// The title extra is null when the push carried none.
				i.putExtra("notification", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			}
			// NEW_TASK is required when starting an activity from a receiver's context; CLEAR_TOP
			// removes activities above an existing WelcomeActivity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
