/*
 * An ExpandableListView that listens to its own selection events, zooms the newly selected visible
 * row to 1.1x and shrinks any row still marked as zoomed back to normal size. The R.id.key_zoomed
 * tag ("1" zoomed, "0" not) records which rows carry the zoom. Selection events are forwarded to a
 * CustomOnItemSelectListener. On focus changes, the row at the last selected child index is
 * reported to that listener. The listener must be set before the first selection event, because
 * both selection callbacks call it without a null check.
 */
package net.wellenia.part;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.selrorix.wodou.R;

import net.wellenia.tools.OtherTools;

public class CustomExpandableListView extends ExpandableListView implements android.widget.AdapterView.OnItemSelectedListener{

	public interface CustomOnItemSelectListener{
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id);

		public void onNothingSelected(AdapterView<?> parent);
		
		public void onFocusLosed(View view);
		
		public void onFocusGained(View view);
	}
	
	/**
	 * Child index of the last zoomed row, counted from the first visible row rather than as an
	 * adapter position; it stays 0 until a row is selected.
	 */
	private int currentSelectedViewIndex = 0;
	private CustomOnItemSelectListener customOnItemSelectListener;
	
	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(this);
	}

	/**
	 * Plays a 1.1-to-1 zoom on every child tagged "1" and resets the tag to "0", so only the row
	 * selected next stays enlarged.
	 */
	private void resumeOtherItems(){
		for(int i = 0; i < getChildCount(); i++) {
	         View view = getChildAt(i);
	         String tag = (String)view.getTag(R.id.key_zoomed);
	         if(tag!=null&&tag.equals("1")) {
	        	 float sx = (float) 1.1;
	        	 float sy = (float) 1.1;
	        	 Animation animation = OtherTools.zoomAnim(sx, 1, sy, 1, 200L);

				// Fill-after keeps the final scale once the 200 ms animation ends; without it the
				// view would snap back to the start scale.
				animation.setFillAfter(true);
				view.startAnimation(animation);
	        	 
				view.setTag(R.id.key_zoomed, "0");
	         }
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		resumeOtherItems();
		// Converts the adapter position into a child index; for example, position 12 with first
		// visible position 9 gives child 2.
		int childIndex = position - getFirstVisiblePosition();
		View v = getChildAt(childIndex);
		if(v!=null){
			float sx = (float) 1.1;
			float sy = (float) 1.1;
			Animation animation = OtherTools.zoomAnim(1, sx, 1, sy, 200L);
			animation.setFillAfter(true);
			v.startAnimation(animation);
			v.setTag(R.id.key_zoomed, "1");
			currentSelectedViewIndex = childIndex;
		}
		// The listener is notified even when no visible child matched the position.
		customOnItemSelectListener.onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		resumeOtherItems();
		customOnItemSelectListener.onNothingSelected(parent);
	}
	
	
	public void setCustomOnItemSelectListener(CustomOnItemSelectListener customOnItemSelectListener){
		this.customOnItemSelectListener = customOnItemSelectListener;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// On gaining focus, focus is handed to the last selected row, and the default handling
		// runs only when that child no longer exists.
		if (gainFocus) {
			View view = getChildAt(currentSelectedViewIndex);
			if (view != null) {
				view.requestFocus();
				if(customOnItemSelectListener!=null) {
					customOnItemSelectListener.onFocusGained(view);
				}
			} else {
				super.onFocusChanged(gainFocus, direction,
						previouslyFocusedRect);
			}
		}else{
			View view = getChildAt(currentSelectedViewIndex);
			// On losing focus, the default handling is skipped whenever the listener was notified.
			if (view != null && customOnItemSelectListener!=null) {
				customOnItemSelectListener.onFocusLosed(view);
			} else {
				super.onFocusChanged(gainFocus, direction,
						previouslyFocusedRect);
			}
		}
		
		
		
	}
}
