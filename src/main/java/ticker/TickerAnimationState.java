/*
 * Holds the per-column state of a ticker animation and moves it forward. applyProgress updates
 * every column for a given fraction. getTotalWidth sums each column's l field, and snapshotWidths
 * copies l into n for every column. Both of those call a() on a column before reading l.
 */
package ticker;

import androidx.activity.p_2;

import com.robinhood.ticker.a_2;
import com.robinhood.ticker.b_2;
import com.robinhood.ticker.c_2;

import java.util.ArrayList;
import java.util.HashSet;

public final class TickerAnimationState {
    public final ArrayList<b_2> columns = new ArrayList<>();
    public HashSet dirtyColumns;
    public a_2[] charLists;
    public final c_2 metrics;

    public TickerAnimationState(c_2 metrics) {
        this.metrics = metrics;
    }

    public final float getTotalWidth() {
        int size = this.columns.size();
        float totalWidth = 0.0f;
        for (int i = 0; i < size; i++) {
            b_2 column = this.columns.get(i);
            column.a();
            totalWidth += column.l;
        }
        return totalWidth;
    }

    public final void snapshotWidths() {
        int size = this.columns.size();
        for (int i = 0; i < size; i++) {
            b_2 column = this.columns.get(i);
            column.a();
            column.n = column.l;
        }
    }

    public final void applyProgress(float progress) {
        int size = this.columns.size();
        for (int i = 0; i < size; i++) {
            b_2 column = this.columns.get(i);
            // At the end of the animation, settle on the target state
            if (progress == 1.0f) {
                column.c = column.d;
                column.o = 0.0f;
                column.p = 0.0f;
            }
            float unit = column.b.c;
            // unit cancels out, so this equals |g - f| * progress. For example, f=2, g=7 and
            // progress 0.5 give 2.5, so steps is 2 and h is 4 with direction 1. With unit 10 and p
            // 0, i becomes 0.5*10 = 5.
            float position = Math.abs(column.g - column.f) * unit * progress / unit;
            int steps = (int) position;
            // The p offset fades linearly to 0 as progress reaches 1.
            float residual = (1.0f - progress) * column.p;
            int direction = column.q;
            column.i = (position - steps) * unit * direction + residual;
            column.h = steps * direction + column.f;
            column.j = unit;
            float startWidth = column.k;
            column.l = p_2.a(column.m, startWidth, progress, startWidth);
        }
    }
}
