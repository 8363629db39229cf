package com.dradanor.orunningplus.function.sportStatistics.week

// The period a statistics page covers, as DateSelectView.setTimeModel takes it.
const val Model_Type_Day = 0
const val Model_Type_Week = 1
const val Model_Type_Month = 2
const val Model_Type_Year = 3
