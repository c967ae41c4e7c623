/*
 * A two-button message dialog that uses the shared dialog style. It is built from dialog_layout,
 * or from a layout given by the caller that needs the texmessage, dialog_button_ok and
 * dialog_button_cancel ids for setMessage to work. setMessage fills the message and button labels,
 * hides Cancel when no cancel label is given, and focuses OK. Callers attach listeners through the
 * button getters.
 */
package net.wellenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrorix.wodou.R;

public class MyDialog extends Dialog {
	private Button okButton;
	private Button cancelButton;
	private TextView texMessage;

	public MyDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_layout);//设置布局
		texMessage = (TextView) findViewById(R.id.texmessage);
		okButton = (Button) findViewById(R.id.dialog_button_ok);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
	}
	
	public MyDialog(Context context,int layoutid){
		super(context, R.style.dialog);
		setContentView(layoutid);//设置布局
		texMessage = (TextView) findViewById(R.id.texmessage);
		okButton = (Button) findViewById(R.id.dialog_button_ok);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public Button getOkButton() {
		return okButton;
	}

	//设置各个button所显示的内容
	public void setMessage(String texmsg, String okmsg, String cancelmsg) {
		texMessage.setText(texmsg);
		okButton.setText(okmsg);
		// A null cancelmsg makes a one-button dialog; nothing in this class makes the hidden
		// button visible again.
		if (cancelmsg == null)
			cancelButton.setVisibility(View.GONE);
		else
			cancelButton.setText(cancelmsg);
		// Focusing OK makes a confirm key press act on it by default.
		okButton.requestFocus();
	}

	public void setMessage(int texmsg, int okmsg, int cancelmsg) {
		texMessage.setText(getContext().getResources().getString(texmsg));
		okButton.setText(getContext().getResources().getString(okmsg));
		// 0 plays the role of null here, because 0 is never a valid resource id.
		if (cancelmsg == 0)
			cancelButton.setVisibility(View.GONE);
		else
			cancelButton.setText(getContext().getResources().getString(cancelmsg));
		okButton.requestFocus();
	}
	
	

}
