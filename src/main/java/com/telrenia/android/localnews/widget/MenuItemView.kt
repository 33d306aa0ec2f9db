package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.MenuItemBinding

/**
 * One row of the Me screen menu: icon, title and an optional switch (menu_item layout). Title,
 * icon and switch come from the MenuItemView attributes.
 */
class MenuItemView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr, 0) {

    lateinit var binding: MenuItemBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        binding = MenuItemBinding.inflate(LayoutInflater.from(context), this, true)
        val a = context.obtainStyledAttributes(attr, R.styleable.MenuItemView)
        try {
            binding.tvTitle.text = a.getString(R.styleable.MenuItemView_menuName)
            val icon = a.getResourceId(R.styleable.MenuItemView_menuIcon, DEFAULT_VALUE)
            if (icon != DEFAULT_VALUE) {
                binding.ivIcon.setImageResource(icon)
            }
            binding.switchButton.visibility =
                if (a.getBoolean(R.styleable.MenuItemView_menuShowSwitch, false)) VISIBLE else GONE
        } finally {
            a.recycle()
        }
        // Every row's switch has the id switch_button, so a saved hierarchy state would give them
        // all one value on restore; each switch shows what its screen sets from the stored setting.
        binding.switchButton.isSaveEnabled = false
    }

    /** Text at the row's end, such as the city or the cache size. */
    fun setRightText(text: CharSequence?) {
        binding.tvRightText.text = text
    }

    /** The red dot that marks a row the user has not opened yet. */
    fun setBadgeVisible(visible: Boolean) {
        binding.ivBadge.visibility = if (visible) VISIBLE else GONE
    }

    /** The last row of a group has no divider below it. */
    fun setLastItem(isLast: Boolean) {
        binding.line.visibility = if (isLast) GONE else VISIBLE
    }

    /** Shows the switch at its current checked state without the toggle animation. */
    fun refreshState() {
        binding.switchButton.jumpDrawablesToCurrentState()
    }
}
