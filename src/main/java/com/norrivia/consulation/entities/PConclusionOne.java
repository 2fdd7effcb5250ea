/*
 * Plain holder for a service record that ties a doctor, patient, team, order and group together.
 * It exposes twenty fields through paired accessors, with no logic, validation or Parcel support,
 * so any checking or conversion falls to its callers.
 */
package com.norrivia.consulation.entities;

public class PConclusionOne {
	private String catalogcode;
	private String doctorphoto;
	private String groupid;
	private String title;
	private String patientid;
	private String teamid;
	private String doctorid;
	private String servicestatus;
	private String orderid;
	/**
	 * The only numeric field. status is an int that defaults to 0, while servicestatus above is a
	 * separate String, so the two are never compared or converted here.
	 */
	private int status;
	/**
	 * date and timestring are both raw Strings, and nothing here parses them or checks their
	 * format.
	 */
	private String date;
	/**
	 * Flag-like values such as iscomment and iscreatebydoctor are stored as Strings, so callers
	 * compare text rather than test a boolean, and null means unset.
	 */
	private String iscomment;
	private String doctoruserid;
	private String doctorname;
	private String timestring;
	/**
	 * price is a String too, so any arithmetic needs the caller to parse it and to handle text
	 * that is not a number.
	 */
	private String price;
	private String servicedetailid;
	private String rid;
	private String patientname;
	private String iscreatebydoctor;
	
	public String getCatalogcode() {
		return catalogcode;
	}
	public void setCatalogcode(String catalogcode) {
		this.catalogcode = catalogcode;
	}
	public String getDoctorphoto() {
		return doctorphoto;
	}
	public void setDoctorphoto(String doctorphoto) {
		this.doctorphoto = doctorphoto;
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPatientid() {
		return patientid;
	}
	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
	public String getTeamid() {
		return teamid;
	}
	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public String getServicestatus() {
		return servicestatus;
	}
	public void setServicestatus(String servicestatus) {
		this.servicestatus = servicestatus;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getIscomment() {
		return iscomment;
	}
	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}
	public String getDoctoruserid() {
		return doctoruserid;
	}
	public void setDoctoruserid(String doctoruserid) {
		this.doctoruserid = doctoruserid;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public String getTimestring() {
		return timestring;
	}
	public void setTimestring(String timestring) {
		this.timestring = timestring;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getServicedetailid() {
		return servicedetailid;
	}
	public void setServicedetailid(String servicedetailid) {
		this.servicedetailid = servicedetailid;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getPatientname() {
		return patientname;
	}
	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}
	public String getIscreatebydoctor() {
		return iscreatebydoctor;
	}
	public void setIscreatebydoctor(String iscreatebydoctor) {
		this.iscreatebydoctor = iscreatebydoctor;
	}
}
