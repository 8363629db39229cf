/*
 * Runs the round watch-face designer. It shows a horizontal picker of dial designs above a
 * six-page pager of editing fragments, plus a button that turns the current design into a binary
 * dial file and hands that file's path to the device. The presenter is created from the intent's
 * dial ID in initView. It supplies the design list that the picker, the setter methods and the
 * file builder all read and change. Pressing push renders a preview and a background from
 * circleDialView, then appends images, a font and item records to a DialBinaryBuilder buffer. It
 * then writes a 64-byte header with a CRC32, saves dial.bin and starts a stall timer. EventBus
 * messages report progress and the result; on success the design is stored in Realm and the
 * activity finishes.
 */
package com.dradanor.orunningplus.function.dialDesignRound

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.ZdDialCustomEntity
import com.dradanor.orunningplus.bean.ZdDialInfo
import com.dradanor.orunningplus.function.dialDesign.PagerAdapterMain
import com.dradanor.orunningplus.view.CircleDialCustomView
import com.dradanor.orunningplus.view.DialCustomView
import com.dradanor.orunningplus.view.DialCustomView.Element
import com.dradanor.orunningplus.view.scrollPickerView.adapter.ScrollPickerAdapter
import com.vicpin.krealmextensions.create
import com.vicpin.krealmextensions.queryFirst
import core.app.common.utils.ByteUtils
import app.common.core.constants.Constants
import app.base.core.event.CloseEvent
import com.dradanor.orunningplus.event.MessageEvent
import app.base.core.bean.dial.DialDesignEntity
import app.base.core.bean.dial.DialElementItem
import core.app.main.function.dialdesign.DialFileItem.DialItemType
import app.core.shared.function.dial.DialScaleItem
import core.app.main.function.dialround.DialBinaryBuilder
import core.app.main.function.dialround.DialDesignPresenter
import core.app.main.function.dialround.DialDesignPresenterImpl
import core.app.main.function.dialround.DialDesignView
import core.app.main.function.dialround.DialItemViewProvider
import core.app.main.function.dialround.DialPreloadTask
import core.app.main.function.dialround.DialScrolledListener
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ConnectStatusHelper
import com.dradanor.orunningplus.utils.DialDesignColors
import shared.app.core.utils.FileHelper
import app.shared.view.bitmap.util.ViewBitmapUtil
import core.widget.progress.ProgressView
import io.realm.RealmList
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.CRC32
import kotlinx.android.synthetic.main.activity_round_dial_design.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements DialDesignView so the presenter can call back into this screen. The EventBus
 * registration made in initInfo is undone in onDestroy, which also cancels the push timer.
 */
class DialDesignRoundActivity : BaseActivity(), DialDesignView {
    /**
     * Rendered design that the push button reads for element states, the preview and the
     * background. While it is null, pressing push does nothing.
     */
    var circleDialView: CircleDialCustomView? = null

    /**
     * Assigned in initView from dialId. initData and every setter below call it, so initView must
     * run before them or the lateinit access throws.
     */
    lateinit var presenter: DialDesignPresenter
    /**
     * Read from the intent extra in initView. 0 means no saved design, which skips the delayed
     * preload and the background copy in initData.
     */
    var dialId = 0L//自定义表盘ID
    /**
     * Together with pushProgress, lets the timer task spot a stalled push. pushProgress is updated
     * by each progress event, and lastPushProgress by each timer run that saw a change.
     */
    var lastPushProgress = 0
    var pushProgress = 0
    var dialItemIndex = 0
    var mainFragment: MainFragment? = null
    var pointerFragment: PointerFragment? = null
    var numberFragment: NumberFragment? = null
    var wallpaperFragment: WallpaperFragment? = null
    var scaleFragment: ScaleFragment? = null
    var elementSelectFragment: ElementSelectFragment? = null
    /**
     * Pager page last chosen through a CloseEvent. ScrollListener refreshes the main fragment only
     * while this is 0.
     */
    var currentPageIndex = 0
    /**
     * Working copy of the design being edited. It is built in initData from the second presenter
     * entry, and the push button fills in its IDs, pointer flag and preview path.
     */
    var currentDialItem: DialDesignEntity? = null
    /**
     * Stall watchdog for a push. It is started by the push button and cancelled on DIAL_SEND_END,
     * when a stall is detected, and in onDestroy.
     */
    val pushTimer = ConnectStatusHelper()
    /**
     * Written into ZdDialCustomEntity.index when a successful push is saved.
     */
    var dialIndex = 0
    /**
     * Pager pages in this order: main, wallpaper, scale, pointer, number, element select. The
     * indices passed to restored() must match this order.
     */
    val fragmentList = ArrayList<Fragment>()
    /**
     * Progress popup built in initView. The progress handler and dismissProgressDialog dereference
     * it with !!.
     */
    var progressDialog: ProgressView? = null
    /**
     * 表盘选择器的LayoutManager
     */
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.activity_round_dial_design
    }

    override fun attachPresenter(p: DialDesignPresenter) {
    }

    override fun initInfo() {
        registerEventBus(this)
    }

    /**
     * Loads the designs, then copies the entry at index 1 into currentDialItem, so getDialList
     * must hold at least two entries here. Both element counts are fixed at 1 and the text colour
     * is reset to dial_design_no. The background is copied only when editing a saved dial (dialId
     * != 0).
     */
    override fun initData() {
        this.presenter.loadDialData()
        val res = OSportApplciation.getContext().resources
        val bmp = BitmapFactory.decodeResource(res, R.mipmap.dial_design_round_dial_gray_bg)
        val elements = presenter.getDialList()
        //表盘数据-----------------------------------------------------------------------------------------
        this.currentDialItem = DialDesignEntity(
                id = elements[1].id,
                pointer = elements[1].pointer,
                pointerElementsCount = 1,
                numberElementsCount = 1,
                elementsTextColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.dial_design_no),
                elements = elements[1].elements
        )
        if (this.dialId != 0L) {
            this.currentDialItem?.dialBg = elements[1].dialBg
        }
    }

    /**
     * Reads the intent, creates the presenter, builds the picker and the pager, and wires the push
     * button and theme colours. The presenter must exist before the picker asks it for item data.
     */
    override fun initView() {
        dialId = intent.getLongExtra("dial_design_dial_id", 0L)
        dialItemIndex = intent.getIntExtra("dial_design_item_index", -1)
        AppLogger.log("自定义的表盘ID：$dialId")
        // Must come before any presenter call below; both the picker's data list and the preload
        // entry come from it.
        presenter = DialDesignPresenterImpl(this, dialId)
        //标题栏
        initToolbar(getString(R.string.watchface_mydesign), true)

        val builder = ProgressView.Builder(this)
        builder.progressColor = ContextCompat.getColor(OSportApplciation.getContext(), R.color.colorPrimary)
        progressDialog = ProgressView(this, builder)

        //表盘设置
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val scrollPickerAdapterBuilder = ScrollPickerAdapter.ScrollPickerAdapterBuilder<DialDesignEntity>(this)
        val itemViewProvider = DialItemViewProvider()

        scroll_picker_round_dial_design.layoutManager = linearLayoutManager

        // The selected slot is offset 1 among 3 visible items. #00000000 has zero alpha, so the
        // picker's divider lines are transparent.
        scrollPickerAdapterBuilder.selectedItemOffset(1)
                .visibleItemNumber(3)
                .setDataList(presenter.getItemData())
                .setItemViewProvider(itemViewProvider)
                .setDivideLineColor("#00000000")
                .setOnScrolledListener(DialScrolledListener(this))

        scroll_picker_round_dial_design.adapter = scrollPickerAdapterBuilder.build()

        // Separate from the picker's own scrolled listener; this one reacts only when scrolling
        // comes to rest.
        scroll_picker_round_dial_design.addOnScrollListener(ScrollListener(this))


        // For a saved dial, the first presenter entry is preloaded by posting DialPreloadTask with
        // a 1000 ms delay to a Handler on the calling thread's looper. By then the views set up in
        // this method exist.
        if (dialId != 0L) {
            val dialDesignEntity: DialDesignEntity = presenter.getDialList()[0]
            dialDesignEntity.elements.size
            val preloadTask: DialPreloadTask = DialPreloadTask(this, dialDesignEntity)
            Handler().postDelayed(preloadTask, 1000L)
        }
        //fragment: after a rotation or process restore, the pages restored (the pager shows those)
        mainFragment = restored(0) as MainFragment? ?: MainFragment()
        pointerFragment = restored(3) as PointerFragment? ?: PointerFragment()  //指针
        numberFragment = restored(4) as NumberFragment? ?: NumberFragment()  //数字
        wallpaperFragment = restored(1) as WallpaperFragment? ?: WallpaperFragment()  //壁纸
        scaleFragment = restored(2) as ScaleFragment? ?: ScaleFragment()  //刻度
        elementSelectFragment = restored(5) as ElementSelectFragment? ?: ElementSelectFragment()  //元素装饰

        fragmentList.add(mainFragment!!)
        fragmentList.add(wallpaperFragment!!)
        fragmentList.add(scaleFragment!!)
        fragmentList.add(pointerFragment!!)
        fragmentList.add(numberFragment!!)
        fragmentList.add(elementSelectFragment!!)
        // Keeps two pages on each side of the current one alive, so up to five of the six
        // fragments can be attached at once.
        vp_round_dial_design.offscreenPageLimit = 2
        vp_round_dial_design.currentItem = 0
        vp_round_dial_design.adapter = PagerAdapterMain(supportFragmentManager, fragmentList)

        //生成点击和推送新表盘
        bt_round_dial_design_push.setOnClickListener {
            // The whole file build runs inside this click handler on the UI thread. Nothing
            // happens while circleDialView is still null.
            circleDialView?.let {
                val elements = presenter.getDialList()
                val designDialId = elements[0].dialId
                val designId = elements[0].id
                // The first presenter entry supplies the IDs that name the output folder. The same
                // IDs go into the file header and the saved entity.
                currentDialItem?.id = designId
                currentDialItem?.dialId = designDialId
                currentDialItem?.pointer = it.isPointer

                // Output folder is SDPATH/DialDesign/designDialId. The preview, dial.bin and,
                // after a successful push, the background are all written there.
                val dialPath = StringBuilder()
                dialPath.append(Constants.SDPATH.absolutePath).append(File.separator).append("DialDesign")
                        .append(File.separator).append(designDialId)
                val path = dialPath.toString()

                // true selects the pointer format and false the digit format. true is also the
                // fallback when currentDialItem is null.
                val dialFormat = currentDialItem?.pointer ?: true

                // When queryFirst() finds none, a fresh ZdDialInfo with a new id is used instead. Its
                // dialWidth and dialHeight then decide every size below.
                val dialEntity: ZdDialInfo = ZdDialInfo().queryFirst() ?: ZdDialInfo().apply {
                    id = incrementaID()
                }

                // Element states are computed for the device's dial size. Their rowX and rowY go
                // straight into the records built below.
                val dialElementStateList = it.getDialElementStateList(dialEntity.dialWidth, dialEntity.dialHeight)
                AppLogger.log("元素集合：" + dialElementStateList)
                val previewWidth: Int
                val previewHeight: Int
                // Preview size depends on the screen. 240 and 228 give 160x160, and 360 gives
                // 260x260. Any other size is scaled by 0.65 and truncated, so 320 gives 208 and
                // 454 gives 295 (from 295.1).
                if (dialEntity.dialWidth == 240 && dialEntity.dialHeight == 240) {
                    previewWidth = 160
                    previewHeight = 160
                } else if (dialEntity.dialWidth == 360 && dialEntity.dialHeight == 360) {
                    previewWidth = 260
                    previewHeight = 260
                } else if (dialEntity.dialWidth == 228 && dialEntity.dialHeight == 228) {
                    previewWidth = 160
                    previewHeight = 160
                } else {
                    previewWidth = (dialEntity.dialWidth * 0.65).toInt()
                    previewHeight = (dialEntity.dialHeight * 0.65).toInt()
                }
                // 预览图
                val bitmap = it.getDialPreview(previewWidth, previewHeight)
                // 表盘背景
                val bg = it.getDialBackground(dialEntity.dialWidth, dialEntity.dialHeight)
                // 保存预览图
                val previewFile = ViewBitmapUtil.saveBitmap(bitmap, path, "preview")
                // The preview path is kept on currentDialItem and later stored in the Realm
                // entity.
                currentDialItem?.previewPath = previewFile.absolutePath

                // The builder starts from the preview bitmap and the screen size. Everything below
                // appends to its buffer, while item records collect in itemBytes until the end.
                val builder = DialBinaryBuilder(bitmap, dialEntity.dialWidth, dialEntity.dialHeight)

                // The background image data goes at the current end of the buffer. bgLen is that
                // start offset and becomes the data position of the NONE item.
                val bgLen = builder.buffer.size
                AppLogger.log("自定义表盘数据: setDialBG $bgLen")
                val bgWidth = bg.width
                val bgHeight = bg.height
                val bgBytes = ByteUtils.bitmapToBytes(bg)
                val bgBuffer = builder.buffer
                // This append pattern is used throughout: grow the array with copyOf, which
                // zero-fills the tail, then copy the new bytes into the tail. The old end offset
                // becomes the new block's address.
                builder.buffer = bgBuffer.copyOf(bgBuffer.size + bgBytes.size)
                System.arraycopy(bgBytes, 0, builder.buffer, bgLen, bgBytes.size)
                builder.addItem(DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_NONE, bgLen, 0, 0).apply {
                    width = bgWidth
                    height = bgHeight
                })
                // Snapshot of the size up to and including the background. It feeds both the font
                // prefix and header bytes 40-43.
                builder.dataLength = builder.buffer.size

                //字库信息
                val BDF_FS = ViewBitmapUtil.toByteArray(OSportApplciation.getContext().assets.open("dialItem/font_pithy_merge_4bit_18pt.bin"))
                // The font block is a 4-byte prefix followed by the font file. Nothing changes the
                // buffer between the dataLength snapshot and here, so dataLength + 4 is the
                // absolute offset where the font bytes will start. For example, a 120000-byte
                // buffer gives a prefix value of 120004.
                val dataLength = builder.dataLength + 4
                val fontLength = BDF_FS.size
                val fontBytes = ByteUtils.intToBytes(dataLength)
                val mergeLen = fontLength + 4
                val fontMergeByte = ByteArray(mergeLen)
                System.arraycopy(fontBytes, 0, fontMergeByte, 0, fontBytes.size)
                System.arraycopy(BDF_FS, 0, fontMergeByte, fontBytes.size, BDF_FS.size)
                val fontBuffer = builder.buffer
                // The font is appended right after the background and before any element images.
                builder.buffer = fontBuffer.copyOf(fontBuffer.size + mergeLen)
                System.arraycopy(fontMergeByte, 0, builder.buffer, fontBuffer.size, mergeLen)
                val fontDataBytes = ByteArray(mergeLen)
                var footIndex = builder.buffer.size - mergeLen
                System.arraycopy(builder.buffer, footIndex, fontDataBytes, 0, mergeLen)

                //表盘元素处理
                if (!dialFormat) {
                    //数字格式需要添加数字
                    val digitColor = if (it.numberTintColor != 0) it.numberTintColor else ContextCompat.getColor(OSportApplciation.getContext(), R.color.dial_design_no)
                    builder.addNumberDigits(false, digitColor, dialElementStateList.first().width, dialElementStateList.first().height)
                    builder.addNumberDigits(true, digitColor, dialElementStateList.first().width, dialElementStateList.first().height)
                }
                // Non-icon elements become raw 48-byte text records in itemBytes. Icon elements
                // add image data to the buffer plus an item through the builder.
                for (element in dialElementStateList) {

                    // The text colour falls back to textValue only when there is no
                    // currentDialItem.
                    val currentDialElementTextColor = this.currentDialItem?.elementsTextColor
                            ?: ContextCompat.getColor(OSportApplciation.getContext(), R.color.textValue)
                    if (!element.isVariableIcon) {
                        // Element types not listed here are encoded as step values.
                        val itemType: DialItemType = when (element.elementType) {
                            Element.EXERCISE_TIME -> DialItemType.ITEM_TYPE_SPORT_TIME_VALUE
                            Element.HEART_RATE -> DialItemType.ITEM_TYPE_HRS_VALUE
                            Element.STEP -> DialItemType.ITEM_TYPE_STEP_VALUE
                            Element.DISTANCE -> DialItemType.ITEM_TYPE_KM_VALUE
                            Element.CALORIES -> DialItemType.ITEM_TYPE_KCAL_VALUE
                            Element.DATE -> DialItemType.ITEM_TYPE_DATE_DAY
                            else -> DialItemType.ITEM_TYPE_STEP_VALUE
                        }
                        var elementX = element.rowX
                        var elementY = element.rowY
                        // On a 228x228 screen, text records are shifted 6 px right and 12 px down.
                        // Icon elements are not shifted.
                        if (builder.width == 228 && builder.height == 228) {
                            elementX += 6
                            elementY += 12
                        }
                        // Unset bytes stay 0xFF. Byte 1 holds the sequence, bytes 2-3 the type
                        // ordinal, 4-5 x, 6-7 y and 36-37 the colour, all 16-bit values stored low
                        // byte first. Bytes 24 and 28 are cleared.
                        val textData = ByteArray(48) { 0xFF.toByte() }
                        val intType = itemType.ordinal
                        textData[0] = 0x05.toByte()
                        // Post-increment: this record takes the current sequence and the builder
                        // keeps the next one. The final count lands in header bytes 44-45. Only
                        // the low 8 bits fit in this byte.
                        textData[1] = (builder.sequence++).toByte()
                        textData[2] = (intType and 0xFF).toByte()
                        textData[3] = (intType shr 8 and 0xFF).toByte()
                        textData[4] = (elementX and 0xFF).toByte()
                        textData[5] = (elementX shr 8 and 0xFF).toByte()
                        textData[6] = (elementY and 0xFF).toByte()
                        textData[7] = (elementY shr 8 and 0xFF).toByte()
                        textData[24] = 0
                        textData[28] = 0
                        // RGB888 -> RGB565
                        val R = (currentDialElementTextColor shr 19) and 0x1F
                        val G = (currentDialElementTextColor shr 10) and 0x3F
                        val B = (currentDialElementTextColor shr 3) and 0x1F
                        val textColor = R shl 11 or (G shl 5) or B
                        textData[36] = (textColor and 0xFF).toByte()
                        textData[37] = (textColor shr 8 and 0xFF).toByte()
                        // Text records bypass the builder's add methods and are appended straight
                        // to itemBytes.
                        val oldItemBytes = builder.itemBytes
                        builder.itemBytes = oldItemBytes.copyOf(oldItemBytes.size + 48)
                        System.arraycopy(textData, 0, builder.itemBytes, oldItemBytes.size, 48)
                    } else {
                        // Only weather, battery and the four time digits are handled; other icon
                        // elements add nothing.
                        when (element.elementType) {
                            Element.WEATHER -> {
                                val elementX = element.rowX
                                val elementY = element.rowY
                                val elementW = element.width
                                val elementH = element.height
                                // Four condition images. Their order here is the order of the
                                // entries in the table built below.
                                val weather = arrayOf(
                                        "RoundDialItem/weather_sunny.png",
                                        "RoundDialItem/weather_cloudy.png",
                                        "RoundDialItem/weather_rain.png",
                                        "RoundDialItem/weather_snow.png")
                                // One 8-byte record per image: width in 2 bytes (low byte first),
                                // height in 2 bytes, then the 4-byte image offset from intToBytes.
                                val weatherData = ByteArray(weather.size * 8)  //宽2byte 高2byte 位置4byte
                                for ((index, assetPath) in weather.withIndex()) {
                                    var weatherIndex = index * 8
                                    // Taken before appending, so it is this image's start offset.
                                    val imgPosition = builder.buffer.size
                                    val source = OSportApplciation.getContext().assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
                                    val matrix = Matrix()
                                    // Scales each source image to the element's width and height
                                    // with filtering. The resulting bitmap's actual size is what
                                    // goes into the record.
                                    matrix.postScale(elementW.toFloat() / source.width, elementH.toFloat() / source.height)
                                    val itemByte = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                                    val itemWidth = itemByte.width
                                    val itemHeight = itemByte.height
                                    val imgByte = ByteUtils.bitmapToBytes(itemByte)
                                    val imgBuffer = builder.buffer
                                    builder.buffer = imgBuffer.copyOf(imgBuffer.size + imgByte.size)
                                    System.arraycopy(imgByte, 0, builder.buffer, imgPosition, imgByte.size)
                                    // 宽2byte 高2byte 位置4byte

                                    weatherData[weatherIndex++] = (itemWidth and 0xFF).toByte()
                                    weatherData[weatherIndex++] = (itemWidth shr 8 and 0xFF).toByte()
                                    weatherData[weatherIndex++] = (itemHeight and 0xFF).toByte()
                                    weatherData[weatherIndex++] = (itemHeight shr 8 and 0xFF).toByte()
                                    val imgPosByte = ByteUtils.intToBytes(imgPosition)
                                    // weatherIndex has already advanced 4 bytes, so the offset
                                    // fills bytes 4-7 of this record. For example, image 2 uses
                                    // table bytes 16-23.
                                    System.arraycopy(imgPosByte, 0, weatherData, weatherIndex, imgPosByte.size)
                                }
                                // The table follows the four images. The item points at the table
                                // rather than at an image, with count 4.
                                val weatherBuffer = builder.buffer
                                val position = weatherBuffer.size
                                builder.buffer = weatherBuffer.copyOf(weatherBuffer.size + weatherData.size)
                                System.arraycopy(weatherData, 0, builder.buffer, position, weatherData.size)
                                val weatherItem = DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_WEATHER_ICON, position, elementX, elementY).apply {
                                    count = weather.size
                                }
                                builder.addIconItem(weatherItem, false)
                            }
                            // Uses the same scheme as weather, with seven levels 0..6 loaded from
                            // pointer_battery_<level>. The table is 56 bytes, with level 3 at
                            // bytes 24-31, and the item is a BAR with count 7.
                            Element.ELECTRICITY -> {  //共计7张的
                                val electricityList = 0..6
                                val electricityX = element.rowX
                                val electricityY = element.rowY
                                val electricityW = element.width
                                val electricityH = element.height
                                val electricityData = ByteArray(electricityList.count() * 8)
                                for (level in electricityList) {
                                    var electricityIndex = level * 8
                                    val imgPosition = builder.buffer.size
                                    val elePath = "RoundDialItem/pointer_battery_%s.png".format(level)
                                    val source = OSportApplciation.getContext().assets.open(elePath).use { BitmapFactory.decodeStream(it) }
                                    val matrix = Matrix()
                                    matrix.postScale(electricityW.toFloat() / source.width, electricityH.toFloat() / source.height)
                                    val itemByte = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                                    val itemWidth = itemByte.width
                                    val itemHeight = itemByte.height
                                    val imgByte = ByteUtils.bitmapToBytes(itemByte)
                                    val imgBuffer = builder.buffer
                                    builder.buffer = imgBuffer.copyOf(imgBuffer.size + imgByte.size)
                                    System.arraycopy(imgByte, 0, builder.buffer, imgPosition, imgByte.size)
                                    // 宽2byte 高2byte 位置4byte

                                    electricityData[electricityIndex++] = (itemWidth and 0xFF).toByte()
                                    electricityData[electricityIndex++] = (itemWidth shr 8 and 0xFF).toByte()
                                    electricityData[electricityIndex++] = (itemHeight and 0xFF).toByte()
                                    electricityData[electricityIndex++] = (itemHeight shr 8 and 0xFF).toByte()
                                    val imgPosByte = ByteUtils.intToBytes(imgPosition)
                                    System.arraycopy(imgPosByte, 0, electricityData, electricityIndex, imgPosByte.size)
                                }
                                val electricityBuffer = builder.buffer
                                val position = electricityBuffer.size
                                builder.buffer = electricityBuffer.copyOf(electricityBuffer.size + electricityData.size)
                                System.arraycopy(electricityData, 0, builder.buffer, position, electricityData.size)
                                val eleItem = DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_BAR, position, electricityX, electricityY).apply {
                                    count = electricityList.count()
                                }
                                builder.addIconItem(eleItem, false)
                            }
                            // Time digits get a simple item. Hour digits pass false as the second
                            // argument and minute digits pass true.
                            Element.HOUR_H -> builder.addSimpleItem(DialItemType.ITEM_TYPE_HOUR_H, false, element.rowX, element.rowY)
                            Element.HOUR_L -> builder.addSimpleItem(DialItemType.ITEM_TYPE_HOUR_L, false, element.rowX, element.rowY)
                            Element.MINUTE_H -> builder.addSimpleItem(DialItemType.ITEM_TYPE_MIN_H, true, element.rowX, element.rowY)
                            Element.MINUTE_L -> builder.addSimpleItem(DialItemType.ITEM_TYPE_MIN_L, true, element.rowX, element.rowY)
                            else -> {
                            }
                        }
                    }
                }

                // Pointer format: the hour, minute and second hands and a centre cap are each
                // appended as an image, with positions taken from getPositions().
                if (dialFormat) {  //指针格式
                    // pointerSerialImg is 1-based. It picks both the asset suffix and the entry
                    // getPositions()[n - 1], so a value of 0 would index -1 and throw. It defaults
                    // to 1 only when currentDialItem is null.
                    val pointerDialType = this.currentDialItem?.pointerSerialImg ?: 1
                    // A pointerSecondColor of 0 leaves the second hand untinted.
                    val pointerColor = this.currentDialItem?.pointerSecondColor ?: ContextCompat.getColor(OSportApplciation.getContext(), R.color.dial_design_no)

                    //时针
                    builder.layerIndex = 1
                    val position = builder.getPositions()[pointerDialType - 1]
                    val hourX = position.hourX
                    val hourY = position.hourY
                    // All hands rotate about the screen centre; a 240x240 screen gives a pivot of
                    // (120, 120).
                    val hourPivotX = builder.width / 2
                    val hourPivotY = builder.height / 2
                    // 360 screens use RoundDialItem assets, 240 screens use dialItem assets, and
                    // any other size uses the _228_ variants. For example, style 2 on a 360 screen
                    // gives RoundDialItem/pointer_hour_hand_2.png.
                    val hourFileName = if (builder.width == 360 && builder.height == 360) "RoundDialItem/pointer_hour_hand_%s.png" else if (builder.width == 240 && builder.height == 240) "dialItem/pointer_hour_hand_%s.png" else "RoundDialItem/pointer_hour_hand_228_%s.png"
                    val hourPath = hourFileName.format(pointerDialType)
                    val hourPosition = builder.buffer.size
                    val hourBitmap = OSportApplciation.getContext().assets.open(hourPath).use { BitmapFactory.decodeStream(it) }
                    val hourWidth = hourBitmap.width
                    val hourHeight = hourBitmap.height
                    val hourByte = ByteUtils.bitmapToBytes(hourBitmap)
                    val hourBuffer = builder.buffer
                    builder.buffer = hourBuffer.copyOf(hourBuffer.size + hourByte.size)
                    System.arraycopy(hourByte, 0, builder.buffer, hourPosition, hourByte.size)
                    val hourItem = DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_ROT_HOUR, hourPosition, hourX, hourY).apply {
                        width = hourWidth
                        height = hourHeight
                        pivotX = hourPivotX
                        pivotY = hourPivotY
                    }
                    builder.addPointer(hourItem)

                    //分针
                    builder.layerIndex = 1
                    // Same steps as the hour hand, using the minute coordinates and the minute
                    // assets.
                    val minutePosition = builder.getPositions()[pointerDialType - 1]
                    val minuteX = minutePosition.minuteX
                    val minuteY = minutePosition.minuteY
                    val minPivotX = builder.width / 2
                    val minPivotY = builder.height / 2
                    val minFileName = if (builder.width == 360 && builder.height == 360) "RoundDialItem/pointer_minute_hand_%s.png" else if (builder.width == 240 && builder.height == 240) "dialItem/pointer_minute_hand_%s.png" else "RoundDialItem/pointer_minute_hand_228_%s.png"
                    val minPath = minFileName.format(pointerDialType)
                    val minPosition = builder.buffer.size
                    val minBitmap = OSportApplciation.getContext().assets.open(minPath).use { BitmapFactory.decodeStream(it) }
                    val minWidth = minBitmap.width
                    val minHeight = minBitmap.height
                    val minByte = ByteUtils.bitmapToBytes(minBitmap)
                    val minBuffer = builder.buffer
                    builder.buffer = minBuffer.copyOf(minBuffer.size + minByte.size)
                    System.arraycopy(minByte, 0, builder.buffer, minPosition, minByte.size)
                    val minItem = DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_ROT_MIN, minPosition, minuteX, minuteY).apply {
                        width = minWidth
                        height = minHeight
                        pivotX = minPivotX
                        pivotY = minPivotY
                    }
                    builder.addPointer(minItem)

                    //秒针
                    builder.layerIndex = 1
                    // Same steps again, except the decoded second hand is tinted with pointerColor
                    // before its size is read. The record therefore matches the stored image.
                    val secondPosition = builder.getPositions()[pointerDialType - 1]
                    val secondX = secondPosition.secondX
                    val secondY = secondPosition.secondY
                    val secPivotX = builder.width / 2
                    val secPivotY = builder.height / 2
                    val secFileName = if (builder.width == 360 && builder.height == 360) "RoundDialItem/pointer_second_hand_%s.png" else if (builder.width == 240 && builder.height == 240) "dialItem/pointer_second_hand_%s.png" else "RoundDialItem/pointer_second_hand_228_%s.png"
                    val secPath = secFileName.format(pointerDialType)
                    val secPosition = builder.buffer.size
                    val secAssets = OSportApplciation.getContext().assets.open(secPath)
                    val secBitmap = secAssets.use { BitmapFactory.decodeStream(it) }
                    val secAfterBitmap = if (pointerColor != 0) {
                        ViewBitmapUtil.tintBitmap(secBitmap, pointerColor)
                    } else secBitmap
                    val secWidth = secAfterBitmap.width
                    val secHeight = secAfterBitmap.height
                    val secByte = ByteUtils.bitmapToBytes(secAfterBitmap)
                    val secBuffer = builder.buffer
                    builder.buffer = secBuffer.copyOf(secBuffer.size + secByte.size)
                    System.arraycopy(secByte, 0, builder.buffer, secPosition, secByte.size)
                    val sItem = DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_ROT_SEC, secPosition, secondX, secondY).apply {
                        width = secWidth
                        height = secHeight
                        pivotX = secPivotX
                        pivotY = secPivotY
                    }
                    builder.addPointer(sItem)

                    //中心图片
                    builder.layerIndex = 1
                    val centerPos = builder.getPositions()[pointerDialType - 1]
                    val centerX = centerPos.centerX
                    val centerY = centerPos.centerY
                    val centerFileName = if (builder.width == 360 && builder.height == 360) "RoundDialItem/pointer_center_%s.png" else if (builder.width == 240 && builder.height == 240) "dialItem/pointer_center_%s.png" else "RoundDialItem/pointer_center_228_%s.png"
                    val centerPath = centerFileName.format(pointerDialType)
                    val centerPosition = builder.buffer.size
                    val centerBitmap = OSportApplciation.getContext().assets.open(centerPath).use { BitmapFactory.decodeStream(it) }
                    val centerWidth = centerBitmap.width
                    val centerHeight = centerBitmap.height
                    val centerByte = ByteUtils.bitmapToBytes(centerBitmap)
                    val centerBuffer = builder.buffer
                    builder.buffer = centerBuffer.copyOf(centerBuffer.size + centerByte.size)
                    System.arraycopy(centerByte, 0, builder.buffer, centerPosition, centerByte.size)
                    val cItem = DialBinaryBuilder.ItemInfo(DialItemType.ITEM_TYPE_NONE, centerPosition, centerX, centerY).apply {
                        width = centerWidth
                        height = centerHeight
                    }
                    builder.addItem(cItem)
                }

                //主体数据
                val itemStartAt = builder.buffer.size
                val mainBuffer = builder.buffer
                builder.buffer = mainBuffer.copyOf(mainBuffer.size + builder.itemBytes.size)
                System.arraycopy(builder.itemBytes, 0, builder.buffer, itemStartAt, builder.itemBytes.size)
                val bufferLength = builder.buffer.size
                // The CRC32 covers everything after the 64-byte header, so writing the header
                // afterwards does not change it. The buffer must already be longer than 64 bytes,
                // or the array size would be negative.
                val bytes = ByteArray(bufferLength - 64)
                System.arraycopy(builder.buffer, 64, bytes, 0, bytes.size)
                var checksum: Long = 0
                val crc32 = CRC32()
                crc32.update(bytes, 0, bytes.size)
                checksum = crc32.value // 获得CRC32校验结果
                val fileSize = builder.buffer.size
                val layerIndex = builder.layerIndex
                val fileHeadSize = 64
                // Header layout: 0-3 CRC, 4-7 the letters J K D Z, 8-11 total size, 16-19 width
                // and height, the dial ID from 20, 24-27 centre, 28-35 the two builder attributes,
                // 36-39 item offset, 40-43 dataLength, 44-45 sequence, 48-49 layerIndex. Any byte
                // left unset stays 0xFF.
                val fileHeadBytes = ByteArray(fileHeadSize) { 0xFF.toByte() }
                // checksum.toInt() keeps the low 32 bits, which hold the whole CRC32 value.
                val checksumBytes = ByteUtils.intToBytes(checksum.toInt())
                System.arraycopy(checksumBytes, 0, fileHeadBytes, 0, checksumBytes.size) // 校验和(4 byte)
                fileHeadBytes[4] = 'J'.toByte()
                fileHeadBytes[5] = 'K'.toByte()
                fileHeadBytes[6] = 'D'.toByte()
                fileHeadBytes[7] = 'Z'.toByte()
                val fileSizeBytes = ByteUtils.intToBytes(fileSize)
                System.arraycopy(fileSizeBytes, 0, fileHeadBytes, 8, fileSizeBytes.size) // 文件总大小
                fileHeadBytes[12] = 0x40// 文件头大小
                fileHeadBytes[13] = 0x00
                fileHeadBytes[14] = 0x01
                fileHeadBytes[15] = 0x00
                // Little-endian 16-bit values: a width of 360 is stored as 0x68, 0x01.
                fileHeadBytes[16] = (builder.width and 0xFF).toByte()//屏幕宽度
                fileHeadBytes[17] = (builder.width shr 8 and 0xFF).toByte()
                fileHeadBytes[18] = (builder.height and 0xFF).toByte()//屏幕高度
                fileHeadBytes[19] = (builder.height shr 8 and 0xFF).toByte()
                val dialIdBytes = ByteUtils.longToBytes(designDialId)
                System.arraycopy(dialIdBytes, 0, fileHeadBytes, 20, dialIdBytes.size) //表盘ID
                fileHeadBytes[24] = (builder.centerX and 0xFF).toByte() //表盘中心X坐标
                fileHeadBytes[25] = (builder.centerX shr 8 and 0xFF).toByte()
                fileHeadBytes[26] = (builder.centerY and 0xFF).toByte() //表盘中心Y坐标
                fileHeadBytes[27] = (builder.centerY shr 8 and 0xFF).toByte()
                val attr1 = ByteUtils.intToBytes(builder.field28) // 属性1 4byte
                System.arraycopy(attr1, 0, fileHeadBytes, 28, attr1.size)
                val attr2 = ByteUtils.intToBytes(builder.field32) // 属性2 4byte
                System.arraycopy(attr2, 0, fileHeadBytes, 32, attr2.size)
                val offset = ByteUtils.intToBytes(itemStartAt) // 元素数据的偏移值（4byte）
                System.arraycopy(offset, 0, fileHeadBytes, 36, offset.size)
                val fileSizeWithoutHead = ByteUtils.intToBytes(builder.dataLength)
                System.arraycopy(fileSizeWithoutHead, 0, fileHeadBytes, 40, fileSizeWithoutHead.size)
                fileHeadBytes[44] = (builder.sequence and 0xFF).toByte() //序号（2byte）
                fileHeadBytes[45] = (builder.sequence shr 8 and 0xFF).toByte()
                fileHeadBytes[46] = 0
                fileHeadBytes[47] = 0
                fileHeadBytes[48] = (layerIndex and 0xFF).toByte()//文件层级个数
                fileHeadBytes[49] = (layerIndex shr 8 and 0xFF).toByte()//文件层级个数
                // The header overwrites the first 64 bytes of the buffer in place. Those bytes
                // were left out of the checksum.
                System.arraycopy(fileHeadBytes, 0, builder.buffer, 0, fileHeadBytes.size)
                AppLogger.log("自定义表盘数据: makefile fileHeadBytes ${fileHeadBytes.size}, $fileHeadBytes")
                val dialBytes = builder.buffer
                AppLogger.log("自定义表盘数据: dialId $designDialId")

                //写入文件
                val inputStream = ByteArrayInputStream(dialBytes)
                val dialBinFile = File(path, "dial.bin")
                val abstractPath = dialBinFile.absolutePath
                // FileHelper creates the file only when it is missing. FileOutputStream then
                // truncates any existing content.
                if (!FileHelper.exists(abstractPath)) {
                    FileHelper.createFile(path, "dial.bin")
                }
                var outputStream: FileOutputStream? = null
                try {
                    val data = ByteArray(2048) //缓冲字节数
                    var len: Int
                    outputStream = FileOutputStream(dialBinFile)
                    // Errors while writing are logged and not rethrown. The path is then not
                    // handed to the device.
                    while (inputStream.read(data).also { len = it } > -1) {
                        outputStream.write(data, 0, len)
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                    Log.e("writeBytesToFile", "writeBytesToFile: $e")
                    showToast(getString(R.string.watchpusherror))
                    return@setOnClickListener
                } finally {
                    // Closed whether the copy succeeded or threw.
                    outputStream?.close()
                }
                AppLogger.log("自定义表盘文件生成: ${dialBinFile.absolutePath}")

                //推送表盘
                DeviceManager.getInstance().setDialFilePath(dialBinFile.absolutePath)

                //设置一个定时器，时间到了还没推送完成就要取消，提示
                pushTimer.schedule(5000L, 8000L, object : ConnectStatusHelper.Task {
                    // Stall check on each run. If no progress event changed pushProgress since the
                    // previous run, the dialog is dismissed on the UI thread, an error is shown
                    // and the timer is cancelled; otherwise the new value is remembered. For
                    // example, runs seeing 40 then 40 cancel, while 40 then 55 keep going.
                    override fun run() {
                        if (lastPushProgress == pushProgress) {
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    dismissProgressDialog()
                                    showToast(getString(R.string.watchpusherror))
                                }
                            })
                            pushTimer.cancel()
                        } else {
                            lastPushProgress = pushProgress
                        }
                    }
                })

            }
        }

        //主题
        if (themeColor?.globalTextColor != null) {
            // The default theme named white keeps the layout's own toolbar colours.
            if (!(AppConfig.getInstance().isDefaultTheme() && themeColor?.themeName == "white")) {
                val navBackColor = themeColor?.navBackColor
                toolbar.setBackgroundColor(
                        if (navBackColor == "" || TextUtils.isEmpty(navBackColor)) ContextCompat.getColor(this, R.color.white)
                        else Color.parseColor(navBackColor))
                val globalTextColor = themeColor?.globalTextColor
                toolbar_title.setTextColor(
                        if (globalTextColor == "" && TextUtils.isEmpty(globalTextColor)) ContextCompat.getColor(this, R.color.white)
                        else Color.parseColor(globalTextColor))
            }

            // Exactly two background colours give a left-to-right gradient. Otherwise the first
            // colour fills the background, or white when there is none.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                val colors = IntArray(2)
                val startColor = getBackGroundColorLists()?.get(0)
                colors[0] = if (startColor == "" && TextUtils.isEmpty(startColor)) ContextCompat.getColor(this, R.color.white)
                else Color.parseColor(startColor)
                val endColor = getBackGroundColorLists()?.get(1)
                colors[1] = if (endColor == "" && TextUtils.isEmpty(endColor)) ContextCompat.getColor(this, R.color.white)
                else Color.parseColor(endColor)
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                activity_round_dial_design_bg.background = gradientDrawable
            } else {
                val bgColor = getBackGroundColorLists()?.getOrNull(0)
                activity_round_dial_design_bg.setBackgroundColor(
                        if (bgColor == "" || TextUtils.isEmpty(bgColor)) ContextCompat.getColor(this, R.color.white)
                        else Color.parseColor(bgColor))
            }
        }

        // The back arrow is tinted only for themes not named white.
        if (themeColor?.navImageColor != null) {
            if (themeColor?.themeName != "white") {
                val navImageColor = themeColor?.navImageColor
                iv_back.setColorFilter(
                        if (navImageColor == "" && TextUtils.isEmpty(navImageColor)) ContextCompat.getColor(this, R.color.white)
                        else Color.parseColor(navImageColor))
            }
        }
    }

    /**
     * Static nested listener that holds the activity explicitly. When scrolling stops on the main
     * page, the main fragment re-reads its elements and the picker redraws.
     */
    class ScrollListener(private val activity: DialDesignRoundActivity) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.currentPageIndex == 0) {
                activity.mainFragment?.refreshDialElements()
                activity.scroll_picker_round_dial_design.adapter?.notifyDataSetChanged()
            }
        }
    }

    /** The pager's page [page] as the fragment manager restored it (FragmentPagerAdapter's tag), if it did. */
    private fun restored(page: Int) = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_round_dial_design}:$page")

    /**
     * resultCode 10 carries a drawable resource ID in dial_design_bg. 0 or missing data means
     * nothing was picked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("onActivityResult requestCode $requestCode,resultCode $resultCode")
        if (resultCode == 10) {
            val id = data?.getIntExtra("dial_design_bg", 0) ?: 0
            AppLogger.log("onActivityResult $id")
            if (id != 0) {
                val bitmap = BitmapFactory.decodeResource(resources, id)
                setDialBackground(bitmap)
            }
        }
    }

    /**
     * Unregisters from EventBus and stops the stall timer so no timer run touches the finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        pushTimer.cancel()
    }

    /**
     * Applies a new background to the working copy and to every presenter entry, so the picker
     * previews it.
     */
    fun setDialBackground(bitmap: Bitmap) {
        currentDialItem?.dialBg = bitmap
        this.presenter.getDialList().forEach { it.dialBg = bitmap }
        //刷新选择器
        scroll_picker_round_dial_design.adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the element list on every presenter entry and then, in place, on currentDialItem,
     * and redraws the picker in between.
     */
    fun updateDialElements(list: List<DialElementItem>) {
        val dialElementStateList = ArrayList<DialCustomView.DialElementState>()
        list.forEach {
            dialElementStateList.add(DialCustomView.DialElementState(it.ceType))
        }
        this.presenter.getDialList().forEach { it.updateElements(list) }
        //刷新选择器
        scroll_picker_round_dial_design.adapter?.notifyDataSetChanged()

        this.currentDialItem?.elements?.clear()
        this.currentDialItem?.elements?.addAll(list)
    }

    /**
     * Propagates the scale item's element text colour, which the push button later converts to
     * RGB565 for text records.
     */
    fun updateScaleItemDial(scaleItemDial: DialScaleItem) {
        this.presenter.getDialList().forEach { it.elementsTextColor = scaleItemDial.elementTextColor }
        currentDialItem?.elementsTextColor = scaleItemDial.elementTextColor
        //刷新选择器
        scroll_picker_round_dial_design.adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View) {

    }

    /**
     * Switches the pager page. The stored index also decides whether ScrollListener refreshes the
     * main fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventDialDesign: CloseEvent) {
        currentPageIndex = eventDialDesign.pageIndex
        vp_round_dial_design.currentItem = currentPageIndex
    }

    /**
     * Push lifecycle events, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.key) {
            "DIAL_SEND_START" -> {
                AppLogger.log("表盘推送开始")
            }
            "DIAL_SEND_END" -> {
                AppLogger.log("表盘推送结束")
                // Cancelled first so a late timer run cannot report an error for a push that
                // already ended.
                pushTimer.cancel()
                // The value must be a Boolean; any other type throws ClassCastException.
                if (event.value as Boolean) {
                    showToast(getString(R.string.watchface_update_success))
                    // On success the design is saved in Realm with the user's MAC address and the
                    // screen type of the first ZdDialInfo, or of a fresh one when none exists.
                    currentDialItem?.apply {
                        val designDialId = this.dialId
                        val dialPath = StringBuilder()
                        dialPath.append(Constants.SDPATH.absolutePath).append(File.separator).append("DialDesign")
                                .append(File.separator).append(designDialId)
                        val path = dialPath.toString()
                        AppLogger.log("保存表盘：路径$path")
                        val key = UserManager.getInstance().getMacAddress()
                        val devices: ZdDialInfo = ZdDialInfo().queryFirst() ?: ZdDialInfo().apply {
                            id = incrementaID()
                        }
                        currentDialItem?.let { dialItem ->
                            //保存数据库
                            val allDialElementList = listOf(DialElementItem(false, Element.STEP, DialDesignColors.getString(R.string.welcome_setmysetp_title)),
                                    DialElementItem(false, Element.HEART_RATE, DialDesignColors.getString(R.string.manage_hr)),
                                    DialElementItem(false, Element.DISTANCE, DialDesignColors.getString(R.string.manage_distance)),
                                    DialElementItem(false, Element.CALORIES, DialDesignColors.getString(R.string.sport_detail_calories)),
                                    DialElementItem(false, Element.DATE, DialDesignColors.getString(R.string.sport_chart_time)),
                                    DialElementItem(false, Element.WEATHER, DialDesignColors.getString(R.string.settings_weather)),
                                    DialElementItem(false, Element.ELECTRICITY, DialDesignColors.getString(R.string.watchface_electric_quantity)),
                                    DialElementItem(false, Element.EXERCISE_TIME, DialDesignColors.getString(R.string.watchface_sport_time)))
                            // Stores each element as its index in allDialElementList, in the
                            // design's element order. For example, heart rate then weather gives
                            // [1, 5]. A ceType absent from the list adds nothing.
                            val allDialElementListDrawIndexList = RealmList<Int>()  //绘制元素列表
                            dialItem.elements.forEach {
                                val ceType = it.ceType
                                allDialElementList.forEachIndexed { index, dialElementItem ->
                                    if (dialElementItem.ceType == ceType) {
                                        allDialElementListDrawIndexList.add(index)
                                    }
                                }
                            }
                            val zdDialCustomDB: ZdDialCustomEntity = ZdDialCustomEntity().apply {
                                this.id = dialItem.id
                                this.macAddress = key
                                this.dialId = designDialId
                                this.screenType = devices.screenType
                                this.dialPreViewImg = dialItem.previewPath  //预览图
                                this.dialElements = allDialElementListDrawIndexList
                                // The background is written to the same folder as "bg" only when
                                // the design has one.
                                val dialBg = dialItem.dialBg
                                if (dialBg != null) {
                                    val localPath = ViewBitmapUtil.saveBitmap(dialBg, path, "bg")
                                    this.dialBgImg = localPath.absolutePath
                                }
                                // Pointer designs save the pointer count, scale and hand settings.
                                // Digit designs save their count and number colour.
                                if (dialItem.pointer) {
                                    this.dialElementsCount = dialItem.pointerElementsCount
                                    this.dialScaleSerialImg = dialItem.scaleSerialImg
                                    this.dialPointerSecondColor = dialItem.pointerSecondColor
                                    this.dialPointerSerialImg = dialItem.pointerSerialImg
                                } else {
                                    this.dialElementsCount = dialItem.numberElementsCount
                                    this.dialNumberColor = dialItem.numberColor
                                }
                                this.dialElementsTextColor = dialItem.elementsTextColor
                                this.isPointer = dialItem.pointer
                            }
                            zdDialCustomDB.index = dialIndex
                            AppLogger.log("保存的Entity: $zdDialCustomDB")
                            zdDialCustomDB.create()  //保存信息
                        }
                        DeviceManager.getInstance().refresh()
                    }
                } else {
                    showToast(getString(R.string.watchpusherror))
                }
                // The dialog is dismissed and the activity finishes after both success and
                // failure.
                dismissProgressDialog()
                finish()
            }
            "DIAL_SEND_PROGRESS" -> {
                val rawProgress = event.value as Int
                // Values of 100 or more are shifted down by 100. So 150 shows 50 % and 100 shows 0
                // %, while 99 stays 99 %.
                val progress = if (rawProgress >= 100) rawProgress - 100 else rawProgress
                AppLogger.log("表盘推送进度  1 $progress")
                val text = "${progress} %"

                progressDialog!!.setProgress(progress, text, false)
                // Read by the stall timer to see whether the push is still moving.
                pushProgress = progress
            }
        }
    }

    /**
     * Dismisses the progress dialog only when it is showing. progressDialog must be non-null, or
     * the !! throws.
     */
    fun dismissProgressDialog() {
        if (progressDialog!!.dialog?.isShowing == true) {
            val progressView = progressDialog!!
            val dialog = progressView.dialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

}
