/*
 * View that draws one horizontal dashed line along its top edge, across its full width.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.util3.dpToPx
import com.telrenia.android.localnews.kr.R

class DashedLineView(ctx: Context, attrs: AttributeSet?) : View(ctx, attrs) {

    val dashPath: Path
    val dashPaint: Paint

    /**
     * The paint is set up once: a 1dp stroke in color c4, with dashes and gaps each 3dp long,
     * starting at phase 0.
     */
    init {
        dashPath = Path()
        dashPaint = Paint()
        dashPaint.color = ctx.getColor(R.color.c4)
        dashPaint.style = Paint.Style.STROKE
        dashPaint.strokeWidth = dpToPx(1).toFloat()
        dashPaint.pathEffect = DashPathEffect(
            floatArrayOf(
                dpToPx(3).toFloat(),
                dpToPx(3).toFloat()
            ), 0.0f
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The line runs at y 0 from the left edge to the current width.
        dashPath.moveTo(0.0f, 0.0f)
        dashPath.lineTo(width.toFloat(), 0.0f)
        canvas.drawPath(dashPath, dashPaint)
    }
}
