/*
 * Shows the ECG records of one chosen day in a pull-to-refresh list fed by ECGPresenter through
 * the ECGView callbacks. initInjector creates and attaches the presenter. initView wires the list,
 * the refresh layout, the day switcher and the theme colours, then registers for EventBus.
 * lazyLoadData asks the presenter for the list of selectedDate, and showEcgList ends the refresh
 * and swaps the adapter's data. An UPDATE_TYPE_ECG event repeats the load.
 */
package com.dradanor.orunningplus.function.main.health

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.ECGBean
import com.dradanor.orunningplus.event.MessageEvent
import com.dradanor.orunningplus.function.ecg.CalibrationActivity
import com.dradanor.orunningplus.function.main.health.presenter.ECGPresenter
import com.dradanor.orunningplus.function.main.health.presenter.ECGPresenterImpl
import com.dradanor.orunningplus.function.main.health.presenter.ECGView
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_health.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.Locale

class HealthFragment : BaseFragment(), ECGView {

    companion object {
        /** The page the Today page asks for before it opens this one; this page has a single view. */
        var pagerPosition = 0
    }

    /**
     * Assigned in initView, so showEcgList called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ecgAdapter: ECGAdapter
    var presenter: ECGPresenter? = null

    /**
     * Only the adapter's starting data; later lists go through setNewData, and this field is not
     * updated.
     */
    private var ecgList: List<ECGBean> = mutableListOf()
    /**
     * Starts as the moment the fragment is created; lazyLoadData reads it on every load.
     */
    var selectedDate: Date = Date()

    /**
     * Inflates fragment_health itself, the same layout getLayoutId reports.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_health,container,false)
    }


    override fun initInjector() {
        // If this hasn't run, presenter stays null and lazyLoadData does nothing because of the
        // safe call.
        presenter = ECGPresenterImpl()
        presenter!!.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_health
    }


    override fun initView() {
        btn_calibration.setOnClickListener {
            startToNeedConnection(CalibrationActivity::class.java)
        }
        ecgAdapter = ECGAdapter(R.layout.item_ecg_list, ecgList)
        ecgAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        ecgAdapter.setOnItemClickListener(EcgItemClickListener)
        rv_ecg.layoutManager = LinearLayoutManager(mActivity)
        rv_ecg.adapter = ecgAdapter
        srl_ecg.setPrimaryColorsId(R.color.colorPrimary)
        // Only pull-to-refresh is used; the list has no paging.
        srl_ecg.setEnableLoadMore(false)

        srl_ecg.setOnRefreshListener(EcgRefreshListener(this))
        // Starts a refresh after a 50 ms delay, so the list loads on opening without a pull.
        srl_ecg.autoRefresh(50)
        dsv_day.setListener(DaySelectListener(this))
        registerEventBus(this)

        val title = getString(R.string.ecg).toUpperCase(Locale.ROOT)
        initToolbar(title)
        // Theming runs only when the nav image colour is non-empty; the nav background and text
        // colours are then applied as well.
        if (getnavImageColor1() != "") {
            iv_back.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
            toolbar.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            ch_ecg.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            rv_ecg.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            dsv_day.findViewById<CircleImageView>(R.id.img_date_previous).setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
            dsv_day.findViewById<CircleImageView>(R.id.img_date_next).setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_today).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            dsv_day.findViewById<ImageView>(R.id.iv_candler).setColorFilter(ColorUtils.parseColor(getnavTextColor1()))
            dsv_day.findViewById<ThemeTextView>(R.id.tv_day).setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            // Any size other than two gives a solid colour from the first entry; exactly two give
            // a left-to-right gradient.
            if (getBackGroundColorLists() == null || getBackGroundColorLists()!!.size != 2) {
                ll_ecg.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            } else {
                val colors = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                )
                val mDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                ll_ecg.background = mDrawable

            }
        }


    }

    override fun showAlert(message: String, isError: Boolean, code: Int, isCancelable: Boolean) {
    }

    override fun showEcgList(ecgs: List<ECGBean>) {
        // The refresh indicator is stopped before the new list is shown.
        srl_ecg.finishRefresh()
        ecgAdapter.setNewData(ecgs)
    }

    override fun lazyLoadData() {
        presenter?.loadEcgList(selectedDate)
    }

    override fun viewResume() {
    }

    /** The watch's ECG records of a day were stored (UPDATE_TYPE_ECG): the chosen day's list is read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        // The event's type is checked, not its message.
        if (event.type == "UPDATE_TYPE_ECG") lazyLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        // The presenter is detached here, later than the EventBus unregistration in onDestroyView,
        // and the field keeps its reference.
        presenter?.detachView()
    }

}
