/*
 * Integer ids kept under readable names. Each is a compile-time constant, so classes that use it
 * hold their own copy of the value and must be recompiled when it changes.
 */
package app.resources;

public final class ItemViewIds {

    public static final int desc               = 2131362275;

    public static final int icon               = 2131362465;

    public static final int index_name         = 2131362511;

    public static final int index_tip          = 2131362512;

    public static final int line               = 2131362260;

    public static final int name               = 2131363158;

    public static final int qa_icon            = 2131363283;

    public static final int unit               = 2131362673;
}
