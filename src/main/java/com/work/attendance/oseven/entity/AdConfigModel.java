package com.work.attendance.oseven.entity;

import java.util.Map;

/**
 * Answer of api/queryConfigByKey: the ad ids and switches in obj, plus closeAd and vacation.
 */
public class AdConfigModel {
    /**
     * The fields are only filled by parsing. With no setters, an absent field keeps its default of
     * 0 or null.
     */
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
