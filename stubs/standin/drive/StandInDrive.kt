// Stand-in for Google Drive, a service this build has no part of: each account's Drive is a
// folder of the app's files (drive/ACCOUNT), and an uploaded file is kept there under its name
// until it is deleted.
package standin.drive

import android.content.Context
import java.io.File

object StandInDrive {
    /** The file [name] in [account]'s Drive. */
    fun file(context: Context, account: String, name: String): File = File(context.filesDir, "drive/$account/$name")

    /** Uploads [content] as [name] to [account]'s Drive, in place of a file of that name. */
    fun upload(context: Context, account: String, name: String, content: ByteArray) {
        file(context, account, name).apply { parentFile!!.mkdirs() }.writeBytes(content)
    }

    /** Deletes the file [name] from [account]'s Drive. */
    fun delete(context: Context, account: String, name: String) {
        file(context, account, name).delete()
    }
}
