package app.gcs

import android.util.Log
import app.api.ApiHolder
import com.jalvator.ads.admanager.log.ThrowableLogHelper
import java.io.EOFException
import java.io.File
import kotlinx.coroutines.sync.Semaphore

suspend fun uploadTask(semaphore: Semaphore, resultMap: HashMap<String, Pair<String, String>>, gcsFile: Triple<File, String, String>, path: String) {
    semaphore.acquire()  // Limit concurrent uploads while allowing parallelism
    try {
        val gcsPath = "$path/${gcsFile.third}"
        // The entry is written before uploading so a failed upload can keep its second value and
        // clear only the path.
        // Up to three uploads run at once on the IO threads, so every access to the plain map is locked.
        synchronized(resultMap) { resultMap[gcsFile.first.absolutePath] = Pair(gcsFile.second, gcsPath) }
        val resp = ApiHolder.request { uploadPart(gcsFile, path) }
        val err = resp.error
        // An EOFException is treated like no error and leaves the upload path in place.
        if (err != null && err !is EOFException) {
            if (synchronized(resultMap) { resultMap[gcsFile.first.absolutePath]?.also { resultMap[gcsFile.first.absolutePath] = Pair(it.first, "") } } != null) {
                ThrowableLogHelper.exception(err)
                Log.d("POST_MSG", "uploadFileToGcs onCompleted 没成功")
            }
        } else {
            gcsFile.first.absolutePath
            gcsFile.third
        }
    } finally {
        semaphore.release()
    }
}
