// Stand-in for the support annotation NonNull (android.support.annotation), which no reachable
// registry serves.
package android.support.annotation;

public @interface NonNull {
}
