package app.sport.core.function.drive

import android.view.View
import com.dradanor.orunningplus.function.googleDrive.GoogleDirveActivity
import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener

/** The automatic backup's interval picker: the picked row (every 3, 7 or 30 days) becomes the interval. */
class FolderPickerListener(private val activity: GoogleDirveActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.presenter?.setSyncDayType(options1)
    }
}
