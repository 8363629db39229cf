/*
 * Screen that runs a data migration check and then picks the next screen. initView creates the
 * presenter, attaches this activity as its MigrationView and wires the check button to it.
 * navigateNext, the MigrationView callback, chooses where to go.
 */
package com.dradanor.orunningplus.function.dataMigration

import android.view.View
import android.widget.Button

import app.shared.core.feature.migration.MigrationPresenter
import app.shared.core.feature.migration.MigrationPresenterImpl
import app.shared.core.feature.migration.MigrationView
import com.dradanor.orunningplus.utils.PreferenceStore

import com.dradanor.avonsmart.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.welcome.PrivacyPolicyActivity

class DataMigrationActivity : BaseActivity(), MigrationView {
    /**
     * Because it is lateinit, it can't be touched before initView sets it.
     */
    lateinit var mPresenter: MigrationPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_data_migration
    }

    override fun initView() {
        mPresenter = MigrationPresenterImpl()
        mPresenter.attachView(this)
        findViewById<Button>(R.id.btn_check).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mPresenter.check()
            }
        })
    }

    override fun onClick(v: View) {
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun navigateNext() {
        // IS_FIRST falls back to true, so with no stored flag the privacy policy screen opens, and
        // only a stored false goes straight to the main screen. Both are started in a new task.
        if (PreferenceStore.getBoolean("IS_FIRST", true)) {
            startToNewTask(PrivacyPolicyActivity::class.java)
        } else {
            startToNewTask(MainActivity::class.java)
        }
    }
}
