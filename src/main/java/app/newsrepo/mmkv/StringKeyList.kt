package app.newsrepo.mmkv

import typetoken.TypeTokenBase

/**
 * Separate subclass of TypeTokenBase fixed to String, used for keys.
 */
class StringKeyList : TypeTokenBase<String>()
