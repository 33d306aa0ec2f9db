/*
 * Opens the share popup, labelled "Home", for clicked news only while HomeFragment is the current
 * tag; other clicks are ignored.
 */
package com.telrenia.android.localnews.ui

import app.home.HomeFragment
import com.telrenia.android.localnews.model.News

internal class HomeNewsClickHandler(
    private val activity: MainActivity
) : (News) -> Unit {

    override fun invoke(news: News) {
        if (MainActivity.currentTag == HomeFragment::class.java.name) {
            activity.showSharePopup(news, "Home")
        }
    }
}
