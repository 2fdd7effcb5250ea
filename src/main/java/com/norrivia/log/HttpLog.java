/*
 * Single-method callback that receives log messages as plain strings.
 */
package com.norrivia.log;

public interface HttpLog {
	void log(String msg);
}
