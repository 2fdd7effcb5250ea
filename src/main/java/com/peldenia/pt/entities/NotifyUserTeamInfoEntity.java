/*
 * Holds nine string values, eight under short names plus view, each with a plain getter and setter
 * and no other logic. Every value is null until it is set, and no accessor checks or converts what
 * it stores.
 */
package com.peldenia.pt.entities;

public class NotifyUserTeamInfoEntity {

	private String c;
	private String oi;
	private String ow;
	private String td;
	private String ti;
	private String tn;
	private String tp;
	private String ts;
	private String view;
	public String getC() {
		return c;
	}
	public void setC(String c) {
		this.c = c;
	}
	public String getOw() {
		return ow;
	}
	public void setOw(String ow) {
		this.ow = ow;
	}
	public String getOi() {
		return oi;
	}
	public void setOi(String oi) {
		this.oi = oi;
	}
	public String getTn() {
		return tn;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getTd() {
		return td;
	}
	public void setTd(String td) {
		this.td = td;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getTi() {
		return ti;
	}
	public void setTi(String ti) {
		this.ti = ti;
	}
	public String getView() {
		return view;
	}
	public void setView(String view) {
		this.view = view;
	}

}
