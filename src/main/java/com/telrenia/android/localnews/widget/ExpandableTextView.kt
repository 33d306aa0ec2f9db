package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view of news paragraphs and comments. setOriginalText keeps the full text and shows it.
 */
class ExpandableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var originalText: CharSequence = ""
        private set

    /** Callers mark the view expanded; the full text is shown either way. */
    var isExpanded: Boolean = false

    /** Cards set this: while not expanded, the text is cut to three lines with an ellipsis. */
    var showMore: Boolean = false
        set(value) {
            field = value
            maxLines = if (value && !isExpanded) 3 else Int.MAX_VALUE
            ellipsize = if (value && !isExpanded) android.text.TextUtils.TruncateAt.END else null
        }

    fun setOriginalText(text: CharSequence) {
        originalText = text
        setText(text)
    }
}
