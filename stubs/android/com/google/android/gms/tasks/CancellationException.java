// Stand-in for Google Play services Tasks (CancellationException): thrown by getResult() of a cancelled task.
package com.google.android.gms.tasks;

public class CancellationException extends IllegalStateException {
    public CancellationException(String message) {
        super(message);
    }
}
