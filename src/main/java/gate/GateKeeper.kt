package gate

/**
 * 看门人
 */
data class GateKeeper(val name: String, val value: Boolean)
