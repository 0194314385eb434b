// Stand-in for Play services' ConnectionResult (com.google.android.gms.common), which no reachable
// registry serves: the reason a GoogleApiClient failed to connect. The stand-in client never fails.
package com.google.android.gms.common;

public class ConnectionResult {
}
