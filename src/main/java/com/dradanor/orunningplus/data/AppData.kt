package com.dradanor.orunningplus.data

/** Fixed data of the app. */
object AppData {
    /**
     * The languages the app can show besides "follow the system", one array each: the name shown,
     * its English name, and its tag as stored in "APP_LANGUAGE". The app's texts exist in English.
     */
    val languageList: List<Array<String>> = listOf(
        arrayOf("English", "English", "en")
    )
}
