/*
 * Holds upload settings for the gcs package: the bearer token uploadPart reads, a path joiner, and
 * suspend entry points forwarding to upLoadFile and uploadFileToGcs.
 */
package app.gcs

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.telrenia.android.localnews.NewsApplication
import java.io.File

object GcsPaths {
    private const val GCS = "up_load"

    /**
     * Runs once, on first access to the object: stores the package name and folder constant in
     * xp.d_2 and sets bq.b_2.b under that class's lock.
     */
    init {
        val context = NewsApplication.appHelper.getContext()
        xp.d_2.c_4 = context.packageName
        xp.d_2.d_4 = GCS
        synchronized(bq.b_2::class.java) {
            bq.b_2.b = 4
        }
    }

    @JvmStatic
    fun joinPath(base: String, path: String): String {
        var res = base
        // Adds a slash only when neither side has one: "a" and "b" give "a/b", "a/" and "b" give
        // "a/b"; an empty path returns base unchanged.
        if (path.isNotEmpty() && res.isNotEmpty()) {
            val char0 = res[res.length - 1]
            val char1 = path[0]
            if (char0 == '/' || char1 == '/') {
                res += path
            } else {
                res="$res/$path"
            }
        }
        return res
    }

    var accessToken: String? = null

    /** Uploads [files] and maps each file's absolute path to its URL (see [upLoadFile]). */
    suspend fun UpLoadFileCoroutine(files: List<File>, context: Context, lifecycleOwner: LifecycleOwner): HashMap<String, String> =
        upLoadFile(files, context, lifecycleOwner)

    /** Uploads one bucket's files (see [uploadFileToGcs]). */
    suspend fun uploadToBucket(items: List<Triple<File, String, String>>, bucket: String): HashMap<String, Pair<String, String>> =
        uploadFileToGcs(items, bucket)
}
