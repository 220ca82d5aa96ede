package com.alrofen.hellochinese;

import android.os.Parcel;
import android.os.Parcelable;

class TangShiCreator implements Parcelable.Creator {
	/**
	 * Reads in the fixed order id, title, name, dynasty, ps, body, num. The writing side must use
	 * the same order, or fields shift.
	 */
	public TangShi readTangShi(Parcel source){
		TangShi tangShi = new TangShi();
		
		tangShi.id      = source.readInt();
		tangShi.title   = source.readString();
		tangShi.name    = source.readString();
		tangShi.dynasty = source.readString();
		tangShi.ps      = source.readString();
		tangShi.body    = source.readString();
		tangShi.num     = source.readString();
		
		return tangShi;
	}
	
	public TangShi[] newTangShiArray(int size){
		return new TangShi[size];
	}

	/**
	 * Returns Object because the raw Parcelable.Creator is implemented.
	 */
	@Override
	public Object createFromParcel(Parcel source) {
		
		return readTangShi(source);
	}

	@Override
	public Object[] newArray(int size) {
		
		return newTangShiArray(size);
	}
}
