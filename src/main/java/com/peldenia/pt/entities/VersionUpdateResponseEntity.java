/*
 * Holds the fields of a version-update reply: a display version, an integer inner version, a
 * forced flag, a download URL and a change log. Each field has a plain getter and setter.
 */
package com.peldenia.pt.entities;

public class VersionUpdateResponseEntity {

	private String guiddate;// guiddate
	private String version;// version ：当前版本
	/**
	 * This is an int, so an unset value reads as 0 rather than null, unlike the string fields.
	 */
	private int innerversion;// innerversion ：内部版本号
	/**
	 * This is a String, not a boolean, so callers compare its text; any value is accepted.
	 */
	private String forced;// forced ：是否强制更新
	private String versionurl;// versionurl ：版本的url
	private String changelog;// changelog ：本次更新内容

	public String getGuiddate() {
		return guiddate;
	}
	public void setGuiddate(String guiddate) {
		this.guiddate = guiddate;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getInnerversion() {
		return innerversion;
	}
	public void setInnerversion(int innerversion) {
		this.innerversion = innerversion;
	}
	public String getForced() {
		return forced;
	}
	public void setForced(String forced) {
		this.forced = forced;
	}
	public String getVersionurl() {
		return versionurl;
	}
	public void setVersionurl(String versionurl) {
		this.versionurl = versionurl;
	}
	public String getChangelog() {
		return changelog;
	}
	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}
	
}
