package app.network

import mq.a_2
import app.network.i_2
import app.network.k_2

class IdleConnectionCleanup(
    val pool: k_2,
    name: String
) : a_2(name, true) {
    /**
     * Returns 0 to run again at once, a positive wait in nanoseconds until the next check, or -1
     * when the pool holds no connections.
     */
    override fun a(): Long {
        var inUseConnectionCount = 0
        var idleConnectionCount = 0
        var longestIdleConnection: i_2? = null
        // Starting at Long.MIN_VALUE makes the first idle connection always become the candidate.
        var longestIdleDurationNs = Long.MIN_VALUE

        // Find either a connection to evict, or the time that the next eviction is due.
        val nowNs = System.nanoTime()
        for (connection in pool.d) {
            synchronized(connection) {
                // If the connection is in use, keep searching.
                if (pool.b(connection, nowNs) > 0) {
                    inUseConnectionCount++
                    return@synchronized
                }
                idleConnectionCount++

                // Track the connection that has been idle the longest.
                val idleDurationNs = nowNs - connection.p
                if (idleDurationNs > longestIdleDurationNs) {
                    longestIdleDurationNs = idleDurationNs
                    longestIdleConnection = connection
                }
            }
        }
        when {
            // Evict when the longest idle time has reached pool.a, or when more than pool.e
            // connections are idle.
            longestIdleDurationNs >= pool.a || idleConnectionCount > pool.e -> {
                // We've found a connection to evict. Remove it from the list, then close it below (outside
                // of the synchronized block).
                val connection = longestIdleConnection!!
                synchronized(connection) {
                    if (connection.o.isNotEmpty()) return 0L // No longer idle.
                    // This only holds if p has not changed since the scan. For example, p=100 and
                    // now=500 give 400; if p became 450, then 450+400 != 500.
                    if (connection.p + longestIdleDurationNs != nowNs) return 0L // No longer oldest.
                    // Setting i and removing under the lock stops another thread from picking this
                    // connection up before it is closed.
                    connection.i = true
                    pool.d.remove(connection)
                }
                val socket = connection.c!!
                // Close quietly: only checked exceptions are swallowed.
                try {
                    socket.close()
                } catch (e: AssertionError) {
                    throw e
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                }
                // Runs only once the last connection is gone.
                if (pool.d.isEmpty()) pool.b.a()

                // Clean up again immediately.
                return 0L
            }
            idleConnectionCount > 0 -> {
                // A connection will be ready to evict soon.
                return pool.a - longestIdleDurationNs
            }
            inUseConnectionCount > 0 -> {
                // All connections are in use. It'll be at least the keep alive duration 'til we run again.
                return pool.a
            }
            else -> {
                // No connections, idle or in use.
                return -1
            }
        }
    }
}
