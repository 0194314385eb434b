// Stand-in for Play services' ResultCallback (com.google.android.gms.common.api), which no
// reachable registry serves.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
