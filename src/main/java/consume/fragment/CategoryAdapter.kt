package consume.fragment

import com.telrenia.android.localnews.network.rsp.ConsumeCategory

import app.reflect.TypeTokenBase

/**
 * Subclassing fixes ConsumeCategory as the type argument of TypeTokenBase.
 */
class CategoryAdapter : TypeTokenBase<ConsumeCategory>()
