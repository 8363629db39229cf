package shared.app.core.utils

import java.io.File

/** File checks and creation by path. */
object FileHelper {
    fun exists(path: String): Boolean = File(path).exists()

    /** Creates dir (and its parents) and an empty file name in it, if missing; returns the file. */
    fun createFile(dir: String, name: String): File {
        val folder = File(dir)
        folder.mkdirs()
        val file = File(folder, name)
        file.createNewFile()
        return file
    }
}
