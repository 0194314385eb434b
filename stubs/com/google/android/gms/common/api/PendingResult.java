// Stand-in for Play services' PendingResult (com.google.android.gms.common.api), which no reachable
// registry serves: a result already known, handed to the callback when one is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
