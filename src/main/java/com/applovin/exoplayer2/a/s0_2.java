/*
 * A stateless adapter with three shared static instances that hold no state of their own. Each one
 * acts as an extractor factory, a bundle-based creator and a two-argument listener callback, and
 * every method only delegates, to d_2.i, an_2.e_2.b and a_2.i0 in turn.
 */
package com.applovin.exoplayer2.a;

import android.os.Bundle;

import com.applovin.exoplayer2.an_2;
import com.applovin.exoplayer2.e.e.d_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.l.m_2;
import com.applovin.exoplayer2.l.p_2;

public final class s0_2 implements p_2.b_2, g_2.a_2, l_2 {
    public static final s0_2 c = new s0_2();

    public static final s0_2 d = new s0_2();

    public static final s0_2 e = new s0_2();

    @Override
    public final h_2[] createExtractors_2() {
        return d_2.i();
    }

    @Override
    public final g_2 fromBundle_2(Bundle bundle) {
        return an_2.e_2.b(bundle);
    }

    @Override
    public final void invoke(Object param, m_2 listener) {
        a_2.i0((b_2)param, listener);
    }
}
