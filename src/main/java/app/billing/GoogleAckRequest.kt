package app.billing

import com.telrenia.paysdk.core.model.GoogleAckModel
import com.google.gson.reflect.TypeToken as a_2

/**
 * Request type for a GoogleAckModel; all behaviour comes from the a_2 base.
 */
class GoogleAckRequest : a_2<GoogleAckModel>()
