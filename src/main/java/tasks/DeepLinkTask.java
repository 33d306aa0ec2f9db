package tasks;

import android.content.Context;

/** The deep-link task API: a task hands its result data to a completion callback. */
public final class DeepLinkTask {
    /** Called once the task has run, with its data. */
    public interface Callback {
        void onComplete(Data data);
    }

    /** What a finished task hands on: the application context it ran with. */
    public static final class Data {
        public final Context context;

        public Data(Context context) {
            this.context = context;
        }
    }
}
