/*
 * A configurable dialog that shows a title, a message or a text field, an optional image, an
 * optional checkbox, and one or two buttons. The setters only store values in fields, and most of
 * them return this so calls can be chained. refreshView copies those fields onto the views, so
 * changes made after the dialog is built appear at the next show(). onCreate must bind the views
 * before refreshView and initEvent run, because both use the view fields with !!. Button and
 * checkbox events go to the listener interfaces declared here.
 */
package com.dradanor.orunningplus.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.dradanor.orunningplus.utils.PreferenceStore
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.bean.DataColorBean
import com.dradanor.orunningplus.view.them.ThemeTextView

class CommonDialog : Dialog {
    var title: String? = null
        private set
    var message: String? = null
        private set
    private var editStr = ""
    private var checkBoxStr = ""
    private var titleTv: ThemeTextView? = null
    private var messageTv: ThemeTextView? = null
    private var negtiveBn: ThemeTextView? = null
    private var positiveBn: ThemeTextView? = null
    private var columnLineView: View? = null
    /**
     * Read from application resources when the dialog is constructed, so it stays non-empty unless
     * a caller sets an empty string.
     */
    var negtive: String = OSportApplciation.getContext().resources.getString(
        R.string.button_cancel
    )
        private set
    var positive: String = OSportApplciation.getContext().resources.getString(R.string.ok)
        private set
    /**
     * -1 means no image, and refreshView then hides the image view.
     */
    var imageResId = -1
        private set
    private var isInput = false
    /**
     * Any value set before the first show is replaced, because onCreate calls loadThemeColor.
     */
    var themeColor: DataColorBean? = null
    /**
     * Exposed so callers can read what was typed; it is null until onCreate has run.
     */
    var editText: EditText? = null
        private set
    private var imageIv: ImageView? = null
    private var showCB: CheckBox? = null
    private var isShowCB = false
    var isSingle = false
        private set

    /**
     * context must be non-null; the !! throws on null.
     */
    constructor(context: Context?) : super(context!!, R.style.CustomDialog)
    /**
     * isInput shows the text field instead of the message, and isShowCB reveals the checkbox at
     * the next refresh.
     */
    constructor(context: Context?, isInput: Boolean, isShowCB: Boolean) : this(context) {
        this.isInput = isInput
        this.isShowCB = isShowCB
    }

    /**
     * The listener is looked up at click time, so one set after show() still receives clicks. A
     * click does not dismiss the dialog; the callback has to do that.
     */
    private fun initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        positiveBn!!.setOnClickListener {
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onOkClick()
            }
        }
        //设置取消按钮被点击后，向外界提供监听
        negtiveBn!!.setOnClickListener {
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onCancelClick()
            }
        }
        showCB?.setOnCheckedChangeListener { _, enable ->
            onCheckBoxListener?.let {
                onCheckBoxListener!!.onCheckBoxEnable(enable)
            }
        }
    }

    /**
     * Each as cast requires the layout to hold that id with that view type, or onCreate throws.
     */
    private fun initView() {
        negtiveBn = findViewById<View>(R.id.negtive) as ThemeTextView
        positiveBn = findViewById<View>(R.id.positive) as ThemeTextView
        titleTv = findViewById<View>(R.id.title) as ThemeTextView
        messageTv = findViewById<View>(R.id.message) as ThemeTextView
        editText = findViewById<View>(R.id.et_text) as EditText
        imageIv = findViewById<View>(R.id.image) as ImageView
        showCB = findViewById<View>(R.id.cb_show) as CheckBox
        columnLineView = findViewById(R.id.column_line)
    }


    /**
     * 按当前的设置刷新view.
     */
    private fun refreshView() {
        //如果用户自定义了title和message
        if (!TextUtils.isEmpty(title)) {
            // An empty or null title hides the title row.
            titleTv!!.text = title
            titleTv!!.visibility = View.VISIBLE
        } else {
            titleTv!!.visibility = View.GONE
        }
        // An empty message leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(message)) {
            messageTv!!.text = message
        }
        if (isInput) {
            editText!!.visibility = View.VISIBLE
            editText!!.setText(editStr)
            messageTv!!.visibility = View.GONE
        } else {
            editText!!.visibility = View.GONE
            messageTv!!.visibility = View.VISIBLE
        }
        //按主题设置文字颜色，颜色为空字符串时用白色
        if (themeColor?.navImageColor != null) {
            // Text colors change only when the theme has a navImageColor. A null or empty global
            // color gives white, and "#FF0000" gives opaque red. A malformed string makes
            // parseColor throw IllegalArgumentException.
            messageTv?.setTextColor(themeColor?.getGlobalTextColor().let {
                if (TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
            })
            editText?.setTextColor(themeColor?.getGlobalTextColor().let {
                if (TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
            })
            titleTv?.setTextColor(themeColor?.getGlobalTextColor().let {
                if (TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
            })
            negtiveBn?.setTextColor(themeColor?.getGlobalTextColor().let {
                if (TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
            })
            positiveBn?.setTextColor(themeColor?.getGlobalTextColor().let {
                if (TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
            })

        }
        if (isShowCB) {
            showCB?.visibility = View.VISIBLE
            // An empty checkBoxStr keeps the checkbox label defined in the layout.
            if (checkBoxStr.isNotEmpty()) {
                showCB?.text = checkBoxStr
            }
        } else {
            showCB?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn!!.text = positive
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn!!.text = negtive
        }
        // Example: setImageResId(-1) hides the image, while any other id is loaded and shown.
        if (imageResId != -1) {
            imageIv!!.setImageResource(imageResId)
            imageIv!!.visibility = View.VISIBLE
        } else {
            imageIv!!.visibility = View.GONE
        }
        // Single mode hides the cancel button and the divider, leaving only the confirm button.
        if (isSingle) {
            columnLineView!!.visibility = View.GONE
            negtiveBn!!.visibility = View.GONE
        } else {
            negtiveBn!!.visibility = View.VISIBLE
            columnLineView!!.visibility = View.VISIBLE
        }
    }

    fun loadThemeColor() {
        // Theme index 2 is used when no "THEME" value has been stored.
        var theme = PreferenceStore.getInt("THEME", 2)
        themeColor = ThemeColorProvider.getThemeColor(theme)

    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_layout)
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
        initView()
        refreshView()
        initEvent()
        // The theme is loaded after the first refreshView, so themed text colors are first applied
        // by the refreshView that show() runs afterwards.
        loadThemeColor()
        if (themeColor?.getGlobalTextColor() != null) {
            val rl = findViewById<View>(R.id.ll_dialog_bgk)
            val bg = rl?.background
            // Requires ll_dialog_bgk to exist and to have a GradientDrawable background, or the
            // cast throws.
            val gd = bg as GradientDrawable

            // A null or empty cell color fills the background with white.
            gd.setColor(themeColor?.getHomeCellBackColor().let {
                if (TextUtils.isEmpty(it)) Color.WHITE else Color.parseColor(it)
            })
        }
    }

    override fun show() {
        // On the first call this runs onCreate, and then the settings, now with the theme loaded,
        // are applied again.
        super.show()
        refreshView()
    }

    /**
     * 设置确定按钮和取消被点击的接口
     */
    interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        fun onOkClick()

        /**
         * 点击取消按钮事件
         */
        fun onCancelClick()
    }

    //dialog按钮的回调事件
    var onClickBottomListener: OnClickBottomListener? = null

    /**
     * 设置CheckBox的回调接口
     */
    fun interface OnCheckBoxListener {
        /**
         * CheckBox选中事件
         * @param isChecked 是否选中
         */
        fun onCheckBoxEnable(isChecked: Boolean)
    }

    //CheckBox的回调事件
    var onCheckBoxListener: OnCheckBoxListener? = null

    fun setPositiveText(message: String): CommonDialog {
        positive = message
        return this
    }

    fun setNegtiveText(message: String): CommonDialog {
        negtive = message
        return this
    }

    /**
     * Not chainable; the text appears only at the next refresh.
     */
    fun setCheckBoxText(string: String) {
        checkBoxStr = string
    }

    fun setText(string: String) {
        editStr = string
    }

    /**
     * Has no effect before onCreate, and a themed refreshView replaces this color.
     */
    fun setPositiveTextColor(color: Int) {
        positiveBn?.setTextColor(color)
    }

    fun setNegtiveTextColor(color: Int) {
        negtiveBn?.setTextColor(color)
    }

    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?): CommonDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    fun setOnonCheckBoxListener(onCheckBoxListener: OnCheckBoxListener?): CommonDialog {
        this.onCheckBoxListener = onCheckBoxListener
        return this
    }

    /**
     * Same as setPositiveText: the value only takes effect at the next refresh.
     */
    fun setTitle(title: String?): CommonDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String?): CommonDialog {
        this.message = message
        return this
    }

    fun setNegtive(negtive: String): CommonDialog {
        this.negtive = negtive
        return this
    }

    fun setPositive(positive: String): CommonDialog {
        this.positive = positive
        return this
    }

    fun setImageResId(imageResId: Int): CommonDialog {
        this.imageResId = imageResId
        return this
    }

    fun setSingle(isSingle: Boolean): CommonDialog {
        this.isSingle = isSingle
        return this
    }


}
