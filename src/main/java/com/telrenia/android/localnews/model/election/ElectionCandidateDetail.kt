/*
 * Holds a candidate's profile details parsed by Gson and renders them for display. getDeclaredDes
 * turns the declared timestamp, in seconds, into a localized month name followed by day and year.
 * getSummary builds a multi-line text with bold labels, and politicalContent breaks the stance
 * text into paragraphs.
 */
package com.telrenia.android.localnews.model.election

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import app.util3.DateUtils
import com.telrenia.android.localnews.kr.R
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class ElectionCandidateDetail(
    val age: Int,
    @SerializedName("birthplace") val birthPlace: String,
    val residence: String,
    @SerializedName("election_experience")
    val electionExperience: String,
    @SerializedName("offices_held")
    val officesHeld: String,
    val education: String,
    @SerializedName("political_stand")
    val politicalStand: String,
    val intro: String,
    val source: String,
    @SerializedName("source_url")
    val sourceUrl: String,
    val title: String,
    val declared: Long
) {
    /**
     * Placeholder values: age 60, every string empty and declared 0, which getDeclaredDes renders
     * as the epoch instant's date in the device time zone.
     */
    constructor() : this(60, "", "", "", "", "", "", "", "","",
        "",0)

    fun getDeclaredDes(context: Context): String {
        // Only the day-and-year formatting is guarded, and a failure there leaves time empty. The
        // month lookup below runs outside the try and is not caught.
        val time = try {
            val date = Date(declared * 1000)
            val simpleDate = SimpleDateFormat("d. yyyy", Locale.getDefault())
            simpleDate.format(date)
        } catch (e: Exception) {
            ""
        }
        // declared is multiplied from seconds to milliseconds for the month too. The result reads
        // month, space, then e.g. "5. 2020", or ends in a bare space if formatting failed.
        return context.getString(DateUtils.getMonthNameId(declared * 1000)) + " " + time
    }

    fun getSummary(context: Context): SpannableStringBuilder {
        var s: String
        // also keeps the label text in s so the bold span covers exactly the label, not the space
        // or value appended after it.
        var str = SpannableString(context.getString(R.string.App_Age).also { s = it })
        str.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Six sections are appended in fixed order, each as bold label, space, value, newline.
        val spanStr = SpannableStringBuilder()
        spanStr.append(str)
        spanStr.append(" ")
        spanStr.append(age.toString())
        spanStr.append("\n")


        str = SpannableString(context.getString(R.string.App_Place_Of_Birth).also { s = it })
        str.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.append(str)
        spanStr.append(" ")
        spanStr.append(birthPlace)
        spanStr.append("\n")

        str = SpannableString(context.getString(R.string.App_Current_Residence).also { s = it })
        str.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.append(str)
        spanStr.append(" ")
        spanStr.append(residence)
        spanStr.append("\n")

        str = SpannableString(context.getString(R.string.App_Previous_Election_Experience).also { s = it })
        str.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.append(str)
        spanStr.append(" ")
        spanStr.append(electionExperience)
        spanStr.append("\n")

        str = SpannableString(context.getString(R.string.App_Election_Offical_Held).also { s = it })
        str.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.append(str)
        spanStr.append(" ")
        spanStr.append(officesHeld)
        spanStr.append("\n")


        str = SpannableString(context.getString(R.string.App_Educate).also { s = it })
        str.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.append(str)
        spanStr.append(" ")
        spanStr.append(education)
        // Education is the last section, so no trailing newline follows it.
        return spanStr
    }

    /**
     * Splits on blank lines into paragraphs; empty text gives a list with one empty string.
     */
    fun politicalContent() = politicalStand.split("\n\n")
}
