package com.dradanor.orunningplus.utils

import android.content.Context

/**
 * The app's identity sent with the backend requests as "token" and "timestamp". The other callers
 * of the same requests (the key check and the firmware report) pass the package name and the
 * version code in these places, so these are the same two values.
 */
object TokenUtil {

    /** The package name, which tells the backend which app asks. */
    fun getToken(context: Context): String = context.packageName

    /** The installed version code. */
    fun getTimeStamp(context: Context): Long = ColorParser.versionCode(context).toLong()
}
