/*
 * Builds a tile wall of ROWS horizontal LinearLayouts from a MetroDataSource: getType gives each
 * item's size code, and getView builds its tile. RefreshView clears the layout and rebuilds it, so
 * the data source must be set first. Item indexes continue across rows because getRowsCount sums
 * the children of rows already added, which means rows have to be added in order.
 */
package net.wellenia.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

public class MetroLayout extends LinearLayout {
	
	private static int ROWS = 2;
	private static int COLUMNS = 6;

	
	/**
	 * Column units consumed so far across both rows: row 0 covers units 0 to 5, and row 1 covers
	 * units 6 to 11.
	 */
	private int mWeight = 0;
	
	public interface MetroDataSource{
		View getView(int size, int position, boolean lasttime, boolean two);
		int getType(int i);
	}
	
	private MetroDataSource mDataSource;
	

	public MetroLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	
	public void RefreshView(){
		removeAllViewsInLayout();
		mWeight = 0;
		addRows();
	}
	
	
	private void addRows(){
		for (int i = 0; i < ROWS; i++) {
			this.addView(getRow(i));
		}
	}

	private Random random = new Random();

	private LinearLayout getRow2(int row) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(10, 0, 10, 0);

		int counter = getRowsCount(row);

		for (int i = 0; i < COLUMNS; i++) {
			// Java's remainder keeps the sign, so the size is -1, 0 or 1; a size of 0 adds a
			// second tile in the same column.
			int size = random.nextInt() % 2;

			boolean lasttime = false;
			if (i == COLUMNS - 1 && row == ROWS - 1 && size != 0) {
				lasttime = true;
			}

			layout.addView(mDataSource.getView(size, counter, lasttime,false));
			
			counter++;
			
			if (size == 0) {
				if (i == COLUMNS - 1 && row == ROWS - 1) {
					lasttime = true;
				}
				
				layout.addView(mDataSource.getView(size, counter, lasttime,false));
				counter++;
			}
		}

		return layout;
	}

	private LinearLayout getRow(int row) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setPadding(40, 0, 40, 0);
		
		// Each tile uses size+1 units. For example, in row 1 with sizes 1, 0, 1: weight 6→8→9;
		// then at 9, with an odd weight after a size-0 tile, two is true and weight reaches 11; at
		// 11 the last tile is forced to size 0 and weight reaches 12.
		mWeight = row*6;
		int counter = getRowsCount(row);
		int preSize = 1;
		for (int i = 0; i < COLUMNS && mWeight<=11; i++) {
			int size = mDataSource.getType(counter);
			boolean lasttime = false;
			boolean two = false;
			
			// A non-final row ends when full, or when a size-1 tile at unit 5 would overflow into
			// the next row.
			if(row != ROWS-1 && ((size==1&&mWeight==5)||mWeight == 6)) {
				break;
			}
			if(row == ROWS-1 &&((mWeight==10&&size==1)||mWeight==11)) {
				lasttime = true;
			}
			
			if(mWeight!=0&&mWeight%2==1&&preSize==0){
				two = true;	
			}
					
			// Size codes 2 or 3 end the row unless this is the final slot, where the size is
			// overwritten to fit exactly the units left.
			if(!lasttime&&(size==2||size==3)){
				break;
			}
			
			if(lasttime){
				if(mWeight==10){
					size = 1;
				}else{
					size = 0;
				}
			}
			
			layout.addView(mDataSource.getView(size, counter, lasttime,two));
			mWeight = mWeight + size + 1;
			
			counter++;
			preSize = size;
		}

		return layout;
	}

	public int getItemCount() {
		int res = 0;
		for (int i = 0; i < getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) getChildAt(i);
			res += layout.getChildCount();
		}
		return res;
	}

	/**
	 * Returns the number of tiles in rows before the given row, which is the starting item index
	 * for that row.
	 */
	private int getRowsCount(int rows) {
		int res = 0;
		for (int i = 0; i < rows; ++i) {
			LinearLayout layout = (LinearLayout) getChildAt(i);
			res += layout.getChildCount();
		}

		return res;
	}
	
	public void setMetroDataSource(MetroDataSource dataSource){
		mDataSource = dataSource;
	}
}
