/*
 * Shows one share target as an icon, a label and an optional divider line. Values from XML
 * attributes are kept in public fields and pushed to the views by updateContent. setInfo copies
 * another item's icon, name and line flag and redraws, which lets one row mirror another. The tint
 * is applied only once, in init, and is not copied.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ShareItemBinding
import com.telrenia.android.localnews.kr.R.styleable

class ShareItemView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr, 0) {

    var shareName: String = ""
    var shareIsShowLine: Boolean = true
    var shareSrc: Int = 0

    private var binding: ShareItemBinding? = null

    init {
        val a = context.obtainStyledAttributes(attr, styleable.ShareItemView)
        shareSrc = a.getResourceId(2, 0)
        shareName = a.getString(1) ?: ""
        val color = a.getColor(3, 0)
        // Defaults to true, so the divider shows unless the attribute turns it off.
        shareIsShowLine = a.getBoolean(0, true)
        a.recycle()
        val view = LayoutInflater.from(context).inflate(R.layout.view_share_item, this, false)
        addView(view)
        val ivItem = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_item)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item))
        val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_name))
        val vItemLine = ViewBindings.findChildViewById<View>(view, R.id.v_item_line)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.v_item_line))
        binding = ShareItemBinding.bind(view)
        // A colour of 0, including an unset attribute, leaves the icon untinted.
        if (color != 0) {
            ivItem.setColorFilter(color)
        }
        updateContent()
    }

    fun setInfo(other: ShareItemView) {
        shareSrc = other.shareSrc
        shareName = other.shareName
        shareIsShowLine = other.shareIsShowLine
        updateContent()
    }

    /**
     * Call this after changing the public fields. It does nothing while binding is null, which
     * cannot happen after init because binding is set before the first call.
     */
    fun updateContent() {
        binding?.let {
            it.ivItem.setImageResource(shareSrc)
            it.tvName.text = shareName
            it.vItemLine.visibility = if (shareIsShowLine) VISIBLE else GONE
        }
    }
}
