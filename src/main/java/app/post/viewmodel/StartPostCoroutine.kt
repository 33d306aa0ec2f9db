/*
 * Builds and sends a user post whose selected images are first prepared in up to three sizes,
 * uploaded, and then described to the server. For each Uri, concurrent jobs fetch or create a
 * cached PostViewModel.SelectedFile per size and compress a new file only when that entry has
 * neither a file name nor a file. The entries are uploaded, grouped back by source Uri and turned
 * into PostContentImage records with the image's pixel bounds. The request then goes out, and on
 * success the returned news item is cached and pushed to the view model. Every early exit posts
 * false to loadingLive, and every finished post path posts true.
 */
package app.post.viewmodel

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import app.api.ApiHolder
import app.gcs.upLoadFile
import app.network.ApiCaller
import app.file.FileUtils as IntComparator
import app.util3.ImageUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.model.PostContentImage
import com.telrenia.android.localnews.network.req.UgcPostContentReq
import com.telrenia.android.localnews.network.rsp.SubjectResp
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.startPostCoroutine(
    uris: List<Uri>,
    viewModel: PostViewModel,
    owner: LifecycleOwner,
    content: String,
    city: City,
    subjects: List<SubjectResp>,
    postType: Boolean,
) {
    // Stays empty when no Uris are given, so a text-only post skips all image work and sends an
    // empty image list.
    val gcsInfoList = arrayListOf<PostContentImage>()
    if (uris.isNotEmpty()) {
        // Shared by the three checkpoints below, so any failed stage stops the post before the
        // request is built.
        var resultFailed = false
        // Collects one entry per job, holding file types 1, 2 and 3, so later steps can match
        // upload results and regroup entries by Uri.
        val selectedFiles = arrayListOf<PostViewModel.SelectedFile>()
        // Each compression job holds a permit of this limiter while it runs
        val requestLimiter = kotlinx.coroutines.sync.Semaphore(3)
        val jobs = arrayListOf<Deferred<*>>()
        // Job count is two per Uri, or three when postType is true; for example, two Uris with
        // postType true start six jobs, and at most three of them compress at once.
        uris.forEachIndexed { index, uri ->
            if (postType) {
                jobs.add(async {
                    requestLimiter.acquire()
                    try {
                        // Type 1 entries are made only for postType; without them, the original
                        // name below stays empty and that is still accepted.
                        viewModel.findOrCreateCacheInfo(uri, 1).apply {
                            selectedFiles.add(this)
                            // An entry that already has a file name or file from
                            // findOrCreateCacheInfo is reused without compressing again.
                            if (!hasFileName() && !hasFile()) {
                                val ext =
                                    viewModel.getFileExtension(NewsApplication.appHelper.getInstance(), uri)
                                // When no extension is found, the entry keeps neither file nor
                                // name, and the check after awaitAll fails the whole post.
                                if (ext != null) {
                                    val target = IntComparator.createFile(NewsApplication.appHelper.getInstance(), "${index}_Original.${ext}")
                                    ImageUtils.compressImage(
                                        NewsApplication.appHelper.getInstance(),
                                        uri,
                                        viewModel.maxMsgLength,
                                        viewModel.maxMsgLength,
                                        viewModel.maxImageSize,
                                        target
                                    )
                                    file = target
                                }
                            }
                        }
                    } finally {
                        // Releasing in finally frees the permit even if compression throws, so
                        // other queued jobs do not wait forever.
                        requestLimiter.release()
                    }
                })
            }
            jobs.add(async {
                requestLimiter.acquire()
                try {
                    viewModel.findOrCreateCacheInfo(uri, 2).apply {
                        selectedFiles.add(this)
                        if (!hasFileName() && !hasFile()) {
                            val ext = viewModel.getFileExtension(NewsApplication.appHelper.getInstance(), uri)
                            if (ext != null) {
                                val target = IntComparator.createFile(NewsApplication.appHelper.getInstance(), "${index}_Big.${ext}")
                                ImageUtils.compressImage(
                                    NewsApplication.appHelper.getInstance(),
                                    uri,
                                    viewModel.maxTextLength,
                                    viewModel.maxTextLength,
                                    viewModel.maxThumbSize,
                                    target
                                )
                                file = target
                            }
                        }
                    }
                } finally {
                    requestLimiter.release()
                }
            })
            jobs.add(async {
                requestLimiter.acquire()
                try {
                    viewModel.findOrCreateCacheInfo(uri, 3).apply {
                        selectedFiles.add(this)
                        if (!hasFileName() && !hasFile()) {
                            val ext = viewModel.getFileExtension(NewsApplication.appHelper.getInstance(), uri)
                            if (ext != null) {
                                val target = IntComparator.createFile(NewsApplication.appHelper.getInstance(), "${index}_ThumbFile.${ext}")
                                ImageUtils.compressImage(
                                    NewsApplication.appHelper.getInstance(),
                                    uri,
                                    viewModel.maxDurationSec,
                                    viewModel.maxDurationSec,
                                    viewModel.maxFileSize,
                                    target
                                )
                                file = target
                            }
                        }
                    }
                } finally {
                    requestLimiter.release()
                }
            })
        }
        // Suspends until every job finishes; if one fails, awaitAll throws and this function stops
        // there.
        awaitAll(*jobs.toTypedArray())
        jobs.clear()

        // An entry with neither name nor file means its compression was skipped, so the post is
        // aborted.
        selectedFiles.forEach {
            if (!it.hasFileName() && !it.hasFile()) {
                resultFailed = true
            }
        }
        if (resultFailed) {
            viewModel.loadingLive.postValue(false)
            return
        }

        // Only entries whose file still exists on disk are uploaded; entries that already had just
        // a file name are left out and keep that name.
        val files = selectedFiles.mapNotNull { it.file }.filter { it.exists() }
        val resultMap = upLoadFile(
            files,
            NewsApplication.appHelper.getInstance(),
            owner
        )

        // Upload results are keyed by absolute path, so each returned name goes to the entry whose
        // file has that path.
        resultMap.forEach { (key, value) ->
            selectedFiles.find { key == it.file?.absolutePath }?.apply {
                this.fileName = value
            }
        }

        // After upload, every entry must have a name, whether it was uploaded now or reused from
        // the cache.
        selectedFiles.forEach {
            if (!it.hasFileName()) {
                resultFailed = true
            }
        }

        if (resultFailed) {
            viewModel.loadingLive.postValue(false)
            return
        }

        // A linked map keeps groups in the order in which each Uri's first entry was added.
        val groups = linkedMapOf<Uri, ArrayList<PostViewModel.SelectedFile>>()
        selectedFiles.forEach {
            groups.getOrPut(it.selectFile) { arrayListOf() }.add(it)
        }

        groups.forEach { (uri, list) ->
            var width = -1
            var height = -1
            // inJustDecodeBounds reads only the image dimensions into the options, without
            // decoding pixels.
            BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }.let {
                NewsApplication.appHelper.getInstance().contentResolver.openInputStream(uri)?.use { iS -> BitmapFactory.decodeStream(iS, null, it) }
                width = it.outWidth
                height = it.outHeight
            }

            var original = ""
            var big = ""
            var thumb = ""
            // A fileType of 1, 2 or 3 fills the original, big or thumb name, and any other type is
            // ignored.
            list.forEach {
                when (it.fileType) {
                    1 -> original = it.fileName
                    2 -> big = it.fileName
                    3 -> thumb = it.fileName
                    else -> {}
                }
            }

            // Big and thumb names are required, and the original may stay empty; the record is
            // still added before the check below.
            if (big.isEmpty() || thumb.isEmpty()) {
                resultFailed = true
            }
            gcsInfoList.add(PostContentImage(original, big, thumb, width, height))
        }

        if (resultFailed) {
            viewModel.loadingLive.postValue(false)
            return
        }
    }

    val reqId = UUID.randomUUID().toString()
    val req = UgcPostContentReq(
        content,
        city.stateName,
        city.cityName,
        city.serviceCityId,
        city.lat.toString(),
        city.lng.toString(),
        reqId,
        subjects,
        gcsInfoList
    )
    val resp = ApiCaller.request(ApiHolder) {
        postUgcContent(req)
    }
    val bean = resp.response?.data
    // A non-OK code or missing data counts as failure.
    if (resp.response?.isCodeOk() != true || bean == null) {
        viewModel.loadingLive.postValue(false)
        return
    }
    val newsInfo = bean.news
    // A success with no news item still reports true, but nothing is cached.
    if (newsInfo == null) {
        viewModel.loadingLive.postValue(true)
        return
    }
    // newsId is taken from realPostContent and falls back to 0 when it is absent.
    newsInfo.newsId = newsInfo.realPostContent?.newsId ?: 0
    viewModel.getCacheDao().saveNewsInfo(newsInfo)
    // The saved item is read back from the cache, given realPostContent as its user content and
    // sent as an event, but only if the lookup finds it.
    viewModel.getCacheDao().fetchNewsDetail(newsInfo.newsId, newsInfo.type, newsInfo.newsType)?.also {
        it.userContent = it.realPostContent
        viewModel.postUserContentEvent(it)
    }
    viewModel.loadingLive.postValue(true)
}
