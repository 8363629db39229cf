/*
 * Collects a problem description, device brand and firmware version plus optional picked media,
 * and hands them to a mail app through a chooser. initData fills the firmware field from the
 * stored device info and locks it against touch focus. initView chooses the recipients, wires the
 * submit and add-picture buttons, and applies theme colours. The picker returns through
 * onActivityResult with request code 188, which stores the selection in selectedMedia and shows it
 * in a four-column grid backed by SelectImgAdapter. Submit reads selectedMedia, so attachments are
 * whatever the last successful pick held.
 */
package com.dradanor.orunningplus.function.help.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorParser
import app.main.core.util.GlideEngine
import com.dradanor.orunningplus.utils.PreferenceStore
import app.main.core.util.ThemeSettings
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation.Companion.getContext
import com.dradanor.orunningplus.base.BaseActivity
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_feed_back.*

 class FeedBackActivity : BaseActivity() {
    // Created anew on every successful picker result, so it is null until the first pick.
    private var adapter: SelectImgAdapter? = null
    // Starts empty, so submitting before any pick sends an empty EXTRA_STREAM list.
    private var selectedMedia: List<LocalMedia> = ArrayList<LocalMedia>()
    // Read once when the activity object is built; later changes to the stored device info are not
    // seen here.
    private val deviceInfo = UserManager.getInstance().getDeviceInfo()
    // Together with isNightMode, decides whether the three input backgrounds are forced to white
    // at the end of the theme block.
    private val isCustomTheme = ThemeSettings.getInstance().isCustomThemeEnabled()
    private val isNightMode = PreferenceStore.getBoolean("IS_NIGHT", false)

    // Default recipient array, replaced in initView when the launching intent sets
    // IS_K_GENERAL_VERSION.
    private var recipients = arrayOf(AppConfig.defaultModel)
    // Reset to true on every submit tap and cleared by any failed field check; the chooser opens
    // only if it is still true.
    private var canSend = true
    // Re-read from the device's bleName on each submit, becoming empty when that is null.
    private var deviceName = ""
    private var brand :String= ""

    override fun getLayoutId(): Int = R.layout.activity_feed_back

    override fun initData() {
        // The firmware field is prefilled here, so its empty check on submit only fails when
        // deviceInfo.version is empty.
        et_model.setText(deviceInfo.version)
        et_model.isFocusableInTouchMode = false
    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(getString(R.string.help_reportproblem), true)
        // Defaults to false when the extra is absent, keeping the default recipients.
        val  isKGeneralVersion=intent.getBooleanExtra(AppConfig.IS_K_GENERAL_VERSION,false)
        if (isKGeneralVersion){
            recipients = arrayOf(AppConfig.generalModel)
        }
        AppLogger.log("feedinitView $isKGeneralVersion $recipients")
        // The greeting uses an empty name when the user has none.
        ttv_text.text = String.format(
            getString(R.string.feedback_respects),
            UserManager.getInstance().getUserInfo().name ?: ""
        )
        // Every tap rebuilds the whole mail intent from the current field contents.
        cd_submit.setOnClickListener {
            canSend = true
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            deviceName = UserManager.getInstance().getDeviceInfo().bleName ?: ""
            AppLogger.log("sendMail $recipients")
            intent.putExtra(Intent.EXTRA_EMAIL, recipients)
            // All field checks live inside this block.
            val text =
                run {
                    // The predicate trim drops every leading and trailing character at or below a
                    // space, so input of only spaces and newlines counts as empty. The checks do
                    // not stop early: with all three fields empty, three toasts are queued from
                    // one tap.
                    var problem = et_message.text.toString().trim { it <= ' ' }
                    if (problem.isEmpty()) {
                        showToast(R.string.tip_describe)
                        canSend = false
                    }
                    val firmwareVersion = et_model.text.toString().trim()
                    if (firmwareVersion.isEmpty()) {
                        showToast(R.string.tip_firmware)
                        canSend = false
                    }
                    // The brand is read from the field on every send.
                    brand = et_brand.text.toString().trim()
                    if (brand.isEmpty()) {
                        showToast(R.string.tip_device_brand)
                        canSend = false
                    }
                    // Example: brand "Acme", deviceName "X1" and firmware "2.0" give the lines
                    // "<brand>:\tAcme" and "<devicetype>:\tX1 V2.0", then the problem on its own
                    // line.
                    val issueText = StringBuilder()
                        .append(
                            "${getContext().resources.getString(R.string.brand)}:\t${brand}\n"
                        )
                        .append("${getContext().resources.getString(R.string.feedback_devicetype)}:\t${deviceName} V$firmwareVersion\n")
                        .append("${getContext().resources.getString(R.string.feedbackissure)}:\t\n$problem\n")
                    // version name of this app, null when the package info can't be read
                    val versionName = synchronized(ColorParser) {
                        try {
                            packageManager.getPackageInfo(packageName, 0).versionName
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    // The body puts the environment first: the app line
                    // "APP:\t<name>,<version>,Build:<info>", then phone brand and model, "Android
                    // <release>" and the default locale's language code, followed by the issue
                    // lines.
                    StringBuilder()
                        .append(
                            StringBuilder().append("APP:\t").append("${ColorParser.getAppName(this)}," +
                                    "$versionName,Build:${ColorParser.getBuildInfo(this@FeedBackActivity)}\n")
                                .append(
                                    "${getContext().resources.getString(R.string.feedback_devicename)}:\t${Build.BRAND} ${Build.MODEL}\n"
                                )
                                .append(
                                    "${getContext().resources.getString(R.string.feedback_system_os)}:\t${"Android ".plus(
                                        Build.VERSION.RELEASE
                                    )}\n"
                                )
                                .append("Language：\t${Locale.getDefault().language}\n")

                                .toString()
                        )
                        .append(issueText.toString())
                        .toString()
                }
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // The subject starts with a space, followed by "Android" and the app name.
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                " Android ${ColorParser.getAppName(this)}"
            )


            // Each stored path is parsed as a Uri without checking that the file exists.
            val imageList = arrayListOf<Uri>()
            selectedMedia.forEach {
                imageList.add(Uri.parse(it.path))
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList) //添加附件

            intent.type = "image/*"
            val chooser = Intent.createChooser(intent, getString(R.string.choose_email))
            // A failed check still builds the intent; only this gate keeps the chooser from
            // opening.
            if (canSend) startActivity(chooser)
        }

        iv_addpic.setOnClickListener {
            // The gallery offers all media kinds, and the later options set limits for pictures,
            // compression and video.
            val model = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
            model.loadImageEngine(GlideEngine.createGlideEngine())
            // picker options, written straight to the selection config
            model.apply {
                // At most nine items can be picked, which is why the delete handler compares
                // against nine.
                maxSelectNum(9)
                minSelectNum(1)
                imageSpanCount(4)
                selectionMode(2)
                previewImage(true)
                previewVideo(true)
                enablePreviewAudio(false)
                isCamera(true)
            }
            model.imageFormat(".png")
            model.apply {
                isZoomAnim(true)
                sizeMultiplier(0.5f)
                setOutputCameraPath("")
                enableCrop(false)
                compress(true)
            }
            model.glideOverride(200, 200)
            model.apply {
                hideBottomControls(true)
                isGif(true)
                freeStyleCropEnabled(true)
                circleDimmedLayer(false)
                showCropFrame(true)
                showCropGrid(true)
            }
            model.openClickSound(false)
            model.apply {
                previewEggs(true)
                minimumCompressSize(100)
                synOrAsy(true)
                rotateEnabled(true)
                videoQuality(0)
                videoMaxSecond(15)
                videoMinSecond(10)
                recordVideoSecond(30)
                isDragFrame(false)
            }
            // This request code must match the branch in onActivityResult, or the picked items are
            // never stored.
            model.forResult(188)
        }
        // Theme colours apply only when a theme object exists and has a global text colour.
        getThemeColor()?.apply {

            if (globalTextColor != null) {
                val keepWhiteToolbar = ThemeSettings.getInstance().keepWhiteToolbar()
                // The toolbar is recoloured unless the theme is named "white" and the white
                // toolbar is kept; an empty colour string falls back to R.color.white.
                if (themeName!="white"||!keepWhiteToolbar){
                    toolbar_title.setTextColor(if (globalTextColor == "" || TextUtils.isEmpty(globalTextColor)) ContextCompat.getColor(getContext(), R.color.white) else Color.parseColor(globalTextColor)
                    )
                        toolbar.setBackgroundColor(if (navBackColor == "" || TextUtils.isEmpty(navBackColor)) ContextCompat.getColor(getContext(), R.color.white) else Color.parseColor(navBackColor))
                }
                ttv_text.setTextColor(ColorParser.parseColor(grayTextColor))
                tv_brand.setTextColor(ColorParser.parseColor(globalTextColor))
                et_brand.setTextColor(ColorParser.parseColor(globalTextColor))
                tv_feedback_devicetype.setTextColor(ColorParser.parseColor(globalTextColor))
                et_model.setTextColor(ColorParser.parseColor(globalTextColor))
                et_message.setTextColor(ColorParser.parseColor(globalTextColor))
                tv_feed_feedback_gratitude.setTextColor(ColorParser.parseColor(grayTextColor))
                tv_feed_submit.setTextColor(ColorParser.parseColor(globalTextColor))
                et_brand.setBackgroundColor(ColorParser.parseColor(homeCellBackColor))
                et_model.setBackgroundColor(ColorParser.parseColor(homeCellBackColor))
                et_message.setBackgroundColor(ColorParser.parseColor(homeCellBackColor))
                // Two colours make a left-to-right gradient; any other count uses the first entry,
                // which is null for an empty or missing list.
                if (backGroundColorLists?.size == 2) {
                    var gd = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorParser.parseColor(backGroundColorLists?.get(0)),
                            ColorParser.parseColor(backGroundColorLists?.get(1))
                        )
                    )
                    ll_feed_back_bgk.background = gd
                } else {
                    ll_feed_back_bgk.setBackgroundColor(ColorParser.parseColor(backGroundColorLists?.getOrNull(0)))
                }
                // Runs after the cell colours above, so without a custom theme or in night mode
                // the three inputs end up white; swapping the order would undo this.
                if (!isCustomTheme||isNightMode){
                    et_brand.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                    et_model.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white))
                    et_message.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white))
                }

            }
        }

        // The back icon is tinted only for non-white themes, with white as the fallback for an
        // empty colour.
        getThemeColor()?.apply {
            if (navImageColor != null) {
                if (themeName!="white") {
                    iv_back.setColorFilter(
                        if (navImageColor == "" || TextUtils.isEmpty(navImageColor)) ContextCompat.getColor(getContext(), R.color.white) else Color.parseColor(
                            navImageColor
                        )
                    )
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick leaves the earlier selection and grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    var selectList: List<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)
                    // A new pick replaces the whole earlier selection rather than adding to it.
                    selectedMedia = selectList

                    // Layout manager and adapter are rebuilt for each result, so listeners from
                    // the previous adapter are discarded.
                    rv_iamges.layoutManager = GridLayoutManager(this, 4)
                    adapter = SelectImgAdapter(selectList)
                    adapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                    adapter?.isFirstOnly(false)
                    rv_iamges.adapter = adapter
                    adapter?.onItemChildClickListener =
                        BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                            when (view?.id) {
                                R.id.imageDel -> {
                                    // The cast assumes the adapter's data list can be changed in
                                    // place; the item at the tapped position is removed, and the
                                    // same list is then passed back to redraw the grid.
                                    var list = adapter?.data as MutableList<LocalMedia>
                                    AppLogger.log("feedOnClick del $position  ${list.isEmpty()}")
                                    if (list.isNotEmpty()) {
                                        list.removeAt(position)
                                        // After a removal from a pick of at most nine items the
                                        // size is below nine, so the grid is made visible.
                                        if (list.size < 9) {
                                            rv_iamges.visibility = View.VISIBLE
                                        }
                                        (adapter as? SelectImgAdapter)?.setNewData(list)
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

     companion object
     {
         val REQUEST_CODE = 0
     }
     override fun onClick(v: View) {
     }
}
