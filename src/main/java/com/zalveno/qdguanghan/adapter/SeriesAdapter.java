/*
 * Grid adapter whose item count is set from outside through setData and whose item views come from
 * a caller-supplied ViewInterface; items carry no data object and each id equals its position.
 */
package com.zalveno.qdguanghan.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.zalveno.tvui.widget.FocusGridView;

public class SeriesAdapter extends FocusGridView.FocusGridViewAdapter
{
    //Adapter 数据记录
    private int mDataLength;
    
    //异步影响数据
    private ViewInterface mViewInterface = null;
    
    public void setData(int length)
    {
        mDataLength = length;
    }
    
    @Override
    public int getCount()
    {
        return mDataLength;
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * 外接接口，获取异步加载的数据
     * @param viewInterface
     */
    public void setViewInterface(ViewInterface viewInterface)
    {
        mViewInterface = viewInterface;
    }
    
    public interface ViewInterface
    {
        public View getView(int position, View convertView, ViewGroup parent);
    }

    @Override
    public View prepareFocusView(int position, View convertView, ViewGroup parent)
    {
        // Delegates every focus view to the ViewInterface, which must be set beforehand, since a
        // null one throws here.
        return mViewInterface.getView(position, convertView, parent);
    }
    

}
