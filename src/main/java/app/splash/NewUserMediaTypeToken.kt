package app.splash

import com.telrenia.android.localnews.model.NewUserMedia
import com.google.gson.reflect.TypeToken as TypeTokenBase

/**
 * Carries NewUserMedia as a full generic type token.
 */
class NewUserMediaTypeToken : TypeTokenBase<NewUserMedia>()
