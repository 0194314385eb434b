// Stand-in for Play services' Api (com.google.android.gms.common.api), which no reachable registry
// serves: names an API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
