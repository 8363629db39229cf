package app.module.common.function.main.remind

import android.view.View
import android.widget.ImageView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.function.main.remind.AddRemindActivity

/** The medicine type icon of the add-reminder screen: makes type 5 the only one selected. */
class MedicineClickListener(private val activity: AddRemindActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.resetTypeIcons()
        activity.medicineSelected = true
        activity.findViewById<ImageView>(R.id.img_add_reminders_medicine).setImageResource(R.mipmap.type_medcine_select)
        activity.mPresenter.setType(5)
    }
}
