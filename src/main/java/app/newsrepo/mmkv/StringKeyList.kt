package app.newsrepo.mmkv

import com.google.gson.reflect.TypeToken as TypeTokenBase

/**
 * Separate subclass of TypeTokenBase fixed to String, used for keys.
 */
class StringKeyList : TypeTokenBase<String>()
