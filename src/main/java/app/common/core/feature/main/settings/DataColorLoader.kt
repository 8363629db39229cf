package app.common.core.feature.main.settings

import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.PreferenceStore
import kotlin.jvm.internal.Ref

/** Puts the colours of the chosen theme ("THEME" in the preferences) into [target]; null while no theme is stored. */
class DataColorLoader(private val target: Ref.ObjectRef<DataColorBean?>) {
    fun load() {
        target.element = ThemeColorProvider.getThemeColor(PreferenceStore.getInt("THEME", 2))
    }
}
