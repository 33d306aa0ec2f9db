package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a line height px tall in color under each item the predicate allows (all items when there
 * is none), inset by startMargin and endMargin; a special divider spans the full width.
 */
class DividerItemDecoration(context: Context, var height: Int, @ColorInt color: Int) : RecyclerView.ItemDecoration() {

    var lineWidth by this::height

    fun interface DividerPredicate {
        fun shouldDrawDivider(position: Int): Boolean
    }

    fun interface DrawPredicate : DividerPredicate

    fun interface DividerChecker : DividerPredicate

    interface DividerCallback : DividerPredicate {
        fun isSpecialDivider(position: Int): Boolean = false
    }

    private val paint = Paint().apply { this.color = color }

    var color: Int
        get() = paint.color
        set(value) {
            paint.color = value
        }

    /** Colour of the special (full-width) dividers; null draws them in the main colour. */
    var secondaryColor: Int? = null
    private val secondaryPaint = Paint()

    var startMargin = 0
    var endMargin = 0
    var marginLeft by this::startMargin
    var marginRight by this::endMargin
    var leftMargin by this::startMargin
    var rightMargin by this::endMargin
    var marginStart by this::startMargin
    var marginEnd by this::endMargin
    var paddingLeft by this::startMargin
    var paddingRight by this::endMargin
    var leftPadding by this::startMargin
    var rightPadding by this::endMargin
    var paddingStart by this::startMargin
    var paddingEnd by this::endMargin
    var startPadding by this::startMargin
    var endPadding by this::endMargin
    var startInset by this::startMargin
    var endInset by this::endMargin
    var insetStart by this::startMargin
    var insetEnd by this::endMargin
    var startPosition by this::startMargin
    var endPosition by this::endMargin
    var offset by this::startMargin

    /** 1: a divider under every row; 2: none under row 0, for lists that start with a header row. */
    var mode = 1

    var predicate: DividerPredicate? = null
    var dividerPredicate by this::predicate
    var drawPredicate by this::predicate
    var dividerChecker by this::predicate
    var dividerProvider by this::predicate
    var dividerDecider by this::predicate
    var callback by this::predicate
    var dividerCallback by this::predicate

    private fun shouldDraw(position: Int) =
        !(mode == 2 && position == 0) && predicate?.shouldDrawDivider(position) ?: true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && shouldDraw(position)) {
            outRect.set(0, 0, 0, height)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !shouldDraw(position)) continue
            val special = (predicate as? DividerCallback)?.isSpecialDivider(position) == true
            val left = parent.paddingLeft + if (special) 0 else startMargin
            val right = parent.width - parent.paddingRight - if (special) 0 else endMargin
            val top = child.bottom + child.translationY
            val second = secondaryColor
            val linePaint = if (special && second != null) secondaryPaint.apply { color = second } else paint
            canvas.drawRect(left.toFloat(), top, right.toFloat(), top + height, linePaint)
        }
    }
}
