// Stand-in for Google Play services base (RemoteCall): the work of one API call, completing its task.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

public interface RemoteCall<A, TResult> {
    void accept(A client, TaskCompletionSource<TResult> source) throws Exception;
}
