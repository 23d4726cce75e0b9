/*
 * A non-cancelable dialog that shows a progress bar and a size label for a download. The caller
 * sets the maximum with setDMax and then passes byte counts to setDProgress, which moves the bar
 * and shows the count as formatted by FileUtil.formatSize.
 */
package com.dalleto.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

/**
 * @Description: 下载进度对话框
 */
public class MyLoadProgressDailog extends Dialog {
	private ProgressBar pb_update;
	private TextView tv_progress;

	public MyLoadProgressDailog(Context context) {
		super(context, R.style.Dialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
		pb_update = (ProgressBar) layout.findViewById(R.id.pb_update);
		tv_progress = (TextView) layout.findViewById(R.id.tv_progress);
		setContentView(layout);
		// Back presses and outside taps cannot close it, so only dismiss() does, as VersionUtil's
		// handler calls on finish or failure.
		setCancelable(false);
	}

	public void setDMax(int max) {
		pb_update.setMax(max);
	}

	public void setDProgress(int loaded) {
		pb_update.setProgress(loaded);
		// The label shows the bytes loaded so far, not a percentage; the cast widens the int for
		// formatSize.
		tv_progress.setText(FileUtil.formatSize((long) loaded));
	}
}
