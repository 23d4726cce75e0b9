/*
 * Builds a themed message dialog with a title, a text body, an optional confirm button and a close
 * icon. The Builder inflates the layout once, and its setters write directly into the views.
 * create() then decides from the button label whether the confirm button is shown and wires both
 * buttons. The setters must therefore be called before create().
 */
package com.dalleto.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

/**   
 * @Description: 文本提示对话框  
 */
public class TextViewDialog extends Dialog{

	public TextViewDialog(Context context) {
		super(context);
	}

	public TextViewDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder{
		private Context context;  
		private TextView tv_title,tv_message;
		private Button positiveButton;
		private ImageButton cancelButton;
		private View layout;
		private DialogInterface.OnClickListener positiveButtonClickListener;  

		public Builder(Context context) {  
			this.context = context;  
			LayoutInflater inflater = (LayoutInflater) context  
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			layout = inflater.inflate(R.layout.dialog_textview, null);  
			tv_title = (TextView) layout.findViewById(R.id.tv_title);
			tv_message = (TextView) layout.findViewById(R.id.tv_message);
			positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			cancelButton = (ImageButton)layout.findViewById(R.id.cancelButton);
		}  

		public Builder setTitle(String title) {  
			tv_title.setText(title);  
			return this;  
		}

		public Builder setMessage(String message) {  
			tv_message.setText(message);  
			return this;  
		}

		/**
		 * Returns the text currently shown: whatever setMessage last set, or the layout's own text
		 * if it was never called.
		 */
		public String getMessage() {  
			return tv_message.getText().toString();  
		}

		/**
		 * The label also acts as the switch for showing the button, since an empty label makes
		 * create() hide it.
		 */
		public Builder setPositiveButton(String positiveButtonText,final DialogInterface.OnClickListener listener) {  
			positiveButton.setText(positiveButtonText);  
			positiveButtonClickListener = listener;  
			return this;  
		}  


		public TextViewDialog create() {  
			// instantiate the dialog with the custom Theme  
			final TextViewDialog dialog = new TextViewDialog(context,R.style.Dialog);  
			
			// With a non-empty label, clicks go to the stored listener with the dialog and
			// BUTTON_POSITIVE, and that listener must dismiss if needed. With an empty label the
			// button is set to GONE and gets no handler.
			if(positiveButton.getText().toString() !=null && !positiveButton.getText().toString().equals("")){
				positiveButton.setOnClickListener(new View.OnClickListener() {  
					@Override  
					public void onClick(View v) {  
						positiveButtonClickListener.onClick(dialog,  
								DialogInterface.BUTTON_POSITIVE);  
					}  
				});  
			}else{
				positiveButton.setVisibility(View.GONE);
			}

			// The close icon always just dismisses and never calls the confirm listener.
			cancelButton.setOnClickListener(new View.OnClickListener() {  
				@Override  
				public void onClick(View v) {  
					dialog.dismiss();  
				}  
			});  
			dialog.setContentView(layout);  
			return dialog;  
		}  
	}
}
