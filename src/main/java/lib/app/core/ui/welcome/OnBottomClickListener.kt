package lib.app.core.ui.welcome

import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.view.CommonDialog

/**
 * The buttons of the root warning on the welcome screen: "continue to use" closes the warning and
 * opens the next page; "out of service" closes the warning and the app's screen.
 */
class OnBottomClickListener(private val activity: WelcomeActivity, private val dialog: CommonDialog) :
    CommonDialog.OnClickBottomListener {

    override fun onOkClick() {
        dialog.dismiss()
        WelcomeActivity.openNextPage(activity)
    }

    override fun onCancelClick() {
        dialog.dismiss()
        activity.finish()
    }
}
