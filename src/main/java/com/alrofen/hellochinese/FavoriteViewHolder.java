/*
 * Caches a favorite row's main and sub text views so FavoriteAdapter.getView can refill a recycled
 * row without looking them up again.
 */
package com.alrofen.hellochinese;

import android.widget.TextView;

class FavoriteViewHolder {
	final FavoriteAdapter	adapter;
	TextView	mainText;
	TextView	subText;

	public FavoriteViewHolder(FavoriteAdapter adapter, TextView mainText, TextView subText){
	
		this.adapter   = adapter;
		this.mainText  = mainText;
		this.subText   = subText;
	}
}
