/*
 * Holds one section of a patient's basic info (title, code, type flag, checked values, tag
 * strings, tag objects and free text) and lets Android pass it between components through a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * CREATOR connects the constructor to the Parcelable framework.
 */
package com.norrivia.consulation.entities.patient;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PatientBasicInfoItem implements Parcelable {

	private List<String>				checked;
	private List<String>				tags;
	private List<PatientTag>		patientTagList;
	private String					other;
	private String					title;
	private String					code;
	@TYPE
	private int						type;

	public String getCode() {

		return code;
	}

	public void setCode(String code) {

		this.code = code;
	}

	/**
	 * SOURCE retention keeps this annotation for lint checks only, so at runtime type is a plain
	 * int and any value can be stored.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef(value = { TYPE_1, TYPE_2 })
	public @interface TYPE {}

	public static final int				TYPE_1	= 1;
	public static final int				TYPE_2	= 2;

	public List<String> getChecked() {

		return checked;
	}

	public String getOther() {

		return other;
	}

	public String getTitle() {

		return title;
	}

	public List<String> getTags() {

		return tags;
	}

	public int getType() {

		return type;
	}

	public void setChecked(List<String> checked) {

		this.checked = checked;
	}

	public void setTags(List<String> tags) {

		this.tags = tags;
	}

	public void setOther(String other) {

		this.other = other;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	public void setType(@TYPE int type) {

		this.type = type;
	}

	public List<PatientTag> getPatientTagList() {

		return patientTagList;
	}

	public void setPatientTagList(List<PatientTag> patientTagList) {

		this.patientTagList = patientTagList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes here must match the reads in the Parcel constructor exactly;
		// swapping any two lines shifts every later field and decodes garbage.
		dest.writeStringList(this.checked);
		dest.writeStringList(this.tags);
		// writeList records each element together with its type, so every PatientTag in the list
		// must be a type Parcel can write.
		dest.writeList(this.patientTagList);
		dest.writeString(this.other);
		dest.writeString(this.title);
		dest.writeString(this.code);
		dest.writeInt(this.type);
	}

	public PatientBasicInfoItem() {
	}

	protected PatientBasicInfoItem(Parcel in) {
		this.checked = in.createStringArrayList();
		this.tags = in.createStringArrayList();
		// readList fills the list it is given instead of returning one, so an empty list has to
		// exist before the call.
		this.patientTagList = new ArrayList<PatientTag>();
		// PatientTag's class loader lets the Parcel find the element class when it rebuilds each
		// tag.
		in.readList(this.patientTagList, PatientTag.class.getClassLoader());
		this.other = in.readString();
		this.title = in.readString();
		this.code = in.readString();
		this.type = in.readInt();
	}

	public static final Creator<PatientBasicInfoItem> CREATOR = new Creator<PatientBasicInfoItem>() {
		@Override
		public PatientBasicInfoItem createFromParcel(Parcel source) {
			return new PatientBasicInfoItem(source);
		}

		@Override
		public PatientBasicInfoItem[] newArray(int size) {
			return new PatientBasicInfoItem[size];
		}
	};
}
