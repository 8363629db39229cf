package lib.security.root

import android.content.Context
import android.content.pm.PackageManager
import com.scottyab.rootbeer.RootBeer
import lib.security.root.log.RootLogger

/**
 * The package and binary checks of the welcome screen's root check. Binaries are looked for by
 * RootBeer (in its su paths and the PATH directories).
 */
class RootDetector(private val context: Context) {
    private val rootBeer = RootBeer(context)

    /** True when any of [packages] is installed on this device. */
    fun isAnyPackageInstalled(packages: List<String>): Boolean {
        val pm = context.packageManager
        for (packageName in packages) {
            try {
                pm.getPackageInfo(packageName, 0)
                RootLogger.log("$packageName ROOT management app detected!")
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // not installed
            }
        }
        return false
    }

    /** True when a file called [name] is in one of RootBeer's su paths or a PATH directory. */
    fun hasBinary(name: String): Boolean = rootBeer.checkForBinary(name)
}
