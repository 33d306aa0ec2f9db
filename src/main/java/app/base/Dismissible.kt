/*
 * Contract for anything that can be closed by one dismiss call.
 */
package app.base

interface Dismissible {
    fun dismiss()
}
