// Thin stand-in under the renamed name of kotlin.jvm.internal.Intrinsics (kotlin-stdlib), which the
// decompiled Java listeners call as vf.j_2; each member hands on to the library's Intrinsics.
package vf;

import kotlin.jvm.internal.Intrinsics;

public final class j_2 {
    private j_2() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void d(Object object) {
        Intrinsics.checkNotNull(object);
    }

    public static void f(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void g(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void m(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
