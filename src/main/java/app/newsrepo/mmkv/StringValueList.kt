package app.newsrepo.mmkv

import typetoken.TypeTokenBase

/**
 * Same String argument as StringKeyList, but a distinct class for values.
 */
class StringValueList : TypeTokenBase<String>()
