/*
 * Records one image-load event: picture type, load time, city, status and network, plus a mutable
 * count.
 */
package com.telrenia.android.localnews.model

data class ImageLoadBean(val pictureType:String, val loadTime:String, var count: Int = 0, val currentCity: String, val loadStatus: Boolean,val netType: String){

    /**
     * True only when all five given values match this bean's; count is never compared.
     */
    fun isUpEventSame(pictureType:String, loadTime:String, currentCity: String, currLoadStatus: Boolean, netType: String) : Boolean {
        var isSameEvent = false
        if(pictureType==this.pictureType&&
            loadTime==this.loadTime &&
            currentCity == this.currentCity &&
            currLoadStatus==loadStatus &&
            netType ==this.netType){
            isSameEvent = true
        }

        return isSameEvent
    }
}
