/*
 * Offers the two square-dial background pictures as drawable ids, and hands itself to its view on
 * start.
 */
package app.core.lib.feature.dialbg

import com.dradanor.avonsmart.R

/** Backgrounds for a square dial screen. */
class RectScreenBgPresenter(private val view: DialBgView) : DialBgPresenter {
    override fun start() = view.setPresenter(this)

    override fun getBgList() = mutableListOf(R.mipmap.dial_design_dial_bg_type0, R.mipmap.dial_design_scale_item_bg)
}
