package sport.app.core.feature.home.contract.dial

import com.dradanor.orunningplus.bean.DialFitCloudBean
import com.dradanor.orunningplus.bean.LocalDialBean

/**
 * The dial page. KCT/Fundo and CRP lists arrive as DIAL_KCT_LIST and DIAL_CRP_LIST events; the
 * others through these calls.
 */
interface DialView {
    /** The stored online dial list (watches of no vendor list of their own). */
    fun onLocalDialsLoaded(list: List<LocalDialBean>?)

    fun onFitCloudDialsLoaded(dialData: DialFitCloudBean)

    /** A load ended without a list to show (no watch connected). */
    fun onRefresh()
}
