/*
 * Shows the fragment_blank layout through BaseFragment and does no widget setup of its own.
 */
package com.work.attendance.oseven.fragment

import com.work.attendance.oseven.R
import com.work.attendance.oseven.base.BaseFragment

class BlankFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }

    override fun initKotlinWidget() {

    }
}
