/*
 * Message dialog with an OK button and an optional cancel button. The constructor inflates the
 * layout under R.style.dialog and looks up the message view and both buttons. setMessage fills
 * them and focuses OK, and callers attach click handling through the button getters.
 */
package com.zalveno.player.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrorix.wodou.R;

/**
 * 自定义的Dialog
 * */
public class MyDialog extends Dialog {

	private TextView texMessage;
	private Button cancelButton;
	private Button okButton;

	public MyDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.my_dialog);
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

	public void setMessage(String texmsg, String okmsg, String cancelmsg) {
		texMessage.setText(texmsg);
		okButton.setText(okmsg);
		// A null cancel label hides the cancel button; a later call with a label sets its text but
		// does not make it visible again.
		if (null == cancelmsg) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(cancelmsg);
		}
		okButton.requestFocus();
	}

	public void setMessage(int texmsg, int okmsg, int cancelmsg) {
		texMessage.setText(getContext().getResources().getString(texmsg));
		okButton.setText(getContext().getResources().getString(okmsg));
		// 0 stands for no cancel label, since 0 is never a valid resource id.
		if (0 == cancelmsg) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(getContext().getResources()
					.getString(cancelmsg));
		}
		okButton.requestFocus();
	}

}
