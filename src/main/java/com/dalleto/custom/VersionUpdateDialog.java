/*
 * Builds a themed dialog announcing a new app version, with a title line, a size line, a text body
 * and two buttons. The setters hide a line when given null and put fixed labels in front of the
 * title and size. The buttons have no behaviour of their own: they only forward clicks to the
 * listeners given to setPositiveButton and setNegativeButton. Neither button dismisses the dialog
 * by itself, so each listener has to do that.
 */
package com.dalleto.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

/**   
 * @Description: 版本更新提示对话框  
 */
public class VersionUpdateDialog extends Dialog{

	public VersionUpdateDialog(Context context) {
		super(context);
	}

	public VersionUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder{
		private Context context;  
		private TextView tv_title,tv_size,tv_content;
		private Button bt_positive,bt_negative;
		private View layout;
		private DialogInterface.OnClickListener positiveButtonListener,negativeButtonListener;  

		public Builder(Context context) {  
			this.context = context;  
			LayoutInflater inflater = (LayoutInflater) context  
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			layout = inflater.inflate(R.layout.version_update, null);  
			tv_title = (TextView) layout.findViewById(R.id.tv_title);
			tv_size = (TextView)layout.findViewById(R.id.tv_size);
			tv_content = (TextView)layout.findViewById(R.id.tv_content);
			bt_positive = (Button)layout.findViewById(R.id.bt_positive);
			bt_negative = (Button)layout.findViewById(R.id.bt_negative);
		}  

		/**
		 * A null title sets the line to GONE. Otherwise the version follows a fixed prefix ending
		 * in "v", so "2.1" appears as "…v2.1".
		 */
		public Builder setTitle(String title) {
			if(title == null){
				tv_title.setVisibility(View.GONE);
			}
			tv_title.setText("最新版本：v"+title);  
			return this;  
		}

		/**
		 * A null size sets the line to GONE. Otherwise the value follows a fixed size label, so
		 * "5MB" appears after that label.
		 */
		public Builder setSize(String size) {  
			if(size == null){
				tv_size.setVisibility(View.GONE);
			}
			tv_size.setText("版本大小："+size);  
			return this;  
		}

		public Builder setContent(String content) {  
			if(content == null){
				tv_content.setVisibility(View.GONE);
			}
			tv_content.setText(content);  
			return this;  
		}

		/**
		 * Only stored here; create() routes clicks to it with BUTTON_POSITIVE.
		 */
		public Builder setPositiveButton(final DialogInterface.OnClickListener listener) {  
			positiveButtonListener = listener;  
			return this;  
		} 

		public Builder setNegativeButton(final DialogInterface.OnClickListener listener) {  
			negativeButtonListener = listener;  
			return this;  
		} 

		public VersionUpdateDialog create() {  
			// instantiate the dialog with the custom Theme  
			final VersionUpdateDialog dialog = new VersionUpdateDialog(context,R.style.Dialog);  

			// Both click handlers call their listener with no check. Both setters must therefore
			// be called before the user can press a button.
			bt_positive.setOnClickListener(new View.OnClickListener() {  
				@Override  
				public void onClick(View v) {  
					positiveButtonListener.onClick(dialog,  
							DialogInterface.BUTTON_POSITIVE);  
				}  
			});
			bt_negative.setOnClickListener(new View.OnClickListener() {  
				@Override  
				public void onClick(View v) {  
					negativeButtonListener.onClick(dialog,  
							DialogInterface.BUTTON_NEGATIVE);
				}  
			});
			dialog.setContentView(layout);  
			return dialog;  
		}  
	}
}
