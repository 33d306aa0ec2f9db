package app.discovery

import app.json.TypeTokenBase
import com.telrenia.android.localnews.network.rsp.NewsCategory

/**
 * Subclassed so the NewsCategory type argument stays in the class signature.
 */
class NewsCategoryList : TypeTokenBase<NewsCategory>()
