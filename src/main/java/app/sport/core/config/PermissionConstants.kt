package app.sport.core.config

import android.Manifest

/** Groups of runtime permissions the screens ask for together. */
object PermissionConstants {
    /** Reading and writing files, e.g. a downloaded firmware file. */
    val STORAGE: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
