/*
 * Offers the round-dial screen's two background pictures as drawable ids; start hands this
 * presenter to its view.
 */
package app.core.lib.feature.dialbg

import com.dradanor.avonsmart.R

/** Backgrounds for a round dial screen. */
class RoundScreenBgPresenter(private val view: DialBgView) : DialBgPresenter {
    override fun start() = view.setPresenter(this)

    override fun getBgList() = mutableListOf(R.mipmap.dial_design_round_dial_bg, R.mipmap.dial_design_round_dial_gray_bg)
}
