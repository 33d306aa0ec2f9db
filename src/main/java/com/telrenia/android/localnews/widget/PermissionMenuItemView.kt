/*
 * Builds a permission settings row by inflating a layout into this ConstraintLayout, checking that
 * each required child exists, then binding it and filling in name, description, checked look,
 * icon, icon background and tint from XML attributes. The checked look is applied before the
 * styled icon background and tint, so those styled values win at construction, and later calls to
 * applyCheckedState replace them again. The host wires clicks and switch changes through
 * setOnSelectionListener and setOnCheckedChangeListener. Both rely on the binding created in init.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.PermissionMenuItemBinding
import com.telrenia.android.localnews.kr.R.styleable
import app.util3.setOnDebouncedClick
import app.comment2.CheckedChangeForwarder

/**
 * Settings row for one permission. Name, description, checked state, icon, icon background and
 * icon tint come from styleable.PermissionMenuItemView.
 */
class PermissionMenuItemView(context: Context, attr: AttributeSet?) :
    ConstraintLayout(context, attr, 0) {

    /**
     * Assigned in init once the child checks pass, so it is set for the whole life of the view
     * after construction returns.
     */
    lateinit var binding: PermissionMenuItemBinding

    companion object {
        /**
         * getResourceId returns this when the attribute is unset, and zero is never a valid
         * resource id, so it means keep the layout's default.
         */
        const val DEFAULT_VALUE = 0
    }

    init {
        // Inflated with attachToRoot false and then added, so the layout root becomes this view's
        // single child.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_settings_permission_menu, this, false)
        addView(view)
        // Every child view of the menu layout is required
        val actionSwitch = ViewBindings.findChildViewById<TextView>(view, R.id.action_switch)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.action_switch))
        ViewBindings.findChildViewById<Barrier>(view, R.id.barrier3)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.barrier3))
        val checkState = ViewBindings.findChildViewById<LinearLayout>(view, R.id.check_state)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.check_state))
        val desc = ViewBindings.findChildViewById<TextView>(view, R.id.desc)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.desc))
        val line = ViewBindings.findChildViewById<View>(view, R.id.line)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.line))
        val llIcon = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_icon))
        val menuIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.menu_icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.menu_icon))
        val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.name))
        val switchCompat = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_compat)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.switch_compat))
        binding = PermissionMenuItemBinding.bind(view)

        // Attributes are read by raw styleable index, and the try/finally recycles the TypedArray
        // even if a read throws.
        val a = context.obtainStyledAttributes(attr, styleable.PermissionMenuItemView)
        try {
            // getString returns null when the attribute is absent, and TextView shows null as
            // empty text.
            binding.name.text = a.getString(4)

            binding.desc.text = a.getString(0)

            // An unset attribute means unchecked, so such a row starts with the action switch
            // shown, the i1 tint and the c2 background.
            applyCheckedState(
                a.getBoolean(
                    5,
                    false
                )
            )

            val menuIcon = a.getResourceId(
                1,
                DEFAULT_VALUE
            )
            // With no icon attribute, the image from the layout is kept.
            if (menuIcon != DEFAULT_VALUE) {
                binding.menuIcon.setImageResource(menuIcon)
            }

            val menuIconBg = a.getResourceId(
                2,
                DEFAULT_VALUE
            )
            // A styled background replaces the one applyCheckedState just set; without it, that
            // choice stays.
            if (menuIconBg != DEFAULT_VALUE) {
                binding.llIcon.setBackgroundResource(menuIconBg)
            }

            val defaultColor = ContextCompat.getColor(context, R.color.i1)
            val menuIconColor = a.getColor(
                3,
                defaultColor
            )

            // The tint is always applied, falling back to i1, so it overrides the white tint that
            // a checked row would get from applyCheckedState.
            binding.menuIcon.setColorFilter(menuIconColor)

        } finally {
            a.recycle()
        }
    }

    /**
     * Registers one callback for three targets. The action switch view reports isSwitch true,
     * while the check-state area and the row root report false, and the clicked view is passed
     * through.
     */
    fun setOnSelectionListener(listener: (view: View, isSwitch: Boolean) -> Unit) {
        binding.actionSwitch.setOnDebouncedClick {
            listener.invoke(it, true)
        }
        binding.checkState.setOnDebouncedClick {
            listener.invoke(it, false)
        }
        binding.root.setOnDebouncedClick {
            listener.invoke(it, false)
        }
    }

    /**
     * Switches the row between two looks. Checked shows the check-state area, hides the action
     * switch and uses a white icon on the c7 background. Unchecked is the reverse, with the i1
     * tint on c2. Only visibility and styling change, not the switchCompat's own checked state.
     */
    fun applyCheckedState(isChecked: Boolean) {
        if (isChecked) {
            binding.checkState.visibility = VISIBLE
            binding.actionSwitch.visibility = GONE
            binding.menuIcon.setColorFilter(
                ContextCompat.getColor(context, com.telrenia.android.localnews.kr.R.color.white)
            )
            binding.llIcon.setBackgroundResource(R.drawable.menu_icon_bg_c7)
        } else {
            binding.checkState.visibility = GONE
            binding.actionSwitch.visibility = VISIBLE
            binding.menuIcon.setColorFilter(
                ContextCompat.getColor(context, R.color.i1)
            )
            binding.llIcon.setBackgroundResource(R.drawable.menu_icon_bg_c2)
        }
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        // The listener is wrapped in a CheckedChangeForwarder before being set, and a
        // CompoundButton keeps one listener, so this replaces any earlier one.
        binding.switchCompat.setOnCheckedChangeListener(CheckedChangeForwarder(listener))
    }
}
