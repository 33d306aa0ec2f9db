/*
 * Single-method callback that receives one Int value through onSelect.
 */
package app.comment2

interface IntSelectionListener {
    fun onSelect(value: Int)
}
