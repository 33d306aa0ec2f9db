package adapter.holder;

import android.view.View;

import com.telrenia.android.localnews.model.City;

import kotlin.jvm.functions.Function3;

public final class CityClickListener implements View.OnClickListener {

	public final CityViewHolder holder;
	public final City city;
	public final int position;

    public CityClickListener(CityViewHolder holder, City city, int position) {
        this.holder = holder;
        this.city = city;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        vf.j_2.g(holder, "this$0");
        vf.j_2.g(city, "$city");
        Function3 callback = this.holder.onClickListener;
        vf.j_2.f(it, "it");
        // Passes the position captured at construction, not a ClickEvent, as the callback's third
        // argument.
        callback.invoke(it, city, position);
    }
}
