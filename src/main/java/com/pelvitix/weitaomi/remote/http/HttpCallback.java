/*
 * Callback given a finished request's success, failure and error values and HttpError.
 */
package com.pelvitix.weitaomi.remote.http;

public interface HttpCallback<T,V,Z> {
	public void onCompleted(T success,V failure,Z networkError,HttpError error);
}
