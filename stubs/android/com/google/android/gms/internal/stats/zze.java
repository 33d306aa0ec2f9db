// Stand-in for a Google Play services internal interface (zze in com.google.android.gms.internal.stats) that
// one of the app's classes lists as a supertype; it declares nothing.
package com.google.android.gms.internal.stats;

public interface zze {
}
