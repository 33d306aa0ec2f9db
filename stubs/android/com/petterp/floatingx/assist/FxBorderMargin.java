// Stand-in for FloatingX (FxBorderMargin, not on Maven Central): the float's margins from the screen
// edges. The fields keep the shortened names the app's code sets: a = left, b_5 = top, c = right, d = bottom.
package com.petterp.floatingx.assist;

public final class FxBorderMargin {
    public float a;
    public float b_5;
    public float c;
    public float d;
}
