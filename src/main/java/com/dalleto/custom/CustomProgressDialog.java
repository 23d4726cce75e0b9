/*
 * Creates the loading dialog: Builder.create() puts the progress layout into a dialog with the
 * Dialog style. The caller shows and dismisses it.
 */
package com.dalleto.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalleto.smartgrain.R;

/**
 * @Description: 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public CustomProgressDialog create() {
			CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_progress_layout, null);
			dialog.setContentView(layout);
			// Back and outside taps cannot close it, so whoever shows it must dismiss it.
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
