package com.dradanor.orunningplus.function.dialDesign

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.base.core.bean.dial.DialDesignEntity
import app.base.core.bean.dial.DialElementItem
import app.base.core.event.CloseEvent
import app.common.core.constants.Constants
import app.core.shared.function.dial.DialScaleItem
import app.shared.view.bitmap.util.ViewBitmapUtil
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.view.DialCustomView
import com.dradanor.orunningplus.view.DialCustomView.Element
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import core.app.common.utils.ByteUtils
import core.app.main.function.dialdesign.DialFileItem.DialItemType
import core.app.main.function.dialround.DialBinaryBuilder
import core.app.main.function.dialround.DialDesignPresenterImpl
import core.widget.progress.ProgressView
import io.realm.RealmList
import kotlinx.android.synthetic.main.activity_dial_design.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The square dial designer: a preview (DialCustomView) above its pages (elements, wallpaper, tick
 * scale, hands, digits, elements' colour; CloseEvent(0, n) shows page n, and opening the hands or
 * the digits page makes the dial a pointer or a digital dial). The push button builds the dial's
 * file (DialBinaryBuilder) for the watch's dial screen (ZdDialInfo) and hands it to the watch
 * (DeviceManager.setDialFilePath); once the watch has it (DIAL_SEND_END true) the design is saved
 * (ZdDialCustomEntity) and the screen closes. The extra "dial_design_dial_id" opens a saved design.
 */
class DialDesignActivity : BaseActivity() {

    /** The dial being designed (also DialDesignEntity.current while this screen is open). */
    var dialDesignEntity: DialDesignEntity? = null

    private val fragments = ArrayList<Fragment>()
    private var sending = false
    private var progressView: ProgressView? = null

    override fun getLayoutId() = R.layout.activity_dial_design

    override fun initView() {
        initToolbar(getString(R.string.watchface_mydesign), true)
        val entity = load(intent.getLongExtra("dial_design_dial_id", 0L))
        dialDesignEntity = entity
        DialDesignEntity.current = entity
        show(entity)
        progressView = ProgressView(this, ProgressView.Builder(this).apply {
            progressColor = ContextCompat.getColor(this@DialDesignActivity, R.color.colorPrimary)
        })
        fragments.add(MainFragment())
        fragments.add(WallpaperFragment())
        fragments.add(ScaleFragment())
        fragments.add(PointerFragment())
        fragments.add(NumberFragment())
        fragments.add(ElementSelectFragment())
        vp_dial_design.offscreenPageLimit = 2
        vp_dial_design.adapter = PagerAdapterMain(supportFragmentManager, fragments)
        bt_dial_design_push.setOnClickListener { push() }
    }

    override fun initData() {
    }

    override fun initInfo() {
        registerEventBus(this)
    }

    override fun onClick(v: View) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // DialBgActivity returns the picked built-in background's drawable id under "dial_design_bg" with result code 10.
        if (resultCode == 10) {
            val id = data?.getIntExtra("dial_design_bg", 0) ?: 0
            if (id != 0) setDialBackground(BitmapFactory.decodeResource(resources, id))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        if (DialDesignEntity.current === dialDesignEntity) DialDesignEntity.current = null
    }

    /** The saved design id, or a new pointer dial with a new id and dial id. */
    private fun load(id: Long): DialDesignEntity {
        val saved = if (id != 0L) ZdDialCustomEntity().queryFirst { equalTo("id", id) } else null
        val entity = DialDesignEntity(
            id = saved?.id ?: ZdDialCustomEntity().incrementaID(),
            dialId = saved?.dialId ?: (System.currentTimeMillis() / 1000),
            pointer = saved?.isPointer ?: true,
            pointerElementsCount = POINTER_SLOTS,
            numberElementsCount = NUMBER_SLOTS,
            elementsTextColor = saved?.dialElementsTextColor ?: 0,
            elements = saved?.dialElements.orEmpty()
                .mapNotNull { DialDesignPresenterImpl.ELEMENT_ORDER.getOrNull(it) }
                .map { DialDesignPresenterImpl.elementOf(it) }.toMutableList()
        )
        if (saved != null) {
            entity.previewPath = saved.dialPreViewImg
            entity.scaleSerialImg = saved.dialScaleSerialImg
            entity.pointerSecondColor = saved.dialPointerSecondColor
            entity.pointerSerialImg = maxOf(saved.dialPointerSerialImg, 1)
            HANDS.getOrNull(entity.pointerSerialImg - 1)?.let { (hour, second) ->
                entity.pointerHourIcon = hour
                entity.pointerSecondIcon = second
            }
            entity.numberColor = saved.dialNumberColor
            entity.dialBg = saved.dialBgImg?.let { BitmapFactory.decodeFile(it) }
        }
        return entity
    }

    /** Puts the whole design into the preview. */
    private fun show(entity: DialDesignEntity) {
        if (entity.pointer) dial_design_preview.setPointerDial() else dial_design_preview.setNumberDial()
        setDialElements(entity.elements)
        dial_design_preview.setDialBg(entity.dialBg)
        if (entity.elementsTextColor != 0) dial_design_preview.setDialElementColor(entity.elementsTextColor)
        if (entity.pointerHourIcon != 0) dial_design_preview.setPointerDialHour(entity.pointerHourIcon)
        if (entity.pointerSecondIcon != 0) dial_design_preview.setPointerDialSecond(entity.pointerSecondIcon)
        dial_design_preview.setPointerDialSecondColor(entity.pointerSecondColor)
        dial_design_preview.setNumDialNumColor(entity.numberColor)
    }

    fun setDialElements(list: List<DialElementItem>) {
        val entity = dialDesignEntity ?: return
        entity.updateElements(list)
        if (entity.pointer) {
            dial_design_preview.setPointerDialElementCount(minOf(list.size, POINTER_SLOTS))
        } else {
            dial_design_preview.setNumDialElementCount(minOf(list.size, NUMBER_SLOTS))
        }
        dial_design_preview.setDialElementList(list.map { DialCustomView.DialElementState(it.element) })
    }

    /** The elements' text takes the colour of item. */
    fun applyScaleItem(item: DialScaleItem) {
        dialDesignEntity?.elementsTextColor = item.color
        dial_design_preview.setDialElementColor(item.color)
    }

    fun setDialBackground(bitmap: Bitmap) {
        dialDesignEntity?.dialBg = bitmap
        dial_design_preview.setDialBg(bitmap)
    }

    /** The tick scale of style index (its picture in item). */
    fun setScale(index: Int, item: DialScaleItem) {
        dialDesignEntity?.scaleSerialImg = index
        dial_design_preview.setPointerDialScale(true, item.icon1Res)
    }

    fun setPointerColor(color: Int) {
        dialDesignEntity?.pointerSecondColor = color
        dial_design_preview.setPointerDialSecondColor(color)
    }

    /** The hands of style index (their pictures in item). */
    fun setPointerStyle(index: Int, item: DialScaleItem) {
        dialDesignEntity?.apply {
            pointerSerialImg = index + 1
            pointerHourIcon = item.icon1Res
            pointerSecondIcon = item.icon2Res
        }
        dial_design_preview.setPointerDialHour(item.icon1Res)
        dial_design_preview.setPointerDialSecond(item.icon2Res)
    }

    fun setNumberColor(color: Int) {
        dialDesignEntity?.numberColor = color
        dial_design_preview.setNumDialNumColor(color)
    }

    fun setNumberType(index: Int) {
        dialDesignEntity?.numberType = index
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseEvent) {
        val entity = dialDesignEntity
        if (entity != null && (event.pageIndex == PAGE_POINTER || event.pageIndex == PAGE_NUMBER)) {
            entity.pointer = event.pageIndex == PAGE_POINTER
            show(entity)
        }
        vp_dial_design.currentItem = event.pageIndex
    }

    /** The dial's folder (DialDesignRoundActivity's too): SDPATH/DialDesign/dialId. */
    private fun folder(dialId: Long) = File(Constants.SDPATH.absolutePath + File.separator + "DialDesign" + File.separator + dialId)

    private fun push() {
        val entity = dialDesignEntity ?: return
        if (sending) return
        if (!DeviceManager.getInstance().isConnected()) {
            showToast(getString(R.string.device_state_not_conn))
            return
        }
        val screen = ZdDialInfo().queryFirst()
        if (screen == null || screen.dialWidth <= 0 || screen.dialHeight <= 0) {
            showToast(getString(R.string.watchpusherror))
            return
        }
        val width = screen.dialWidth
        val height = screen.dialHeight
        val path = folder(entity.dialId)
        val preview = dial_design_preview.getDialPreview(maxOf(width * 65 / 100, 1), maxOf(height * 65 / 100, 1))
        entity.previewPath = ViewBitmapUtil.saveBitmap(preview, path.absolutePath, "preview").absolutePath
        val background = dial_design_preview.getDialBackground(width, height)
        val builder = DialBinaryBuilder(preview, width, height)
        val at = builder.buffer.size
        builder.buffer = builder.buffer + ByteUtils.bitmapToBytes(background)
        builder.addItem(DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_NONE, at, 0, 0).apply {
            this.width = background.width
            this.height = background.height
        })
        builder.dataLength = builder.buffer.size
        val textColor = if (entity.elementsTextColor != 0) entity.elementsTextColor else ContextCompat.getColor(this, R.color.textValue)
        val states = dial_design_preview.getDialElementStateList(width, height)
        if (!entity.pointer) {
            val digitColor = if (entity.numberColor != 0) entity.numberColor else textColor
            val digit = states.firstOrNull { it.elementType == Element.HOUR_H }
            builder.addNumberDigits(false, digitColor, maxOf(digit?.width ?: 0, width / 8), maxOf(digit?.height ?: 0, height / 5))
            builder.addNumberDigits(true, digitColor, maxOf(digit?.width ?: 0, width / 8), maxOf(digit?.height ?: 0, height / 5))
        }
        for (state in states) {
            when (state.elementType) {
                Element.HOUR_H -> builder.addSimpleItem(DialItemType.ITEM_TYPE_HOUR_H, false, state.rowX, state.rowY)
                Element.HOUR_L -> builder.addSimpleItem(DialItemType.ITEM_TYPE_HOUR_L, false, state.rowX, state.rowY)
                Element.MINUTE_H -> builder.addSimpleItem(DialItemType.ITEM_TYPE_MIN_H, true, state.rowX, state.rowY)
                Element.MINUTE_L -> builder.addSimpleItem(DialItemType.ITEM_TYPE_MIN_L, true, state.rowX, state.rowY)
                Element.WEATHER, Element.ELECTRICITY -> {
                }
                else -> builder.addValueItem(VALUE_TYPES[state.elementType] ?: DialItemType.ITEM_TYPE_STEP_VALUE, state.rowX, state.rowY, textColor)
            }
        }
        if (entity.pointer) addHands(builder, entity)
        val file = File(path, "dial.bin")
        path.mkdirs()
        file.writeBytes(builder.build(entity.dialId))
        AppLogger.log("square dial file: ${file.absolutePath} ${file.length()}")
        sending = true
        progressView?.setProgress(0, "0 %", false)
        DeviceManager.getInstance().setDialFilePath(file.absolutePath)
    }

    /** The hour and minute hands (the style's hour picture) and the second hand, turning about the centre. */
    private fun addHands(builder: DialBinaryBuilder, entity: DialDesignEntity) {
        val hour = if (entity.pointerHourIcon != 0) entity.pointerHourIcon else R.mipmap.dial_design_pointer_hour1
        val second = if (entity.pointerSecondIcon != 0) entity.pointerSecondIcon else R.mipmap.dial_design_pointer_second1
        val position = builder.getPositions()[(entity.pointerSerialImg - 1).coerceIn(0, 5)]
        for ((type, res) in listOf(DialItemType.ITEM_TYPE_ROT_HOUR to hour, DialItemType.ITEM_TYPE_ROT_MIN to hour, DialItemType.ITEM_TYPE_ROT_SEC to second)) {
            var picture = BitmapFactory.decodeResource(resources, res) ?: continue
            if (type == DialItemType.ITEM_TYPE_ROT_SEC && entity.pointerSecondColor != 0) {
                picture = ViewBitmapUtil.tintBitmap(picture, entity.pointerSecondColor)
            }
            val at = builder.buffer.size
            builder.buffer = builder.buffer + ByteUtils.bitmapToBytes(picture)
            builder.layerIndex = 1
            builder.addPointer(DialBinaryBuilder.ItemInfo(type, at, position.hourX, position.hourY).apply {
                width = picture.width
                height = picture.height
                pivotX = builder.centerX
                pivotY = builder.centerY
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.type) {
            "DIAL_SEND_PROGRESS" -> {
                if (!sending) return
                val progress = (event.data as? Int ?: 0).let { if (it >= 100) it - 100 else it }
                progressView?.setProgress(progress, "$progress %", false)
            }
            "DIAL_SEND_END" -> {
                if (!sending) return
                sending = false
                progressView?.dialog?.dismiss()
                if (event.data == true) {
                    save()
                    showToast(getString(R.string.watchface_update_success))
                    finish()
                } else {
                    showToast(getString(R.string.watchpusherror))
                }
            }
        }
    }

    /** Saves the design as DialDesignRoundActivity does: its elements as places in ELEMENT_ORDER. */
    private fun save() {
        val entity = dialDesignEntity ?: return
        val indexes = RealmList<Int>()
        entity.elements.forEach { item ->
            val index = DialDesignPresenterImpl.ELEMENT_ORDER.indexOf(item.element)
            if (index >= 0) indexes.add(index)
        }
        val screen = ZdDialInfo().queryFirst()
        ZdDialCustomEntity().delete { equalTo("id", entity.id) }
        ZdDialCustomEntity().apply {
            id = entity.id
            macAddress = UserManager.getInstance().getMacAddress()
            dialId = entity.dialId
            screenType = screen?.screenType ?: 0
            dialPreViewImg = entity.previewPath
            dialElements = indexes
            dialElementsCount = entity.elements.size
            dialElementsTextColor = entity.elementsTextColor
            entity.dialBg?.let { dialBgImg = ViewBitmapUtil.saveBitmap(it, folder(entity.dialId).absolutePath, "bg").absolutePath }
            dialScaleSerialImg = entity.scaleSerialImg
            dialPointerSecondColor = entity.pointerSecondColor
            dialPointerSerialImg = entity.pointerSerialImg
            dialNumberColor = entity.numberColor
            isPointer = entity.pointer
        }.save()
        DeviceManager.getInstance().refresh()
    }

    companion object {
        /** The most elements the square pointer and digital layouts show. */
        const val POINTER_SLOTS = 4
        const val NUMBER_SLOTS = 5
        private const val PAGE_POINTER = 3
        private const val PAGE_NUMBER = 4

        /** The hour and second hand pictures of hand styles 1 to 6, as PointerFragment offers them. */
        private val HANDS = listOf(
            R.mipmap.dial_design_pointer_hour1 to R.mipmap.dial_design_pointer_second1,
            R.mipmap.dial_design_pointer_hour2 to R.mipmap.dial_design_pointer_second2,
            R.mipmap.dial_design_pointer_hour3 to R.mipmap.dial_design_pointer_second3,
            R.mipmap.dial_design_pointer_hour4 to R.mipmap.dial_design_pointer_second4,
            R.mipmap.dial_design_pointer_hour5 to R.mipmap.dial_design_pointer_second5,
            R.mipmap.dial_design_pointer_hour6 to R.mipmap.dial_design_pointer_second6
        )

        private val VALUE_TYPES = mapOf(
            Element.STEP to DialItemType.ITEM_TYPE_STEP_VALUE,
            Element.HEART_RATE to DialItemType.ITEM_TYPE_HRS_VALUE,
            Element.DISTANCE to DialItemType.ITEM_TYPE_KM_VALUE,
            Element.CALORIES to DialItemType.ITEM_TYPE_KCAL_VALUE,
            Element.DATE to DialItemType.ITEM_TYPE_DATE_DAY,
            Element.EXERCISE_TIME to DialItemType.ITEM_TYPE_SPORT_TIME_VALUE
        )
    }
}
