package support

import java.util.UUID

object IntComparator {
    @JvmStatic
    fun nextNonce(): String = UUID.randomUUID().toString()
}
