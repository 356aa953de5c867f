/*
 * Base list adapter that keeps its items in a list; each add or clear notifies the attached views
 * to refresh.
 */
package com.iflytek.dcdev.zxxjy.widget.paginte;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBaseAdapter<T>  extends BaseAdapter{

	protected List<T> items;
	
	public PagingBaseAdapter(){
		items=new ArrayList<T>();
	}

	public PagingBaseAdapter(List<T> items){
		// Keeps the given list itself, so the add and clear methods also change the caller's list.
		this.items=items;
	}
	
	public void addMoreItems(List<T> items){
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void addMoreItems(int location,List<T> items){
		this.items.addAll(location,items);
		notifyDataSetChanged();
	}
	
	public void removeAllItems(){
		this.items.clear();
		notifyDataSetChanged();
	}
	

}
