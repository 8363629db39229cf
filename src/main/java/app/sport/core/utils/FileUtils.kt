package app.sport.core.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.dradanor.orunningplus.utils.AppLogger
import java.io.File

/** Files the user picks with the system file chooser. */
object FileUtils {

    /**
     * A readable file path for [uri]: a file: Uri's own path; for a content: Uri, a copy of its
     * content in the app's cache under the file's display name (the name's extension is kept, so
     * callers can check for ".zip" or ".bin"). Null when the content cannot be read.
     */
    fun getFilePath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val resolver = context.contentResolver
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
        } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "picked_file"
        return try {
            val dir = File(context.cacheDir, "picked").apply { mkdirs() }
            val target = File(dir, File(name).name)
            val input = resolver.openInputStream(uri) ?: return null
            input.use { src -> target.outputStream().use { src.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            AppLogger.error("getFilePath $uri: $e")
            null
        }
    }

    /** getFilePath under the name the watch-face screen uses. */
    fun getPath(context: Context, uri: Uri): String? = getFilePath(context, uri)
}
