/*
 * Shared callback that accepts a Boolean and ignores it.
 */
package app.base

object BooleanNoopHandler : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {}
}
