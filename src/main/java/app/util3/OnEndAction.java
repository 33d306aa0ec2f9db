package app.util3;

public final class OnEndAction implements e6.c_2 {
    public final dp.a_2 onEnd;

    public OnEndAction(dp.a_2 onEnd) {
        this.onEnd = onEnd;
    }

    /**
     * The incoming value is ignored; the end callback runs on every call.
     */
    @Override
    public final Object a(e6.h_2 value) {
        dp.a_2 function0 = this.onEnd;
        vf.j_2.g(function0, "$onEnd");
        function0.invoke();
        return ro.j_2.a;
    }
}
