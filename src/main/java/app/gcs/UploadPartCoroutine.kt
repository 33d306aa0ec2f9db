/*
 * Uploads one file to path plus its third value through uploadFileToUrl, with a Bearer header
 * built from GcsPaths.accessToken.
 */
package app.gcs

import app.api.LocalNewsApi as ApiService
import java.io.File
import java.net.URLConnection
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun ApiService.uploadPart(gcsFile: Triple<File, String, String>, path: String): Any? {
    val contentType = try {
        URLConnection.guessContentTypeFromName(gcsFile.first.name)
    } catch (e: Throwable) {
        null
    }.takeIf { it.isNullOrEmpty().not() } ?: "image/*"
    val mime: MediaType = contentType.toMediaType()
    val gcsPath = "$path/${gcsFile.third}"
    val authToken = "Bearer ${GcsPaths.accessToken}"
    return uploadFileToUrl(gcsPath, authToken, gcsFile.first.asRequestBody(mime))
}
