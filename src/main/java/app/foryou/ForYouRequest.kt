package app.foryou

/** Where a For You location request comes from. */
enum class RequestSource { PULL_TO_REFRESH }

object Const {
    /** The home (For You) feed's channel, as passed to its pull and retry loads. */
    const val CHANNEL_BUSINESS_HOME = "home"
}
