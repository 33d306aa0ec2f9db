package consume.fragment

import com.telrenia.android.localnews.network.rsp.ConsumeCategory

import com.google.gson.reflect.TypeToken as TypeTokenBase

/**
 * Subclassing fixes ConsumeCategory as the type argument of TypeTokenBase.
 */
class CategoryAdapter : TypeTokenBase<ConsumeCategory>()
