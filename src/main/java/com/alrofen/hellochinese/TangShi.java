/*
 * A poem record that screens pass to each other through a Parcel. Its fields are public.
 * writeToParcel writes them in a fixed order, and CREATOR must read them back in that same order.
 * TangShiTest checks this with a round trip that compares every field.
 */
package com.alrofen.hellochinese;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One poem of the tangshi table. type indexes TangShiDatabase's types.
 */
public class TangShi implements Parcelable {
	/**
	 * Android finds this field by its exact name CREATOR when it rebuilds the object from a
	 * Parcel.
	 */
	public static final TangShiCreator CREATOR = new TangShiCreator();

	public int id;
	public String name;
	public String author;
	public int type;
	public String body;
	public String explanatory;
	public String yunyi;
	public String comments;

	/**
	 * Leaves every field at its default, with zeros and nulls.
	 */
	public TangShi() {
	}

	public TangShi(int id, String name, String author, int type, String body,
			String explanatory, String yunyi, String comments) {
		this.id = id;
		this.name = name;
		this.author = author;
		this.type = type;
		this.body = body;
		this.explanatory = explanatory;
		this.yunyi = yunyi;
		this.comments = comments;
	}

	@Override
	public int describeContents() {
		// 0 means the Parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Writes in the order TangShiCreator.readTangShi reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any change to this order must be made in the reader as well, or fields come back shifted
		// into the wrong members.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(author);
		dest.writeInt(type);
		dest.writeString(body);
		dest.writeString(explanatory);
		dest.writeString(yunyi);
		dest.writeString(comments);
	}
}
