// Stand-in for FloatingX (FloatingX, not on Maven Central): the app-wide floating views by key (field c);
// a() shows each enabled one.
package com.petterp.floatingx;

import com.petterp.floatingx.imp.FxAppControlImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FloatingX {
    public static final Map<String, FxAppControlImpl> c = new LinkedHashMap<>();

    private FloatingX() {
    }

    public static void a() {
        for (FxAppControlImpl control : new java.util.ArrayList<>(c.values())) control.show();
    }
}
