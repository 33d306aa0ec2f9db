package app.util3

/**
 * Holds news ids whose imgUrl failed to load. The code here only adds to it, so the fallback to
 * orgImgUrl lasts for the rest of the process.
 */
val failedNewsIds = HashSet<Long>()
