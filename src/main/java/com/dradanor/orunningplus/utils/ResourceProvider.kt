package com.dradanor.orunningplus.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import base.app.core.util.language.LanguageContext
import java.io.File
import java.io.FileOutputStream

/** Resources read through the application context (LanguageContext, set in the Application's onCreate). */
object ResourceProvider {
    fun getContext(): Context = LanguageContext.context

    fun getString(id: Int): String = getContext().getString(id)

    fun getColor(id: Int): Int = ContextCompat.getColor(getContext(), id)

    /** Writes the bitmap as a PNG into the cache's "share" folder and returns the file. */
    fun saveBitmap(bitmap: Bitmap): File {
        val dir = File(getContext().cacheDir, "share").apply { mkdirs() }
        val file = File(dir, "share_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    // Other names callers use.
    fun context(): Context = getContext()
    fun color(id: Int): Int = getColor(id)
    fun text(id: Int): String = getString(id)
}
