/*
 * A sealed pair of item kinds, an image with its link data or an ad slot, each with an index.
 */
package com.telrenia.android.localnews.model

sealed class ImageModel {

    companion object {

        const val IMAGE_TYPE_IMAGE = 1
        const val IMAGE_TYPE_AD = 2

    }


    data class ImageBean(val index: Int, val cacheKey: String, val isCover: Boolean, val imageUrl: String, val url: String?, val newsId: Long) : ImageModel() {

    }


    data class ImageAd(val index: Int) : ImageModel()
}
