/*
 * Lists the kinds of entries the toolbar popup menu can hold.
 */
package app.popup

enum class ToolbarMenuType {
    MENU_BROWSER,
    MENU_SHARE,
    MENU_BOOK_MARK,
    MENU_DAY_NIGHT,
    MENU_REPORT,
    MENU_F,
    MENU_C,
    MENU_LANG_1,
    MENU_LANG_2
}
