package app.comment2

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible

class SearchTextWatcher(val searchView: SearchEmptyView): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Empty text hides the Clear control and disables submit, and any text does the opposite. A null
     * Editable leaves both unchanged.
     */
    override fun afterTextChanged(s: Editable?) {
        s ?: return
        if (s.isEmpty()) {
            searchView.binding.layoutClean.isVisible = false
            searchView.binding.actionSubmit.isEnabled = false
        } else {
            searchView.binding.layoutClean.isVisible = true
            searchView.binding.actionSubmit.isEnabled = true
        }
    }

}
