/*
 * Describes one toolbar popup menu entry: its label, optional icon resource and menu type.
 */
package app.popup

data class ToolbarPopMenu(
    val name: String,
    val iconRes: Int?,
    val menu: ToolbarMenuType
)
