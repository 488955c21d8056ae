/*
 * Wraps a numeric code, a message and a nested policy object; each starts as zero, empty text or a
 * new instance.
 */
package com.work.attendance.oseven.entity

class PolicyInfoModel {
    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()
    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }


}
