/*
 * A shared, stateless listener that reports every long click as handled, so no further long-click
 * handling runs.
 */
package app.news2;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    public static final ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
