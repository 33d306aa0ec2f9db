/*
 * Writes a bitmap that Glide has finished loading into the device's shared Pictures collection as
 * a JPEG, and clears the activity's imageFile once the load ends either way. onResourceReady moves
 * the save onto the IO dispatcher inside the activity's lifecycleScope, so the disk work runs off
 * the main thread. onLoadFailed only clears the field and logs. Both callbacks return true, which
 * tells Glide the event is handled and the request's target is not notified.
 */
package share

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the activity so the save can use its string resources, content resolver and coroutine
 * scope.
 */
class BitmapLoadListener(private val activity: ShareAppActivity) : com.bumptech.glide.request.RequestListener<Bitmap> {
    override fun onResourceReady(resource: Bitmap?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        activity.lifecycleScope.launch {
            if (resource != null) {
                val err = withContext(Dispatchers.IO) {
                    // Saves the bitmap as a JPEG into the shared Pictures folder
                    val context = activity
                    val str = activity.getString(R.string.App_Name_Real).trim()
                    // A random UUID suffix keeps each saved name distinct: the trimmed app name,
                    // an underscore and the 36 UUID characters, with .jpg added below.
                    val displayName = "${str}_" + UUID.randomUUID()
                    try {
                        // Before Android Q nothing is written, because the MediaStore
                        // RELATIVE_PATH column used here exists only from Q on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val contentResolver = context.contentResolver
                            val contentValues = ContentValues().apply {
                                put(
                                    MediaStore.Images.Media.DISPLAY_NAME,
                                    "$displayName.jpg"
                                )
                                put(
                                    MediaStore.Images.Media.MIME_TYPE,
                                    "image/jpg"
                                )
                                put(
                                    MediaStore.Images.Media.RELATIVE_PATH,
                                    Environment.DIRECTORY_PICTURES
                                )
                            }
                            // insert returns null when the row cannot be created; the let block is
                            // then skipped and no image data is written.
                            val insert = contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues
                            )
                            insert?.let {
                                val os = contentResolver.openOutputStream(it)
                                // Quality 100 is the highest JPEG setting, and compress writes the
                                // whole image into the stream opened for the new MediaStore row.
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, os)
                                os?.close()
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure in the insert or write is printed and swallowed, so the
                        // coroutine goes on and still clears imageFile.
                        e.printStackTrace()
                    }
                    Log.e("ShareImage", "ShareImage OtherShareUtil.saveBitmap suc")
                }
                Log.i("ShareImage", "saveBitmap result=$err")
            }
            // This runs after the save finishes, or at once when Glide delivered a null bitmap, so
            // imageFile is cleared whenever this callback fires.
            activity.imageFile = null
        }
        return true
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        // Clearing the field on failure matches the success path, so a later LoadShareImageAction
        // call finds no stale file to load.
        activity.imageFile = null
        Log.e("ShareImage", "ShareImage OtherShareUtil.saveBitmap fail")
        return true
    }
}
