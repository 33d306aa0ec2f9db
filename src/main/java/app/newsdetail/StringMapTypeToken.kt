package app.newsdetail

import com.google.gson.reflect.TypeToken

/**
 * Sets the TypeToken type argument to Map<String, String>.
 */
class StringMapTypeToken : TypeToken<Map<String, String>>()
