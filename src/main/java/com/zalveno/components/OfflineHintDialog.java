/*
 * Shows the offline hint layout as a dialog. Tapping its confirm image records through
 * OfflineHelper that the hint was shown, then closes the dialog. Every constructor runs the same
 * setup after the superclass constructor.
 */
package com.zalveno.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.zalveno.utils.OfflineHelper;
import com.selrorix.wodou.R;

public class OfflineHintDialog extends Dialog {
	private ImageView mOfflineBtn;
	public OfflineHintDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	public OfflineHintDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	public OfflineHintDialog(Context context){
		super(context);
		init();
	}
	/**
	 * Requires the layout to contain offline_hint_sure_imgV, or the lookup returns null and
	 * setting the listener throws.
	 */
	private void init(){
		setContentView(R.layout.layout_offline_hint_dialog);
		mOfflineBtn = (ImageView) findViewById(R.id.offline_hint_sure_imgV);
		mOfflineBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OfflineHelper.saveShowValue(getContext());
				dismiss();
			}
		});
	}

}
