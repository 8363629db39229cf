package com.dradanor.orunningplus.bean

import java.util.Date

/** A month tab of the sport history: a date in that month and whether the tab is the selected one. */
class SportMonthBean(var date: Date?, var isSelect: Boolean = false)
