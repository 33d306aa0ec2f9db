// Stand-in for Google Play services base (TaskApiCall): one API call and its builder. The member names
// are the shortened ones the app's code uses (a() = builder(), Builder.a = run, b =
// autoResolveMissingFeatures, c = features, d = methodKey, Builder.a() = build()).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

public class TaskApiCall {
    public final RemoteCall<?, ?> remoteCall;
    public final Feature[] features;
    public final int methodKey;

    TaskApiCall(Builder builder) {
        this.remoteCall = builder.a;
        this.features = builder.c;
        this.methodKey = builder.d;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        public RemoteCall<?, ?> a;
        public boolean b = true;
        public Feature[] c;
        public int d;

        public TaskApiCall a() {
            if (a == null) throw new IllegalArgumentException("execute parameter required");
            return new TaskApiCall(this);
        }
    }
}
