package lib.security.root.log

import com.scottyab.rootbeer.util.QLog

/** The root check's log, written through RootBeer's own log (tag "RootBeer"). */
object RootLogger {
    fun log(message: String) = QLog.d(message)

    fun error(message: String) = QLog.e(message)
}
