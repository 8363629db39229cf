package app.base.core.function.main.listener

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment

/** The toolbar's share icon: shares a picture of the page as it is on screen. */
class ShareClickListener(private val fragment: TodayCircleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val page = fragment.view ?: return
        if (page.width == 0 || page.height == 0) return
        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
        page.draw(Canvas(bitmap))
        val resolver = page.context.contentResolver
        // The picture goes to the shared images, where the receiving app can read it.
        val uri = MediaStore.Images.Media.insertImage(resolver, bitmap, "today", null) ?: return
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(send, null))
    }
}
