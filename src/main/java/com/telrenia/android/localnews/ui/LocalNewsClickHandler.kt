/*
 * Opens the share popup, labelled "Local", for clicked news only while LocalHomeFragment is the
 * current tag; other clicks are ignored.
 */
package com.telrenia.android.localnews.ui

import app.home.LocalHomeFragment
import com.telrenia.android.localnews.model.News

internal class LocalNewsClickHandler(
    private val activity: MainActivity
) : (News) -> Unit {

    override fun invoke(news: News) {
        if (MainActivity.currentTag == LocalHomeFragment::class.java.name) {
            activity.showSharePopup(news, "Local")
        }
    }


}
