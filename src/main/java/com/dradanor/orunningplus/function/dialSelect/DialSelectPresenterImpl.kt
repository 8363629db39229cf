package com.dradanor.orunningplus.function.dialSelect

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.LocalDialBean
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.RetrofitFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.saveAll
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The watch's dials come from the stored ZdDialInfo (DeviceManager.refresh reads them from the
 * watch); their preview pictures from the backend (DialListService). The online dial list the
 * backend offers is also stored (LocalDialBean), as the dial page's list.
 */
class DialSelectPresenterImpl(private val view: DialSelectView) : DialSelectPresenter {

    init {
        view.setPresenter(this)
    }

    override fun initialize() {
        DeviceManager.getInstance().refresh()
    }

    override fun refreshDialList() {
        initialize()
        loadData()
    }

    override fun getDialList(): MutableList<DialItemEntity> {
        val info = ZdDialInfo().queryFirst() ?: return mutableListOf()
        val items = mutableListOf<DialItemEntity>()
        info.dialPrefabList?.forEach { id ->
            val online = id and ONLINE_BIT != 0L
            items.add(DialItemEntity(id and ONLINE_BIT.inv(), if (online) 1 else 0, R.mipmap.dial_select_icon, isChecked = id == info.dialId))
        }
        val designs = ZdDialCustomEntity().query { equalTo("macAddress", info.macAddress) }
        info.dialCustomizeList?.forEach { dialId ->
            val design = designs.firstOrNull { it.dialId == dialId }
            items.add(DialItemEntity(dialId, 2, R.mipmap.dial_select_icon, design?.dialPreViewImg, editable = 1, isChecked = dialId == info.dialId))
        }
        // Last, an entry without a dial (id -1) that opens the user's designs (DialCustomActivity).
        items.add(DialItemEntity(iconRes = R.mipmap.management_add))
        return items
    }

    override fun loadData() {
        val base = FirebaseRemoteConfig.getInstance().getString("otav2_url")
        if (base.isEmpty()) return
        val platform = UserManager.getInstance().getDeviceInfo().platformCode.orEmpty()
        val service = RetrofitFactory.getRetrofit(base).create(DialListService::class.java)
        service.presetDials(platform)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showDialData(it.data.orEmpty()) }, { AppLogger.warn("preset dial list: $it") })
        service.onlineDials(platform)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                val dials = answer.data.orEmpty()
                LocalDialBean().deleteAll()
                dials.saveAll()
                view.showMassiveDialData(dials)
            }, { AppLogger.warn("online dial list: $it") })
    }

    companion object {
        /** Set in the ids of the online dial list's dials. */
        const val ONLINE_BIT = 0x80000000L
    }
}
