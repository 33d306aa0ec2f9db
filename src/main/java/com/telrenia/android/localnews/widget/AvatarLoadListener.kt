/*
 * Glide listener that shows the first letter of a shared name in an AvatarView's text avatar when
 * the image fails, and clears that letter when the image arrives.
 */
package com.telrenia.android.localnews.widget

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import kotlin.jvm.internal.Ref
import com.bumptech.glide.request.RequestListener

class AvatarLoadListener(val text: Ref.ObjectRef<String?>, val view: AvatarView) :
    RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // The name is read through the Ref when the load ends, so writes made after the listener
        // was built are seen; it must be non-null here.
        if (text.element!!.trim().isNotEmpty()) {
            view.binding.textAvatar.text = text.element!!.trim().subSequence(0, 1).toString()
        }
        // Returning false lets Glide still set the error drawable.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        view.binding.textAvatar.text = ""
        return false
    }
}
