package com.work.attendance.oseven.ad;

/** 全屏插屏广告观看完毕的消息发布 */
public class ADDialogCloseEvent {
}
