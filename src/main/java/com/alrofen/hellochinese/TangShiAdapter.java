/*
 * Backs a list of poems with a list of TangShi objects. setItems swaps the list in, getCount and
 * getTangShi read it, and getView fills a recycled or newly inflated row through a
 * TangShiViewHolder tag.
 */
package com.alrofen.hellochinese;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists TangShi items, showing name then author in each row.
 */
public class TangShiAdapter extends BaseAdapter {
	
	private LayoutInflater  inflater;
	/**
	 * Held by reference; each element must be a TangShi, or the casts in getTangShi and getView
	 * fail.
	 */
	private ArrayList   items;
	
	public TangShiAdapter(Context context){
		this.inflater  = LayoutInflater.from(context);
		this.items     = new ArrayList();
	}
	
	public TangShi getTangShi(int position){
		return (TangShi)items.get(position);
	}
	
	public void setItems(ArrayList list){
		// Replaces the list without copying or notifying; call notifyDataSetChanged afterwards so
		// the view reloads.
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getTangShi(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = inflater.inflate(R.layout.tangshi_list_item, null);
			TextView lineA = (TextView)convertView.findViewById(R.id.tangshi_line_a);
			TextView lineB = (TextView)convertView.findViewById(R.id.tangshi_line_b);
			TangShiViewHolder viewHolder = new TangShiViewHolder(this, lineA, lineB);
			convertView.setTag(viewHolder);
		}
		
		TangShiViewHolder holder = (TangShiViewHolder)convertView.getTag();
		TangShi tangShi = (TangShi)items.get(position);
		holder.lineA.setText(tangShi.name);
		holder.lineB.setText(tangShi.author);
		
		return convertView;
	}
}
