/*
 * Provides a buffering indicator that lives as a child view of a PlayMaskEx mask and carries a
 * fixed view id so it can be looked up. init() inflates the buffer_center layout into this row and
 * keeps its text view, so setText() can change the message. onShow() records the owning mask the
 * first time it is given a PlayMaskEx.
 */
package com.zalveno.player.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.player.player.PlayMaskEx;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.selrorix.wodou.R;

public class BufferViewEx extends LinearLayout implements PlayMaskEx.IPlayMaskExChildView, ViewAnimatorEx.IViewAnimatorExChildView   {
	private PlayMaskEx mMask = null;
	private TextView textView = null;
	public static final int ID = 123450005;

    public BufferViewEx(Context context) {
        super(context);
        init( context ) ;
    }

    public BufferViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context ) ;
    }    
    
    @SuppressLint("NewApi")
	public BufferViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init( context ) ;
    }   
    
    private void init( Context context )
    {
    	// The id is set in every constructor path, so the view can be found by ID whichever
    	// constructor built it.
    	setId(ID);
 	   	setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams lp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);

        setLayoutParams(lp);

        LayoutInflater.from(context).inflate(R.layout.buffer_center, this, true);
        // setText() depends on this lookup and assumes the inflated layout contains a TextView
        // with id text.
        textView = (TextView)findViewById(R.id.text);
    }
    
	@Override
	public boolean onShield(KeyEvent event) {
		// Returning false claims no key events for this view.
		return false;
	}

	@Override
	public void onHide(ViewAnimatorEx mask) {
		
	}

	@Override
	public void onShow(ViewAnimatorEx mask) {
		if( mMask == null )
		{
			if( mask instanceof  PlayMaskEx)
				mMask = (PlayMaskEx) mask ;
		}
	}
	
	public void setText( String text )
	{
		textView.setText(text);
	}
	
}
