package com.dradanor.orunningplus.function.camera

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import kotlinx.android.synthetic.main.activity_camera.*

/**
 * Remote camera: opens the phone's camera app (which takes and keeps the photos). With the extra
 * "isPhoneOPen" true it opens it at once; the button opens it again.
 */
class CameraActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_camera

    override fun initView() {
        initToolbar(getString(R.string.settings_camera), true)
        bt_camera_open.setOnClickListener(this)
    }

    override fun initData() {
        if (intent.getBooleanExtra("isPhoneOPen", false)) {
            openCamera()
        }
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
        if (v.id == R.id.bt_camera_open) {
            openCamera()
        }
    }

    private fun openCamera() {
        try {
            startActivity(Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA))
        } catch (e: ActivityNotFoundException) {
            showToast(R.string.camera_no_app)
        }
    }
}
