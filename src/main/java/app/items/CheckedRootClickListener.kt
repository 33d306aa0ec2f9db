package app.items

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Banned-IP list with its ban setting. Start-up turns the ban off, then either deletes the list
 * (isIgnore set) or reads it.
 */
object CheckedRootClickListener {
    class BanSetting {
        var value = false
        var updatedAt = 0L
    }

    @JvmField
    val banSetting = BanSetting()

    @JvmField
    val isIgnore = AtomicBoolean(false)

    private val bannedIps = LinkedHashSet<String>()

    fun getBannedIps(): List<String> = synchronized(bannedIps) { bannedIps.toList() }

    fun deleteBannedIps(setting: BanSetting) {
        synchronized(bannedIps) { bannedIps.clear() }
        setting.updatedAt = System.currentTimeMillis()
    }
}
