package com.zalveno.qdguanghan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalveno.qdguanghan.fragment.SearchResultContent;

import java.util.List;

/**
 * Adapter of the search results. Every row view is produced by the attached ViewInterface, which
 * gets the result at that position.
 */
public class SearchResultGVAdapter extends BaseAdapter
{
    private List<SearchResultContent> mData;

    private ViewInterface mViewInterface = null;

    /**
     * Replaces the results and redraws the rows.
     */
    public void setData(List<SearchResultContent> data)
    {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setViewInterface(ViewInterface viewInterface)
    {
        mViewInterface = viewInterface;
    }

    public interface ViewInterface
    {
        public View getView(int position, SearchResultContent data, View convertView, ViewGroup parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // setViewInterface must have been called before the list asks for views.
        return mViewInterface.getView(position, mData.get(position), convertView, parent);
    }
}
