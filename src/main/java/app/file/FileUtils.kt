package app.file

import android.content.Context
import java.io.File

/**
 * Small file helpers; failures give false instead of throwing.
 */
object FileUtils {
    /** Creates file and its missing parent folders; true when it exists afterwards. */
    @JvmStatic
    fun createFile(file: File): Boolean = runCatching {
        file.parentFile?.mkdirs()
        file.exists() || file.createNewFile()
    }.getOrDefault(false)

    /** A file named name in the app's cache folder, created empty if missing. */
    @JvmStatic
    fun createFile(context: Context, name: String): File = File(context.cacheDir, name).also { createFile(it) }

    /** Empties file, keeping it in place. */
    @JvmStatic
    fun clearFile(file: File?): Boolean = runCatching {
        if (file != null && file.isFile) file.writeBytes(ByteArray(0))
        true
    }.getOrDefault(false)

    @JvmStatic
    fun deleteFile(file: File?): Boolean = runCatching { file != null && file.deleteRecursively() }.getOrDefault(false)

    @JvmStatic
    fun delete(file: File?): Boolean = deleteFile(file)
}
