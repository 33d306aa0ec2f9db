package app.gcs

import com.telrenia.android.localnews.NewsApplication

object GcsPaths {
    private const val GCS = "up_load"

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

}
