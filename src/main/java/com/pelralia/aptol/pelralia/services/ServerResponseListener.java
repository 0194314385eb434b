/*
 * Callbacks through which RequestServer reports the outcome of a request.
 */
package com.pelralia.aptol.pelralia.services;

public interface ServerResponseListener {
	public void Success(String data);
	public void Fail(String data);
	public void NetworkNotAvail();
	public void AppUpdate();

}
