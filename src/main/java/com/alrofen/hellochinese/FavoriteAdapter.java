/*
 * Shows saved favorite strings in a list, each row giving the text and a formatted character
 * count. setItems refills the adapter, and getView builds or reuses a row whose two text views are
 * cached in a FavoriteViewHolder tag.
 */
package com.alrofen.hellochinese;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoriteAdapter  extends ArrayAdapter {

	private LayoutInflater inflater;
	private Resources      resources;

	public FavoriteAdapter(Context context){
		// The layout id 0 is never inflated by the superclass, because getView is overridden.
		super(context, 0);
		
		this.inflater  = LayoutInflater.from(context);
		this.resources = context.getResources();
	}
	
	public void setItems(ArrayList list){
		// Each element must be a String, or the cast below fails.
		clear();

		int length = list.size();
		for(int i = 0; i < length; i++){
			add((String)list.get(i));
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if (convertView == null){
			convertView = inflater.inflate(R.layout.favorite_item, null);
			TextView mainTextView = (TextView)convertView.findViewById(R.id.fav_main);
			TextView subTextView  = (TextView)convertView.findViewById(R.id.fav_sub);
		
			convertView.setTag(new FavoriteViewHolder(this, mainTextView, subTextView));
		}
		
		FavoriteViewHolder holder = (FavoriteViewHolder)convertView.getTag();
		String text = (String)getItem(position);
		holder.mainText.setText(text);
		
		// The count is text.length() in UTF-16 units, so "hello" formats 5 into the
		// total_characters string.
		String sub_text = String.format(resources.getText(R.string.total_characters).toString(), text.length());
		holder.subText.setText(sub_text);
		
		return convertView;
	}
}
