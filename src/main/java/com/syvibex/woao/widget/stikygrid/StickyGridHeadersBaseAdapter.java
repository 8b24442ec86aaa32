package com.syvibex.woao.widget.stikygrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Headers are given by count: header i groups getCountForHeader(i) grid items, for i below
 * getNumHeaders().
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter{

    /**
     * @param position the position of the header in the List
     * @return the number of grid items in the header
     */
    public int getCountForHeader(int position);
    
    /**
     * @return the number of headers in the adapter
     */
    public int getNumHeaders();
    
    public View getHeaderView(int position, View convertView,  ViewGroup parent);
}
