/*
 * Holds the NewsSession instance taken when this object is first accessed.
 */
package app.config

import com.telrenia.android.localnews.model.NewsSession

object SessionHolder {
    @JvmField
    var session: NewsSession? = NewsSession.getInstance()
}
