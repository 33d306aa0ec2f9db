/*
 * Lists every image in external media storage, newest first, into the activity's flat list and
 * per-directory map, then appends summary groups. Each group is a triple of a directory label, a
 * cover uri and a count. The first group has an empty label and covers all pictures; after it
 * comes one group per directory in the map's iteration order. Both activity collections are
 * cleared before they are filled, but groups is only appended to.
 */
package app.selectpic

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.telrenia.android.localnews.ui.selectpic.SelectPicActivity

class SelectPicQueryImages(
    private val activity: SelectPicActivity,
    private val groups: MutableList<Triple<String, Uri, Int>>
) {
    suspend fun run() {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // From Android Q the directory key is the RELATIVE_PATH column. Before Q it is whatever
        // the DATA column holds.
        val column = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.RELATIVE_PATH
        } else {
            MediaStore.Images.Media.DATA
        }
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            column
        )
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
        val cursor = activity.applicationContext.contentResolver.query(
            collection,
            projection,
            null,
            null,
            sortOrder
        )
        // If query returns null, nothing is cleared and the previous contents remain, and groups
        // is still built from them.
        cursor?.use {
            val idColumn: Int =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val directoryColumn: Int = cursor.getColumnIndexOrThrow(column)
            activity.allPics.clear()
            activity.picsByDirectory.clear()
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val directory = cursor.getString(directoryColumn)
                // Each uri is built on EXTERNAL_CONTENT_URI with the row id, whichever collection
                // was queried.
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                )
                activity.allPics.add(contentUri)
                // This appends to an existing directory list or starts a new one. Rows arrive
                // sorted by DATE_ADDED descending, so each list's first entry is its newest image.
                activity.picsByDirectory[directory]?.add(contentUri) ?: kotlin.run {
                    activity.picsByDirectory[directory] = mutableListOf(contentUri)
                }
            }
        }
        // With no images the all-pictures group still exists, with Uri.EMPTY as its cover and a
        // count of 0.
        val allPicsUri = if (activity.allPics.isEmpty()) {
            Uri.EMPTY
        } else {
            activity.allPics.first()
        }
        groups.add(
            Triple(
                "",
                allPicsUri,
                activity.allPics.size
            )
        )
        for ((directory, pics) in activity.picsByDirectory) {
            groups.add(
                Triple(
                    directory,
                    if (pics.isEmpty()) {
                        Uri.EMPTY
                    } else {
                        pics.first()
                    }, pics.size
                )
            )
        }
    }
}
