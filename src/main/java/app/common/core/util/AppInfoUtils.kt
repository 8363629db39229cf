package app.common.core.util

import android.content.Context

/** The app's own package name and version, as the package manager reports them. */
object AppInfoUtils {
    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    /** The versionName of the installed package; "" when the package manager gives none. */
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
