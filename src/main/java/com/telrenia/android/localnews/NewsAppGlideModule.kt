/*
 * Glide app module hook for global options. applyOptions changes nothing on the builder, so
 * Glide's defaults stay in effect.
 */
package com.telrenia.android.localnews

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule as BaseGlideModule

/**
 * Global Mods for [com.bumptech.glide.Glide]
 */
class NewsAppGlideModule : BaseGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Nothing
    }
}
