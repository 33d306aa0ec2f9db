/*
 * A ConstraintLayout row that inflates item_weather, adds it as a child, binds six of its child
 * views into a LayoutBinding and fills them from XML attributes. Callers then update the texts
 * with bindData or setIndexValue, and each of these also makes the icon open a popup built by
 * showTip from the title text and the tip attribute.
 */
package com.telrenia.android.localnews.weather.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.LayoutBinding
import app.resources.ItemViewIds
import app.resources.LayoutIds
import app.resources.WeatherDrawableIds
import app.resources.WeatherStyleableIds

class WeatherItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    lateinit var binding: LayoutBinding
    /**
     * Text shown in the popup; read once from XML and empty when the attribute is absent.
     */
    private var tip = ""

    init {
        // Inflated without attaching so the layout's own root becomes this view's child, and
        // bindViews casts that root to ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(LayoutIds.item_weather, this, false)
        addView(view)
        bindViews(view, context, attrs)
    }

    private fun bindViews(view: View, context: Context, attrs: AttributeSet?) {
        // Any absent child aborts construction with a NullPointerException naming the missing
        // resource.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        val desc = ViewBindings.findChildViewById<TextView>(view, ItemViewIds.desc)
            ?: missingView(ItemViewIds.desc)
        val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, ItemViewIds.icon)
            ?: missingView(ItemViewIds.icon)
        val line = ViewBindings.findChildViewById<View>(view, ItemViewIds.line)
            ?: missingView(ItemViewIds.line)
        val name = ViewBindings.findChildViewById<TextView>(view, ItemViewIds.name)
            ?: missingView(ItemViewIds.name)
        val qaIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, ItemViewIds.qa_icon)
            ?: missingView(ItemViewIds.qa_icon)
        val unit = ViewBindings.findChildViewById<TextView>(view, ItemViewIds.unit)
            ?: missingView(ItemViewIds.unit)

        binding = LayoutBinding(
            view as ConstraintLayout,
            desc,
            icon,
            line,
            name,
            qaIcon,
            unit,
        )

        // defaultValue 0 is passed as both default style attribute and default style resource, so
        // only the XML attributes and theme apply.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            WeatherStyleableIds.WeatherItem,
            defaultValue,
            defaultValue
        )
        // The icon falls back to ic_rain_prob and each string to empty when its attribute is
        // missing.
        val iconResId = typedArray.getResourceId(
            WeatherStyleableIds.WeatherItem_icon,
            WeatherDrawableIds.ic_rain_prob
        )
        val subtitle = typedArray.getString(WeatherStyleableIds.WeatherItem_index).orEmpty()
        val action = typedArray.getString(WeatherStyleableIds.WeatherItem_unit).orEmpty()
        val title = typedArray.getString(WeatherStyleableIds.WeatherItem_desc).orEmpty()
        // The attribute read here sets showLine, and the line is shown when it is false or absent.
        val showLine = !typedArray.getBoolean(WeatherStyleableIds.WeatherItem_hide, false)
        tip = typedArray.getString(WeatherStyleableIds.WeatherItem_tip).orEmpty()

        icon.setImageResource(iconResId)
        name.text = subtitle
        unit.text = action
        desc.text = title
        if (showLine) {
            line.visibility = View.VISIBLE
        } else {
            line.visibility = View.GONE
        }
        typedArray.recycle()
    }

    /**
     * Each call replaces the icon's click listener; in this class the icon only opens the tip
     * after this or setIndexValue has run.
     */
    fun bindData(index: String, unit: String) {
        binding.subtitle.text = index
        binding.action.text = unit
        binding.icon.setOnClickListener {
            showTip(it.context, it)
        }
    }

    /**
     * Like bindData but leaves the action text unchanged.
     */
    fun setIndexValue(index: String) {
        binding.subtitle.text = index
        binding.icon.setOnClickListener {
            showTip(it.context, it)
        }
    }

    @SuppressLint("InflateParams")
    fun showTip(context: Context, anchor: View) {
        // The popup layout is inflated with no parent, so its root layout params are not applied.
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val popupView: View? =
            inflater.inflate(LayoutIds.weather_index_tip, null)
        popupView?.findViewById<TextView>(ItemViewIds.index_name)?.apply {
            text = binding.title.text
        }
        popupView?.findViewById<TextView>(ItemViewIds.index_tip)?.apply {
            text = tip
        }
        // A new full-width popup is created on every call; with clipping off it may extend beyond
        // the screen.
        val popupWindow =
            PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isClippingEnabled = false
        popupWindow.isOutsideTouchable = true
        // Tapping anywhere on the popup content dismisses it.
        popupView?.setOnClickListener {
            popupWindow.dismiss()
        }
        // The -100 px vertical offset pulls the popup up so it overlaps the anchor instead of
        // sitting fully below it.
        popupWindow.showAsDropDown(anchor, 0, -100)
    }

    companion object {
        const val defaultValue = 0
    }
}
