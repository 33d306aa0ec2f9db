/*
 * Wraps a suspend block so it can be run later through execute.
 */
package app.util3

private class LaunchWhenPausedJob(private val block: suspend () -> Unit) {
    suspend fun execute() = block()
}
