package app.splash

/**
 * Type token for parsing each cached preference entry in LoginUserInfoTask.
 */
class IntegerListTypeToken : mf.a_2<Int>()
