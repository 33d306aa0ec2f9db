/*
 * SearchEmptyView calls onKeySelected with the non-empty text the user submits.
 */
package app.comment2

/**
 * 自定义输入回调
 * */
interface SearchKeyListener {
    fun onKeySelected(keyword: String)
}
