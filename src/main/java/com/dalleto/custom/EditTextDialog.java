/*
 * Builds a themed dialog with a title, up to three text fields, a confirm button and a close icon.
 * The Builder inflates the layout in its constructor, and its setters write straight into the
 * views. The getters read the live text back, so a confirm listener can ask the same Builder for
 * what the user typed. create() decides from the current texts which rows and buttons stay
 * visible, so all setters must run before it. The literal "this is null" is a sentinel: a field
 * set to it has its row hidden.
 */
package com.dalleto.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

/**   
 * @Description: editText对话框   
 */
public class EditTextDialog extends Dialog{

	public EditTextDialog(Context context) {
		super(context);
	}

	public EditTextDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder{
		
		private Context context;  
		private View layout;
		private TextView tv_title;
		private EditText et_one,et_two,et_thr;
		private LinearLayout lin_one,lin_two,lin_thr;
		private Button positiveButton;
		private ImageButton cancelButton;
		/**
		 * Only invoked from the confirm button's click handler built in create(), which passes the
		 * dialog and BUTTON_POSITIVE.
		 */
		private DialogInterface.OnClickListener positiveButtonClickListener; 


		public Builder(Context context) {  
			this.context = context;  
			LayoutInflater inflater = (LayoutInflater) context  
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			layout = inflater.inflate(R.layout.dialog_edit_layout, null);  
			tv_title = (TextView) layout.findViewById(R.id.tv_title);
			et_one = (EditText)layout.findViewById(R.id.et_one);
			et_two = (EditText)layout.findViewById(R.id.et_two);
			et_thr = (EditText)layout.findViewById(R.id.et_thr);
			lin_one = (LinearLayout)layout.findViewById(R.id.lin_one);
			lin_two = (LinearLayout)layout.findViewById(R.id.lin_two);
			lin_thr = (LinearLayout)layout.findViewById(R.id.lin_thr);
			positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			cancelButton = (ImageButton)layout.findViewById(R.id.cancelButton);
		}  

		public Builder setTitle(String title) {
			tv_title.setText(title);
			return this;  
		}
		
		/**
		 * Passing "this is null" marks this row as unused, and create() hides it. For example, the
		 * login screen passes it here so that only the second and third rows are shown.
		 */
		public Builder setOne(String sth) {  
			et_one.setText(sth);
			return this;  
		}

		/**
		 * Reads the live text, so after the dialog is shown this returns whatever the user has
		 * typed, not the value given to setOne.
		 */
		public String getOne() {  
			return et_one.getText().toString();
		}
		
		public Builder setTwo(String sth) {  
			et_two.setText(sth);
			return this;  
		}

		public String getTwo() {  
			return et_two.getText().toString();  
		}

		public Builder setThr(String sth) {  
			et_thr.setText(sth);
			return this;  
		}

		public String getThr() {  
			return et_thr.getText().toString();  
		}

		/**
		 * The label also decides visibility: create() hides the button when this text is empty.
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener onClickListener) {  
			positiveButton.setText(positiveButtonText);  
			positiveButtonClickListener = onClickListener;  
			return this;  
		} 

		public EditTextDialog create() {  
			// instantiate the dialog with the custom Theme  
			final EditTextDialog dialog = new EditTextDialog(context,R.style.Dialog);  

			// Rows are hidden by comparing their current text with the sentinel. A row that was
			// never set keeps the layout's own text and stays visible unless that text is the
			// sentinel.
			if(getOne() == null || getOne().equals("this is null")){
				lin_one.setVisibility(View.GONE);
			}
			if(getTwo()  ==null || getTwo().equals("this is null")){
				lin_two.setVisibility(View.GONE);
			}
			if(getThr()  ==null || getThr().equals("this is null")){
				lin_thr.setVisibility(View.GONE);
			}
			// A non-empty label gets a click handler that forwards to the stored listener. An
			// empty label sets the button to GONE, and no handler is attached.
			if(positiveButton.getText().toString() !=null && !positiveButton.getText().toString().equals("")){
				positiveButton.setOnClickListener(new View.OnClickListener() {  
					@Override  
					public void onClick(View v) {  
						// The listener receives the dialog itself, so dismissing is up to it; a
						// confirm click does not close the dialog on its own.
						positiveButtonClickListener.onClick(dialog,  
								DialogInterface.BUTTON_POSITIVE);  
					}  
				});  
			}else{
				positiveButton.setVisibility(View.GONE);
			}

			// The close icon always dismisses without calling the confirm listener.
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
