/*
 * Lets the user build a list of phone contacts, keep it in the local Realm store and push it to
 * whichever watch back end DeviceManager currently holds. Stored contacts are loaded into the
 * shared contacts list when the view is set up. The system phone picker adds more through
 * onActivityResult and addContact, and the row delete button removes them through the adapter's
 * listener. Saving rewrites the stored list, then branches on the sender type: a KCT push,
 * per-contact CRP sends, a Fundo command queue built from letter-grouped and optionally packed
 * contacts, or a single Speed list call, and finally closes the screen. The same list instance
 * backs the adapter, so each change to it is followed by an adapter notification.
 */
package com.dradanor.orunningplus.function.contact

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.avatar.lib.core.tools.AvatarUtils
import app.common.core.device.CRPDeviceSender
import com.dradanor.orunningplus.manager.DeviceManager
import app.common.core.device.FundoDeviceSender
import app.common.core.device.KCTDeviceSender
import app.common.core.device.SpeedDeviceSender
import com.dradanor.orunningplus.manager.ThemeColorProvider
import com.dradanor.orunningplus.utils.AppConfig
import com.dradanor.orunningplus.utils.AppLogger
import com.dradanor.orunningplus.utils.SharedPrefUtils
import app.common.fundo.bean.ContactBeanAdd
import app.common.fundo.command.FundoCommandManager
import com.dradanor.orunningplus.utils.language.LanguageUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.crrepa.ble.conn.bean.CRPContactInfo
import com.htsmart.wristband2.bean.WristbandContacts
import com.kct.bluetooth.KCTBluetoothManager
import com.kct.bluetooth.bean.FavoriteContact
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.ContactBean
import com.dradanor.orunningplus.bean.DataColorBean
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.saveAll
import kotlinx.android.synthetic.main.activity_contact.*
import java.util.Locale

/**
 * The maxContacts field caps the list both when picking and when saving, and the contacts field is
 * the one list every step reads and writes.
 */
class ContactActivity : BaseActivity() {
    /**
     * pickRequestCode tags the phone picker started from iv_add; onActivityResult only reads
     * results that come back with this code.
     */
    companion object {
        /**
         * 请求code
         */
        const val pickRequestCode = 0
    }

    /**
     * Created in initView and kept nullable, so calls made through ?. before then do nothing.
     */
    private var contactAdapter: ContactAdapter? = null
    /**
     * Default 10 is replaced in initData; if no value is stored under the preference key, it
     * becomes 0 and addContact turns down every pick with the limit toast.
     */
    private var maxContacts = 10
    /**
     * Shared by reference with ContactAdapter, the local store and every device branch, so adapter
     * row positions equal indexes in this list.
     */
    private var contacts = mutableListOf<ContactBean>()
    /**
     * Appends a picked contact unless the list already holds maxContacts entries or already holds
     * the same phone string. The duplicate check compares contactPhone exactly, which works
     * because onActivityResult strips spaces and hyphens before calling here. Example: with
     * maxContacts 10 and 10 entries, an 11th pick shows the limit toast and is dropped.
     */
    fun addContact(bean: ContactBean) {
        if (contacts.size < maxContacts) {
            //去除重复
            val phone = bean.contactPhone
            for (contact in contacts) {
                if (phone == contact.contactPhone) {
                    // A duplicate is dropped silently, with no toast.
                    return
                }
            }
            contacts.add(bean)
            if (contacts.isNotEmpty()) {
                // Only the new last row is announced, matching the append at the end of the list.
                contactAdapter?.notifyItemInserted(contacts.size - 1)
            }
        } else {
            val tip: String = getString(R.string.cantact_max_tip)
            // Any "%s" in the limit message is replaced by plain case-sensitive text substitution
            // rather than String.format, so a limit of 10 puts "10" in its place.
            showToast(
                tip.replace(
                    "%s",
                    maxContacts.toString(),
                    false
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact
    }

    /**
     * KCT senders get a fixed cap of 10; every other sender uses the count stored under
     * "device_support_contact_number", which is 0 when nothing was stored.
     */
    override fun initData() {
        //赋值最大联系人数
        maxContacts = if (DeviceManager.getInstance().commandSender is KCTDeviceSender) {
            10
        } else {
            SharedPrefUtils.getInt("device_support_contact_number", 0)
        }
    }

    override fun initInfo() {

    }

    override fun initView() {
        initToolbar(getString(R.string.sync_contact), true)
        // The adapter receives the contacts list itself, so the rows filled in just below appear
        // without a separate notify once the RecyclerView is attached.
        contactAdapter = ContactAdapter(R.layout.item_sync_contacts, contacts)
        //查询数据库

        val query = ContactBean().queryAll()
        AppLogger.log("查询本地数据  $query")
        // Every ContactBean written by an earlier save is appended without the maxContacts check
        // that addContact applies.
        query.forEach {
            contacts.add(it)
        }
        rv_contacts.layoutManager = LinearLayoutManager(this)
        rv_contacts.adapter = contactAdapter
        // Deletion removes the first equal element from contacts and redraws all rows; the local
        // store changes only on the next save.
        contactAdapter?.onDeleteListener = ContactAdapter.OnDeleteListener {
            contacts?.remove(it)
            contactAdapter?.notifyDataSetChanged()
        }
        iv_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // ACTION_PICK with the phone-number directory MIME type opens the system picker
                // over phone entries and returns the chosen data row URI to onActivityResult.
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "vnd.android.cursor.dir/phone_v2"
                startActivityForResult(intent, pickRequestCode)
            }

        })
        // Save checks the limit, rewrites the store, syncs the device for the current sender type,
        // then closes the screen.
        ttv_save.setOnClickListener {
            // addContact caps picks, but contacts loaded from the store in initView are not
            // capped, so this check can trip for a list stored under a larger limit; then nothing
            // is saved and the screen stays open.
            if (contacts.size > maxContacts) {
                val tip: String = getString(R.string.cantact_max_tip)
                val txt = tip.replace("%s", maxContacts.toString(), false)
                showToast(txt)
                return@setOnClickListener
            } else {
                //先保存到本地数据库，再同步到设备
                //删除旧数据
                ContactBean().deleteAll()
                //保存到新数据
                if (contacts.isNotEmpty()) {
                    // Together with the deleteAll above, this replaces the whole stored set; an
                    // empty list leaves the store empty. It happens before, and regardless of, the
                    // device sync below.
                    contacts.saveAll()
                }
                val manager = DeviceManager.getInstance()
                // Sender types not matched here get only the local save.
                when (val sender = manager.commandSender) {
                    is KCTDeviceSender -> {
                        // 连接状态 3 表示已连接
                        if (KCTBluetoothManager.getInstance().connectState == 3
                            && KCTBluetoothManager.getInstance().deviceType == 1
                        ) {
                            // deviceType 1 is required alongside the connection state; otherwise
                            // the push is skipped and only a log line is written.
                            try {
                                // Both callbacks are no-ops, so the push result is not observed.
                                // The whole list is spread as vararg FavoriteContact entries; the
                                // save check above has already limited it to maxContacts, which
                                // initData sets to 10 for KCT.
                                KCTBluetoothManager.getInstance().favoriteContactsPush(
                                    { _: Int, _: ByteArray? -> },
                                    { _: Int, _: Int, _: ByteArray? -> },
                                    *contacts.map { FavoriteContact(it.contactName, it.contactPhone) }
                                        .toTypedArray()
                                )
                            } catch (e: Throwable) {
                                // Any Throwable, errors included, is caught so the save still
                                // reaches finish().
                                e.printStackTrace()
                                AppLogger.log("error 同步联系人")
                            }
                        } else {
                            AppLogger.log("device is not connect!")
                        }
                    }
                    is CRPDeviceSender -> {
                        // 发送联系人
                        if (sender.contactConfigInfo?.isSupported == true) {
                            // Devices whose config is missing or not supported get nothing, not
                            // even the clear. The clear is issued before the numbered sends, so it
                            // precedes them on the connection.
                            sender.crPloConnect?.clearContact()
                            // Every contact is sent with the size from the device config and
                            // address 0.
                            val height = sender.contactConfigInfo!!.height
                            val width = sender.contactConfigInfo!!.width
                            val canSetSize =
                                if (sender.contactConfigInfo?.isSupported == true) sender.contactConfigInfo!!.count else 0
                            //设置bitmap的缩放
                            val options = BitmapFactory.Options()
                            options.inScaled = false
                            var i = 0
                            // Sends the first min(count, list size) contacts; e.g. a device count
                            // of 8 with 10 contacts sends indexes 0 to 7 as ids 0 to 7.
                            val sendCount = Math.min(canSetSize, contacts.size)
                            while (i < sendCount) {
                                val contactBean = contacts[i]
                                val bean = CRPContactInfo()
                                bean.address = 0
                                bean.height = height
                                bean.width = width
                                bean.id = i
                                bean.number = contactBean.contactPhone
                                bean.name = contactBean.contactName
                                sender.crPloConnect?.sendContact(bean)
                                i++
                            }
                            // The full list, not only the part sent, is handed to the sender
                            // together with 0.
                            sender.setContactBeans(contacts, 0)
                        }
                    }
                    is FundoDeviceSender -> {
                        // Commands left from an earlier save are dropped so the queue holds only
                        // this sync.
                        sender.contactsAdd.clear()
                        // contactCountMax is the total written into every ContactBeanAdd and the
                        // index that triggers the final packet flush.
                        val contactCountMax = Math.min(
                            SharedPrefUtils.getInt("device_support_contact_number", 0),
                            contacts.size
                        )
                        // With no stored limit or an empty list, one command built from null is
                        // queued and no grouping is done.
                        if (contactCountMax == 0) {

                            val allContactBytes = FundoDeviceSender.fundoManager.value.buildContactCommand(
                                null
                            )
                            sender.contactsAdd.offer(allContactBytes)


                        } else {

                            //按字母分组
                            val grouped = hashMapOf<String, MutableList<ContactBean>>()
                            // Groups by the upper-cased result of LanguageUtils.getFirstLetter on
                            // the whole name; contacts whose name is null go into no group and so
                            // are never sent.
                            contacts.forEach {
                                val contactName = it.contactName
                                if (contactName != null) {
                                    val englishName: String = LanguageUtils.getFirstLetter(contactName)
                                    val shortName: String = englishName.uppercase(Locale.getDefault())
                                    // pinyin is built only for the log line below and affects no
                                    // key or command.
                                    var pinyin = ""
                                    if (contactName.trim { it <= ' ' }.isNotEmpty()) {
                                        for (i in contactName.indices) {
                                            pinyin += LanguageUtils.getFirstLetter(
                                                contactName.substring(
                                                    i,
                                                    i + 1
                                                )
                                            )
                                        }
                                    }
                                    pinyin = pinyin.uppercase(Locale.getDefault())
                                    AppLogger.log("联系人拼音：$pinyin")
                                    // A name equal to its phone number goes to the "#" group
                                    // whatever its first letter.
                                    val key: String =
                                        if (it.contactName == it.contactPhone) "#" else shortName

                                    // Contacts keep list order inside their group; only the A to Z
                                    // groups are re-sorted below.
                                    if (!grouped.containsKey(key)) {
                                        grouped[key] = mutableListOf(it)
                                    } else {
                                        grouped[key]?.add(it)
                                    }
                                }

                            }
                            AppLogger.log("联系人分组：$grouped")
                            val commandManager = FundoCommandManager.getInstance()
                            // maxSupportContactPacket decides packing: 0 sends each contact as its
                            // own command, any other value packs up to that many contacts' data
                            // per command.
                            val maxPacketContactCount: Int = commandManager.maxSupportContactPacket
                            // Packing state is shared by all three group loops, so one packet can
                            // hold contacts from the end of one group and the start of the next.
                            var contactCountCurrentPacket = 1 //当前包内的联系人数，初始为1
                            var currentContactPacketP3 = ByteArray(0); // 初始化为空字节，表示当前这包联系人数据
                            // Counts over all groups in send order, giving each contact a 1-based
                            // position across the whole sync.
                            var contactIndex = 0;
                            //字母从 A 到 Z，循环结束后 letterChar 停在 'Z' 的下一个字符
                            var letterChar = 'A'
                            // Walking the letters in order sends groups A to Z first, whatever
                            // order the HashMap keeps.
                            while (letterChar <= 'Z') {
                                val letter = letterChar.toString()
                                if (grouped.containsKey(letter)) {
                                    AppLogger.log("遍历联系人：" + grouped[letter])
                                    // 获取分组列表
                                    val contactListBeans: MutableList<ContactBean>? =
                                        grouped[letter]?.toMutableList()

                                    //对联系人列表按名字排序
                                    if (!contactListBeans.isNullOrEmpty()) {
                                        // This is an exchange sort on upper-cased names in the
                                        // default locale. A pair where either name is null or
                                        // empty stays in place. The sort works on a copy, so
                                        // grouped keeps its original order.
                                        for (i in 0 until contactListBeans.size - 1) {
                                            for (j in (i + 1) until contactListBeans.size) {
                                                val contactName1 = contactListBeans[j].contactName
                                                val contactName2 = contactListBeans[i].contactName

                                                if (!contactName1.isNullOrEmpty() && !contactName2.isNullOrEmpty()) { // 检查联系人名字是否为空
                                                    if (contactName2.uppercase(Locale.getDefault())
                                                            .compareTo(contactName1.uppercase(Locale.getDefault())) > 0
                                                    ) {
                                                        val temp = contactListBeans[i]
                                                        contactListBeans[i] = contactListBeans[j]
                                                        contactListBeans[j] = temp
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (contactListBeans != null) {
                                        var contactSort:Int = 0;
                                        for (contactBean: ContactBean in contactListBeans) {
                                            val ca = ContactBeanAdd()
                                            ca.contactTotalCount = contactCountMax
                                            // Incremented before use, so the first contact sent
                                            // has index 1.
                                            contactIndex++
                                            ca.contactCurrentIndex = contactIndex
                                            ca.contactName = contactBean.contactName
                                            ca.contactNumber = contactBean.contactPhone
                                            // Pick sort restarts at 0 in each group and follows
                                            // the sorted order.
                                            ca.contactPickSort = contactSort++
                                            ca.contactNameFirstLetter = letter // 添加联系人首字母
                                            // Packing path: each contact's data bytes are appended
                                            // to a fresh copy of the current packet bytes.
                                            if (maxPacketContactCount != 0) {
                                                //多个联系人合并为一包发送
                                                val contactCommandByte: ByteArray =
                                                    FundoDeviceSender.fundoManager.value.buildContactData(ca)
                                                val mergedContactByte =
                                                    ByteArray(currentContactPacketP3.size + contactCommandByte.size) // 创建新的字节数组
                                                System.arraycopy(
                                                    currentContactPacketP3,
                                                    0,
                                                    mergedContactByte,
                                                    0,
                                                    currentContactPacketP3.size
                                                ) // 将当前包已有的联系人数据复制到新的数组
                                                System.arraycopy(
                                                    contactCommandByte,
                                                    0,
                                                    mergedContactByte,
                                                    currentContactPacketP3.size,
                                                    contactCommandByte.size
                                                ) // 将当前联系人的数据拷贝到新的数组
                                                // Trace with maxPacketContactCount 3: contact 1
                                                // finds 1 < 3, the count becomes 2 and the buffer
                                                // holds contact 1; contact 2 makes the count 3 with
                                                // contacts 1 and 2 buffered; contact 3 fails 3 < 3,
                                                // so the three-contact bytes are queued in the else
                                                // branch and the counter returns to 1. A partial
                                                // packet is queued only inside this branch, when
                                                // contactIndex reaches contactCountMax.
                                                if (contactCountCurrentPacket < maxPacketContactCount) {
                                                    contactCountCurrentPacket++ // 累积当前包内联系人数
                                                    currentContactPacketP3 = mergedContactByte // 保存当前包的内容
                                                    // With 5 contacts and packets of 3, contacts 4 and 5
                                                    // leave two entries buffered, and contact 5 equals
                                                    // contactCountMax, so those two are queued here.
                                                    if (contactIndex == contactCountMax) {
                                                        // 最后一个联系人：发送最后一包
                                                        val fundoManager =
                                                            FundoDeviceSender.fundoManager.value
                                                        // The same framing, with 4 and 0x62, wraps every
                                                        // packed command in all three loops.
                                                        val fundoCmd = fundoManager.buildCommand(
                                                            4,
                                                            0x62,
                                                            mergedContactByte
                                                        )
                                                        sender.contactsAdd.offer(
                                                            fundoCmd
                                                        )
                                                        currentContactPacketP3 =
                                                            ByteArray(0) // 重置为空
                                                        contactCountCurrentPacket =
                                                            1 // 重置计数器
                                                    }
                                                } else {
                                                    // 达到每包最大联系人数，提交到队列并重置
                                                    val fundoManager =
                                                        FundoDeviceSender.fundoManager.value
                                                    val commandData = fundoManager.buildCommand(
                                                        4,
                                                        0x62, mergedContactByte
                                                    ) // 构造发送命令 （包含0x62)
                                                    sender.contactsAdd.offer(
                                                        commandData
                                                    ) // 将命令添加到队列
                                                    currentContactPacketP3 = ByteArray(0)
                                                    contactCountCurrentPacket = 1 // 重置计数器
                                                }
                                            } else {
                                                // Unpacked path: one queued command per contact.
                                                val singleCommand =
                                                    FundoDeviceSender.fundoManager.value.buildContactCommand(ca)
                                                sender.contactsAdd.offer(
                                                    singleCommand
                                                ) // 将单个命令添加到队列
                                            }
                                        }
                                    }
                                    // Removing the processed letter leaves only non A to Z keys in
                                    // grouped for the later loops.
                                    grouped.remove(letter)
                                }
                                // Char increment; the loop stops once letterChar passes 'Z'.
                                letterChar++
                            }
                            // Keys left after the letter pass are sent next in HashMap iteration
                            // order, which is unspecified, with "#" held back for last.
                            AppLogger.log("联系人剩余：$grouped")

                            //其他分组（"#" 分组最后处理）
                            for (i in grouped.keys) {
                                // Keys starting with "#" are skipped in this pass.
                                if (i.startsWith("#")) {
                                    continue
                                }
                                var contactSort = 0 // 联系人排序
                                // Unlike the letter groups, these contacts are sent in list order
                                // without sorting.
                                grouped[i]?.forEach { recordHead ->
                                    val contact = ContactBeanAdd()
                                    contact.contactTotalCount = contactCountMax
                                    contactIndex++
                                    contact.contactCurrentIndex = contactIndex
                                    contact.contactName = recordHead.contactName
                                    contact.contactNumber = recordHead.contactPhone
                                    // Read before the increment at the end of the lambda, so pick
                                    // sort also starts at 0 for each group.
                                    contact.contactPickSort = contactSort
                                    // Every contact in these groups is sent with its group key as
                                    // its first letter.
                                    contact.contactNameFirstLetter = i
                                    // Same packing and flush rules as the letter loop, continuing
                                    // its counters and buffer.
                                    if (maxPacketContactCount != 0) {
                                        val contactCommandByte: ByteArray =
                                            FundoDeviceSender.fundoManager.value.buildContactData(contact)
                                        val mergedContactByte =
                                            ByteArray(currentContactPacketP3.size + contactCommandByte.size)
                                        System.arraycopy(
                                            currentContactPacketP3,
                                            0,
                                            mergedContactByte,
                                            0,
                                            currentContactPacketP3.size
                                        )
                                        System.arraycopy(
                                            contactCommandByte,
                                            0,
                                            mergedContactByte,
                                            currentContactPacketP3.size,
                                            contactCommandByte.size
                                        )
                                        if (contactCountCurrentPacket < maxPacketContactCount) {
                                            contactCountCurrentPacket++
                                            currentContactPacketP3 = mergedContactByte
                                            if (contactIndex == contactCountMax) {
                                                val fundoCmd = FundoDeviceSender.fundoManager.value.buildCommand(
                                                    4,
                                                    0x62,
                                                    mergedContactByte
                                                )
                                                sender.contactsAdd.offer(fundoCmd)
                                                currentContactPacketP3 = ByteArray(0)
                                                contactCountCurrentPacket = 1
                                            }
                                        } else {
                                            val commandData = FundoDeviceSender.fundoManager.value.buildCommand(
                                                4,
                                                0x62, mergedContactByte
                                            )
                                            sender.contactsAdd.offer(commandData)
                                            currentContactPacketP3 = ByteArray(0)
                                            contactCountCurrentPacket = 1
                                        }
                                    } else {
                                        val singleCommand =
                                            FundoDeviceSender.fundoManager.value.buildContactCommand(contact)
                                        sender.contactsAdd.offer(singleCommand)
                                    }
                                    contactSort++

                                }
                            }

                            // The "#" group, including every contact whose name equals its number,
                            // is sent after all other groups.
                            if (grouped.containsKey("#")) {
                                var contactSort = 0 // 联系人排序
                                grouped["#"]?.forEach { recordHead ->
                                    val contact = ContactBeanAdd()
                                    contact.contactTotalCount = contactCountMax
                                    contactIndex++
                                    contact.contactCurrentIndex = contactIndex
                                    contact.contactName = recordHead.contactName
                                    contact.contactNumber = recordHead.contactPhone
                                    contact.contactPickSort = contactSort
                                    // As with the other groups, the key "#" is sent as the first
                                    // letter.
                                    contact.contactNameFirstLetter = "#"
                                    if (maxPacketContactCount != 0) {
                                        val contactCommandByte: ByteArray =
                                            FundoDeviceSender.fundoManager.value.buildContactData(contact)
                                        val mergedContactByte =
                                            ByteArray(currentContactPacketP3.size + contactCommandByte.size)
                                        System.arraycopy(
                                            currentContactPacketP3,
                                            0,
                                            mergedContactByte,
                                            0,
                                            currentContactPacketP3.size
                                        )
                                        System.arraycopy(
                                            contactCommandByte,
                                            0,
                                            mergedContactByte,
                                            currentContactPacketP3.size,
                                            contactCommandByte.size
                                        )
                                        if (contactCountCurrentPacket < maxPacketContactCount) {
                                            contactCountCurrentPacket++
                                            currentContactPacketP3 = mergedContactByte
                                            if (contactIndex == contactCountMax) {
                                                val fundoCmd = FundoDeviceSender.fundoManager.value.buildCommand(
                                                    4,
                                                    0x62,
                                                    mergedContactByte
                                                )
                                                sender.contactsAdd.offer(fundoCmd)
                                                currentContactPacketP3 = ByteArray(0)
                                                contactCountCurrentPacket = 1
                                            }
                                        } else {
                                            val commandData = FundoDeviceSender.fundoManager.value.buildCommand(
                                                4,
                                                0x62, mergedContactByte
                                            )
                                            sender.contactsAdd.offer(commandData)
                                            currentContactPacketP3 = ByteArray(0)
                                            contactCountCurrentPacket = 1
                                        }
                                    } else {
                                        val singleCommand =
                                            FundoDeviceSender.fundoManager.value.buildContactCommand(contact)
                                        sender.contactsAdd.offer(singleCommand)
                                    }
                                    contactSort++

                                }

                            }

                        }
                        // Starts sending whatever was queued, including the single null-built
                        // command when no contacts were packed.
                        sender.sendContactQueue()
                    }
                    is SpeedDeviceSender -> {
                        // Speed devices get at most the first 10 contacts, whatever maxContacts
                        // is.
                        val size = Math.min(10, contacts.size)
                        val arrayList = ArrayList<WristbandContacts>()
                        for (i in 0 until size) {
                            val contactBean = contacts[i]
                            val wristbandContacts =
                                WristbandContacts.create(contactBean.contactName, contactBean.contactPhone)
                            arrayList.add(wristbandContacts)
                        }
                        for (wristbandContact in arrayList) {
                            AppLogger.log("联系人信息 ：" + wristbandContact?.getName() + ", " + wristbandContact?.getNumber())
                        }
                        // The outcome is only logged; finish() below runs without waiting for it.
                        sender.wristbandManager.setContactsList(arrayList)
                            .subscribe({
                                AppLogger.log("onComplete")
                            }, { throwable ->
                                AppLogger.log("onError: $throwable")
                            })
                    }
                }
            }
            // Reached after every sender branch, so the screen closes whether the device sync
            // succeeded, failed or never started.
            finish()

        }
        // Theme colors from BaseActivity are applied only when globalTextColor is set.
        val themeColor = getThemeColor()
        val globalTextColor = themeColor?.globalTextColor
        if (globalTextColor != null) {
            val colorLight = AppConfig.getInstance().isColorLight()
            // The white theme with a light color leaves the toolbar title and background as the
            // layout sets them.
            if (getThemeColor()?.themeName == "white" && colorLight) {


            } else {
                // The white fallback applies only when the value is exactly the empty string; any
                // other string goes to Color.parseColor, which throws IllegalArgumentException for
                // a string it cannot parse, for example one not in "#RRGGBB" form.
                toolbar_title.setTextColor(
                    if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.globalTextColor
                        )
                    ) {
                        // getColor with a theme argument exists from API 23; older versions use
                        // the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            resources.getColor(R.color.white, null)
                        } else {
                            resources.getColor(R.color.white)
                        }
                    } else {
                        Color.parseColor(getThemeColor()?.globalTextColor)
                    }
                )

                toolbar.setBackgroundColor(
                    if (getThemeColor()?.navBackColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.navBackColor
                        )
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            resources.getColor(R.color.white, null)
                        } else {
                            resources.getColor(R.color.white)
                        }
                    } else {
                        Color.parseColor(getThemeColor()?.navBackColor)
                    }
                )
            }

            // Save button text follows the same rule, including for the white light theme.
            ttv_save.setTextColor(
                if (getThemeColor()?.globalTextColor == "" && TextUtils.isEmpty(
                        getThemeColor()?.globalTextColor
                    )
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        resources.getColor(R.color.white, null)
                    } else {
                        resources.getColor(R.color.white)
                    }
                } else {
                    Color.parseColor(getThemeColor()?.globalTextColor)
                }
            )
            val backGroundColorLists = getBackGroundColorLists()
            // Two entries give a left-to-right gradient; any other list uses only entry 0 as a
            // flat color.
            if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                val colors: IntArray = IntArray(2)
                colors[0] = if (getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(
                        getBackGroundColorLists()?.get(0)
                    )
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        resources.getColor(R.color.white, null)
                    } else {
                        resources.getColor(R.color.white)
                    }
                } else {
                    Color.parseColor(getBackGroundColorLists()?.get(0))
                }
                colors[1] = if (getBackGroundColorLists()?.get(1) == "" && TextUtils.isEmpty(
                        getBackGroundColorLists()?.get(1)
                    )
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        resources.getColor(R.color.white, null)
                    } else {
                        resources.getColor(R.color.white)
                    }
                } else {
                    Color.parseColor(getBackGroundColorLists()?.get(1))
                }

                // colors[0] is drawn at the left edge and colors[1] at the right.
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                ll_connect_bgk.background = gradientDrawable
            } else {
                ll_connect_bgk.setBackgroundColor(
                    if (getBackGroundColorLists()?.get(0) == "" && TextUtils.isEmpty(
                            getBackGroundColorLists()?.get(0)
                        )
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            resources.getColor(R.color.white, null)
                        } else {
                            resources.getColor(R.color.white)
                        }
                    } else {
                        Color.parseColor(getBackGroundColorLists()?.get(0))
                    }
                )

            }

        }
        // Back icon tint is skipped for the white theme, keeping the layout's icon color.
        if (getThemeColor()?.navImageColor != null) {
            if (getThemeColor()?.themeName == "white") {

            } else {
                iv_back.setColorFilter(
                    if (getThemeColor()?.navImageColor == "" && TextUtils.isEmpty(
                            getThemeColor()?.navImageColor
                        )
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            resources.getColor(R.color.white, null)
                        } else {
                            resources.getColor(R.color.white)
                        }
                    } else {
                        Color.parseColor(getThemeColor()?.navImageColor)
                    }
                )

            }

        }

    }

    /**
     * Clicks on this screen are handled by the listeners set in initView, not here.
     */
    override fun onClick(v: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickRequestCode) {
                 var cursor: Cursor? = null
                try {
                    // 返回数据不为空
                    if (data?.data != null) {
                        // Queries the returned URI for number, name and thumbnail URI in that
                        // column order, which the index reads below rely on.
                        cursor =
                            contentResolver.query(
                                data.data!!,
                                arrayOf(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
                                ),
                                null,
                                null,
                                null
                            )
                        while (cursor!!.moveToNext()) {
                            // The name drops space characters; the number drops spaces and
                            // hyphens, so "555 123-4567" becomes "5551234567" before the duplicate
                            // check in addContact.
                            val name =
                                cursor.getString(1).replace(" ".toRegex(), "")
                            var number =
                                cursor.getString(0).replace(" ".toRegex(), "")
                            number = number.replace("-".toRegex(), "")
                            // The thumbnail column can be null for an entry without a photo; the
                            // adapter then draws a letter avatar.
                            val bean = ContactBean(name, number, cursor.getString(2))
                            AppLogger.log("输出number$number")
                            // Each row goes through the same cap and phone deduplication as any
                            // other add.
                            addContact(bean)
                        }
                        cursor.close()
                    }
                } catch (e: Exception) {
                    // A failed query, or a null name or number reaching replace, ends up here and
                    // stops reading at that row.
                    e.printStackTrace()
                } finally {
                    // Closes the cursor also when the query or a read threw.
                    cursor?.close()
                }
            }
        }
    }

    /**
     * Permission results are not handled on this screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

    }


    /**
     * Binds each ContactBean row with a checkbox state, name and phone in theme colors, an avatar,
     * and a delete button that reports the row's bean to onDeleteListener.
     */
    class ContactAdapter : BaseQuickAdapter<ContactBean, BaseViewHolder> {
        /**
         * Single-method interface, so the activity can assign a lambda.
         */
        fun interface OnDeleteListener {
            fun onDelete(bean: ContactBean)
        }

        var onDeleteListener: OnDeleteListener? = null
        /**
         * Reloaded on every bind from the "THEME" preference.
         */
        var themeColor: DataColorBean? = null

        //记录Cb的勾选状态（选中状态，或者未选中状态）
        val checkedMap = SparseBooleanArray()


        constructor(layoutId: Int, data: MutableList<ContactBean>) : super(
            layoutId,
            data
        )

        /**
         * Null items are skipped; theme colors and the avatar are worked out again on each bind.
         */
        override fun convert(helper: BaseViewHolder?, item: ContactBean?) {
            if (item == null) {
                return
            }

            if (helper?.getView<CheckBox>(R.id.ckb) != null) {
                // checkedMap is keyed by adapter position, not by contact, so a recycled CheckBox
                // shows the state stored for the position it now displays. Both listeners store
                // the current state for this position; because the change listener is attached
                // before isChecked is assigned, that assignment fires it, but it only writes back
                // the value just read.
                val cb = helper.getView<View>(R.id.ckb) as CheckBox
                cb.setOnClickListener {
                    checkedMap.put(helper.adapterPosition, cb.isChecked)
                }
                //别名属性
                cb.tag = helper.adapterPosition
                // 监听事件，记录CheckBox是否被选中
                cb.setOnCheckedChangeListener { _, isChecked ->
                    checkedMap.put(helper.adapterPosition, isChecked)
                }
                // 同步CheckBox的显示:
                //  一：CheckBox 被选中事件;
                //  二：在RecyclerView中，CheckBox 会被复用;
                //  三：CheckBox 选中事件被记录
                cb.isChecked = checkedMap.get(helper.adapterPosition, false)
            }

            helper?.setText(R.id.tv_contact_name, item.contactName)
            helper?.setText(R.id.tv_contact_phone, item.contactPhone)
            // THEME falls back to 2 when unset.
            themeColor = ThemeColorProvider.getThemeColor(SharedPrefUtils.getInt("THEME", 2))

            // Without a global text color, row texts keep the layout colors.
            if (themeColor?.globalTextColor != null) {

                helper?.setTextColor(
                    R.id.tv_contact_name,
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                            themeColor?.globalTextColor
                        )
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mContext.resources.getColor(R.color.white, null)
                        } else {
                            mContext.resources.getColor(R.color.white)
                        }
                    } else {
                        Color.parseColor(themeColor?.globalTextColor)
                    }
                )

                helper?.setTextColor(
                    R.id.tv_contact_phone,
                    if (themeColor?.globalTextColor == "" && TextUtils.isEmpty(
                            themeColor?.globalTextColor
                        )
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mContext.resources.getColor(R.color.white, null)
                        } else {
                            mContext.resources.getColor(R.color.white)
                        }
                    } else {
                        Color.parseColor(themeColor?.globalTextColor)
                    }
                )

            }

            val imageView = helper?.getView<ImageView>(R.id.iv_avatar) as ImageView
            val photo = item.contactPhoto
            // A non-empty photo string is passed to Glide as is, with the placeholder shown until
            // it loads.
            if (!photo.isNullOrEmpty()) {
                Glide.with(OSportApplciation.getContext())
                    .asBitmap()
                    .load(photo)
                    .placeholder(R.mipmap.my_profile_icon)
                    .into(imageView)
            } else if (!item.contactName.isNullOrEmpty()) {
                //无头像，但是有名字则默认
                val name = item.contactName!!.substring(0, 1)
                // Builds a text avatar from the first character of the name at size 300; with
                // neither photo nor name, no load is started for the row.
                val textAvatar = AvatarUtils.createTextAvatar(300, name)
                Glide.with(OSportApplciation.getContext())
                    .asBitmap()
                    .load(textAvatar)
                    .placeholder(R.mipmap.my_profile_icon)
                    .into(imageView)
            }
            // The click passes the bound item, and the activity's listener removes that bean from
            // the shared list.
            if (helper.getView<ImageView>(R.id.iv_rubbish) != null) {
                (helper.getView<View>(R.id.iv_rubbish) as ImageView).setOnClickListener {
                    onDeleteListener?.onDelete(item)
                }
            }
        }
    }
}
