package com.norrivia.app.http;

/**
 * Indicates an error happened for an HTTP request, carrying an error code
 * alongside the message.
 */
public class HttpException extends Exception {

	/**
	 * Kept apart from the message. Every constructor takes it, and a null value is stored as is.
	 */
	private String errorCode;

	public HttpException(String errorCode, String detailMessage) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	public HttpException(String errorCode, String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	public HttpException(String errorCode, Throwable throwable) {
		super(throwable);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
