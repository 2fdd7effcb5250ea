/*
 * Describes one doctor entry (name, department, hospital, avatar URL, id, title) plus a selection
 * flag and a host flag. It parcels all eight fields in a fixed order so it can pass between
 * components.
 */
package com.norrivia.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberItem implements Parcelable {
	private String doctorname;
	private String subdeptname;
	private String hospital;
	private String headUrl;
	private String id;
	private String title;
	/**
	 * Both flags start false, so a fresh item is neither selected nor host until a setter says
	 * otherwise.
	 */
	private boolean isSelect=false;
	private boolean isHost=false;
	public MemberItem() {
		super();
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public String getSubdeptname() {
		return subdeptname;
	}
	public void setSubdeptname(String subdeptname) {
		this.subdeptname = subdeptname;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public boolean isHost() {
		return isHost;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setHost(boolean isHost) {
		this.isHost = isHost;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.doctorname);
		dest.writeString(this.subdeptname);
		dest.writeString(this.hospital);
		dest.writeString(this.headUrl);
		dest.writeString(this.id);
		dest.writeString(this.title);
		// Booleans travel as single bytes, 1 for true and 0 for false, because writeByte is used
		// rather than a boolean call.
		dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isHost ? (byte) 1 : (byte) 0);
	}
	/**
	 * Reads in the same order as writeToParcel. Flags decode as byte != 0, so any non-zero byte
	 * becomes true, not just 1.
	 */
	protected MemberItem(Parcel in) {
		this.doctorname = in.readString();
		this.subdeptname = in.readString();
		this.hospital = in.readString();
		this.headUrl = in.readString();
		this.id = in.readString();
		this.title = in.readString();
		this.isSelect = in.readByte() != 0;
		this.isHost = in.readByte() != 0;
	}
	/**
	 * Lets Parcel and typed list reads rebuild items through the protected constructor.
	 */
	public static final Parcelable.Creator<MemberItem> CREATOR = new Parcelable.Creator<MemberItem>() {
		@Override
		public MemberItem createFromParcel(Parcel source) {
			return new MemberItem(source);
		}
		@Override
		public MemberItem[] newArray(int size) {
			return new MemberItem[size];
		}
	};
		
}
