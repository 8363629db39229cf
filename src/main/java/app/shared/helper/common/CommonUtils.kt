package app.shared.helper.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import android.widget.TextView
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorParser
import com.dradanor.orunningplus.utils.DateFormatUtil
import com.dradanor.orunningplus.utils.DateUtil
import com.dradanor.orunningplus.utils.ResourceProvider
import io.realm.RealmQuery
import org.greenrobot.eventbus.EventBus
import com.dradanor.orunningplus.bean.DataColorBean
import data.model.ColorList
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/** Small shared helpers: text and path building, logging a labelled value, bitmap work. */
object CommonUtils {

    fun stringBuilder(text: String): StringBuilder = StringBuilder(text)

    fun concat(first: String, middle: String?, last: String): String = first + middle + last

    fun appendAndBuild(builder: StringBuilder, first: String, second: String): String =
        builder.append(first).append(second).toString()

    fun appendPath(builder: StringBuilder, separator: String, name: String): String =
        builder.append(separator).append(name).toString()

    fun joinPath(path: String, separator: String, name: String): String = path + separator + name

    /** A map from alternating keys and values: createMap(k1, v1, k2, v2 ...). */
    fun createMap(vararg keysAndValues: String): Map<String, String> =
        keysAndValues.toList().chunked(2).associate { it[0] to it[1] }

    /** A theme's picture, names and toolbar colour. */
    fun setThemeBase(bean: DataColorBean, imagePath: String, themeName: String, imageName: String, navBackColor: String) {
        bean.imagePath = imagePath
        bean.themeName = themeName
        bean.imageName = imageName
        bean.navBackColor = navBackColor
    }

    /** A theme's page background (one colour, or two for a left-to-right gradient) and text colours. */
    fun setThemeGradient(
        bean: DataColorBean,
        backGroundColors: ColorList<String>,
        grayTextColor: String,
        globalTextColor: String,
        homeCellBackColor: String
    ) {
        bean.backGroundColorLists = backGroundColors
        bean.grayTextColor = grayTextColor
        bean.globalTextColor = globalTextColor
        bean.homeCellBackColor = homeCellBackColor
    }

    /** A theme's main colour and its tab bar colours. */
    fun setThemeNav(bean: DataColorBean, mainColor: String, tabbarBackgroundColor: String, tabbarSelectColor: String, tabbarUnselectColor: String) {
        bean.mainColor = mainColor
        bean.tabbarBackgroundColor = tabbarBackgroundColor
        bean.tabbarSelectColor = tabbarSelectColor
        bean.tabbarUnselectColor = tabbarUnselectColor
    }

    /** a / b rounded half-up to scale decimal places. */
    fun div(a: Int, b: Int, scale: Int): Double =
        BigDecimal(a).divide(BigDecimal(b), scale, RoundingMode.HALF_UP).toDouble()

    fun logValue(label: String, value: Int, logger: AppLogger.Companion) = logger.log(label + value)

    fun logInt(label: String, value: Int, logger: AppLogger.Companion) = logger.log(label + value)

    fun logBoolean(label: String, value: Boolean, logger: AppLogger.Companion) = logger.log(label + value)

    fun logWithPrefix(prefix: String, value: Any?, logger: AppLogger.Companion) = logger.log(prefix + value)

    fun logMessage(label: StringBuilder, value: Int, logger: AppLogger.Companion) = logger.log(label.append(value).toString())

    fun scaleMatrix(scaleX: Float, scaleY: Float): Matrix = Matrix().apply { postScale(scaleX, scaleY) }

    /** What the view shows, drawn into a bitmap of its size. */
    fun view2Bitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** The bitmaps stacked top to bottom on one background colour, as wide as the widest. */
    fun drawMultiV(backgroundColor: String?, bitmaps: List<Bitmap>): Bitmap {
        val width = bitmaps.maxOf { it.width }
        val height = bitmaps.sumOf { it.height }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(ColorParser.parseColor(backgroundColor))
        var top = 0f
        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, top, null)
            top += bitmap.height
        }
        return result
    }

    /** Day-record query conditions: the field equals date's year, month (1-12) or day of month. */
    fun equalYear(date: Date, query: RealmQuery<*>, field: String) = query.equalTo(field, DateUtil.getYear(date))

    fun equalMonth(date: Date, query: RealmQuery<*>, field: String) = query.equalTo(field, DateUtil.getMonth(date))

    fun equalDay(date: Date, query: RealmQuery<*>, field: String) = query.equalTo(field, DateUtil.getDay(date))

    fun equalToYear(date: Date, query: RealmQuery<*>, field: String) = equalYear(date, query, field)

    fun equalToMonth(date: Date, query: RealmQuery<*>, field: String) = equalMonth(date, query, field)

    fun equalYearOf(util: DateFormatUtil.Companion, date: Date, query: RealmQuery<*>, field: String) =
        query.equalTo(field, util.queryYearForInt(date))

    fun equalMonthOf(util: DateFormatUtil.Companion, date: Date, query: RealmQuery<*>, field: String) =
        query.equalTo(field, util.queryMonthForInt(date))

    fun equalDayOf(util: DateFormatUtil.Companion, date: Date, query: RealmQuery<*>, field: String) =
        query.equalTo(field, util.queryDayForInt(date))

    /** The key step records are queried by: the bound watch's address. */
    fun stepQueryKey(): String = UserManager.getInstance().getMacAddress()

    /** The field equals the bound watch's address. */
    fun equalDeviceMac(query: RealmQuery<*>, field: String) =
        query.equalTo(field, UserManager.getInstance().getDeviceInfo().bleAddress)

    /** Posts an event of that type on the bus. */
    @JvmStatic
    fun sendEvent(type: String, bus: EventBus) = bus.post(MessageEvent(type))

    fun trackEvent(type: String, bus: EventBus) = sendEvent(type, bus)

    /** Shows string resource [id] in [view], read from the application's resources ([app] and [how] say so). */
    fun setToolbarTitle(app: Any, id: Int, how: String, view: TextView) {
        view.text = ResourceProvider.getString(id)
    }
}
