package app.common.core.feature.main.settings

import com.dradanor.orunningplus.function.general.ResetConfirmListener

/**
 * The buttons of the settings list's reset dialog: the same confirmation as the general settings
 * screen's (OK sends the reset to the watch, either button closes the dialog).
 */
typealias DialogBottomClickListener = ResetConfirmListener
