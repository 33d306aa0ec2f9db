/*
 * Reports a tap on a city row to the city holder's callback, passing the view, the bound city and
 * the row position stored when the listener was built.
 */
package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.City;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class CityClickListener implements View.OnClickListener {

	public final CityViewHolder holder;
	public final City city;
	/**
	 * Fixed at construction; the callback receives this stored value, not a position looked up at
	 * click time.
	 */
	public final int position;

    public CityClickListener(CityViewHolder holder, City city, int position) {
        this.holder = holder;
        this.city = city;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(city, "$city");
        Function3 callback = this.holder.onClickListener;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        callback.invoke(it, city, position);
    }
}
