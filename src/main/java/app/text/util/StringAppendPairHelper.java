/*
 * Provides two static helpers. appendPairAndCopy appends two strings to a builder, copies its
 * whole contents to a StringBuffer, and returns a new builder holding only the last string.
 * validateIndex returns 1 or 2 unchanged.
 */
package app.text.util;

public final class StringAppendPairHelper {

    public static StringBuilder appendPairAndCopy(StringBuilder buf,
                                                  String text, String capitalizeLine,
                                                  StringBuffer output, String capitalize) {
        // Example: buf "x", text "a" and capitalizeLine "b" append "xab" to output, and the method
        // returns a builder holding capitalize.
        buf.append(text);
        buf.append(capitalizeLine);
        output.append(buf.toString());
        return new StringBuilder().append(capitalize);
    }

    public static int validateIndex(int i) {
        if (i == 1) {
            return 1;
        } else if (i == 2) {
            return 2;
        } else {
            // Any other value fails with a NullPointerException.
            throw null;
        }
    }
}
