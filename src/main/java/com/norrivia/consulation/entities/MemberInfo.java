/*
 * Groups a single host MemberItem with a list of MemberItem entries; unlike MemberItem it has no
 * Parcel support.
 */
package com.norrivia.consulation.entities;

import java.util.List;

public class MemberInfo {
	private MemberItem host;
	private List<MemberItem> list;

	public MemberItem getHost() {
		return host;
	}

	public void setHost(MemberItem host) {
		this.host = host;
	}

	public List<MemberItem> getList() {
		return list;
	}

	public void setList(List<MemberItem> list) {
		this.list = list;
	}

}
