/*
 * Writes the viewer's current bitmap out as a PNG and reports the outcome to the user. The
 * destination is chosen in one pass: MediaStore Pictures on API 29 and above, the public Pictures
 * folder when write permission is already granted, and otherwise either a permission request or
 * the app's own external Download folder. Each branch sets an OutputStream and an integer result
 * code. The stream is written, then closed in finally, where older APIs also get a media-scan
 * broadcast for the file. A final main-thread block turns the code into a toast and a
 * download-icon state.
 */
package app.imagesave

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.util3.ImageUtils
import app.util3.showToastText
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

suspend fun saveBitmapJob(activity: ImageViewerActivity) {
  val application = NewsApplication.instance
  val currentBitmap = activity.currentBitmap
  // Returns early, with no toast and no icon change, when there is no usable bitmap: null,
  // recycled, or with a zero or negative width or height.
  if (currentBitmap == null || currentBitmap.isRecycled) return
  if (currentBitmap.width <= 0) return
  if (currentBitmap.height <= 0) return
  val context = activity
  // currentBitmap is read again here so that a non-null local can be compressed below.
  val bitmap = context.currentBitmap ?: return

  val name = context.generateFileName()
  // 0: saved to gallery, 1: failed, 2: permission requested, 4: saved to the app's download folder
  var result = 0
  var file: File? = null
  var stream: OutputStream? = null
  try {
    if (Build.VERSION.SDK_INT >= 29) {
      val contentResolver: ContentResolver = context.contentResolver
      val contentValues = ContentValues()
      contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.png")
      contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
      contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
      // A null Uri from insert is treated as failure (1), and nothing is written.
      val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
      stream = if (uri != null) {
        contentResolver.openOutputStream(uri)
      } else {
        result = 1
        null
      }
    } else if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
      == PackageManager.PERMISSION_GRANTED
    ) {
      var picturesDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
      val outFile = File(picturesDir, "$name.png")
      // The file is kept so the finally block can broadcast a media scan for it after the stream
      // is closed.
      file = outFile
      stream = FileOutputStream(outFile)
    } else if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      val requestedBefore = try {
        // An exception while reading the flag counts as "not requested before".
        MMKV.defaultMMKV().decodeBool("req_write_store_special", false)
      } catch (e: Exception) {
        e.toString()
        false
      }
      if (!requestedBefore) {
        androidx.core.app.ActivityCompat.requestPermissions(
          context,
          arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
          10001
        )
        result = 2
      } else {
        val externalFilesDir: File? = ContextWrapper(context).getExternalFilesDir("Download")
        if (externalFilesDir != null) {
          if (!externalFilesDir.exists()) {
            externalFilesDir.mkdir()
          }
          val downloadFile = File(externalFilesDir, "$name.png")
          if (downloadFile.exists()) {
            // An existing file with the same name is deleted so the new PNG takes its place.
            downloadFile.delete()
          }
          stream = FileOutputStream(downloadFile)
          val absolutePath = externalFilesDir.absolutePath
          val directoryPath: String = externalFilesDir.toString()
          // Only the part from "Android" onward is kept for the toast. For example,
          // /storage/emulated/0/Android/data/pkg/files/Download gives
          // Android/data/pkg/files/Download.
          val index: Int = directoryPath.indexOf("Android")
          if (index != -1) {
            ImageUtils.mSaveAppInnerPath = absolutePath.subSequence(index, absolutePath.length).toString()
          }
          result = 4
        } else {
          result = 1
        }
      }
    } else {
      // A rationale may be shown, so permission is requested with code 10000. Nothing is saved in
      // this call.
      androidx.core.app.ActivityCompat.requestPermissions(
        context,
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        10000
      )
      result = 2
    }
    stream?.let {
      // PNG is lossless, so the quality value of 100 does not change the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
    }
  } catch (e: Exception) {
    e.printStackTrace()
    // An exception while opening or writing turns the result into failure (1), even if a branch
    // had already set 2 or 4.
    result = 1
  } finally {
    try {
      if (stream != null) {
        stream.close()
      }
      // The broadcast is sent only for the public Pictures file below API 29, since the MediaStore
      // and app-specific branches leave file null.
      if (Build.VERSION.SDK_INT < 29 && file != null) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        context.sendBroadcast(intent)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
  // Result 2 (permission requested) falls to else and shows nothing. The save is not repeated
  // here.
  withContext(Dispatchers.Main) {
    when (result) {
      0 -> {
        showToastText(application.getString(R.string.App_SaveToGallery))
        context.updateDownloadIcon(true)
        return@withContext
      }
      1 -> {
        showToastText(application.getString(R.string.App_Save_Image_Fail))
        context.updateDownloadIcon(false)
        return@withContext
      }
      4 -> {
        showToastText(
          application.getString(R.string.App_SaveTo, ImageUtils.mSaveAppInnerPath)
        )
        context.updateDownloadIcon(true)
        return@withContext
      }
      else -> {
        return@withContext
      }
    }
  }
}
