/*
 * A LinearLayout that triggers a key sound for vertical D-pad presses, then passes every event on
 * to normal dispatch.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import net.wellenia.tools.SoundPoolManager;

public class SearchHistoryLinearLaout extends LinearLayout{

	public SearchHistoryLinearLaout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchHistoryLinearLaout(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int tempKeyCode = event.getKeyCode();
		// Any action but ACTION_UP counts, so the repeated down events of a held key also trigger
		// it.
		boolean isKeyDown = (action == KeyEvent.ACTION_UP) ? false : true;
		if ((tempKeyCode == KeyEvent.KEYCODE_DPAD_UP || tempKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) && isKeyDown) {
			// 播放按键音效
			SoundPoolManager.getInstance().palykey(tempKeyCode, event, -1);
		}
		// The sound never consumes the event.
		return super.dispatchKeyEvent(event);
	}

}
