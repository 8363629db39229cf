package lib.app.core.ui.welcome

import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.view.CommonDialog

/**
 * The "do not show again" box of the root warning: while it is checked, "IS_SHOW_ROOT" is false
 * and the welcome screen skips the warning on later launches.
 */
class OnCheckBoxListener : CommonDialog.OnCheckBoxListener {
    override fun onCheckBoxEnable(isChecked: Boolean) {
        PreferenceStore.put("IS_SHOW_ROOT", !isChecked)
    }
}
