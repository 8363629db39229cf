package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.view.View

/** The view with [id] in the fragment's view, for the updaters that run against the page. */
internal fun IcTodaySpecificFragment.`_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)
