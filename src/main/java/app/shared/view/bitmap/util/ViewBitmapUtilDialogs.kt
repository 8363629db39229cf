package app.shared.view.bitmap.util

import android.content.Context
import com.dradanor.orunningplus.view.CommonDialog

// Apart from ViewBitmapUtil because CommonDialog needs the Application (OSportApplciation) to build.

/** A dialog with [title] and [message] and the OK and cancel buttons; the caller sets its listener and shows it. */
fun ViewBitmapUtil.createDialog(context: Context, title: String, message: String): CommonDialog =
    CommonDialog(context).setTitle(title).setMessage(message)
