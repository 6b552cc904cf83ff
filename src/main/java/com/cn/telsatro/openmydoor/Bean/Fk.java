/*
 * Carries five strings and can be passed between Android components as a Parcelable or stored
 * through Java serialization. writeToParcel and the Parcel constructor must handle fields in the
 * same order, name, phoneno, time, gx, fankeid, which differs from the declaration order; changing
 * one side only would silently load, for example, the time value into gx.
 */
package com.cn.telsatro.openmydoor.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Fk implements Parcelable, Serializable {
	String name;
	String phoneno;
	String fankeid;
	String time;
	String gx;
	
	
	
	protected Fk(Parcel in) {
		name = in.readString();
		phoneno = in.readString();
		time = in.readString();
		gx = in.readString();
		fankeid = in.readString();
	}
	public String getFankeid() {
		return fankeid;
	}
	public void setFankeid(String fankeid) {
		this.fankeid = fankeid;
	}
	/**
	 * Android looks up this static CREATOR field by name to rebuild Fk objects and arrays from a
	 * Parcel, so it must stay public and static.
	 */
	public static final Creator<Fk> CREATOR = new Creator<Fk>() {
		@Override
		public Fk createFromParcel(Parcel in) {
			return new Fk(in);
		}

		@Override
		public Fk[] newArray(int size) {
			return new Fk[size];
		}
	};
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoneno() {
		return phoneno;
	}
	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}
	public String getGx() {
		return gx;
	}
	public void setGx(String gx) {
		this.gx = gx;
	}
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Fk() {

	}


	public Fk(String name, String phoneno, String time, String gx, String fankeid) {
		super();
		this.name = name;
		this.phoneno = phoneno;
		this.time = time;
		this.gx = gx;
		this.fankeid = fankeid;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(phoneno);
		dest.writeString(time);
		dest.writeString(gx);
		dest.writeString(fankeid);
	}

}
