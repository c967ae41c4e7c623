/*
 * A ListView that holds back image loading while the list is moving. setAdapter stores a
 * ListViewUnit and a list and installs an ImageListAdapter, which takes its count from the list
 * and its row views from ListViewUnit.getView. Images are requested in getView only when not
 * scrolling. When scrolling goes idle, images are requested for each visible row. After the list
 * changes, refreshAdapter redraws the rows, and setAdapter must run before any scroll or adapter
 * call, since the list starts out null.
 */
package com.welderen.softclient.engine.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class ImageListView<E> extends ListView implements OnScrollListener{
	
	private LayoutInflater mInflater;
	private BaseAdapter mBaseAdapter;
	//私有成员继承ListViewUnit接口
	private ListViewUnit<E> mListViewUnit = null;
	//数据增加->刷新Adapter
	private List<E> mList = null;
	//当前是否为快速拉动状态
	private boolean isScroll = false;
	
	public interface ListViewUnit<E>{
		View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater, E e);
		//异步刷新图片
		public void getImage(int pos, E e);
	}
	
	public class ImageListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the element.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			
			// During a scroll or fling, rows are built without requesting images, and
			// onScrollStateChanged fills them in once the list settles.
			if(!isScroll){
				mListViewUnit.getImage(position, mList.get(position));
			}
			return mListViewUnit.getView(position, convertView, viewGroup, mInflater, mList.get(position));
			
		}
		
	}
	
	public ImageListView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	
	public ImageListView(Context context) {
		super(context);
		init();
	}

	private void init(){
		mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setOnScrollListener(this);
	}

	public void setAdapter(ListViewUnit<E> listViewUnit, List<E> list){
		this.mListViewUnit = listViewUnit;
		this.mList = list;
		mBaseAdapter = new ImageListAdapter();
		super.setAdapter(mBaseAdapter);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			isScroll = false;
			// With the first visible position at 10 and 6 children, images are requested for
			// positions 10 to 15.
			int	start = view.getFirstVisiblePosition();
			for (int i=0, j=view.getChildCount(); i< j; i++){
				int pos = start + i;
				// Positions past the end of the list are skipped.
				if (mList.size()> pos){
					mListViewUnit.getImage(pos, mList.get(pos));
				}
			}
		} else{
			isScroll = true;
		}
	}
	
	public void refreshAdapter(){
		// Does nothing before setAdapter.
		if(mBaseAdapter != null){
			mBaseAdapter.notifyDataSetChanged();
		}
	}
	
}
