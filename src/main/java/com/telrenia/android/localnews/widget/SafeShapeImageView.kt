/*
 * Draws like ShapeableImageView but catches any Exception thrown while drawing and reports it
 * under the SafeShapeImageView tag, so the draw pass does not crash.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import app.util3.ErrorReporter

class SafeShapeImageView : ShapeableImageView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            ErrorReporter.report("SafeShapeImageView", e)
        }
    }
}
