// Stand-in for Play services' LocationRequest (com.google.android.gms.location), which no reachable
// registry serves: how often updates are wanted. The stand-in always asks the GPS provider.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * Ignored in this stub, as is setPriority; Play services use both to shape the updates.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
