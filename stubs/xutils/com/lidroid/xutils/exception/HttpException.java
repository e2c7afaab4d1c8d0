// Small stand-in for the xUtils 2 library's HTTP/bitmap part, written from its callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}
}
