/*
 * Runs the app-update flow: showVersionDialog offers the new version, and a confirm calls
 * download, which shows MyLoadProgressDailog and runs FileUtil.downloadFile on a new thread. That
 * thread is given the dialog and the handler. The handler then moves the progress, or on finish
 * dismisses the dialog and opens the downloaded package for install, or on failure dismisses it
 * and shows a toast. The dialog field is set in download before the thread that feeds the handler
 * starts.
 */
package com.dalleto.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalleto.custom.VersionUpdateDialog;
import com.dalleto.smartgrain.R;

import java.io.File;

/**
 * @Description: 版本更新：提示对话框，确认后下载安装包并显示进度，下载完成后安装
 */
public class VersionUtil {
	private Context context;
	private MyLoadProgressDailog dailog;

	public VersionUtil(Context context) {
		this.context = context;
	}

	/**
	 * Built with no looper argument, so it runs on the looper of the thread that constructs the
	 * VersionUtil; message code 3 carries the byte count under "loaded".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				dailog.setDProgress(msg.getData().getInt("loaded"));
				break;
			case 1:
				dailog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The install intent opens the file at FileUtil.filePath; FLAG_ACTIVITY_NEW_TASK
				// lets it start from a context that is not an Activity.
				intent.setDataAndType(Uri.fromFile(new File(FileUtil.filePath)),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 5:
				dailog.dismiss();
				Toast.makeText(context, "下载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public void showVersionDialog(String version, String appSize, String content, final String appUrl) {
		new VersionUpdateDialog.Builder(context).setTitle(version).setSize(appSize).setContent(content)
				.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(appUrl);
					}
				}).setNegativeButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	// 安装包在服务器的 /lyxxyj/apk/ 下，以地址的最后一段为文件名
	private void download(String appUrl) {
		// The file name is the text after the last '/', so "a/b/app.apk" gives "app.apk"; a URL
		// with no '/' is kept whole, and null gives "".
		final String fileName = appUrl == null ? "" : appUrl.substring(appUrl.lastIndexOf('/') + 1);
		// The server address comes from the "server" preferences and falls back to the string
		// resources when unset; the tests clear that file to use these defaults.
		final String ip = context.getSharedPreferences("server", Context.MODE_PRIVATE)
				.getString("ip", context.getString(R.string.ip));
		final String port = context.getSharedPreferences("server", Context.MODE_PRIVATE)
				.getString("port", context.getString(R.string.port));
		dailog = new MyLoadProgressDailog(context);
		dailog.show();
		FileUtil.downloadSize = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtil.downloadFile(fileName, dailog, handler, context, ip, port);
			}
		}).start();
	}
}
