/*
 * Draws a horizontally scrollable hourly weather chart: for each HourItem a label, an icon and a
 * temperature, above a filled curve through the items' x and y. Callers set items, itemWidth and
 * hasData; onMeasure then sizes the width to the content and sets maxScroll, and onDraw paints
 * everything once into cacheBitmap while cacheDirty is true. After that, drags, flings and
 * computeScroll all go through the overridden scrollTo, which clamps scrollOffset to 0..maxScroll
 * and invalidates. onDraw then only shifts the cached bitmap by -scrollOffset, so View's own
 * scrollX stays unchanged.
 */
package com.telrenia.android.localnews.weather.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.OverScroller
import androidx.core.content.ContextCompat
import app.base.ColorRes
import com.telrenia.android.localnews.weather.data.WeatherConst
import app.chart.HourWeatherItem as HourItem
import app.resources.WeatherColorIds
import app.resources.WeatherStyleableIds
import app.util3.dpToPx
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class HourWeatherView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Height in px of the curve band; chartHeight + bottomPadding is the fill baseline that onDraw
     * closes the area against.
     */
    val chartHeight = 120.dpToPx()
    private val bottomPadding = 40.dpToPx()
    /** Top of the curve: points span chartTop..chartTop + chartHeight, the fill baseline. */
    val chartTop get() = bottomPadding

    /**
     * Width in px given to each item; onMeasure multiplies it by items.size, so it needs a value
     * before measuring or the content width is only the 20dp margin.
     */
    var itemWidth = 0f

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var isDragging = false
    /**
     * Horizontal shift in px applied to the cached bitmap; scrollTo keeps it within 0..maxScroll,
     * and the RTL branch of onDraw sets it to maxScroll.
     */
    private var scrollOffset = 0

    private val labelPaint = TextPaint()
    private val valuePaint = TextPaint()
    private val linePaint = Paint()
    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val scroller = OverScroller(getContext())
    private val velocityTracker: VelocityTracker = VelocityTracker.obtain()
    /**
     * Upper bound for scrollTo and fling. onMeasure sets it for an EXACTLY width, to 0 when the
     * content fits; otherwise it stays 1080.
     */
    private var maxScroll = 1080
    /**
     * Vertical travel in raw px, counted from the down point, beyond which the gesture is handed
     * back to the parent.
     */
    private val minDistance = 150
    var isRtl = false
    /**
     * While false, onDraw draws nothing and onMeasure falls back to View's default sizing.
     */
    var hasData = false

    var items = arrayListOf<HourItem>()

    /**
     * While true, the next onDraw rebuilds cacheBitmap from items; onDraw resets it to false once
     * the bitmap has been drawn.
     */
    var cacheDirty = true
    private lateinit var cacheBitmap: Bitmap

    init {
        labelPaint.color = ContextCompat.getColor(context, ColorRes.t1)
        labelPaint.isAntiAlias = true
        labelPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics
        )
        labelPaint.textAlign = Paint.Align.CENTER

        valuePaint.color = ContextCompat.getColor(context, ColorRes.t1)
        valuePaint.isAntiAlias = true
        valuePaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics
        )
        valuePaint.textAlign = Paint.Align.CENTER
        valuePaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        linePaint.strokeWidth = 3f
        linePaint.style = Paint.Style.STROKE
        linePaint.isAntiAlias = true
        linePaint.color = ContextCompat.getColor(context, WeatherColorIds.hour_line_color)

        fillPaint.strokeWidth = 2f
        fillPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.isAntiAlias = true

        // Without attributes, isRtl keeps its default false; a failed read is printed and also
        // leaves it false, and the array is recycled either way.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                WeatherStyleableIds.HourWeatherView
            )
            try {
                isRtl = ta.getBoolean(WeatherStyleableIds.HourWeatherView_hour_rtl, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ta.recycle()
        }
    }

    override fun computeScroll() {
        // Each animation frame feeds the scroller's current x through the clamping scrollTo and
        // posts another frame until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidate()
        }
    }

    @SuppressLint("DrawAllocation", "UseCompatLoadingForDrawables")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!hasData) return

        // The bitmap matches the view's current width and height, so content drawn beyond them is
        // clipped.
        if (cacheDirty) {
            // The whole chart is drawn once into a bitmap, later frames only shift it
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            cacheBitmap.eraseColor(Color.TRANSPARENT)

            val bitmapCanvas = Canvas(cacheBitmap)

            val path = Path()
            val linePath = Path()
            
            if (items.isEmpty()) return

            // Per item, in dp: the label baseline at 8 + 7 = 15, a 32 x 32 icon centred on item.x
            // from 37 to 69, and the temperature baseline at 77 + 12 = 89.
            items.forEachIndexed { index, item ->
                bitmapCanvas.drawText(
                    item.label,
                    item.x,
                    16.dpToPx() / 2 + 7.dpToPx(),
                    labelPaint
                )

                val drawable = resources.getDrawable(item.iconRes, null)
                drawable.setBounds(
                    item.x.toInt() - 16.dpToPx().toInt(),
                    37.dpToPx().toInt(),
                    item.x.toInt() + 16.dpToPx().toInt(),
                    69.dpToPx().toInt()
                )
                drawable.draw(bitmapCanvas)

                // When weatherUnitF is nonzero the stored temp is converted from Fahrenheit, e.g.
                // 77 gives (77 - 32) * 5 / 9.0 = 25.0, rounded to 25°.
                val tempText = if (WeatherConst.weatherUnitF == 0) {
                    "${item.temp}°"
                } else {
                    "${((item.temp - 32) * 5 / 9.0).roundToInt()}°"
                }
                bitmapCanvas.drawText(
                    tempText,
                    item.x,
                    77.dpToPx() + 12.dpToPx(),
                    valuePaint
                )

                // The fill starts on the baseline under the first point, follows every point,
                // drops at the last x and closes back along the baseline; with a single item only
                // this first branch runs, so there is no line and no area.
                if (index == 0) {
                    linePath.moveTo(item.x, item.y)

                    path.moveTo(item.x, chartHeight + bottomPadding)
                    path.lineTo(item.x, item.y)
                } else if (index == items.size - 1) {
                    linePath.lineTo(item.x, item.y)

                    path.lineTo(item.x, item.y)
                    path.lineTo(item.x, height.toFloat())
                    path.lineTo(item.x, chartHeight + bottomPadding)
                    path.close()
                } else {
                    linePath.lineTo(item.x, item.y)
                    path.lineTo(item.x, item.y)
                }
            }

            bitmapCanvas.drawPath(path, fillPaint)
            bitmapCanvas.drawPath(linePath, linePaint)

            // In RTL mode the first drawn frame starts at the far right end of the content.
            if (isRtl) {
                scrollOffset = maxScroll
                canvas?.translate(-maxScroll.toFloat(), 0f)
            }
            canvas?.drawBitmap(cacheBitmap, 0f, 0f, null)
            cacheDirty = false
        } else {
            // Later frames reuse the bitmap and only translate it, so scrolling costs one bitmap
            // draw.
            canvas?.translate(-scrollOffset.toFloat(), 0f)
            canvas?.drawBitmap(cacheBitmap, 0f, 0f, null)
        }
    }

    /**
     * Only with data does the view size itself; an EXACTLY width is replaced by the full content
     * width, which is why maxScroll can be nonzero.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (hasData) {
            val w: Int
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            w = when (widthSpecMode) {
                MeasureSpec.EXACTLY -> {
                    // E.g. itemWidth 100, 12 items and 20dp = 60 px give 1260; with a spec of 1080
                    // the overflow and maxScroll are 180.
                    val scrollWidth = (itemWidth * items.size + 20.dpToPx()).toInt()
                    val overflow = scrollWidth - widthSpecSize
                    maxScroll = if (overflow > 0) overflow else 0
                    scrollWidth
                }

                // AT_MOST and UNSPECIFIED give a fixed 75 px, not dp, and leave maxScroll
                // unchanged.
                MeasureSpec.AT_MOST -> {
                    min(75, widthSpecSize)
                }

                else -> 75
            }

            val h: Int
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            h = when (heightSpecMode) {
                MeasureSpec.EXACTLY -> heightSpecSize
                MeasureSpec.AT_MOST -> {
                    min(75, heightSpecSize)
                }

                else -> 75
            }

            setMeasuredDimension(w, h)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event goes to the tracker so the up event can read a fling velocity.
        velocityTracker.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                lastTouchX = event.x
                lastTouchY = event.y
                isDragging = false
                // disallow parent to intercept touch event
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = abs(event.y - lastTouchY)
                // dy is measured from the down point because lastTouchY is only set on down; the
                // move that crosses 150 px hands interception back to the parent and does not
                // scroll.
                if (!isDragging && dy > minDistance) {
                    isDragging = true
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    val dx = event.x - lastTouchX
                    // Finger movement to the left (negative dx) raises the offset, moving the
                    // content left; scrollTo clamps the result.
                    scrollOffset -= dx.toInt()
                    scrollTo(scrollOffset, 0)
                    lastTouchX = event.x
                }
            }

            MotionEvent.ACTION_UP -> {
                // The velocity is in px per second and is negated for the same reason as dx, then
                // the fling is bounded to 0..maxScroll and driven by computeScroll.
                velocityTracker.computeCurrentVelocity(1000)
                val initialVelocityX = velocityTracker.xVelocity.toInt()
                scroller.fling(scrollOffset, 0, -initialVelocityX, 0, 0, maxScroll, 0, 0)
                invalidate()
            }
        }
        // Every event is consumed so this view keeps receiving the rest of the gesture.
        return true
    }

    /**
     * Replaces View.scrollTo without calling super: only the x value is used, e.g. with maxScroll
     * 180 a request for 250 stores 180 and -30 stores 0.
     */
    override fun scrollTo(x: Int, y: Int) {
        var xSpace = x
        if (xSpace < 0) {
            xSpace = 0
        } else if (xSpace > maxScroll) {
            xSpace = maxScroll
        }
        scrollOffset = xSpace
        invalidate()
    }
}
