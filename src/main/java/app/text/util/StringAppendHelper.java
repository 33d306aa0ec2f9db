/*
 * Appends an int and a string to a builder, copies the builder's full contents onto a
 * StringBuffer, and returns a fresh builder holding only str.
 */
package app.text.util;

public final class StringAppendHelper {

    public static StringBuilder appendAndCopy(StringBuilder stringBuilder,
                                              int i, String text,
                                              StringBuffer stringBuffer,
                                              String str) {
        stringBuilder.append(i);
        stringBuilder.append(text);
        stringBuffer.append(stringBuilder.toString());
        return new StringBuilder().append(str);
    }
}
