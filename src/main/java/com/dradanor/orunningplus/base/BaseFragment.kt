package com.dradanor.orunningplus.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.PreferenceStore
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's fragments. The view comes from getLayoutId(); once it exists initView and then
 * initInjector run. lazyLoadData runs the first time the fragment is shown to the user after its
 * view was made, viewResume every time it is shown.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    /** The activity this fragment is attached to; set in onAttach. */
    lateinit var mActivity: Activity

    /**
     * Background colours of the current theme: one entry is a solid fill, two a left-to-right
     * gradient. Null while no theme is loaded.
     */
    val backGroundColorLists: List<String>?
        get() = getThemeColor()?.backGroundColorLists

    @JvmName("backGroundColorListsOf")
    fun getBackGroundColorLists(): List<String>? = backGroundColorLists

    private var lazyDataLoaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (id == android.R.id.content) {
            // Shown over the main screen by switchFragment: it hides that screen and keeps its taps.
            view.background = view.background ?: ColorDrawable(themeAttrColor(requireContext(), android.R.attr.colorBackground))
            view.isClickable = true
        }
        initView()
        initInjector()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            onShown()
        }
    }

    /** A ViewPager page is resumed while off screen; it counts as shown when it becomes the visible page. */
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            onShown()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyDataLoaded = false
    }

    private fun onShown() {
        if (!lazyDataLoaded) {
            lazyDataLoaded = true
            lazyLoadData()
        }
        viewResume()
    }

    /** The colours of the chosen theme ("THEME" in the preferences), or null while no themes are stored. */
    fun getThemeColor(): DataColorBean? = ThemeColorProvider.getThemeColor(PreferenceStore.getInt("THEME", 2))

    val themeColor: DataColorBean?
        @JvmName("themeColorValue") get() = getThemeColor()

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initInjector()

    abstract fun lazyLoadData()

    abstract fun viewResume()

    override fun onClick(v: View?) {
    }

    /** Puts [title] in the toolbar (R.id.toolbar_title) of this fragment's view. */
    fun initToolbar(title: String) {
        view?.findViewById<TextView>(R.id.toolbar_title)?.text = title
    }

    /** Gives [dialog] the theme's cell background colour; nothing while no theme is loaded (as BaseActivity's). */
    fun setDiologColor(dialog: Dialog) {
        val background = themeColor?.homeCellBackColor
        if (!background.isNullOrEmpty()) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor(background)))
        }
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun startTo(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls))
    }

    fun startTo(intent: Intent) {
        startActivity(intent)
    }

    /** Opens [cls] while a watch is connected; otherwise only the not-connected toast shows. */
    fun startToNeedConnection(cls: Class<*>) {
        startTo(mActivity, cls, true)
    }

    /** Opens [cls] from [context]; with [needConnection] only while a watch is connected. */
    fun startTo(context: Context, cls: Class<*>, needConnection: Boolean) {
        startIntentIfConnected(context, Intent(context, cls), needConnection)
    }

    /**
     * Starts [intent] from [context]. With [needConnection] it starts only while a watch is
     * connected, and otherwise shows the not-connected toast.
     */
    fun startIntentIfConnected(context: Context, intent: Intent, needConnection: Boolean) {
        if (!needConnection || DeviceManager.getInstance().isConnected()) {
            context.startActivity(intent)
        } else {
            showToast(getString(R.string.device_state_not_conn))
        }
    }

    /** Starts [cls] as the root of a new task; the screens open before it are closed. */
    fun startToNewTask(cls: Class<*>) {
        startActivity(
            Intent(requireContext(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /** Registers [subscriber] with the default EventBus unless it already is. */
    fun registerEventBus(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unRegisterEventBus(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    /** Shows the alert through the host activity; see BaseActivity.showAlert. */
    open fun showAlert(message: String, showProgress: Boolean, iconRes: Int, cancelable: Boolean) {
        (activity as? BaseActivity)?.showAlert(message, showProgress, iconRes, cancelable)
    }

    /** Moves the ViewPager holding this page (the welcome steps) one page on. */
    fun showWelecomNext() {
        val pager = view?.parent as? ViewPager ?: return
        pager.currentItem = pager.currentItem + 1
    }

    /** Moves the ViewPager holding this page (the welcome steps) one page back. */
    fun showWelecomPrevious() {
        val pager = view?.parent as? ViewPager ?: return
        pager.currentItem = pager.currentItem - 1
    }

    /**
     * Shows [fragment] over the whole screen (a pager lays out only its own pages, so not in this
     * fragment's container). With [isRoot] the back stack is emptied first; the change goes on the
     * back stack, so Back returns to the screen below.
     */
    fun switchFragment(fragment: Fragment, isRoot: Boolean) {
        val manager = parentFragmentManager
        if (isRoot) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        manager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    fun switchFragment(cls: Class<out Fragment>, isRoot: Boolean) {
        switchFragment(cls.newInstance(), isRoot)
    }

    // Colour strings of the current theme. Empty means no theme colour, and callers then keep the
    // layout's own colours.

    fun getglobalTextColor1(): String = getThemeColor()?.globalTextColor ?: ""

    fun getgrayTextColor1(): String = getThemeColor()?.grayTextColor ?: ""

    fun getnavImageColor1(): String = getThemeColor()?.navImageColor ?: ""

    fun getNavBackColor1(): String = getThemeColor()?.navBackColor ?: ""

    val navBackColor1: String
        @JvmName("navBackColor1Value") get() = getNavBackColor1()

    fun getnavTextColor1(): String = getThemeColor()?.navTextColor ?: ""

    fun getHomeCellBackColor1(): String = getThemeColor()?.homeCellBackColor ?: ""

    val homeCellBackColor1: String
        @JvmName("homeCellBackColor1Value") get() = getHomeCellBackColor1()

    fun getLightWhiteBackColor1(): String = getThemeColor()?.lightWhiteBackColor ?: ""

    val lightWhiteBackColor1: String
        @JvmName("lightWhiteBackColor1Value") get() = getLightWhiteBackColor1()

    /** Text colour of the current step in the welcome progress labels. */
    fun getTextColor(): Int = themeAttrColor(requireContext(), android.R.attr.textColorPrimary)

    val textColor: Int
        @JvmName("textColorValue") get() = getTextColor()

    /** Grey of the other steps in the welcome progress labels. */
    fun getBGGrayColor(): Int = themeAttrColor(requireContext(), android.R.attr.textColorSecondary)

    val BGGrayColor: Int
        @JvmName("bgGrayColorValue") get() = getBGGrayColor()

    /** Colour of picker buttons and wheel centres: the theme's colorPrimary. */
    fun getIconColor(): Int = themeAttrColor(requireContext(), R.attr.colorPrimary)

    val iconColor: Int
        @JvmName("iconColorValue") get() = getIconColor()
}
