package app.billing

import com.telrenia.paysdk.core.model.GoogleAckModel
import mf.a_2

/**
 * Request type for a GoogleAckModel; all behaviour comes from the a_2 base.
 */
class GoogleAckRequest : a_2<GoogleAckModel>()
