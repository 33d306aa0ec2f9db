package app.newsrepo.mmkv

import com.google.gson.reflect.TypeToken

/**
 * Separate subclass of TypeToken fixed to String, used for keys.
 */
class StringKeyList : TypeToken<String>()
