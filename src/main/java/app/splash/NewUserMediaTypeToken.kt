package app.splash

import com.telrenia.android.localnews.model.NewUserMedia
import app.reflect.TypeTokenBase

/**
 * Carries NewUserMedia as a full generic type token.
 */
class NewUserMediaTypeToken : TypeTokenBase<NewUserMedia>()
