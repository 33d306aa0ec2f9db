/*
 * Holds direct references to the views of one inflated layout whose root is a ConstraintLayout.
 * Callers reach the action, icon, divider, subtitle and title views without lookups, and getRoot
 * returns that root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    @NonNull
    public final TextView action;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * The third argument is accepted but not stored. The icon field takes the sixth argument.
     */
    public LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
                          @NonNull AppCompatImageView appCompatImageView, @NonNull View divider,
                          @NonNull TextView subtitle, @NonNull AppCompatImageView icon, @NonNull TextView title) {
        this.rootView = rootView;

        this.action = action;
        this.icon = icon;
        this.divider = divider;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
