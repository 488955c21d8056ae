/*
 * Shows the privacy dialog through PrivacyDialog.showPrivacy. When that call returns true, the
 * dialog's buttons decide what follows: agreeing opens LauncherActivity, declining just finishes.
 * When it returns false, LauncherActivity opens immediately.
 */
package com.work.attendance.oseven.activity

import com.work.attendance.oseven.R
import com.work.attendance.oseven.base.BaseActivity
import com.work.attendance.oseven.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }

    override fun init() {
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    startActivity<LauncherActivity>()
                    finish()
                }

                override fun onNegtiveClick() {
                    finish()
                }
            })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }
}
