package d0;

/**
 * Compares two enum constants that the decompiled code carries as their ordinal numbers.
 */
public final class h_2 {
    private h_2() {
    }

    public static boolean b(int first, int second) {
        return first == second;
    }
}
