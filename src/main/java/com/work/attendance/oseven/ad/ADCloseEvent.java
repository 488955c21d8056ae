package com.work.attendance.oseven.ad;

/**
 * 激励和插屏广告观看完毕的消息发布
 */
public class ADCloseEvent {
}
