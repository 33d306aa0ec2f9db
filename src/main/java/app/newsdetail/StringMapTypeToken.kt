package app.newsdetail

import json.TypeTokenBase

/**
 * Sets the TypeTokenBase type argument to Map<String, String>.
 */
class StringMapTypeToken : TypeTokenBase<Map<String, String>>()
