/*
 * Lays out up to nine cover images inside a horizontal LinearLayout as a grid of one, two or three
 * vertical columns, loads each one with Glide and reports taps with the image's position in the
 * original list. bindImages clears the container, derives the cell sizes from the view's current
 * width and height, and, for each image count, decides which original indices go into which
 * column. It then calls addImageColumn (left), addStackedColumn (middle) and addRowImages (right)
 * in that order, so the child order is left, middle, right, and every cell is filled through
 * loadImage. The helpers read imageHeight, gapPx and clickListener, so bindImages must set these
 * before it calls them.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.base.ClickEvent
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import drawable.PlaceholderDrawable
import app.comment2.BigImageClickFirst
import app.comment2.BigImageClickSecond
import app.comment2.BigImageClickSecondAlt
import app.comment2.BigImageClickThird
import app.util3.dpToPx
import app.util3.setOnDebouncedClick

/**
 * The default horizontal orientation of LinearLayout is kept, so each single image or column added
 * with addView sits to the right of the one before it.
 */
class CoverImageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    /**
     * Height in pixels that every column and single image is sized to. bindImages sets it to the
     * final, possibly enlarged, container height, and all helpers read it, including
     * addStackedColumn through its container argument.
     */
    private var imageHeight: Int = 0
    /**
     * Unenlarged container height, remembered across binds so that the enlargement for seven to
     * nine images is computed from it and not from a height that was already enlarged.
     */
    private var baseHeight: Int = 0
    /**
     * Full spacing between neighbouring cells. Helpers apply it as half-gap margins on each facing
     * side, truncated to Int, so two touching cells together leave about one gap.
     */
    private val gapPx = 4.dpToPx()
    /**
     * Receives the tapped view, that image's index in the urls list given to bindImages, and the
     * event. When it is null, no cell gets a click handler.
     */
    private var clickListener: ((View, Any, ClickEvent) -> Unit)? = null

    // 提供默认参数
    fun bindImages(
        urls: List<String>,
        thumbUrlList: List<String>,
        maxCount: Int = 9,
        clickCallback: ((View, Any, ClickEvent) -> Unit)?
    ) {
        // The listener is stored before any cell is built because every helper reads clickListener
        // when it attaches handlers. A later bind with a null callback therefore leaves the new
        // cells without handlers.
        clickListener = clickCallback
        // Binding works only after the view has been laid out. With no URLs, or a zero width or
        // height, the view is hidden and the method returns before removeAllViews, so cells from
        // an earlier bind stay attached under the hidden view.
        if (urls.isNotEmpty() && height != 0 && width != 0) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
            return
        }
        // 清除旧视图
        removeAllViews()

        // 获取数据量
        val imageCount = if (urls.size <= maxCount) urls.size else maxCount
        // imageCount is urls.size capped at maxCount. A count outside 1..9, for example maxCount
        // 0, or maxCount above 9 with more than nine URLs, matches no when branch and leaves the
        // view visible but empty. Two or more images need two columns and so one horizontal gap.
        val widthGap = if (imageCount > 1) gapPx else 0f
        // Three or more images put at least one column into two rows, which needs one vertical
        // gap.
        val heightGap = if (imageCount > 2) gapPx else 0f
        // Total horizontal spacing: one gap for two columns, and two gaps once five or more images
        // use three columns.
        val allGap = widthGap + if (imageCount > 4) gapPx else 0f
        // Total vertical spacing in the tallest column: one gap for two rows, and two gaps once
        // seven or more images use three rows. Helpers subtract it from the height before dividing
        // the rest among the cells.
        val allHeightGap = heightGap + if (imageCount > 6) gapPx else 0f
        // height equals imageHeight when the view still has the size set on the previous bind, so
        // baseHeight is kept and the enlargement does not grow on each bind. Any other height,
        // such as one after a size change, becomes the new base.
        if (baseHeight == 0 || height != imageHeight) baseHeight = height
        // Three rows add one row's height, computed as in a two-row grid. Assuming baseHeight 300
        // px and gaps of 10 px, allHeightGap is 20 and the height becomes 300 + (300 − 20) / 2 =
        // 440, which later gives three cells of (440 − 20) / 3 = 140 px.
        if (imageCount > 6) {
            layoutParams.height = baseHeight + (baseHeight - allHeightGap).div(2).toInt()
        } else {
            // One or two rows keep the base height unchanged.
            layoutParams.height = baseHeight
        }
        // Helpers size every column from imageHeight, so it must hold the final height before the
        // when branches run.
        imageHeight = layoutParams.height

        // Each branch fills one LinkedHashMap per column. The key is the URL and the value is the
        // index reported on tap, and insertion order gives the top-to-bottom order. Two equal URLs
        // in one column merge into one entry that holds the later index, so that column gets one
        // cell fewer.
        when (imageCount) {
            1 -> {
                // 创建图片视图
                val firstCover = ShapeableImageView(context)
                firstCover.layoutParams =
                    LinearLayout.LayoutParams(width, imageHeight)
                firstCover.shapeAppearanceModel =
                    firstCover.shapeAppearanceModel.toBuilder().setAllCornerSizes(4.dpToPx()).build()
                // The tap handler is attached only when a callback was given.
                clickListener?.let { listener ->
                    firstCover.setOnDebouncedClick {
                        listener(
                            firstCover,
                            0,
                            ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                        )
                    }
                }
                // The same drawable is shown while the image loads and again if the load fails.
                val transform = PlaceholderDrawable(firstCover.context)
                addView(firstCover)
                // When a first thumbnail exists, Glide loads it as a thumbnail request that is
                // displayed until the full image at urls[0] arrives.
                if (thumbUrlList.isNotEmpty()) {
                    Glide.with(NewsApplication.appHelper.getInstance())
                        .load(urls[0])
                        .thumbnail(
                            Glide.with(NewsApplication.appHelper.getInstance())
                                .load(thumbUrlList[0])
                                .centerCrop()
                        )
                        .placeholder(transform)
                        .error(transform)
                        .centerCrop()
                        .into(firstCover)
                } else {
                    Glide.with(NewsApplication.appHelper.getInstance())
                        .load(urls[0])
                        .placeholder(transform)
                        .error(transform)
                        .centerCrop()
                        .into(firstCover)
                }
            }

            2 -> {
                // Two columns share the width minus one gap. With a width of 1000 px and a 10 px
                // gap, each column is (1000 − 10) / 2 = 495 px wide, and images 0 and 1 each fill
                // one full-height column.
                val imageWidth = ((width - allGap) / 2).toInt()
                addImageColumn(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[0], 0)
                    },
                    if (thumbUrlList.isNotEmpty()) listOf(thumbUrlList[0]) else emptyList()
                )
                // Thumbnail lists are passed in the same order as the map's keys, and only when
                // thumbUrlList is long enough to cover every index in that column. Otherwise the
                // column loads without thumbnails.
                addRowImages(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[1], 1)
                    },
                    if (thumbUrlList.size > 1) listOf(thumbUrlList[1]) else emptyList()
                )
            }

            3 -> {
                // Image 0 fills the left column at full height, and images 1 and 2 stack in the
                // right column at (imageHeight − allHeightGap) / 2 each.
                val imageWidth = ((width - allGap) / 2).toInt()
                addImageColumn(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[0], 0)
                    },
                    if (thumbUrlList.isNotEmpty()) listOf(thumbUrlList[0]) else emptyList()
                )
                // The size check is > 2 because this column needs thumbnails 1 and 2.
                addRowImages(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[1], 1)
                        put(urls[2], 2)
                    },
                    if (thumbUrlList.size > 2) listOf(thumbUrlList[1], thumbUrlList[2]) else emptyList()
                )
            }

            4 -> {
                // Four images form a 2×2 grid read row by row: the left column holds images 0 and
                // 2, and the right column holds 1 and 3.
                val imageWidth = ((width - allGap) / 2).toInt()
                addImageColumn(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[0], 0)
                        put(urls[2], 2)
                    },
                    if (thumbUrlList.size > 2) listOf(thumbUrlList[0], thumbUrlList[2]) else emptyList()
                )
                addRowImages(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[1], 1)
                        put(urls[3], 3)
                    },
                    if (thumbUrlList.size > 3) listOf(thumbUrlList[1], thumbUrlList[3]) else emptyList()
                )
            }

            5 -> {
                // Three columns each get (width − two gaps) / 3, for example (1000 − 20) / 3 = 326
                // px. Row one holds images 0, 1 and 2, and row two holds 3 and 4.
                val imageWidth = ((width - allGap) / 3).toInt()
                addImageColumn(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[0], 0)
                        put(urls[3], 3)
                    },
                    if (thumbUrlList.size > 3) listOf(thumbUrlList[0], thumbUrlList[3]) else emptyList()
                )
                // Image 4, the middle column's last cell, ends the bottom row, so isAllRound
                // rounds its bottom-right corner.
                addStackedColumn(
                    container = this@CoverImageView,
                    offset = allHeightGap,
                    columnWidth = imageWidth,
                    indexMap = linkedMapOf<String, Int>().apply {
                        put(urls[1], 1)
                        put(urls[4], 4)
                    },
                    thumbUrls = if (thumbUrlList.size > 4) listOf(thumbUrlList[1], thumbUrlList[4]) else emptyList(),
                    isAllRound = true
                )
                // Image 2 sits alone in the right column. itemNum 2 gives it the same height as
                // the top-row cells and leaves the slot below it empty.
                addRowImages(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[2], 2)
                    },
                    if (thumbUrlList.size > 2) listOf(thumbUrlList[2]) else emptyList(),
                    2
                )
            }

            6 -> {
                // Six images fill a 2×3 grid whose columns hold images 0 and 3, 1 and 4, and 2 and
                // 5. The right column supplies the bottom-right corner, so the middle column needs
                // no rounding flag.
                val imageWidth = ((width - allGap) / 3).toInt()
                addImageColumn(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[0], 0)
                        put(urls[3], 3)
                    },
                    if (thumbUrlList.size > 3) listOf(thumbUrlList[0], thumbUrlList[3]) else emptyList()
                )
                addStackedColumn(
                    this@CoverImageView,
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[1], 1)
                        put(urls[4], 4)
                    },
                    thumbUrls = if (thumbUrlList.size > 4) listOf(thumbUrlList[1], thumbUrlList[4]) else emptyList()
                )
                addRowImages(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[2], 2)
                        put(urls[5], 5)
                    },
                    if (thumbUrlList.size > 5) listOf(thumbUrlList[2], thumbUrlList[5]) else emptyList(),
                )
            }

            7 -> {
                // Seven images use three rows, and image 6 is alone in the third row.
                val imageWidth = ((width - allGap) / 3).toInt()
                // isAllRound rounds both bottom corners of image 6, because that cell makes up the
                // whole third row.
                addImageColumn(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[0], 0)
                        put(urls[3], 3)
                        put(urls[6], 6)
                    },
                    if (thumbUrlList.size > 6) listOf(thumbUrlList[0], thumbUrlList[3], thumbUrlList[6]) else emptyList(),
                    isAllRound = true
                )
                // The trailing 3 is itemNum. It gives the two middle cells the row height of a
                // three-row grid, so they line up with the left column and leave the third slot
                // empty.
                addStackedColumn(
                    this@CoverImageView,
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[1], 1)
                        put(urls[4], 4)
                    },
                    thumbUrls = if (thumbUrlList.size > 4) listOf(thumbUrlList[1], thumbUrlList[4]) else emptyList(),
                    3
                )
                // The right column is also sized for three rows while it holds only two images.
                addRowImages(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[2], 2)
                        put(urls[5], 5)
                    },
                    if (thumbUrlList.size > 5) listOf(thumbUrlList[2], thumbUrlList[5]) else emptyList(),
                    3
                )
            }

            8 -> {
                // Only the right column falls short here: its third slot is empty, so image 7 at
                // the bottom of the middle column gets the bottom-right rounding through
                // isAllRound.
                val imageWidth = ((width - allGap) / 3).toInt()
                addImageColumn(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[0], 0)
                        put(urls[3], 3)
                        put(urls[6], 6)
                    },
                    if (thumbUrlList.size > 6) listOf(thumbUrlList[0], thumbUrlList[3], thumbUrlList[6]) else emptyList()
                )
                addStackedColumn(
                    this@CoverImageView,
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[1], 1)
                        put(urls[4], 4)
                        put(urls[7], 7)
                    },
                    if (thumbUrlList.size > 7) listOf(thumbUrlList[1], thumbUrlList[4], thumbUrlList[7]) else emptyList(),
                    isAllRound = true
                )
                addRowImages(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[2], 2)
                        put(urls[5], 5)
                    },
                    if (thumbUrlList.size > 5) listOf(thumbUrlList[2], thumbUrlList[5]) else emptyList(),
                    3
                )
            }

            9 -> {
                // Nine images fill the 3×3 grid, with columns holding images 0, 3, 6, then 1, 4,
                // 7, then 2, 5, 8. The right column's last cell carries the bottom-right corner.
                val imageWidth = ((width - allGap) / 3).toInt()
                addImageColumn(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[0], 0)
                        put(urls[3], 3)
                        put(urls[6], 6)
                    },
                    if (thumbUrlList.size > 6) listOf(thumbUrlList[0], thumbUrlList[3], thumbUrlList[6]) else emptyList()
                )
                addStackedColumn(
                    this@CoverImageView,
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[1], 1)
                        put(urls[4], 4)
                        put(urls[7], 7)
                    },
                    if (thumbUrlList.size > 7) listOf(thumbUrlList[1], thumbUrlList[4], thumbUrlList[7]) else emptyList()
                )
                addRowImages(
                    allHeightGap,
                    imageWidth,
                    linkedMapOf<String, Int>().apply {
                        put(urls[2], 2)
                        put(urls[5], 5)
                        put(urls[8], 8)
                    },
                    if (thumbUrlList.size > 8) listOf(thumbUrlList[2], thumbUrlList[5], thumbUrlList[8]) else emptyList()
                )
            }
        }
    }

    /**
     * Adds the leftmost column as a child of this view. One entry gives a single full-height cell.
     * Otherwise it builds a vertical LinearLayout of two or three cells with rounded left outer
     * corners and a half-gap margin on its right. offset is the total vertical spacing subtracted
     * from the height before the height is divided among the entries.
     */
    private fun addImageColumn(
        offset: Float,
        columnWidth: Int,
        indexMap: LinkedHashMap<String, Int>, // index对应之前urls[]的index
        thumbUrls: List<String>,
        isAllRound: Boolean = false
    ) {
        // The entry count decides the shape: 1 gives a single cell, 3 gives a top, a middle and a
        // bottom cell, and any other count gives a top and a bottom cell.
        val itemNum = indexMap.size
        if (itemNum == 0) return
        // Keys in insertion order. Position i here pairs with thumbUrls[i] and with the map value
        // reported on tap.
        val urls = indexMap.keys.toList()
        // The single cell reports index 0 no matter what the map holds. Every one-entry call from
        // bindImages passes urls[0] with index 0.
        if (itemNum == 1) {
            // 创建纵向1张图片
            val firstCover = ShapeableImageView(context)
            firstCover.layoutParams =
                LinearLayout.LayoutParams(columnWidth, imageHeight)
            (firstCover.layoutParams as? LayoutParams)?.setMargins(0, 0, gapPx.div(2).toInt(), 0)
            // Only the left corners are rounded, because the right edge faces the next column.
            firstCover.shapeAppearanceModel =
                firstCover.shapeAppearanceModel.toBuilder().setTopLeftCornerSize(4.dpToPx())
                    .setBottomLeftCornerSize(4.dpToPx()).build()
            clickListener?.let { listener ->
                firstCover.setOnDebouncedClick {
                    listener(
                        firstCover,
                        0,
                        ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                    )
                }
            }
            val transform = PlaceholderDrawable(firstCover.context)
            addView(firstCover)
            loadImage(urls, thumbUrls, 0, transform, firstCover)
        } else {
            // The column carries the half-gap right margin and the full imageHeight, and its cells
            // share that height.
            val imageColumn = LinearLayout(context).apply {
                orientation = VERTICAL
                layoutParams =
                    LayoutParams(columnWidth, imageHeight)
                (layoutParams as? LayoutParams)?.setMargins(0, 0, gapPx.div(2).toInt(), 0)
            }
            // Cell height after subtracting the vertical gaps. With imageHeight 440, offset 20 and
            // three entries, each cell is (440 − 20) / 3 = 140 px, and the half-gap margins
            // between the cells add up to offset again.
            val firstHalfItemHeight = ((imageHeight - offset) / itemNum).toInt()
            val firstCover = ShapeableImageView(context)
            firstCover.layoutParams =
                LinearLayout.LayoutParams(columnWidth, firstHalfItemHeight)
            (firstCover.layoutParams as? LayoutParams)?.setMargins(0, 0, 0, gapPx.div(2).toInt())
            firstCover.shapeAppearanceModel =
                firstCover.shapeAppearanceModel.toBuilder().setTopLeftCornerSize(4.dpToPx()).build()
            clickListener?.let { listener ->
                firstCover.setOnDebouncedClick {
                    // The tapped image's original index is looked up by its URL. Because urls
                    // comes from the map's own keys, the lookup finds a value, and the null check
                    // only handles the lookup's nullable type.
                    val index = indexMap[urls[0]]
                    if (index != null) {
                        listener(
                            firstCover,
                            index,
                            ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                        )
                    }
                }
            }
            imageColumn.addView(firstCover)

            // The middle cell exists only with three entries. It has half-gap margins above and
            // below and square corners.
            var secondCover: ShapeableImageView? = null
            if (itemNum == 3) {
                secondCover = ShapeableImageView(context)
                secondCover.layoutParams =
                    LinearLayout.LayoutParams(columnWidth, firstHalfItemHeight)
                (secondCover.layoutParams as? LayoutParams)?.setMargins(
                    0,
                    gapPx.div(2).toInt(),
                    0,
                    gapPx.div(2).toInt()
                )
                clickListener?.let { listener ->
                    secondCover.setOnDebouncedClick {
                        val index = indexMap[urls[1]]
                        if (index != null) {
                            listener(
                                secondCover,
                                index,
                                ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                            )
                        }
                    }
                }
                imageColumn.addView(secondCover)
            }

            // The bottom cell is built for every column of two or more entries and shows the last
            // image: urls[2] with three entries, urls[1] otherwise.
            val thirdCover = ShapeableImageView(context)
            thirdCover.layoutParams =
                LinearLayout.LayoutParams(columnWidth, firstHalfItemHeight)
            (thirdCover.layoutParams as? LayoutParams)?.setMargins(
                0,
                gapPx.div(2).toInt(),
                0,
                0
            )
            // isAllRound also rounds the bottom-right corner, for when this cell is the only one
            // in its row.
            thirdCover.shapeAppearanceModel = if (isAllRound) {
                thirdCover.shapeAppearanceModel.toBuilder().setBottomLeftCornerSize(4.dpToPx())
                    .setBottomRightCornerSize(4.dpToPx()).build()
            } else {
                thirdCover.shapeAppearanceModel.toBuilder().setBottomLeftCornerSize(4.dpToPx())
                    .build()
            }
            if (itemNum == 3) {
                clickListener?.let { listener ->
                    thirdCover.setOnDebouncedClick {
                        val index = indexMap[urls[2]]
                        if (index != null) {
                            listener(
                                thirdCover,
                                index,
                                ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                            )
                        }
                    }
                }
            } else {
                clickListener?.let { listener ->
                    thirdCover.setOnDebouncedClick {
                        val index = indexMap[urls[1]]
                        if (index != null) {
                            listener(
                                thirdCover,
                                index,
                                ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                            )
                        }
                    }
                }
            }
            imageColumn.addView(thirdCover)

            // The column is attached first, and then a Glide request starts for each cell in key
            // order.
            addView(imageColumn)
            // One placeholder instance is passed to every cell of the column.
            val transform = PlaceholderDrawable(firstCover.context)
            if (itemNum == 3) {
                loadImage(urls, thumbUrls, 0, transform, firstCover)
                if (secondCover != null) {
                    loadImage(urls, thumbUrls, 1, transform, secondCover)
                }
                loadImage(urls, thumbUrls, 2, transform, thirdCover)
            } else {
                loadImage(urls, thumbUrls, 0, transform, firstCover)
                loadImage(urls, thumbUrls, 1, transform, thirdCover)
            }
        }
    }

    /**
     * Loads urls[index] into imageView with centre cropping, and uses transform both while loading
     * and on failure. A thumbnail request is added only when thumbUrls has a non-empty entry at
     * index, so a short or empty thumbnail list falls back to the full image alone.
     */
    private fun loadImage(
        urls: List<String>,
        thumbUrls: List<String>,
        index: Int,
        transform: Drawable,
        imageView: ImageView
    ) {
        // index must lie within urls. Callers pass positions from 0 to the entry count minus one.
        val finalUrl = urls[index]
        val thumbnailUrl = if (thumbUrls.size > index) thumbUrls[index] else ""
        if (thumbnailUrl.isEmpty()) {
            Glide.with(NewsApplication.appHelper.getInstance())
                .load(finalUrl)
                .placeholder(transform)
                .error(transform)
                .centerCrop()
                .into(imageView)
        } else {
            // The centre-cropped thumbnail is shown until the full image finishes loading.
            Glide.with(NewsApplication.appHelper.getInstance())
                .load(finalUrl)
                .thumbnail(
                    Glide.with(NewsApplication.appHelper.getInstance())
                        .load(thumbnailUrl)
                        .centerCrop()
                )
                .placeholder(transform)
                .error(transform)
                .centerCrop()
                .into(imageView)
        }
    }

    /**
     * Adds the rightmost column with a half-gap left margin and rounded right outer corners.
     * itemNum defaults to the entry count, but callers can pass a larger value so that cells keep
     * the height of a grid with more rows. With imageHeight 300, offset 10, one entry and itemNum
     * 2, the cell is (300 − 10) / 2 = 145 px tall.
     */
    private fun addRowImages(
        offset: Float,
        imageWidth: Int,
        indexMap: LinkedHashMap<String, Int>,
        thumbUrls: List<String>,
        itemNum: Int = indexMap.size
    ) {
        // The entry count, not itemNum, decides how many cells are built.
        val imageCount = indexMap.size
        if (imageCount == 0) return
        val itemHeight = ((imageHeight - offset) / itemNum).toInt()
        val urls = indexMap.keys.toList()
        // A single entry gives one cell with both right corners rounded, even when itemNum makes
        // it shorter than the column.
        if (imageCount == 1) {
            // 只放一张
            val thirdCover = ShapeableImageView(context).apply {
                layoutParams =
                    LayoutParams(imageWidth, itemHeight)
                (this.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                    gapPx.div(2).toInt(),
                    0,
                    0,
                    0
                )
            }
            thirdCover.shapeAppearanceModel =
                thirdCover.shapeAppearanceModel.toBuilder().setTopRightCornerSize(4.dpToPx())
                    .setBottomRightCornerSize(4.dpToPx()).build()
            clickListener?.let { listener ->
                thirdCover.setOnDebouncedClick {
                    val index = indexMap[urls[0]]
                    if (index != null) {
                        listener(
                            thirdCover,
                            index,
                            ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                        )
                    }
                }
            }
            val transform = PlaceholderDrawable(thirdCover.context)
            addView(thirdCover)
            loadImage(urls, thumbUrls, 0, transform, thirdCover)
        } else {
            // 放两张或三张
            val imageColumn = LinearLayout(context).apply {
                // The vertical container is one column wide and the full imageHeight tall. Cells
                // shorter than an even share leave empty space at its bottom.
                orientation = VERTICAL
                layoutParams =
                    LayoutParams(imageWidth, imageHeight)
                (layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                    gapPx.div(2).toInt(),
                    0,
                    0,
                    0
                )
            }

            val firstCover = ShapeableImageView(context).apply {
                layoutParams =
                    LayoutParams(imageWidth, itemHeight)
                (this.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                    0,
                    0,
                    0,
                    gapPx.div(2).toInt()
                )
            }
            // The top cell rounds only its top-right corner.
            firstCover.shapeAppearanceModel =
                firstCover.shapeAppearanceModel.toBuilder().setTopRightCornerSize(4.dpToPx())
                    .build()
            clickListener?.let { listener ->
                firstCover.setOnDebouncedClick {
                    val index = indexMap[urls[0]]
                    if (index != null) {
                        listener(
                            firstCover,
                            index,
                            ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                        )
                    }
                }
            }
            imageColumn.addView(firstCover)

            var secondCover: ShapeableImageView? = null
            // As in addImageColumn, the middle cell appears only with three entries.
            if (imageCount == 3) {
                secondCover = ShapeableImageView(context).apply {
                    layoutParams =
                        LayoutParams(imageWidth, itemHeight)
                    (this.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                        0,
                        gapPx.div(2).toInt(),
                        0,
                        gapPx.div(2).toInt()
                    )
                }
                clickListener?.let { listener ->
                    secondCover.setOnDebouncedClick {
                        val index = indexMap[urls[1]]
                        if (index != null) {
                            listener(
                                secondCover,
                                index,
                                ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                            )
                        }
                    }
                }
                imageColumn.addView(secondCover)
            }

            val thirdCover = ShapeableImageView(context).apply {
                layoutParams =
                    LayoutParams(imageWidth, itemHeight)
                (this.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                    0,
                    gapPx.div(2).toInt(),
                    0,
                    0
                )
            }
            // The bottom cell rounds its bottom-right corner and shows urls[2] with three entries,
            // urls[1] otherwise.
            thirdCover.shapeAppearanceModel =
                thirdCover.shapeAppearanceModel.toBuilder().setBottomRightCornerSize(4.dpToPx())
                    .build()

            if (imageCount == 3) {
                clickListener?.let { listener ->
                    thirdCover.setOnDebouncedClick {
                        val index = indexMap[urls[2]]
                        if (index != null) {
                            listener(
                                thirdCover,
                                index,
                                ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                            )
                        }
                    }
                }
            } else {
                clickListener?.let { listener ->
                    thirdCover.setOnDebouncedClick {
                        val index = indexMap[urls[1]]
                        if (index != null) {
                            listener(
                                thirdCover,
                                index,
                                ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST
                            )
                        }
                    }
                }
            }
            imageColumn.addView(thirdCover)

            // This column is attached after the left and middle columns, so it ends up rightmost.
            addView(imageColumn)
            val transform = PlaceholderDrawable(firstCover.context)
            if (imageCount == 3) {
                loadImage(urls, thumbUrls, 0, transform, firstCover)
                if (secondCover != null) {
                    loadImage(urls, thumbUrls, 1, transform, secondCover)
                }
                loadImage(urls, thumbUrls, 2, transform, thirdCover)
            } else {
                loadImage(urls, thumbUrls, 0, transform, firstCover)
                loadImage(urls, thumbUrls, 1, transform, thirdCover)
            }
        }
    }

    /**
     * Holds a shortcut for binding without click handling, and the middle-column builder. The
     * builder works on an explicit container and can read that container's private members because
     * it is declared inside the class.
     */
    companion object {
        // 简化静态方法的调用，提供默认参数
        fun bindImagesWithDefaults(
            container: CoverImageView,
            urls: List<String>,
            thumbUrls: List<String> = emptyList(),
            maxCount: Int = 9
        ) {
            // A null callback means no cell gets a click handler.
            return container.bindImages(urls, thumbUrls, maxCount, null)
        }

        /**
         * Builds the middle column used for five to nine images. It has half-gap margins on both
         * sides and square corners, except for the bottom-right corner of its last cell when
         * isAllRound is set. It needs at least two entries and adds a middle cell when there are
         * three. itemNum works as in addRowImages, so a two-entry column can use three-row cell
         * heights.
         */
        private fun addStackedColumn(
            container: CoverImageView,
            offset: Float,
            columnWidth: Int,
            indexMap: LinkedHashMap<String, Int>,
            thumbUrls: List<String> = emptyList(),
            itemNum: Int = indexMap.size,
            isAllRound: Boolean = false
        ) {
            // start from 2
            val urlSize = indexMap.size
            // Fewer than two entries add nothing, because this builder only knows layouts with
            // both a top and a bottom cell.
            if (urlSize < 2) return
            val urls = indexMap.keys.toList()
            // The height is read through container because the companion has no instance of its
            // own, so container.imageHeight must already hold the value set by bindImages.
            val itemHeight = ((container.imageHeight - offset) / itemNum).toInt()
            val imageColumn = LinearLayout(container.context).apply {
                orientation = VERTICAL
                layoutParams =
                    LayoutParams(columnWidth, container.imageHeight)
                (layoutParams as? LayoutParams)?.setMargins(
                    container.gapPx.div(2).toInt(),
                    0,
                    container.gapPx.div(2).toInt(),
                    0
                )
            }
            val firstCover = ShapeableImageView(container.context).apply {
                layoutParams = LayoutParams(columnWidth, itemHeight)
                (this.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                    0,
                    0,
                    0,
                    container.gapPx.div(2).toInt()
                )
            }
            // Handlers here are objects built from the map, the key list, the listener and the
            // cell, and then passed to setOnDebouncedClick instead of lambdas.
            container.clickListener?.let { listener ->
                firstCover.setOnDebouncedClick(
                    BigImageClickFirst(
                        indexMap,
                        urls,
                        listener,
                        firstCover
                    )
                )
            }
            imageColumn.addView(firstCover)

            var secondCover: ShapeableImageView? = null
            // The middle cell appears only with three entries, and its handler is a
            // BigImageClickSecond.
            if (urlSize == 3) {
                secondCover = ShapeableImageView(container.context).apply {
                    layoutParams = LayoutParams(columnWidth, itemHeight)
                    (layoutParams as? LayoutParams)?.setMargins(
                        0,
                        container.gapPx.div(2).toInt(),
                        0,
                        container.gapPx.div(2).toInt()
                    )
                }
                container.clickListener?.let { listener ->
                    secondCover.setOnDebouncedClick(
                        BigImageClickSecond(
                            indexMap,
                            urls,
                            listener,
                            secondCover
                        )
                    )
                }
                imageColumn.addView(secondCover)
            }

            val thirdCover = ShapeableImageView(container.context).apply {
                layoutParams = LayoutParams(columnWidth, itemHeight)
                (layoutParams as? LayoutParams)?.setMargins(
                    0,
                    container.gapPx.div(2).toInt(),
                    0,
                    0
                )
            }
            // Without isAllRound, all corners of the column stay square.
            if (isAllRound) {
                thirdCover.shapeAppearanceModel =
                    thirdCover.shapeAppearanceModel.toBuilder()
                        .setBottomRightCornerSize(4.dpToPx())
                        .build()
            }

            // BigImageClickThird handles the last of three entries, and BigImageClickSecondAlt
            // handles the last of two.
            if (urlSize == 3) {
                container.clickListener?.let { listener ->
                    thirdCover.setOnDebouncedClick(
                        BigImageClickThird(
                            indexMap,
                            urls,
                            listener,
                            thirdCover
                        )
                    )
                }
            } else {
                container.clickListener?.let { listener ->
                    thirdCover.setOnDebouncedClick(
                        BigImageClickSecondAlt(
                            indexMap,
                            urls,
                            listener,
                            thirdCover
                        )
                    )
                }
            }
            imageColumn.addView(thirdCover)

            // This column is added after the left column and before addRowImages runs, which
            // places it in the middle.
            container.addView(imageColumn)

            val transform = PlaceholderDrawable(firstCover.context)
            // The last cell loads key 2 with three entries and key 1 with two, which matches the
            // handler chosen above.
            if (urlSize == 3) {
                container.loadImage(urls, thumbUrls, 0, transform, firstCover)
                if (secondCover != null) {
                    container.loadImage(urls, thumbUrls, 1, transform, secondCover)
                }
                container.loadImage(urls, thumbUrls, 2, transform, thirdCover)
            } else {
                container.loadImage(urls, thumbUrls, 0, transform, firstCover)
                container.loadImage(urls, thumbUrls, 1, transform, thirdCover)
            }
        }
    }
}
