/*
 * Defines the error used when no network connection exists, with code "-13" and a Chinese message
 * meaning "no network connection".
 */
package com.norrivia.exception;

public class NoConnectionError extends ResponseException{

	public NoConnectionError(){
		super("-13", "当前无网络连接");
	}
}
