/*
 * Handles Enter on the search screen by hiding the soft keyboard for the keyword field, and leaves
 * every other key to default handling.
 */
package app.search

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.telrenia.android.localnews.kr.databinding.ActivitySearchBinding
import com.telrenia.android.localnews.ui.news.search.SearchActivity

class SearchKeyListener(private val activity: SearchActivity) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val activity = activity
        // 66 is the Enter key
        if (keyCode != 66) {
            // Returning false lets other keys reach the field's normal handling.
            return false
        }
        val etKey = (activity.binding as ActivitySearchBinding).etKey
        val systemService = activity.getSystemService("input_method")
        val inputMethodManager = (systemService as InputMethodManager)
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(etKey.windowToken, 0)
        }
        // The event action is not checked, so both the down and up events of Enter are consumed
        // here.
        return true
    }
}
