package shared.app.core.utils

import com.dradanor.orunningplus.utils.AppLogger
import java.io.File

/** Small file operations on paths. */
object FileHelper {

    fun exists(path: String): Boolean = File(path).exists()

    /** Creates the folder [path] and its missing parents; true when it exists afterwards. */
    fun createDirs(path: String): Boolean = File(path).let { it.isDirectory || it.mkdirs() }

    /** Creates the empty file [name] in folder [dir] (and the folder); true when the file exists afterwards. */
    fun createFile(dir: String, name: String): Boolean = try {
        createDirs(dir)
        File(dir, name).let { it.exists() || it.createNewFile() }
    } catch (e: Exception) {
        AppLogger.error("createFile $dir/$name: $e")
        false
    }

    /** The whole content of the file at [path], or null when it cannot be read. */
    fun readBytes(path: String): ByteArray? = try {
        File(path).readBytes()
    } catch (e: Exception) {
        AppLogger.error("readBytes $path: $e")
        null
    }
}
