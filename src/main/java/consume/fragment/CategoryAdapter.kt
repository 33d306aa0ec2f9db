package consume.fragment

import com.telrenia.android.localnews.network.rsp.ConsumeCategory

import com.google.gson.reflect.TypeToken

/**
 * Subclassing fixes ConsumeCategory as the type argument of TypeToken.
 */
class CategoryAdapter : TypeToken<ConsumeCategory>()
