/*
 * Base list adapter that keeps its data in its own ArrayList. Every mutator calls
 * notifyDataSetChanged so attached views redraw. Subclasses draw rows in getZkView and inflate
 * with getInflater; getView only forwards to getZkView.
 */
package com.syvibex.woao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据保存在自己的ArrayList中，增删改后自动刷新；子类实现getZkView
 */
public abstract class ZkListAdapter<T> extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Filled by copying the constructor's list, so later changes to the caller's list are not
	 * seen. The item objects themselves are shared.
	 */
	private ArrayList<T> mObjects = new ArrayList<T>();

	public ZkListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public ZkListAdapter(Context context, List<T> objects) {
		this(context);
		// A null list gives an empty adapter.
		if (objects != null) {
			mObjects.addAll(objects);
		}
	}

	public abstract View getZkView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getZkView(position, convertView, parent);
	}

	public Context getContext() {
		return mContext;
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	/**
	 * Returns the live list; changes made through it skip notifyDataSetChanged, so the caller must
	 * notify.
	 */
	public List<T> getmObjects() {
		return mObjects;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	public void clear() {
		mObjects.clear();
		notifyDataSetChanged();
	}

	public void add(T object) {
		mObjects.add(object);
		notifyDataSetChanged();
	}

	public void add(int location, T object) {
		mObjects.add(location, object);
		notifyDataSetChanged();
	}

	public void addAll(List<T> objects) {
		mObjects.addAll(objects);
		notifyDataSetChanged();
	}

	/**
	 * Inserts before location: addAll(list, getCount() - 1) puts the items ahead of the last one.
	 */
	public void addAll(List<T> objects, int location) {
		mObjects.addAll(location, objects);
		notifyDataSetChanged();
	}

	/**
	 * Same as add(int, T) with the arguments in the other order.
	 */
	public void insert(T object, int index) {
		mObjects.add(index, object);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mObjects.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first item equal to object; remove(int) removes by index instead.
	 */
	public void remove(T object) {
		mObjects.remove(object);
		notifyDataSetChanged();
	}
}
