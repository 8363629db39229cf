package app.sport.core.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Files the user picks through the system's document picker. */
object FileUtils {
    /**
     * A file path for [uri]: a file: Uri's own path; for a content: Uri a copy in the app's cache,
     * under the document's name. Null when it cannot be read.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        val resolver = context.contentResolver
        var name: String? = null
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) name = cursor.getString(0)?.let { File(it).name }?.takeUnless { it.isEmpty() || it == "." || it == ".." }
        }
        val target = File(File(context.cacheDir, "picked").apply { mkdirs() }, name ?: "picked_${System.currentTimeMillis()}")
        return try {
            resolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } } ?: return null
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
