package core.widget.progress

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A progress dialog: a horizontal bar in the builder's colour and a line of text. setProgress
 * shows it (if it is not showing) and sets both; whoever shows it dismisses its dialog.
 */
class ProgressView(private val activity: Activity, private val builder: Builder) {

    class Builder(val context: Context) {
        var progressColor = 0
    }

    /** The dialog, once setProgress has shown it. */
    var dialog: Dialog? = null
        private set

    private var bar: ProgressBar? = null
    private var label: TextView? = null

    /** Shows progress (0 to 100) and text; cancelable: whether back or a tap outside may close it. */
    fun setProgress(progress: Int, text: String, cancelable: Boolean) {
        if (activity.isFinishing) return
        val shown = dialog ?: create()
        shown.setCancelable(cancelable)
        bar?.progress = progress.coerceIn(0, 100)
        label?.text = text
        if (!shown.isShowing) shown.show()
    }

    private fun create(): Dialog {
        val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            if (builder.progressColor != 0) progressTintList = ColorStateList.valueOf(builder.progressColor)
        }
        val label = TextView(activity).apply { gravity = Gravity.CENTER }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (24 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(bar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(label)
        }
        this.bar = bar
        this.label = label
        return Dialog(activity).apply { setContentView(content) }.also { dialog = it }
    }
}
