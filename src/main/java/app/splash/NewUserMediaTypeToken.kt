/*
 * Gson type token whose type is NewUserMedia, for calls that take a Type.
 */
package app.splash

import com.telrenia.android.localnews.model.NewUserMedia
import com.google.gson.reflect.TypeToken

class NewUserMediaTypeToken : TypeToken<NewUserMedia>()
