package nl;

import android.content.Context;

/** The deep-link task API: a task hands its result data to a completion callback. */
public final class c_2 {
    /** Called once the task has run, with its data. */
    public interface c_3 {
        void a(d_2 data);
    }

    /** What a finished task hands on: the application context it ran with. */
    public static final class d_2 {
        public final Context context;

        public d_2(Context context) {
            this.context = context;
        }
    }
}
