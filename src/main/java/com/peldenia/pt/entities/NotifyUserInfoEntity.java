/*
 * Holds information about one doctor as nine strings, each with a plain getter and setter and no
 * other logic. Every value is null until it is set.
 */
package com.peldenia.pt.entities;

public class NotifyUserInfoEntity {
	/**
	 * doctorid and doctoruserid are separate fields. Neither accessor falls back to the other, so
	 * each must be set on its own.
	 */
	private String doctorid;
	private String c;
	private String name;
	private String dept;
	private String doctoruserid;
	private String hospital;
	private String photo;
	private String title;
	/**
	 * Read through getGoodat and written through setGoodat, like the other fields.
	 */
	private String goodat;

	public String getGoodat() {
		return goodat;
	}

	public void setGoodat(String goodat) {
		this.goodat = goodat;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setC(String c) {
		this.c = c;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setDoctoruserid(String doctoruserid) {
		this.doctoruserid = doctoruserid;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getTitle() {
		return title;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getC() {
		return c;
	}

	public String getName() {
		return name;
	}

	public String getDept() {
		return dept;
	}

	public String getDoctoruserid() {
		return doctoruserid;
	}

	public String getPhoto() {
		return photo;
	}

	public String getHospital() {
		return hospital;
	}

}
