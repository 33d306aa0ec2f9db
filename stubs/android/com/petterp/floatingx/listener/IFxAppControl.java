// Stand-in for FloatingX (IFxAppControl, not on Maven Central): control of an app-wide floating view.
package com.petterp.floatingx.listener;

public interface IFxAppControl {
    void cancel();
}
