/*
 * Gson TypeToken subclass that captures NewsTopCategory as the target type.
 */
package app.settings2

import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.network.rsp.NewsTopCategory

class NewsTopCategoryList : TypeToken<NewsTopCategory>()
