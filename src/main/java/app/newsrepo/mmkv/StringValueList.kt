/*
 * A Gson TypeToken subclass fixed to String, like StringKeyList.
 */
package app.newsrepo.mmkv

import com.google.gson.reflect.TypeToken

class StringValueList : TypeToken<String>()
