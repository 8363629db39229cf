package app.base.common.ui.home.today.item

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One card of the Today list: its type (0 steps, 1 heart rate, 2 sleep, 3 sport, 5 temperature,
 * 6 distance, 7 calories, 8 blood pressure, 9 blood oxygen, 10 ECG, 11 HRV, 15 women's cycle,
 * 16 stress, 17 weight) and the data that type's card shows (see TodayAdapter).
 */
class MultiItem(private val type: Int, var data: Any?) : MultiItemEntity {
    override fun getItemType(): Int = type
}
