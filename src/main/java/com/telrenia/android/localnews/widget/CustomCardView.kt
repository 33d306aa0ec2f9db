package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class CustomCardView(context: Context, attrs: AttributeSet) : CardView(context, attrs) {
    /**
     * Only setOnTouchCall assigns this callback.
     */
    private var onTouchCall: ((Boolean, Int) -> Unit)? = null

    fun setOnTouchCall(call: (Boolean, Int) -> Unit) {
        onTouchCall = call
    }
}
