package androidx.activity;

/**
 * Shared tail of a built name: appends the value and the suffix and returns the text.
 */
public final class q_2 {
    private q_2() {
    }

    public static String a(StringBuilder name, Object value, String suffix) {
        return name.append(value).append(suffix).toString();
    }
}
