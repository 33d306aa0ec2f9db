// Stand-in for the Facebook SDK's crash instrumentation (InstrumentData): a crash report, which is only
// written to the Android log, as no report is ever sent.
package com.facebook.internal.instrument;

import android.util.Log;

public final class InstrumentData {
    private final Throwable throwable;
    private final Type type;

    private InstrumentData(Throwable throwable, Type type) {
        this.throwable = throwable;
        this.type = type;
    }

    public void save() {
        Log.w("InstrumentData", type.name(), throwable);
    }

    public enum Type {
        CrashShield
    }

    public static final class Builder {
        private Builder() {
        }

        public static InstrumentData build(Throwable throwable, Type type) {
            return new InstrumentData(throwable, type);
        }
    }
}
