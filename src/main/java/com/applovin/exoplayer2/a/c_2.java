/*
 * Holds one stored pair and forwards it, with the event target, to one of two static methods of
 * a_2.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.c.e_2;
import com.applovin.exoplayer2.l.p_2;

// The type chosen at construction selects which call invoke makes.
public final class c_2 implements p_2.a_2 {

    public final int type;

    public final Object owner;

    public final Object argument;

    public c_2(Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        // Type 0 casts the argument to e_2 and calls G. Any other type casts it to String and
        // calls c, so a type that doesn't match the argument throws ClassCastException.
        switch (this.type) {
            case 0:
                a_2.G((b_2.a_2) this.owner, (e_2) this.argument, (b_2) obj);
                return;
            default:
                a_2.c((b_2.a_2) this.owner, (String) this.argument, (b_2) obj);
                return;
        }
    }
}
