/*
 * Draws a horizontal stepped slider: a reduce icon at the start, an enlarge icon at the end, tick
 * dots between them, an active segment and a round thumb. The track, icons and ticks are drawn
 * once into a cached bitmap, and the segment and thumb are drawn over it on each frame. Track and
 * icon rects, icon bitmaps and step spacing are not computed here. They must be set from outside
 * through the aliased properties before onDraw or onTouchEvent do anything. Each touch maps x to a
 * step, moves the thumb through updateSelection, notifies onSelectListener and tints the thumb
 * while the finger is down.
 */
package com.telrenia.android.localnews.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.util3.dpToPx
import app.comment2.IntSelectionListener
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.R.styleable

class TypeFaceFontView : View {

    /**
     * Desired size in pixels, overwritten in place with the measured size by onMeasure.
     */
    private var width = dpToPx(200)
    private var height = dpToPx(48)

    private var trackRect: RectF? = null
    private var selectedRect = RectF()
    private var startRect: RectF? = null
    /**
     * radius and centerY both start at half the default height. touchX and touchY below write
     * directly into these two fields.
     */
    private var radius = height / 2
    private var centerY = height / 2
    private var endRect: RectF? = null

    /**
     * Static layer holding the track, icons and ticks. It is built on the first complete draw and
     * never rebuilt, so later changes to those values or to the view size do not appear.
     */
    private var cacheBitmap: Bitmap? = null
    private var startBitmap: Bitmap? = null
    private var endBitmap: Bitmap? = null

    private var bitmapPaint = Paint()
    private var trackPaint: Paint? = null
    private var activeTrackPaint: Paint? = null
    private var tickPaint: Paint? = null
    private var thumbPaint: Paint? = null
    private var innerThumbPaint: Paint? = null

    private var thumbCenter = PointF()

    /**
     * Distance between adjacent steps, measured from startRect.left and set through gearSpacing.
     */
    private var stepWidth = 0f

    private var thumbSize = dpToPx(40)
    private var innerRadius = dpToPx(14)
    private var outerRadius = dpToPx(20)

    private var thumbColor = 0
    private var outerThumbColor = 0
    private var activeThumbColor = 0
    private var activeOuterThumbColor = 0

    private var tickSize = dpToPx(8)
    /**
     * With 9 steps, the steps run from 0 to 8 and tick dots are drawn for steps 1 to 7.
     */
    private var stepCount = 9

    var onSelectListener: IntSelectionListener? = null

    // The layout state under the names TypeFaceFontDialogFragment sets it by (it lays the view out once)
    var bounds by this::trackRect
    val viewWidth get() = width
    val viewHeight get() = height
    var reduceBitmap by this::startBitmap
    var reduceRect by this::startRect
    var enlargeBitmap by this::endBitmap
    var enlargeRect by this::endRect
    var gearSpacing by this::stepWidth
    val gearCount get() = stepCount
    val thumbPoint get() = thumbCenter
    var touchX by this::radius
    var touchY by this::centerY
    var reduceIconSize = dpToPx(16)
    var enlargeIconSize = dpToPx(24)

    /**
     * Attributes are read by index in styleable.TypeFaceFontView. With a null context no
     * paints are created, and onDraw then returns early on the null trackPaint.
     */
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        if (context != null) {
            // The TypedArray must be recycled after use, and the finally block does this even if a
            // read throws.
            context.theme.obtainStyledAttributes(attrs, styleable.TypeFaceFontView, 0, 0).apply {
                try {
                    thumbSize = getDimension(11, dpToPx(40))

                    val defaultThumbShadowColor = 0x1A000000
                    val thumbShadowColor = getColor(
                        10,
                        defaultThumbShadowColor
                    )
                    thumbColor = getColor(
                        6,
                        ContextCompat.getColor(context, R.color.white)
                    )
                    outerThumbColor = getColor(
                        9,
                        ContextCompat.getColor(context, com.telrenia.android.localnews.kr.R.color.c5)
                    )
                    activeThumbColor = getColor(
                        7,
                        ContextCompat.getColor(context, com.telrenia.android.localnews.kr.R.color.c5)
                    )
                    activeOuterThumbColor = getColor(
                        8,
                        ContextCompat.getColor(context, R.color.white)
                    )
                    tickSize = getDimension(2, dpToPx(8))
                    val defaultTrackInactiveColor =
                        ContextCompat.getColor(context, com.telrenia.android.localnews.kr.R.color.c2)
                    // Ticks and the inactive track share one default color but can be set
                    // separately.
                    val tickInactiveColor = getColor(
                        1, defaultTrackInactiveColor
                    )
                    val trackInactiveColor = getColor(
                        0,
                        defaultTrackInactiveColor
                    )
                    val trackActiveColor = getColor(
                        4,
                        ContextCompat.getColor(context, com.telrenia.android.localnews.kr.R.color.c3)
                    )
                    innerRadius = getDimension(
                        5,
                        dpToPx(14)
                    )
                    outerRadius = getDimension(
                        3,
                        dpToPx(20)
                    )

                    trackPaint = Paint().apply {
                        color = trackInactiveColor
                        // Setting alpha after color replaces the color's own alpha, so the
                        // inactive track is drawn at 5 of 255 whatever color is given.
                        alpha = 5
                        isAntiAlias = true
                    }

                    activeTrackPaint = Paint().apply {
                        color = trackActiveColor
                        isAntiAlias = true
                    }

                    tickPaint = Paint().apply {
                        color = tickInactiveColor
                        // Ticks are drawn at 20 of 255 alpha, just visible over the faint track.
                        alpha = 20
                        isAntiAlias = true
                    }

                    thumbPaint = Paint().apply {
                        color = thumbColor
                        isAntiAlias = true
                        setShadowLayer(
                            dpToPx(4),
                            0f,
                            dpToPx(2),
                            thumbShadowColor
                        )
                    }

                    // The inner circle starts in outerThumbColor. Touch handling switches it to
                    // activeOuterThumbColor and back.
                    innerThumbPaint = Paint().apply {
                        color = outerThumbColor
                        isAntiAlias = true
                    }

                    bitmapPaint.apply {
                        isFilterBitmap = true
                        isAntiAlias = true
                    }
                } finally {
                    recycle()
                }
            }
        }
    }

    /**
     * Places the active segment and thumb for a step. selectedRect keeps left and top at 0, so the
     * segment always starts at the view's left edge. Step 0 leaves the segment empty and puts the
     * thumb at centerY. The last step fills to trackRect.right. Any other value, including an
     * out-of-range one, ends the segment one radius past that step's tick. For example, with
     * startRect.left 40, stepWidth 20, radius 24 and step 3, right is 124 and the thumb x is 100,
     * on tick 3. A nonzero step needs trackRect or startRect set, or the !! throws.
     */
    fun updateSelection(step: Int) {
        selectedRect.bottom = height
        when (step) {
            0 -> {
                selectedRect.right = 0f
                thumbCenter.x = centerY
                thumbCenter.y = centerY
            }

            stepCount - 1 -> {
                selectedRect.right = trackRect!!.right
                thumbCenter.y = centerY
                thumbCenter.x = selectedRect.right - radius
            }

            else -> {
                selectedRect.right = startRect!!.left + step * stepWidth + radius
                thumbCenter.y = centerY
                thumbCenter.x = selectedRect.right - radius
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        // Nothing is drawn until the paints and every layout value are present.
        trackPaint ?: return
        tickPaint ?: return
        trackRect ?: return
        startBitmap ?: return
        startRect ?: return
        endBitmap ?: return
        endRect ?: return
        if (cacheBitmap == null) {
            // The cache uses the view's laid-out size rather than the width field. createBitmap
            // rejects a zero size, so the view must already be laid out here.
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888)
            cacheBitmap?.let {
                val c = Canvas(it)

                c.drawRoundRect(trackRect!!, radius, radius, trackPaint!!)
                c.drawBitmap(startBitmap!!, null, startRect!!, bitmapPaint)
                c.drawBitmap(endBitmap!!, null, endRect!!, bitmapPaint)

                // Ticks are drawn only for inner steps, because the ends show the icons instead.
                // With 9 steps this gives 7 dots, at startRect.left plus 1 to 7 times stepWidth.
                for (i in 1 until stepCount - 1) {
                    c.drawCircle(
                        startRect!!.left + i * stepWidth,
                        centerY,
                        tickSize / 2,
                        tickPaint!!
                    )
                }

                // The freshly built cache is also drawn on this first pass.
                canvas.drawBitmap(cacheBitmap!!, 0f, 0f, null)
            }
        } else {
            canvas.drawBitmap(cacheBitmap!!, 0f, 0f, null)
        }
        // activeTrackPaint, thumbPaint and innerThumbPaint are created in the same constructor
        // block as trackPaint, which was checked above.
        canvas.drawRoundRect(selectedRect, radius, radius, activeTrackPaint!!)
        // The outer circle has diameter thumbSize, and the inner circle below has radius
        // innerRadius, both centred at centerY.
        canvas.drawCircle(thumbCenter.x, centerY, thumbSize / 2, thumbPaint!!)
        canvas.drawCircle(thumbCenter.x, centerY, innerRadius, innerThumbPaint!!)
    }

    /**
     * EXACTLY takes the given size, AT_MOST clamps the current size to the limit, and any other
     * mode keeps the current size. Because width is overwritten, clamping is sticky: a width of
     * 400 under AT_MOST 300 becomes 300, and a later AT_MOST 500 still gives 300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        width = when (widthMode) {
            MeasureSpec.EXACTLY ->
                widthSize.toFloat()
            MeasureSpec.AT_MOST ->
                if (width > widthSize) widthSize.toFloat() else width
            else ->
                width
        }
        height = when (heightMode) {
            MeasureSpec.EXACTLY ->
                heightSize.toFloat()
            MeasureSpec.AT_MOST ->
                if (height > heightSize) heightSize.toFloat() else height

            else ->
                height
        }
        setMeasuredDimension(width.toInt(), height.toInt())
    }

    /**
     * Maps touch x to a step using boundaries at startRect.left + centerY + i * stepWidth. An x
     * below boundary 0 gives step 0, and an x in the range (boundary i, boundary i+1] gives step
     * i+1. An x past the last boundary leaves step at 0, which becomes the last step. For example,
     * with left 40, centerY 24 and stepWidth 20, boundaries 0 and 1 are 64 and 84, so x = 70 gives
     * step 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        // Before layout values are set, the touch is left unconsumed.
        startRect ?: return false
        var step = 0
        if (event.x < centerY + startRect!!.left) {
            step = 0
        } else {
            for (i in 0 until stepCount) {
                val newI = i + 1
                if (newI >= stepCount) {
                    break
                }
                if (event.x > startRect!!.left + centerY + i * stepWidth && event.x <= startRect!!.left + centerY + newI * stepWidth) {
                    step = newI
                    break
                }
            }
            if (step == 0) {
                step = stepCount - 1
            }
        }

        // This runs for every action, including UP and CANCEL, so the listener can receive the
        // same step many times during one drag.
        updateSelection(step)
        onSelectListener?.onSelect(step)

        // DOWN and MOVE show the active thumb colors, and UP, CANCEL and any other action restore
        // the idle ones.
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                thumbPaint?.let {
                    it.color = activeThumbColor
                }
                innerThumbPaint?.let {
                    it.color = activeOuterThumbColor
                }
            }

            else -> {
                thumbPaint?.let {
                    it.color = thumbColor
                }
                innerThumbPaint?.let {
                    it.color = outerThumbColor
                }
            }
        }

        // The redraw repaints only the segment and thumb over the cached layer.
        postInvalidate()
        return true
    }
}
