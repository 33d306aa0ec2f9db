/*
 * Uploads a list of files in three stages. Each file is hashed with SHA-256 to build a key, and
 * all keys go out in one token request. The response says for each key whether the object already
 * exists or must be uploaded. Existing objects map straight to a URL; the rest are grouped by the
 * bucket segment of their joined path and uploaded group by group on the IO dispatcher. Each
 * upload's results fill the map from local path to URL, and successes are reported in a second
 * request before the map is returned.
 */
package app.gcs

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.api.ApiHolder
import com.telrenia.android.localnews.network.req.GcsFileSuccessListItemReq
import com.telrenia.android.localnews.network.req.GcsFileSuccessReq
import com.telrenia.android.localnews.network.req.GcsFileTokenListItemReq
import com.telrenia.android.localnews.network.req.GcsFileTokenReq
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun upLoadFile(
    files: List<File>,
    context: Context,
    lifecycleOwner: LifecycleOwner
): HashMap<String,String> = coroutineScope {
    // Keyed by absolute local path; an empty value means no URL was obtained for that entry.
    val resultMap = HashMap<String, String>()
    // Maps each generated key back to its file, because the response list carries only keys.
    val fileKeyMap: MutableMap<String, File> = HashMap()
    val req = ArrayList<GcsFileTokenListItemReq>(files.size)
    files.forEach { file ->
        val fileName = file.name
        val stream = FileInputStream(file)
        val hash = try {
            val digest = MessageDigest.getInstance("SHA-256")
            val buffer = ByteArray(1024)
            var len: Int
            while (stream.read(buffer, 0, 1024).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
            // Signum 1 keeps the digest non-negative, and %064x left-pads with zeros to the full
            // 64 hex digits of a 32-byte hash.
            String.format("%064x", BigInteger(1, digest.digest()))
        } catch (e: Exception) {
            // On a read failure the hash is empty, so the key falls back to just the file size.
            e.printStackTrace()
            ""
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
                // a failed close is ignored
            }
        }
        // the key is the content hash plus the file size; random digits are appended on collision
        var fileKey = hash + file.length()
        // Two files with the same content and size give the same key, for example the hash
        // followed by 2048. The second gets a random digit appended, such as the hash followed by
        // 20487, until the key is unique.
        while (fileKeyMap.containsKey(fileKey)) {
            fileKey += Random.nextInt(0, 10)
        }
        fileKeyMap[fileKey] = file
        req.add(
            GcsFileTokenListItemReq(
                fileKey,
                fileName,
                1
            )
        )
    }
    val apiResp = ApiHolder.request {
        requestUploadToken(GcsFileTokenReq(1, req))
    }
    val tokenResp = apiResp.response?.data
    val successReq = ArrayList<GcsFileSuccessListItemReq>()
    tokenResp?.let {
        it.token
        it.expire
        System.currentTimeMillis()

        // The token is stored only when it is neither null, empty nor the literal text null.
        if ("null" != it.token && !it.token.isNullOrEmpty()) {
            GcsPaths.accessToken = it.token
        }
        // Groups pending uploads by bucket; each triple holds the file, its key and the object
        // path inside that bucket.
        val httpGroupMap = HashMap<String, MutableList<Triple<File,String,String>>>()
        it.list.forEach { itemResp ->
            val host = it.domain
            val path = itemResp.path
            val fileKey = itemResp.fileKey
            val file = fileKeyMap[fileKey]
            var localPath = ""
            fileKeyMap[fileKey]?.let { file ->
                localPath = file.absolutePath
            }
            if (itemResp.exist == 1) {
                if (path.isNotEmpty() && host.isNotEmpty()) {
                    // The check is case-sensitive: a path that already begins with the host is
                    // used as the URL unchanged.
                    val url = if(path.startsWith(host, false)){
                        path
                    }else{
                        GcsPaths.joinPath(host, path)
                    }
                    resultMap[localPath] = url
                }
            } else {
                // A key in the response that this call never sent has no file, so it is recorded
                // under an empty local path with no URL.
                if(file == null){
                    resultMap[localPath] = ""
                }else{
                    var subHost = GcsPaths.joinPath(host, path)
                    val filePath = file.absolutePath
                    var bucketId = subHost
                    var tmpSubhost = subHost
                    // If the joined path is b1/dir/a.jpg, the bucket is b1 and the object is
                    // dir/a.jpg; with no slash, both are the whole string.
                    val hostIndex = tmpSubhost.indexOf("/")
                    if (hostIndex != -1) {
                        bucketId = tmpSubhost.substring(0, hostIndex)
                    }
                    var objectId = subHost
                    tmpSubhost = subHost
                    val objectIdIndex = tmpSubhost.indexOf("/")
                    if (objectIdIndex != -1) {
                        tmpSubhost = subHost.substring(objectIdIndex + 1, subHost.length)
                        objectId = tmpSubhost
                    }
                    subHost = bucketId
                    var httpGroupList = httpGroupMap[subHost]
                    if (httpGroupList == null) {
                        httpGroupList = mutableListOf()
                        httpGroupMap[subHost] = httpGroupList
                    }
                    httpGroupList.add(Triple(file,itemResp.fileKey,objectId))
                }
            }
        }

        // Each bucket gets its own async, but the lock lets only one upload proceed at a time.
        // This also serialises the writes to resultMap and successReq.
        val accessTokenLock = Mutex()
        val group = ArrayList<Deferred<Unit>>()
        for ((bucketKey, httpItems) in httpGroupMap) {
            group.add(
                async {
                    accessTokenLock.withLock {
                        val result = withContext(Dispatchers.IO) {
                            GcsPaths.uploadToBucket(httpItems, bucketKey)
                        }
                        result.forEach { e ->
                            resultMap[e.key] = e.value.second
                            if (e.value.second.isNotEmpty()) {
                                successReq.add(
                                    GcsFileSuccessListItemReq(
                                        e.value.first,
                                        e.value.second
                                    )
                                )
                            }
                        }
                    }
                }
            )
        }
        // Waits for every bucket; a failure in any one cancels the enclosing coroutineScope and
        // the other uploads.
        awaitAll(*group.toTypedArray())
        group.clear()
    }
    // If the token response was null, nothing is uploaded or reported, and the map comes back
    // empty.
    if(successReq.isNotEmpty()) {
        ApiHolder.request {
            reportUploadSuccess(GcsFileSuccessReq(successReq))
        }
    }
    return@coroutineScope resultMap
}
