/*
 * An exit confirmation dialog built from exit_dialog_layout. It exposes its cancel and ensure
 * buttons so that callers can wire them up. It also holds two text views for the current clock
 * time and for the time elapsed since Wellenia.enterTime. Every constructor only inflates the
 * layout and looks up the four views; the texts are filled only when freshenTimeShow is called.
 */
package net.wellenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.zalveno.qdguanghan.activity.Wellenia;
import com.selrorix.wodou.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.wellenia.tools.OtherTools;

public class ExitDialog extends Dialog {

	private Button mCancelBtn;
	private Button mEnsureBtn;
	TextView currentTV;
	TextView durationTV;
	
	public ExitDialog(Context context) {
		// Uses the shared dialog style resource.
		super(context, R.style.dialog);
		initLayout(context);
	}

	public ExitDialog(Context context, int theme) {
		super(context, theme);
		initLayout(context);
	}

	protected ExitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initLayout(context);
	}

	/**
	 * All constructors call this after super, so the views are looked up once per dialog.
	 */
	private void initLayout(final Context c) {
		setContentView(R.layout.exit_dialog_layout);
		currentTV = (TextView) findViewById(R.id.exit_dialog_current_tv);
		durationTV = (TextView) findViewById(R.id.exit_dialog_duration_tv); 
		mCancelBtn = (Button) findViewById(R.id.exit_dialog_cancel_btn);
		mEnsureBtn = (Button) findViewById(R.id.exit_dialog_ensure_btn);
	}

	public Button getCancelButton() {
		return mCancelBtn;
	}

	public Button getEnsureButton() {
		return mEnsureBtn;
	}
	
	/**
	 * Not called on show; call it before showing to refresh the texts. "HH:mm" is 24-hour, e.g.
	 * 21:05; the duration is milliseconds elapsed since Wellenia.enterTime.
	 */
	public void freshenTimeShow(){
		// No locale or time zone is passed, so SimpleDateFormat uses the device defaults.
		SimpleDateFormat currentExe = new SimpleDateFormat("HH:mm");
		Date current=new Date();
		String nowText = currentExe.format(current);
		currentTV.setText(nowText);
		// For example, an entry time one hour and five minutes ago passes 3,900,000 ms to
		// OtherTools.longTimeToString.
		durationTV.setText(OtherTools.longTimeToString(System.currentTimeMillis() - Wellenia.enterTime));
	}
}
