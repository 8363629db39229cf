package com.dradanor.orunningplus.base

import android.content.Context
import com.dradanor.orunningplus.view.CommonDialog

// getDialog for the activities and fragments that build their confirm dialogs this way. They sit
// outside the base classes because CommonDialog needs the Application (OSportApplciation) to build.

/** A dialog with [title] and [message] and the OK and cancel buttons; the caller sets its listener and shows it. */
fun BaseActivity.getDialog(context: Context, title: String, message: String): CommonDialog =
    CommonDialog(context).setTitle(title).setMessage(message)

/** A dialog with [title] and [message] and the OK and cancel buttons; the caller sets its listener and shows it. */
fun BaseFragment.getDialog(context: Context, title: String, message: String): CommonDialog =
    CommonDialog(context).setTitle(title).setMessage(message)
