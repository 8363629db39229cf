/*
 * Acts as a pass-through screen that restarts the firmware update screen when nothing else is open
 * in the task, then closes itself either way.
 */
package com.dradanor.orunningplus.function.firmware.nordicota

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity

class OplayerDfuNotifiActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This branch only runs when no other activity is below in the task. It forwards this
        // intent's extras, which must be present.
        if (isTaskRoot) {
            val intent = Intent(this, FirmwareUpdateActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = getIntent().extras!!
            intent.putExtras(bundle)
            startActivity(intent)
        }
        finish()
    }
}
