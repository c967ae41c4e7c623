/*
 * Shows and hides a single centred buffering overlay through static calls. The view inflates the
 * buffer_center layout into a horizontal row. show() creates it and passes it to HoverWindow only
 * when no instance is held, and hide() passes that same instance back and clears it, so repeated
 * show() calls add nothing until hide() runs.
 */
package com.zalveno.player.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalveno.player.player.HoverWindow;
import com.selrorix.wodou.R;

public class BufferView extends LinearLayout  {
	private static final String TAG = "BufferView" ;	
	private static BufferView mInstance = null;

    public BufferView(Context context) {
        super(context);
        initLayout();
    }

    public BufferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }    
    
   private void initLayout() {
	   setOrientation(LinearLayout.HORIZONTAL);

       LayoutParams l = new LinearLayout.LayoutParams(
    		   LinearLayout.LayoutParams.WRAP_CONTENT,
    		   LinearLayout.LayoutParams.WRAP_CONTENT);

       setLayoutParams(l);

       LayoutInflater.from(getContext()).inflate(R.layout.buffer_center, this);
    }
	
	public static void show( Context context )
	{
		if( mInstance == null )
		{
			mInstance = new BufferView( context );
			HoverWindow.show(context, mInstance, Gravity.CENTER);
		}		
	}
	
	
	public static void hide( Context context )
	{
		if( mInstance != null )
		{
			HoverWindow.hide(context, mInstance);
			// Clearing the reference lets the next show() build a fresh view; hide() with nothing
			// shown does nothing.
			mInstance = null;
		}		
	}
	
	
}
