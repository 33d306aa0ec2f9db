package app.billing

import com.telrenia.paysdk.core.model.GoogleAckModel
import com.google.gson.reflect.TypeToken

/**
 * Request type for a GoogleAckModel; all behaviour comes from the TypeToken base.
 */
class GoogleAckRequest : TypeToken<GoogleAckModel>()
