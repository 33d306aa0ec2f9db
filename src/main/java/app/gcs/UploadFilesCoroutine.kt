package app.gcs

import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Uploads the files in parallel. Maps each file's absolute path to its second value and its
 * upload path; the upload path is cleared when the upload fails.
 */
suspend fun uploadFileToGcs(
    gcsFileList: List<Triple<File, String, String>>,
    path: String,
): HashMap<String, Pair<String, String>> {
    val jobs = arrayListOf<Job>()
    val resultMap: HashMap<String, Pair<String, String>> = HashMap()
    // coroutineScope returns only after every launched upload ends, so resultMap is complete when
    // returned; an exception from one task cancels the others.
    coroutineScope {
        val semaphore = kotlinx.coroutines.sync.Semaphore(3)
        gcsFileList.forEach { gcsFile ->
            val job = launch { uploadTask(semaphore, resultMap, gcsFile, path) }
            jobs.add(job)
        }
        jobs.joinAll()
    }
    jobs.clear()
    return resultMap
}
