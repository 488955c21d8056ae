/*
 * Maps the text of the channel string resource to an integer code through a fixed table that is
 * filled once, when the object is first used.
 */
package com.work.attendance.oseven.entity

import com.work.attendance.oseven.App
import com.work.attendance.oseven.R

object ChannelIdConfig {
    private val values = hashMapOf<String, Int>().apply {
        put("huawei", 8)
        put("vivo", 9)
        put("xiaomi", 11)
        put("oppo", 12)
        put("tecent", 13)
        put("wandoujia", 14)
        put("three", 15)
        put("baidu", 16)
        put("meizu", 17)
    }

    /**
     * Looks up the resource text as an exact, case-sensitive key and returns null when it matches
     * none of the table's keys.
     */
    @JvmStatic
    fun getValue() = values[App.getContext().getString(R.string.channel)]
}
