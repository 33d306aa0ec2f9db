/*
 * View binding for a row layout that holds the root LinearLayout, five image views, three text
 * views and an inner LinearLayout container, all passed in once at construction and exposed as
 * final fields.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iconFirst;

    @NonNull
    public final AppCompatImageView iconSecond;

    @NonNull
    public final AppCompatImageView iconThird;

    @NonNull
    public final TextView labelFirst;

    @NonNull
    public final AppCompatImageView iconFourth;

    @NonNull
    public final AppCompatImageView iconFifth;

    @NonNull
    public final TextView labelSecond;

    @NonNull
    public final TextView labelThird;

    /**
     * A second LinearLayout, separate from rootView; getRoot never returns it.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * Only stores the given views; nothing is inflated or looked up here, so locating them is left
     * to whoever calls this constructor.
     */
    public IconRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconFirst,
                           @NonNull AppCompatImageView iconSecond, @NonNull AppCompatImageView iconThird,
                           @NonNull TextView labelFirst, @NonNull AppCompatImageView iconFourth,
                           @NonNull AppCompatImageView iconFifth, @NonNull TextView labelSecond,
                           @NonNull TextView labelThird, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.labelFirst = labelFirst;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.container = container;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
