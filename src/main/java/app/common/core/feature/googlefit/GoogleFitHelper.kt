package app.common.core.feature.googlefit

import android.content.Context
import com.dradanor.orunningplus.utils.SharedPrefUtils

/**
 * The app's side of Google Fit. Whether the user granted the app access is what the sign-in flow
 * (GoogleFitActivity) recorded under "GOOGLE_FIT_IS_OPEN": it writes true on a granted sign-in or
 * when access was already granted, false on a refused one.
 */
class GoogleFitHelper private constructor() {

    /** Tag of this helper's log lines. */
    val tag = "GoogleFit"

    fun isAuthorized(context: Context): Boolean = SharedPrefUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false)

    companion object {
        private val INSTANCE = GoogleFitHelper()

        @JvmStatic
        fun getInstance(): GoogleFitHelper = INSTANCE
    }
}
