package com.dradanor.orunningplus.function.googledrive

import android.content.Context

/**
 * The Google Drive account the automatic backup uses. There is no Google sign-in service in this
 * build, so it only holds the state: nobody is signed in until [account] is set (a test does that).
 */
class GoogleDriveManager private constructor() {

    /** The signed-in Google account's e-mail address, or null when signed out. */
    var account: String? = null

    fun isSignedIn(context: Context): Boolean = account != null

    companion object {
        private val instance = GoogleDriveManager()

        @JvmStatic
        fun getInstance(): GoogleDriveManager = instance
    }
}
