/*
 * Holds one time string, reachable through the public field or the accessors.
 */
package com.norrivia.consulation.entities;

public class SetTime {
	public String timestring;

	public String getTimestring() {
		return timestring;
	}

	public void setTimestring(String timestring) {
		this.timestring = timestring;
	}
}
