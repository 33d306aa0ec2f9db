// Stand-in for Google Play services base (KeepForSdk): marks members kept for the SDK's own use.
package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface KeepForSdk {
}
