package app.splash

import app.reflect.TypeTokenBase

/**
 * Carries Int as a full type, so Gson can read each cached preference id.
 */
class IntegerTypeToken : TypeTokenBase<Int>()
