package app.newsdetail

import com.google.gson.reflect.TypeToken as TypeTokenBase

/**
 * Sets the TypeTokenBase type argument to Map<String, String>.
 */
class StringMapTypeToken : TypeTokenBase<Map<String, String>>()
