// Stand-in for the support annotation Nullable (android.support.annotation), which no reachable
// registry serves.
package android.support.annotation;

public @interface Nullable {
}
