package com.dradanor.orunningplus.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.dradanor.avonsmart.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.io.File

/** What the dial-design and other screens read: resources (through [ResourceProvider]), bitmaps to save and share. */
object DialDesignColors {
    val ResourceProvider = com.dradanor.orunningplus.utils.ResourceProvider
    @JvmField val resourceProvider = ResourceProvider // its getter would clash with ResourceProvider's

    /** The (type, colour) last picked on the round dial's pointer page. */
    var pointerTypeAndColor: Pair<Int, Int>? = null
        private set

    fun getContext(): Context = ResourceProvider.getContext()

    fun getString(id: Int): String = ResourceProvider.getString(id)

    fun getStringByLable(id: Int): String = getString(id)

    fun getColor(id: Int): Int = ResourceProvider.getColor(id)

    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun saveBitmap(bitmap: Bitmap): File = ResourceProvider.saveBitmap(bitmap)

    fun setIndxAndColor(typeAndColor: Pair<Int, Int>) {
        pointerTypeAndColor = typeAndColor
    }

    /** Shares what the activity shows as a PNG through the chooser. */
    fun shareScreenshot(activity: Activity, context: Context) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = saveBitmap(bitmap)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.today_str_share)))
    }

    /** A map marker icon drawn from view (laid out at its own wrap-content size). */
    fun getBitmapDescriptor(context: Context, view: View): BitmapDescriptor {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(maxOf(1, view.measuredWidth), maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
