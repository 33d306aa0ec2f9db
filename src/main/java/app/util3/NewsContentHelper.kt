/*
 * Turns a News item's content into a list of ParagraphModel entries for display. buildParagraphs
 * is the entry point. It picks short or full content, strips HTML when the news is marked as HTML,
 * and then either splits the text at inline image tags through addParagraph or measures it with
 * StaticLayout in layoutParagraphs and cuts it by line count, with ad slots in between.
 * extractImageUrls and contentWithoutImages share the same split on the image-tag opener. The
 * measuring typeface is loaded once into contentFont and reused by later calls.
 */
package app.util3

import android.app.KeyguardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Typeface
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import app.api.UserCenter
import app.util3.DeviceUtils as KeyguardUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ParagraphModel
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.io.StringWriter
import java.util.UUID
import java.util.regex.Pattern

object NewsContentHelper {
    /**
     * Typeface used for measuring; it is loaded on the first layoutParagraphs call and kept for
     * all later calls.
     */
    var contentFont: Typeface? = null

    /**
     * Removes script and style blocks together with their bodies before removing any remaining
     * tag, so script or style text is not left behind as plain text; returns null for null or
     * empty input and "" if a regex step throws.
     */
    fun stripHtml(content: String?): String? {
        if (content == null || content.isEmpty()) {
            return null
        }
        var targetString: String
        try {
            val regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"
            val p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE)
            val m_script = p_script.matcher(content)
            targetString = m_script.replaceAll("")

            val regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"
            val p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE)
            val m_style = p_style.matcher(targetString)
            targetString = m_style.replaceAll("")

            val regEx_html = "<[^>]+>"
            val p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE)
            val m_html = p_html.matcher(targetString)
            targetString = m_html.replaceAll("")
        } catch (e: Exception) {
            System.err.println("Html2Text: " + e.message)
            return ""
        }
        // Unescape HTML4 entities with the bundled translator
        val escaper = org.apache.commons.text.StringEscapeUtils.UNESCAPE_HTML4
        var ret: String? = null
        try {
            // The capacity is only an initial buffer size; the writer grows as needed.
            val strOut = StringWriter(targetString.length * 2)
            escaper!!.translate(targetString, strOut)
            ret = strOut.toString()
        } catch (e: IOException) {
            // A StringWriter target is in memory, and any IOException is rethrown unchecked.
            throw RuntimeException(e)
        }

        // Runs of spaces collapse to one, then lines holding only whitespace are removed with
        // their line break, so "a  b\n  \nc" becomes "a b\nc"; tabs are not collapsed.
        var p = Pattern.compile("[ ]+")
        var m = p.matcher(ret!!)
        ret = m.replaceAll(" ")
        p = Pattern.compile("(?m)^\\s*$(\\n|\\r\\n)")
        m = p.matcher(ret)
        ret = m.replaceAll("")

        return ret
    }

    /**
     * Appends one text segment to paraList as a last, first or middle paragraph, depending on
     * where paraIndex falls among contentStringSize segments, and returns the index for the next
     * numbered middle paragraph.
     */
    fun addParagraph(
        paraIndex: Int,
        contentStringSize: Int,
        content: String,
        paraList: ArrayList<ParagraphModel>,
        initNewIndex: Int,
        news: News
    ): Int {
        var para = content
        var newParaIndex = initNewIndex
        // This is tested before paraIndex == 0, so content with a single segment becomes a last
        // paragraph; the last paragraph keeps a trailing "\n\n" and does not advance the counter.
        if (paraIndex == contentStringSize - 1) {
            val p = ParagraphModel.NewsLastParagraph(news, para)
            if (para.length > 30) {
                val s = para.subSequence(0, 30).toString()
                val e = para.subSequence(para.length - 30, para.length).toString()
            } else {
                val s = para.subSequence(0, para.length).toString()
            }
            paraList.add(p)
        } else if (paraIndex == 0) {
            // Only one trailing pair is cut, so "abc\n\n\n" becomes "abc\n".
            if (para.endsWith("\n\n")) {
                para = para.substring(0, para.length - 2)
            }
            val p = ParagraphModel.FirstParagraph(news, para, "full_is_loaded")
            if (para.length > 30) {
                val s = para.subSequence(0, 30).toString()
                val e = para.subSequence(para.length - 30, para.length).toString()
            } else if (para.isNotEmpty()) {
                val s = para.subSequence(0, para.length - 1).toString()
            }
            // The first paragraph also uses up an index, so with initNewIndex 0 the first middle
            // paragraph is numbered 1.
            newParaIndex = (newParaIndex + 1)
            paraList.add(p)
        } else {
            if (para.endsWith("\n\n")) {
                para = para.substring(0, para.length - 2)
            }
            val p = ParagraphModel.NewsParagraph( news, para, newParaIndex)
            if (para.length > 30) {
                val s = para.subSequence(0, 30).toString()
                val e = para.subSequence(para.length - 30, para.length).toString()
            } else if (para.isNotEmpty()) {
                val s = para.subSequence(0, para.length - 1).toString()
            }
            newParaIndex = (newParaIndex + 1)
            paraList.add(p)
        }
        return newParaIndex
    }

    /**
     * Splits the full content on the image-tag opener and takes, from any piece that starts with
     * http and contains a closing quote-bracket, the text before it: "x<image src=\"httpA\">y"
     * splits into "x" and "httpA\">y" and gives httpA; returns an empty list when
     * fillFullContent() is false.
     */
    fun extractImageUrls(news: News): ArrayList<String> {
        val imgUrls = ArrayList<String>()
        val content = news.fullContent
        val token = "<image src=\""
        if (news.fillFullContent()) {
            val contentStringList = content!!.split(token)
            val contentStringSize = contentStringList.size
            for (paraIndex in 0 until contentStringSize) {
                val content = contentStringList[paraIndex]
                val r = content.indexOf("\">")
                if (content.startsWith("http") && r != -1) {
                    val imgUrl = content.substring(0, r)
                    imgUrls.add(imgUrl)
                }
            }
        }
        return imgUrls
    }

    /**
     * Uses the same split as extractImageUrls, over the full content when fillFullContent() holds
     * and the short content otherwise; each URL is passed to preloadImage and dropped together
     * with its closing quote-bracket, and all text is kept in order.
     */
    fun contentWithoutImages(news: News): String {
        val content = if (news.fillFullContent()) news.fullContent else news.content
        val token = "<image src=\""
        val vb = StringBuilder()
        val contentStringList = content!!.split(token)
        val contentStringSize = contentStringList.size
        for (paraIndex in 0 until contentStringSize) {
            val content = contentStringList[paraIndex]
            val r = content.indexOf("\">")
            if (content.startsWith("http")) {
                if (r != -1) {
                    val imgUrl = content.substring(0, r)
                    preloadImage(imgUrl)
                    val pureContent = content.subSequence(r + 2, content.length)
                    vb.append(pureContent.toString())
                } else if (paraIndex == contentStringList.size - 1) {
                    vb.append("<image src=\"${content}")
                } else {
                    vb.append(content)
                }
            } else {
                vb.append(content)
            }
        }
        return vb.toString()
    }

    /**
     * A preview (isFullContent false) is always measured with layoutParagraphs. Full content is
     * split at image tags into image and text paragraphs when the news should split images, and is
     * measured the same way otherwise.
     */
    fun buildParagraphs(context: Context, news: News, isFullContent: Boolean): ArrayList<ParagraphModel> {
        val paraList: ArrayList<ParagraphModel>
        val font = try {
            // The font gear comes from MMKV with a default of 2, and is also 2 if MMKV throws; the
            // size is (gear − 1) × 2 + 17 sp, so gear 2 gives 19 sp and gear 1 gives 17 sp.
            MMKV.defaultMMKV().decodeInt("news_content_font_gear", 2)
        } catch (e: Exception) {
            2
        }

        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            ((font - 1) * 2 + 17).toFloat(), Resources.getSystem().displayMetrics)

        var screenWidth = 0
        var screenHeight = 0

        val point = Point()
        try {
            // If reading the display metrics throws, a 1080 × 1920 screen is assumed.
            val dm = context.resources.displayMetrics
            screenWidth = dm.widthPixels
            screenHeight = dm.heightPixels
            point.x = screenWidth
            point.y = screenHeight
        } catch (e: Exception) {
            screenWidth = 1080
            screenHeight = 1920
            point.x = screenWidth
            point.y = screenHeight
        }
        // The layout width is the screen width minus dpToPx(18) twice, truncated to Int when
        // passed to MeasureParam.
        val panddingScreenWidth = screenWidth - dpToPx(18) * 2.0

        val lineSpacingExtra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                3.0f, Resources.getSystem().displayMetrics)
        var contentString: String? = null

        // For a preview, images are removed first through contentWithoutImages. Full content keeps
        // its image tags here, and when no full content is filled it falls back to the short
        // content.
        if (!isFullContent) {
            contentString = if (news.isContentHtml()) stripHtml(contentWithoutImages(news)) else contentWithoutImages(news)
        } else {
            contentString = if (news.fillFullContent()) {
                if (news.isContentHtml()) stripHtml(news.fullContent) else news.fullContent
            } else {
                if (news.isContentHtml()) stripHtml(news.content) else news.content
            }
        }
        if (!isFullContent) {
            paraList = layoutParagraphs(
                news,
                MeasureParam(textSize, panddingScreenWidth.toInt(), lineSpacingExtra),
                contentString
            )
        } else {
            // imageContents is reset before splitting, so it holds only this pass's URLs in
            // content order.
            if (news.isContentShouldSplitImages()) {
                if (news.imageContents == null) {
                    news.imageContents = ArrayList<String>()
                } else {
                    news.imageContents?.clear()
                }
                if (news.fillFullContent()) {
                    paraList = ArrayList<ParagraphModel>()
                    val content = news.fullContent
                    val token = "<image src=\""
                    var newParaIndex = 0
                    // An http piece with a closing quote-bracket emits an image paragraph followed
                    // by its trailing text, so "intro<image src=\"httpA\">tail" gives
                    // FirstParagraph("intro"), NewsImageParagraph(httpA) and
                    // NewsLastParagraph("tail"); other pieces emit text only.
                    val contentStringList = content!!.split(token)
                    val contentStringSize = contentStringList.size
                    for (paraIndex in contentStringList.indices) {
                        val content = contentStringList[paraIndex]
                        val r = content.indexOf("\">")
                        if (content.startsWith("http")) {
                            if (r != -1) {
                                val imgUrl = content.substring(0, r)
                                news.imageContents?.add(imgUrl)
                                paraList.add(ParagraphModel.NewsImageParagraph(news, imgUrl))
                                val pureContent = content.subSequence(r + 2, content.length)
                                newParaIndex = addParagraph(paraIndex, contentStringSize, pureContent.toString(), paraList, newParaIndex, news)
                            } else if (paraIndex == contentStringList.size - 1) {
                                newParaIndex = addParagraph(paraIndex, contentStringSize, "<image src=\"${content}", paraList, newParaIndex, news)
                            } else {
                                newParaIndex = addParagraph(paraIndex, contentStringSize, content, paraList, newParaIndex, news)
                            }
                        } else {
                            newParaIndex = addParagraph(paraIndex, contentStringSize, content, paraList, newParaIndex, news)
                        }
                    }
                } else {
                    // Without filled full content, nothing is built in this mode and an empty list
                    // is returned.
                    paraList = ArrayList<ParagraphModel>()
                }
            } else {
                paraList = layoutParagraphs(
                    news,
                    MeasureParam(textSize, panddingScreenWidth.toInt(), lineSpacingExtra),
                    contentString
                )
            }
        }
        return paraList
    }

    /**
     * Measures the content with StaticLayout using pm's text size, letter spacing, line spacing
     * and width, then cuts it by line numbers into paragraphs; null content gives an empty list.
     */
    fun layoutParagraphs(news: News, pm: MeasureParam, content: String?): ArrayList<ParagraphModel> {
        var newParaIndex = 0
        val paraList = ArrayList<ParagraphModel>()
        if (content == null) {
            return paraList
        }
        if (contentFont == null) {
            contentFont = androidx.core.content.res.ResourcesCompat.getFont(NewsApplication.appHelper.getInstance(), R.font.open_sans)
        }

        val textPaint = TextPaint()
        textPaint.textSize = pm.textSize
        textPaint.letterSpacing = pm.letterSpace
        textPaint.typeface = contentFont

        val staticLayoutBuilder = StaticLayout.Builder.obtain(content, 0, content.length, textPaint, pm.width)
        staticLayoutBuilder.setLineSpacing(pm.lineSpace, pm.lineMulti)

        val staticLayout = staticLayoutBuilder.build()
        val lineCount = staticLayout.lineCount

        // Text of at most 12 lines stays whole as a first paragraph followed by an empty last
        // paragraph.
        if (lineCount <= 12) {
            paraList.add(ParagraphModel.FirstParagraph(news, content, "read_source"))
            paraList.add(ParagraphModel.NewsLastParagraph(news, ""))
        } else {
            var lastLineIndex = 0
            for (lineIndex in 0 until lineCount) {
                // Break after the first 12 lines, then every 30 lines
                if ((lineIndex - 12) % 30 != 0) {
                    continue
                }

                val updatedContent = content.subSequence(
                    staticLayout.getLineStart(lastLineIndex), staticLayout.getLineEnd(lineIndex - 1)).toString()
                if (updatedContent.length > 20) {
                    val content_ = content.subSequence(
                        staticLayout.getLineStart(lastLineIndex), staticLayout.getLineEnd(lastLineIndex)).toString()
                    val content__ = content.subSequence(
                        staticLayout.getLineStart(lineIndex - 1), staticLayout.getLineEnd(lineIndex - 1)).toString()
                }
                // The first cut becomes the first paragraph, with one trailing and one leading
                // line break pair or single break trimmed.
                if (lastLineIndex == 0) {
                    val updatedContent_ = trimParagraphBreaks(updatedContent, true)
                    val p = ParagraphModel.FirstParagraph(news, updatedContent_, "full_is_loaded")
                    paraList.add(p)
                } else {
                    // Each later cut first adds an ad slot with a random id, unless getUserPower
                    // reports VIP or KeyguardUtils.isLocked returns true.
                    val userPower = UserCenter.getUserPower()
                    if (userPower?.isVip() != true && !KeyguardUtils.isLocked(
                            NewsApplication.appHelper.getInstance()
                                .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)) {
                    val pId = UUID.randomUUID().toString()
                    paraList.add(ParagraphModel.AdItemParagraph(pId))
                    }
                    if (lineCount - lastLineIndex <= 60) {
                        continue
                    }
                    val updatedContent_ = trimParagraphBreaks(updatedContent, true)
                    val p = ParagraphModel.NewsParagraph(news, updatedContent_, newParaIndex)
                    newParaIndex = (newParaIndex + 1)
                    paraList.add(p)
                }

                lastLineIndex = lineIndex
            }

            // The lines from lastLineIndex to the end become the last paragraph, and with head
            // false only their leading line breaks are trimmed.
            if (lastLineIndex != lineCount) {
                val updatedContent = content.subSequence(
                    staticLayout.getLineStart(lastLineIndex), staticLayout.getLineEnd(lineCount - 1)).toString()
                val updatedContent_ = trimParagraphBreaks(updatedContent, false)
                val p = ParagraphModel.NewsLastParagraph(news, updatedContent_)
                paraList.add(p)

                if (updatedContent.length > 20) {
                    val content_ = content.subSequence(
                        staticLayout.getLineStart(lastLineIndex), staticLayout.getLineEnd(lastLineIndex)).toString()
                    val content__ = content.subSequence(
                        staticLayout.getLineStart(lineCount - 1), staticLayout.getLineEnd(lineCount - 1)).toString()
                }
            }
        }

        return paraList
    }

    /**
     * With head true, one trailing "\n\n" or else one "\n" is cut; in every case one leading
     * "\n\n" or else one "\n" is then removed, so ("\n\nabc\n", true) gives "abc" and ("\nabc\n",
     * false) gives "abc\n".
     */
    fun trimParagraphBreaks(content: String, head: Boolean): String {
        var updatedContent = content
        if (head) {
            if (content.endsWith("\n\n")) {
                updatedContent = content.substring(0, content.length - 2)
            } else if (content.endsWith("\n")) {
                updatedContent = content.substring(0, content.length - 1)
            }
        }

        return when {
            updatedContent.startsWith("\n\n", false) -> {
                updatedContent = if (updatedContent.length == 2) "" else updatedContent.substring(2, updatedContent.length)
                updatedContent
            }
            updatedContent.startsWith("\n", false) -> {
                updatedContent = if (updatedContent.length == 1) "" else updatedContent.substring(1, updatedContent.length)
                updatedContent
            }
            else -> {
                updatedContent
            }
        }
    }
}
