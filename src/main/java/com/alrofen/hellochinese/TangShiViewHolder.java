/*
 * Caches a poem row's two text views so TangShiAdapter.getView skips the lookups on recycled rows.
 */
package com.alrofen.hellochinese;

import android.widget.TextView;

class TangShiViewHolder{
		final TangShiAdapter     adapter;
		TextView lineA;
		TextView lineB;
		
		public TangShiViewHolder(TangShiAdapter adapter, TextView lineA, TextView lineB) {
			this.adapter   = adapter;
			this.lineA     = lineA;
			this.lineB     = lineB;
		}
}
