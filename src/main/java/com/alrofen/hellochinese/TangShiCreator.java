package com.alrofen.hellochinese;

import android.os.Parcel;
import android.os.Parcelable;

class TangShiCreator implements Parcelable.Creator {
	/**
	 * Reads in the fixed order id, name, author, type, body, explanatory, yunyi, comments. The
	 * writing side must use the same order, or fields shift.
	 */
	public TangShi readTangShi(Parcel source){
		TangShi tangShi = new TangShi();
		
		tangShi.id          = source.readInt();
		tangShi.name        = source.readString();
		tangShi.author      = source.readString();
		tangShi.type        = source.readInt();
		tangShi.body        = source.readString();
		tangShi.explanatory = source.readString();
		tangShi.yunyi       = source.readString();
		tangShi.comments    = source.readString();
		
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
