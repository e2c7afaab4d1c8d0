// Small stand-in for the xUtils 2 library's HTTP/bitmap part, written from its callers.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
