/*
 * Captures NewsCategory in a Gson TypeToken subclass for type-based deserialization.
 */
package app.discovery

import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.network.rsp.NewsCategory

class NewsCategoryList : TypeToken<NewsCategory>()
