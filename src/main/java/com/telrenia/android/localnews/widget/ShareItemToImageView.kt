/*
 * Shows one share target as an icon with a label, taking the icon resource, name and optional tint
 * from XML attributes and setting them on the inflated layout once, during construction.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ShareItemToImageBinding
import com.telrenia.android.localnews.kr.R.styleable

class ShareItemToImageView(context: Context, attr: AttributeSet?) :
    ConstraintLayout(context, attr, 0) {

    /**
     * Changing these after construction does not update the views, because they are only read in
     * init.
     */
    var shareName: String = ""
    var shareSrc: Int = 0

    private var binding: ShareItemToImageBinding? = null

    init {
        val a = context.obtainStyledAttributes(attr, styleable.ShareItemToImageView)
        shareSrc = a.getResourceId(1, 0)
        shareName = a.getString(0) ?: ""
        // Zero means no tint: an unset attribute returns the default 0 and the filter is skipped,
        // so a fully transparent colour cannot be used as a tint.
        val color = a.getColor(2, 0)
        a.recycle()
        // Inflated after the attributes are read and recycled, and the required-child lookups that
        // follow throw an exception naming any missing id.
        val view = LayoutInflater.from(context).inflate(R.layout.view_share_item_to_image, this, false)
        addView(view)
        val ivItem = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_item)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item))
        ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.iv_item_bg)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item_bg))
        val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_name))
        binding = ShareItemToImageBinding.bind(view)
        if (color != 0) {
            ivItem.setColorFilter(color)
        }
        binding?.let {
            it.ivItem.setImageResource(shareSrc)
            it.tvName.text = shareName
        }
    }
}
