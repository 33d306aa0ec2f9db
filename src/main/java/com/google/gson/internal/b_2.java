package com.google.gson.internal;

/**
 * The measured height of the article's web content, shared between the web fragment and the
 * height callback.
 */
public final class b_2 {
    public static double d;

    private b_2() {
    }
}
