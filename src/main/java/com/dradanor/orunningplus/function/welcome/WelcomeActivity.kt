/*
 * Runs the launch screen. On first run it stores defaults in PreferenceStore that depend on the
 * package ColorUtils.getTopPackage reports, saves four built-in colour themes, and may save one
 * more custom theme chosen by the "themeName" config property. Once the background layout is
 * measured, it plays a circular reveal and an icon fade, then runs a chain of root checks.
 * Depending on the result it either shows a warning dialog or waits and moves on. The companion's
 * openNextPage picks the next activity from the IS_FIRST preference and closes this one. A random
 * device id is also stored when none has been saved.
 */
package com.dradanor.orunningplus.function.welcome

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import lib.app.core.ui.welcome.OnBottomClickListener
import lib.app.core.ui.welcome.OnCheckBoxListener
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.PreferenceStore
import app.shared.helper.common.CommonUtils
import lib.security.root.RootConfig
import lib.security.root.RootDetector
import lib.security.root.log.RootLogger
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.view.CommonDialog
import com.scottyab.rootbeer.RootBeerNative
import com.vicpin.krealmextensions.save
import kotlinx.android.synthetic.main.activity_welcome.*
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.NoSuchElementException
import java.util.Scanner
import java.util.UUID
import kotlin.math.hypot
import data.model.ColorList

class WelcomeActivity : BaseActivity() {
    /**
     * The layout must contain rl_bg and iv_icon: initView reaches them through synthetic view
     * accessors and animates them.
     */
    override fun getLayoutId() = R.layout.activity_welcome
    /**
     * Wait before leaving this screen, counted from the first global layout. At 1500 ms it
     * outlasts both 1000 ms animations, so they finish before navigation.
     */
    private var delayMillis = 1500L
    /**
     * Shared length of the circular reveal and of the icon's alpha fade, which both start in the
     * same layout pass.
     */
    private var animDuration = 1000L
    override fun initView() {
        // Set inside the layout listener the first time it runs. Global layout callbacks can fire
        // many times and the listener is never removed, so this flag keeps the reveal, root check
        // and navigation to a single run.
        var isOk = false
        AppLogger.logger.log("WelcomeActivity initView ")
        // IS_FIRST defaults to true, so a fresh install takes this branch. It is not cleared here,
        // so later launches stay on this branch until other code writes false.
        if (PreferenceStore.getBoolean("IS_FIRST", true)) {
            // The reported package selects a TODAY_TYPE value: 2, 0 (which also sets
            // time_format_week), 4 (which also sets customization_ic), or 3 for any package not
            // listed.
            val topPackage: String = ColorUtils.getTopPackage(OSportApplciation.getContext())
            if (topPackage == "com.kstwatch.smartsfit") {
                PreferenceStore.put("TODAY_TYPE", 2)
            } else if (topPackage == "com.dradanor.silvercrestwatch" || topPackage == "com.dradanor.gojiactive") {
                PreferenceStore.put("TODAY_TYPE", 0)
                PreferenceStore.put("time_format_week", 1)
            } else if (topPackage == "com.intercity.lipsysmart" || topPackage == "com.intercity.missguidedsmart" || topPackage == "com.intercity.benchsmart" || topPackage == "com.intercity.benshermansmart") {
                PreferenceStore.put("customization_ic", true)
                AppLogger.logger.log("输出setDeviceSupportIc=1")
                PreferenceStore.put("TODAY_TYPE", 4)
            } else {
                PreferenceStore.put("TODAY_TYPE", 3)
            }
            // The config property decides which THEME index is stored further down. When the
            // property is missing, "gray" is used, which falls to the else branch and stores 2.
            var themeName = AppConfig.getConfig().properties.getProperty("themeName", "gray")
            var dataColorBean = DataColorBean()
            // Each of the four blocks below builds a fresh DataColorBean the same way:
            // setThemeBase, four direct colour fields, setThemeGradient, setThemeNav, then save().
            // A new bean per theme stops one theme's fields from reaching the next.
            CommonUtils.setThemeBase(
                dataColorBean,
                "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/white.webp",
                "white",
                "white",
                "#ffffff"
            )
            dataColorBean.navTextColor = "#000000"
            dataColorBean.navImageColor = ""
            dataColorBean.changeImageColor = ""
            dataColorBean.lightWhiteBackColor = "#f5f5f5"
            CommonUtils.setThemeGradient(dataColorBean, ColorList("#ffffff"), "#7f7f7f", "#000000", "#ffffff")
            CommonUtils.setThemeNav(dataColorBean, "#00c996", "#ffffff", "#00c996", "#7f7f7f")
            // save() is the Realm extension imported from krealmextensions, so each configured
            // bean is persisted as its own record.
            dataColorBean.save()

            dataColorBean = DataColorBean()
            CommonUtils.setThemeBase(
                dataColorBean,
                "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/black.png",
                "black",
                "black",
                "#000000"
            )
            dataColorBean.navTextColor = "#ffffff"
            dataColorBean.navImageColor = "#d5d5d5"
            dataColorBean.changeImageColor = "ffffff"
            dataColorBean.lightWhiteBackColor = "#292a2f"
            CommonUtils.setThemeGradient(dataColorBean, ColorList("#000000"), "#aaaaaa", "#ffffff", "#000000")
            CommonUtils.setThemeNav(dataColorBean, "#00c996", "#000000", "#ffffff", "#ffffff")
            dataColorBean.save()

            dataColorBean = DataColorBean()
            CommonUtils.setThemeBase(
                dataColorBean,
                "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/gray.webp",
                "gray",
                "gray",
                "#7b8ea0"
            )
            dataColorBean.navTextColor = "#ffffff"
            dataColorBean.navImageColor = "#ffffff"
            dataColorBean.changeImageColor = "#ffffff"
            dataColorBean.lightWhiteBackColor = "#96a2b0"
            CommonUtils.setThemeGradient(dataColorBean, ColorList("#607286", "#92a0b0"), "#ffffff", "#ffffff", "#5d6268")
            CommonUtils.setThemeNav(dataColorBean, "#00c996", "#7b8ea0", "#ffffff", "#ffffff")
            dataColorBean.save()

            dataColorBean = DataColorBean()
            CommonUtils.setThemeBase(
                dataColorBean,
                "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/babyblue.png",
                "babyblue",
                "babyblue",
                "#19c0f7"
            )
            dataColorBean.navTextColor = "#ffffff"
            dataColorBean.navImageColor = "#ffffff"
            dataColorBean.changeImageColor = "#ffffff"
            dataColorBean.lightWhiteBackColor = "#cef7f4"
            CommonUtils.setThemeGradient(dataColorBean, ColorList("#cef7f4"), "#7f7f7f", "#000000", "#ffffff")
            CommonUtils.setThemeNav(dataColorBean, "#19c0f7", "#19c0f7", "#ffffff", "#ffffff")
            dataColorBean.save()

            // Matching is exact and case-sensitive. "black" stores 1 and "white" stores 0. Each
            // named custom theme stores 4 and saves one more DataColorBean besides the four above.
            // Any other value stores 2.
            when (themeName) {
                "black" -> {
                    PreferenceStore.put("THEME", 1)
                }
                "white" -> {
                    PreferenceStore.put("THEME", 0)
                }
                "lipsySmart" -> {
                    PreferenceStore.put("THEME", 4)
                    dataColorBean = DataColorBean()
                    CommonUtils.setThemeBase(
                        dataColorBean,
                        "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/black.png",
                        "LipsySmart",
                        "LipsySmart",
                        "#eed3cc"
                    )
                    dataColorBean.navTextColor = "#000000"
                    dataColorBean.navImageColor = "#000000"
                    dataColorBean.changeImageColor = "#eed3cc"
                    dataColorBean.lightWhiteBackColor = "#eed3cc"
                    CommonUtils.setThemeGradient(dataColorBean, ColorList("#eed3cc"), "#7f7f7f", "#000000", "#f0dcd5")
                    CommonUtils.setThemeNav(dataColorBean, "#00c996", "#eed3cc", "#00c996", "#7f7f7f")
                    dataColorBean.save()
                }
                "MissguidedSmart" -> {
                    PreferenceStore.put("THEME", 4)
                    dataColorBean = DataColorBean()
                    CommonUtils.setThemeBase(
                        dataColorBean,
                        "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/black.png",
                        "missguidedSmart",
                        "missguidedSmart",
                        "#f4d4d7"
                    )
                    dataColorBean.navTextColor = "#000000"
                    dataColorBean.navImageColor = "#000000"
                    dataColorBean.changeImageColor = "#f4d4d7"
                    dataColorBean.lightWhiteBackColor = "#f4d4d7"
                    CommonUtils.setThemeGradient(dataColorBean, ColorList("#f4d4d7"), "#000000", "#000000", "#f6dcdf")
                    CommonUtils.setThemeNav(dataColorBean, "#000000", "#eed3cc", "#000000", "#7f7f7f")
                    dataColorBean.save()
                }
                "tikkersBlue" -> {
                    PreferenceStore.put("THEME", 4)
                    dataColorBean = DataColorBean()
                    CommonUtils.setThemeBase(
                        dataColorBean,
                        "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/gray.webp",
                        "tikkersBlue",
                        "tikkersBlue",
                        "#f4d000"
                    )
                    dataColorBean.navTextColor = "#ffffff"
                    dataColorBean.navImageColor = "#ffffff"
                    dataColorBean.changeImageColor = "#ffffff"
                    dataColorBean.lightWhiteBackColor = "#008ebe"
                    CommonUtils.setThemeGradient(dataColorBean, ColorList("#008ebe"), "#ffffff", "#ffffff", "#008ebe")
                    CommonUtils.setThemeNav(dataColorBean, "#00c996", "#f4d000", "#ffffff", "#ffffff")
                    dataColorBean.save()
                }
                "BenchSmart" -> {
                    PreferenceStore.put("THEME", 4)
                    dataColorBean = DataColorBean()
                    CommonUtils.setThemeBase(
                        dataColorBean,
                        "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/black.png",
                        "BenchSmart",
                        "BenchSmart",
                        "#000000"
                    )
                    dataColorBean.navTextColor = "#ff6609"
                    dataColorBean.navImageColor = "#e25f10"
                    dataColorBean.changeImageColor = "#e25f10"
                    dataColorBean.lightWhiteBackColor = "#000000"
                    CommonUtils.setThemeGradient(dataColorBean, ColorList("#000000"), "#e25f10", "#e25f10", "#1a1a1a")
                    CommonUtils.setThemeNav(dataColorBean, "#00c996", "#000000", "#ff6609", "#ff6609")
                    dataColorBean.save()
                }
                "BenShermanSmart" -> {
                    PreferenceStore.put("THEME", 4)
                    dataColorBean = DataColorBean()
                    CommonUtils.setThemeBase(
                        dataColorBean,
                        "https://ota.example/otav2/uploads/cd_clockdial/_TH_THEMES/black.png",
                        "BenShermanSmart",
                        "BenShermanSmart",
                        "#14284d"
                    )
                    dataColorBean.navTextColor = "#ffffff"
                    dataColorBean.navImageColor = "#ffffff"
                    dataColorBean.changeImageColor = "ffffff"
                    dataColorBean.lightWhiteBackColor = "#14284d"
                    CommonUtils.setThemeGradient(dataColorBean, ColorList("#14284d"), "#ffffff", "#ffffff", "#1a2e51")
                    CommonUtils.setThemeNav(dataColorBean, "#ffffff", "#14284d", "#ffffff", "#ffffff")
                    dataColorBean.save()
                }
                else -> {
                    // Reached by "gray", "babyblue" or any unknown name, since no case exists for
                    // them.
                    PreferenceStore.put("THEME", 2)
                }
            }
        } else {
            // Later launches change only the first two listed packages, and only where their
            // settings still hold the generic values.
            val topPackage: String = ColorUtils.getTopPackage(OSportApplciation.getContext())
            if (topPackage == "com.dradanor.silvercrestwatch" || topPackage == "com.dradanor.gojiactive") {
                // getInt defaults to 2 here and 3 below, so a value that was never stored is also
                // rewritten. For example, a missing THEME reads as 2 and becomes 0, while a stored
                // 1 is left alone.
                if (PreferenceStore.getInt("THEME", 2) == 2) {
                    PreferenceStore.put("THEME", 0)
                }
                if (PreferenceStore.getInt("TODAY_TYPE", 3) == 3) {
                    PreferenceStore.put("TODAY_TYPE", 0)
                }
            }
        }
        // The reveal needs the view's final bounds, which exist only after layout. Waiting for the
        // global layout pass gives left/right/top/bottom real values instead of zeros.
        rl_bg?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                AppLogger.logger.log("OnGlobalLayoutListener ")
                // Guard for the single run described at the isOk declaration. It is checked before
                // anything else so repeat layouts do nothing.
                if (!isOk) {
                    isOk = true
                    var rl_bg = this@WelcomeActivity.rl_bg as View
                    // Centre of the view in its parent's coordinates. For a view at 0..1080 by
                    // 0..1920 this is (540, 960).
                    val centerX = (rl_bg.left + rl_bg.right) / 2
                    val centerY = (rl_bg.top + rl_bg.bottom) / 2
                    // Hypotenuse of the centre coordinates. With the numbers above it is
                    // hypot(540, 960) ≈ 1101.4, the distance from the centre to a corner when the
                    // view starts at the origin, so the circle grows to cover the whole view.
                    var maxRadius =
                        hypot(centerX.toDouble(), centerY.toDouble()).toFloat()
                    // The reveal grows from radius 0 to maxRadius around the centre of R.id.rl_bg.
                    var circularReveal =
                        ViewAnimationUtils.createCircularReveal(
                            findViewById<View>(R.id.rl_bg),
                            centerX,
                            centerY,
                            0f,
                            maxRadius
                        )
                    circularReveal.duration = animDuration

                    circularReveal.start()
                    // Fades the icon from transparent to opaque alongside the reveal. The same
                    // animator is started again just before navigation in the delayed paths below.
                    var animator = ObjectAnimator.ofFloat(iv_icon, "alpha", 0f, 1f)
                    animator.duration = animDuration
                    animator.start()

                    // Root check: known packages, su/busybox binaries, system props,
                    // rw system mounts, test-keys build, "which su", native check, magisk
                    val context: Context = OSportApplciation.getContext()
                    // The checks below are nested so that each one runs only if every earlier one
                    // found nothing. The first positive result leaves isRoot at its starting
                    // value.
                    val rootDetector = RootDetector(context)
                    val rootApps = ArrayList<String>()
                    rootApps.addAll(RootConfig.rootAppPackages)
                    // Starts as true and is set to false only at the innermost point, after every
                    // check has come back clean. Any early positive leaves the device treated as
                    // rooted.
                    var isRoot = true
                    // isAnyPackageInstalled is handed a copied ArrayList of the configured package
                    // names, not the config collection itself.
                    if (!rootDetector.isAnyPackageInstalled(rootApps)) {
                        val riskyApps = ArrayList<String>()
                        riskyApps.addAll(RootConfig.riskyAppPackages)
                        // Risky apps and the su and busybox binaries are joined with short-circuit
                        // &&, so the binary lookups run only when no risky package is found.
                        if (!rootDetector.isAnyPackageInstalled(riskyApps) && !rootDetector.hasBinary("su") && !rootDetector.hasBinary("busybox")) {
                            // Property names mapped to the values that count as dangerous:
                            // "ro.debuggable" set to "1" and "ro.secure" set to "0".
                            val dangerousProps = CommonUtils.createMap("ro.debuggable", "1", "ro.secure", "0")
                            var propProcess: Process? = null
                            val propLines: List<String>? = try {
                                propProcess = Runtime.getRuntime().exec("getprop")
                                val inputStream = propProcess.inputStream
                                if (inputStream != null) {
                                    // The "\\A" delimiter makes the whole output a single token,
                                    // so next() returns all of it and split("\n") gives one entry
                                    // per property. Empty output makes next() throw
                                    // NoSuchElementException, which is caught below and yields
                                    // null.
                                    Scanner(inputStream).use { it.useDelimiter("\\A").next().split("\n") }
                                } else {
                                    null
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                null
                            } catch (e: NoSuchElementException) {
                                e.printStackTrace()
                                null
                            } finally {
                                propProcess?.destroy()
                            }
                            var propFound = false
                            if (propLines != null) {
                                // A null result, from a failed exec or empty output, skips this
                                // loop and counts as no dangerous property.
                                for (line in propLines) {
                                    for (key in dangerousProps.keys) {
                                        if (line.contains(key)) {
                                            // getprop prints lines in the form "[name]: [value]".
                                            // A line such as "[ro.debuggable]: [1]" contains both
                                            // the key and "[1]", so it is flagged. Matching is by
                                            // substring, so longer property names that contain the
                                            // key are checked too.
                                            val badValue = CommonUtils.concat("[", dangerousProps[key], "]")
                                            if (line.contains(badValue)) {
                                                RootLogger.log("$key = $badValue detected!")
                                                propFound = true
                                            }
                                        }
                                    }
                                }
                            }
                            // The mount table is read only when no dangerous property was found.
                            if (!propFound) {
                                var mountProcess: Process? = null
                                // Same whole-stream read as getprop. Trailing empty lines are
                                // dropped so a final newline does not become a blank entry.
                                val mountLines: List<String>? = try {
                                    mountProcess = Runtime.getRuntime().exec("mount")
                                    val inputStream = mountProcess.inputStream
                                    if (inputStream != null) {
                                        Scanner(inputStream).use { it.useDelimiter("\\A").next().split("\n") }
                                            .dropLastWhile { it.isEmpty() }
                                    } else {
                                        null
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    null
                                } catch (e: NoSuchElementException) {
                                    e.printStackTrace()
                                    null
                                } finally {
                                    mountProcess?.destroy()
                                }
                                var rwFound = false
                                if (mountLines != null) {
                                    for (line in mountLines) {
                                        // A plain mount line is read as device, mount point, type,
                                        // options, e.g. "/dev/block/dm-0 /system ext4 ro,seclabel
                                        // 0 0" gives mount point "/system" and options
                                        // "ro,seclabel". A "device on path type fs (options)" line
                                        // uses the third field and the unwrapped sixth field.
                                        // Lines with fewer than four fields are
                                        // logged and skipped, not treated as rooted.
                                        val parts = line.split(" ").dropLastWhile { it.isEmpty() }
                                        // Needs at least six fields with "on" second. For example,
                                        // "/dev/block/dm-0 on /system type ext4 (rw,seclabel)"
                                        // gives mount point "/system" and options "rw,seclabel".
                                        val onLayout = parts.size > 5 && parts[1] == "on"
                                        if (parts.size < 4) {
                                            RootLogger.error("Error formatting mount line: $line")
                                        } else {
                                            val mountPoint = if (onLayout) parts[2] else parts[1]
                                            val mountOptions = if (onLayout) parts[5].removePrefix("(").removeSuffix(")") else parts[3]
                                            // Only mount points that match an entry in
                                            // RootConfig.readOnlyPaths, ignoring case, are
                                            // examined. Any other mount may be read-write without
                                            // effect.
                                            for (path in RootConfig.readOnlyPaths) {
                                                if (mountPoint.equals(path, ignoreCase = true)) {
                                                    for (option in mountOptions.split(",")) {
                                                        if (option.equals("rw", ignoreCase = true)) {
                                                            RootLogger.log("$path path is mounted with rw permissions! $line")
                                                            rwFound = true
                                                            // Leaves only the option loop. The remaining paths
                                                            // and lines are still scanned, which can log further
                                                            // matches, but rwFound stays true.
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Checked only when no configured path is mounted rw.
                                if (!rwFound) {
                                    val buildTags = Build.TAGS
                                    // A Build.TAGS value containing "test-keys" ends the chain
                                    // with isRoot still true. A null TAGS value passes this check.
                                    if (!(buildTags != null && buildTags.contains("test-keys"))) {
                                        var process: Process? = null
                                        val suFound = try {
                                            process = Runtime.getRuntime().exec(arrayOf("which", "su"))
                                            // "which su" prints a path only when it finds su on
                                            // the PATH, so any first line of output counts as
                                            // found. Any Throwable, including a missing "which"
                                            // command, counts as not found.
                                            BufferedReader(InputStreamReader(process.inputStream)).readLine() != null
                                        } catch (e: Throwable) {
                                            false
                                        } finally {
                                            process?.destroy()
                                        }
                                        if (!suFound) {
                                            val nativeRoot: Boolean
                                            // When the native library did not load, this check
                                            // reports no root and the chain goes on to the magisk
                                            // binary check.
                                            if (!RootBeerNative().wasNativeLibraryLoaded()) {
                                                RootLogger.error("We could not load the native library to test for root")
                                                nativeRoot = false
                                            } else {
                                                // Builds one candidate string per entry of
                                                // RootConfig.suPaths by combining that entry with
                                                // "su", so the array has the same length as the
                                                // config list.
                                                val suPaths = Array(RootConfig.suPaths.size) { index ->
                                                    CommonUtils.appendAndBuild(StringBuilder(), RootConfig.suPaths[index], "su")
                                                }
                                                val rootBeerNative = RootBeerNative()
                                                nativeRoot = try {
                                                    rootBeerNative.setLogDebugMessages(true)
                                                    // A positive count from the native check means root.
                                                    // An UnsatisfiedLinkError from the native call is
                                                    // treated as no root rather than ending the screen.
                                                    rootBeerNative.checkForRoot(suPaths) > 0
                                                } catch (e: UnsatisfiedLinkError) {
                                                    false
                                                }
                                            }
                                            // The final step: isRoot becomes false only if both
                                            // the native check and the magisk binary lookup come
                                            // back negative.
                                            if (!nativeRoot && !rootDetector.hasBinary("magisk")) {
                                                isRoot = false
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Logs the final verdict whichever branch set it.
                    CommonUtils.logBoolean("rootBeer ", isRoot, AppLogger.logger)
                    // A rooted device gets a warning dialog, unless the user has turned it off
                    // through IS_SHOW_ROOT.
                    if (isRoot) {
                        var showRootTip: Boolean =
                            PreferenceStore.getBoolean("IS_SHOW_ROOT", true)
                        // IS_SHOW_ROOT defaults to true. When it is false, a rooted device gets
                        // the same delayed navigation as an unrooted one.
                        if (showRootTip) {
                            val dialog = CommonDialog(this@WelcomeActivity, false, true).setTitle(
                                OSportApplciation.getContext().getResources().getString(
                                    R.string.security_reminder
                                )
                            )
                                .setMessage(
                                    OSportApplciation.getContext().getResources().getString(
                                        R.string.root_tip
                                    )
                                )
                                .setNegtiveText(
                                    OSportApplciation.getContext().getResources().getString(
                                        R.string.out_of_service
                                    )
                                )
                                .setPositiveText(
                                    OSportApplciation.getContext().getResources().getString(
                                        R.string.continue_to_use
                                    )
                                )
                            setDiologColor(dialog)
                            dialog.setOnonCheckBoxListener(OnCheckBoxListener())
                            // No delayed navigation is posted on this path. Leaving the screen
                            // depends on the listener, which receives this activity and the
                            // dialog.
                            dialog.setOnClickBottomListener(
                                OnBottomClickListener(this@WelcomeActivity, dialog)
                            )
                            dialog.show()
                        } else {
                            // Runs on the main looper after delayMillis. It restarts the icon
                            // fade, then calls openNextPage, which finishes this activity.
                            Handler(Looper.getMainLooper()).postDelayed(
                                {
                                    if (animator != null) {
                                        animator?.start()
                                    }
                                    openNextPage(this@WelcomeActivity)
                                },
                                delayMillis
                            )
                        }
                    } else {
                        // Unrooted path. It behaves the same as the rooted path with the tip
                        // turned off: restart the fade, then navigate after delayMillis.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                if (animator != null) {
                                    animator?.start()
                                }
                                openNextPage(this@WelcomeActivity)
                            },
                            delayMillis
                        )
                    }
                }
            }

        })

        // Runs in initView outside the layout listener, so the id is settled before the reveal and
        // root check run.
        var deviceMac = PreferenceStore.getString("DEVICE_MAC", "000000000000")
        // A random id is made only when the stored value equals the fallback passed to getString.
        // Any other stored value is kept.
        if (deviceMac == "000000000000") {
            val uuid = UUID.randomUUID().toString()
            // Dashes are removed and the first 12 characters kept. For example,
            // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b".
            var deviceId = uuid.replace("-", "").substring(0, 12)
            AppLogger.logger.log("重置用户UUID  getDeviceMac  " + uuid + "  " + deviceId)
            PreferenceStore.put("DEVICE_MAC", deviceId)
        }
    }

    /**
     * Left empty, like initInfo and onClick below: all the work of this screen happens in initView
     * and the layout listener.
     */
    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }



    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * The welcome screen's navigation passes through here in the delayed paths above.
         */
        fun openNextPage(activity: WelcomeActivity) {
            AppLogger.logger.log("  跳转界面  }")
            // Reads IS_FIRST with the same default of true as initView. A first run goes to the
            // privacy policy screen, and any later run goes straight to the main screen.
            if (PreferenceStore.getBoolean("IS_FIRST", true)) {
                activity.startToNewTask(PrivacyPolicyActivity::class.java)
            } else {
                activity.startToNewTask(MainActivity::class.java)
            }
            // Finishes the welcome activity after starting the next one, so Back does not return
            // to the splash screen.
            activity.finish()
        }
    }
}
